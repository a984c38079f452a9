/*
 * A general view for calls whose result is only a message, on success or on failure.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;

public interface NormalView extends BaseView {
    void loadSuccess(String msg);

    void loadFail(String msg);
}
