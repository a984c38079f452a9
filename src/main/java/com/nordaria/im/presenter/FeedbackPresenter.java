package com.nordaria.im.presenter;

/**
 * Sends feedback text together with the sender's user name.
 */
public interface FeedbackPresenter {
    void feedback(String content, String userName);
}
