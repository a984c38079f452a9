package com.nordaria.im.presenter;

import java.io.File;

/**
 * Changes one key/value field, or uploads an avatar or big image.
 */
public interface UserInfoChangePresenter {
    void changeUserInfo(String id, String keyName, String valueName, String method);

    void changeUserPhotoInfo(String id, File file);

    void changeUserBigImageInfo(String id, File file);
}
