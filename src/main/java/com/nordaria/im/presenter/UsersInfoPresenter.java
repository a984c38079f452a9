/*
 * Declares fetching user info by user id or by boovId, and sendVoip for an hxId.
 */
package com.nordaria.im.presenter;

public interface UsersInfoPresenter {
    void getUserInfo(String id, String userId);

    void getUserInfoForBoovId(String id, String boovId);

    void sendVoip(String hxId);
}
