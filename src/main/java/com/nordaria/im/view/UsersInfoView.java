/*
 * Receives a loaded user or an error message, and also a user through getUserUploadInfo.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.UserInfoEntity;

public interface UsersInfoView extends BaseView {
    void getUserInfo(UserInfoEntity user);

    void getUserInfoError(String msg);

    void getUserUploadInfo(UserInfoEntity user);
}
