/*
 * Declares requesting a payment QR URL for an amount, platform, card and type.
 */
package com.nordaria.im.presenter;

public interface RechargeQRPresenter {
    void getPayQRUrl(double money, String payPlat, String cardName, String payType);
}
