/*
 * Each flow sends one request through the RetrofitService singleton on the io scheduler, observes
 * on the main thread and is composed with the view's bindToLife(). Each method pairs with its own
 * success and failure callbacks on the view. A server rejection passes the server's message. Null
 * results and transport errors fall back to a localized string and never pass the exception text.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.RegisterPresenter;
import com.nordaria.im.view.RegisterView;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for three account flows that share one RegisterView: sign-up, password reset by phone
 * code, and password change with the old password.
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    private Context context;
    private RegisterView registerView;

    public RegisterPresenterImpl(Context context, RegisterView registerView) {
        this.context = context;
        this.registerView = registerView;
    }

    /**
     * All six arguments are forwarded in the same order to RetrofitService.register, with no check
     * for null or empty values here.
     */
    @Override
    public void register(String countryCode, String phone, String password, String validateCode, String nickName,String invitationCode) {
        RetrofitService.getInstance(context).register( countryCode,  phone,  password,  validateCode,  nickName,invitationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(registerView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<UserInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<UserInfoEntity> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                // getData() may be null and is forwarded without a check.
                                registerView.registerSuccess(result.getData());
                            } else {
                                registerView.registerFailed(result.getMessage());
                            }
                        } else {
                            registerView.registerFailed(context.getString(R.string.register_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same register failure string covers transport errors and null
                        // results, so the view receives identical text for both.
                        registerView.registerFailed(context.getString(R.string.register_faild));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void findPsw(String phone, String newPassword, String code) {
        // The reset needs only the phone, the new password and the code, with no old password,
        // unlike changePsw.
        RetrofitService.getInstance(context).findPsw(phone, newPassword, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(registerView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                // findPswSuccess takes no arguments; nothing in the response
                                // beyond its code is read.
                                registerView.findPswSuccess();
                            } else {
                                registerView.findPswFailed(result.getMessage());
                            }
                        } else {
                            // For null results and transport errors, the reset uses the same
                            // change_psw_failed text as changePsw.
                            registerView.findPswFailed(context.getString(R.string.change_psw_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.findPswFailed(context.getString(R.string.change_psw_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void changePsw(String phone, String newPassword, String oldPassword) {

        // This call needs the old password, unlike findPsw. newPassword and oldPassword have to
        // stay in this order because both are plain Strings.
        RetrofitService.getInstance(context).changePsw(phone, newPassword, oldPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(registerView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                // changePswSuccess takes no arguments; nothing in the response
                                // beyond its code is read.
                                registerView.changePswSuccess();
                            } else {
                                registerView.changePswFailed(result.getMessage());
                            }
                        } else {
                            registerView.changePswFailed(context.getString(R.string.change_psw_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception details are dropped, and only the localized
                        // change-password failure text reaches the view.
                        registerView.changePswFailed(context.getString(R.string.change_psw_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
