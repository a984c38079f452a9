/*
 * Receives the result of loading one circle post: the CircleItem, or an error message.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.nordaria.im.circle.bean.CircleItem;

public interface CircleDetailView extends BaseView {
    void getDataSuccess(CircleItem item);

    void getDataFailed(String error);
}
