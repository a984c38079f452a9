package com.nordaria.im.presenter;

/**
 * Registering, changing and recovering a password all take a phone and code.
 */
public interface RegisterPresenter {
    void register(String phone, String inviteCode, String password, String surePassword, String type, String code);

    void changePsw(String phone, String newPassword, String code);

    void findPsw(String phone, String newPassword, String code);

}
