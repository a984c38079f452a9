/*
 * Receives a success or a failure with a message for register, findPsw and changePsw; register's
 * success carries the UserInfoEntity.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.UserInfoEntity;

public interface RegisterView extends BaseView {
    void registerSuccess(UserInfoEntity user);

    void registerFailed(String msg);

    void findPswSuccess();

    void findPswFailed(String msg);

    void changePswSuccess();

    void changePswFailed(String msg);
}
