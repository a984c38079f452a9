package com.nordaria.im.presenter;

/**
 * Sends feedback text together with a contact field.
 */
public interface FeedbackPresenter {
    void feedback(String contact, String reason);
}
