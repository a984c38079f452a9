package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.UserInfoEntity;

public interface RegisterView extends BaseView {
    void registerSuccess(UserInfoEntity user);

    void registerFaild(String msg);

    void findPswSuccess();

    void findPswFaild(String msg);

    void changePswSuccess();

    void changePswFaild(String msg);
}
