package com.nordaria.im.presenter;

/**
 * Logs in with phone and password; cid is passed as given.
 */
public interface LoginPresenter {
    void login(String phone, String password, String cid);

}
