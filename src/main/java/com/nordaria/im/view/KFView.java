/*
 * Receives one success callback with four values: expireDate, currentTime, status and isExpire.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;

public interface KFView extends BaseView {
    void loadSuccess(String expireDate, long currentTime, String status, String isExpire);
}
