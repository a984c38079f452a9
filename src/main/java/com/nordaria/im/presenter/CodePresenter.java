/*
 * Declares requesting a verification code for a phone, and verifying a code.
 */
package com.nordaria.im.presenter;

public interface CodePresenter {
    void codeAcquire(String countryCode, String phone);

    void codeVerifyAcquire(String code);

}
