/*
 * Declares one request for recharge configuration, which takes no arguments.
 */
package com.nordaria.im.presenter;

public interface RechargePresenter {
    void getRechargeConfig();
}
