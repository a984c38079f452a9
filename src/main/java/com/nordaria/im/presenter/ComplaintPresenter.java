package com.nordaria.im.presenter;

/**
 * Files a complaint about a contact or moment; voucher passes unchanged.
 */
public interface ComplaintPresenter {
    void complaint(String contactId, String momentId, String category, String reason, String voucher);
}
