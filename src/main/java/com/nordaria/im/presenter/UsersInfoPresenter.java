package com.nordaria.im.presenter;

/**
 * Looks users up by id or BoovId; sendVoip targets one user.
 */
public interface UsersInfoPresenter {
    void getUserInfo(String id, String type);

    void getUserInfoForBoovId(String boovId, String type);

    void sendVoip(String userid);
}
