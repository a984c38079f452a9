/*
 * One login request goes from login() through the RetrofitService singleton on the io scheduler to
 * a main-thread observer composed with the view's bindToLife(). Every path through onNext and
 * onError ends in a single call to loginSuccess or loginFailed, and each failure carries both a
 * code and a message.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.LoginPresenter;
import com.nordaria.im.view.LoginView;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter that sends the country code, phone and password and reports the outcome to LoginView.
 */
public class LoginPresenterImpl implements LoginPresenter  {

    private Context context;
    private LoginView loginView;

    public LoginPresenterImpl(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
    }

    @Override
    public void login(String countryCode, String phone, String password) {
        RetrofitService.getInstance(context).login(countryCode, phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(loginView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<UserInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<UserInfoEntity> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                // getData() is passed without a null check, so loginSuccess has to
                                // accept a null UserInfoEntity.
                                loginView.loginSuccess(result.getData());
                            } else {
                                // The server's own code is forwarded here. The null-result and
                                // transport-error paths use "-1" instead, which marks failures
                                // produced on the client side.
                                loginView.loginFailed(result.getCode(),result.getMessage());
                            }
                        } else {
                            loginView.loginFailed("-1",context.getString(R.string.failed_login));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message may be null, since Throwable.getMessage can
                        // return null.
                        loginView.loginFailed("-1",e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
