package com.nordaria.im.presenter;

/**
 * Registering, changing and recovering a password all take a phone and the new password.
 */
public interface RegisterPresenter {
    void register(String countryCode, String phone, String password, String validateCode, String nickName, String invitationCode);

    void changePsw(String phone, String newPassword, String oldPassword);

    void findPsw(String phone, String newPassword, String code);

}
