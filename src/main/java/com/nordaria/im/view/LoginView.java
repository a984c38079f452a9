/*
 * Receives the logged-in user, or on failure both a code and a message.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.UserInfoEntity;

public interface LoginView extends BaseView {
    void loginSuccess(UserInfoEntity user);

    void loginFailed(String code, String msg);
}
