package com.nordaria.im.presenter;

import java.io.File;

/**
 * Changes the nickname, sex or signature, or uploads an avatar or big image.
 */
public interface UserInfoChangePresenter {
    void changeUserInfo(String id, String nickName, String sex, String moment);

    void changeUserPhotoInfo(String id, File file);

    void changeUserBigImageInfo(String id, File file);
}
