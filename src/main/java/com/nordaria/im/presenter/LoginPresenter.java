package com.nordaria.im.presenter;

/**
 * Logs in with country code, phone and password.
 */
public interface LoginPresenter {
    void login(String countryCode, String phone, String password);

}
