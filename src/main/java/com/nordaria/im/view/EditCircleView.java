/*
 * Receives the publish result, plus upload progress given as a total and an amount so far.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;

public interface EditCircleView extends BaseView {
    void publishCircleSuccess();

    void publishCircleError(String msg);

    void publishProgress(long total, long progress);
}
