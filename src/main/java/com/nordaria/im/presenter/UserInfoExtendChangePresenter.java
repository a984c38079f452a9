package com.nordaria.im.presenter;

/**
 * Saves the settings one user keeps for a contact: remark, top, notify mode, type and intro.
 */
public interface UserInfoExtendChangePresenter {
    void changeUserInfo(String senderId, String toId, String remark, String isTop, String notifyMode, String type, String otherInfo);
}
