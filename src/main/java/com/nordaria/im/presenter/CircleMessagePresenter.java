/*
 * Declares one paged request for a user's circle messages, by user id.
 */
package com.nordaria.im.presenter;

public interface CircleMessagePresenter {
    void getData(String userId, int page);
}
