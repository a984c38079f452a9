/*
 * Receives whether sending feedback succeeded, with a message on failure.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;

public interface FeedbackView extends BaseView {
    void feedbackSuccess();

    void feedbackFailed(String msg);
}
