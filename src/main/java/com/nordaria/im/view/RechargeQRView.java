/*
 * Receives the payment QR address as a string once it is loaded.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;

public interface RechargeQRView extends BaseView {
    void getPayQrSuccess(String url);
}
