package com.nordaria.im.presenter;

/**
 * Files a complaint about a contact or moment; the image path passes unchanged.
 */
public interface ComplaintPresenter {
    void complaint(String fromUser, String toUser, String reason, String content, String imagePath);
}
