/*
 * Sends one permission value that senderId sets for toId and tells a NormalView whether the server
 * accepted it. The request runs on the IO scheduler and the callbacks on the main thread.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.UserPermissionPresenter;
import com.nordaria.im.view.NormalView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserPermissionPresenterImpl implements UserPermissionPresenter {

    /**
     * Receives the outcome through loadSuccess or loadFail, and supplies the bindToLife
     * transformer for the chain.
     */
    private NormalView normalView;
    private Context context;

    public UserPermissionPresenterImpl(Context context, NormalView normalView) {
        this.context = context;
        this.normalView = normalView;
    }

    /**
     * The view receives only the fixed strings success or fail. The server's message is not passed
     * on, unlike in the contact-settings presenter.
     */
    @Override
    public void setUserPermission(String senderId, String toId, String permission) {
        // It writes a value and reads nothing back.
        RetrofitService.getInstance(context).setUserpermission(senderId, toId, permission)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(normalView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity value) {
                        if(value != null){
                            if(CommonUtils.isSuccess(value.getCode())){
                                normalView.loadSuccess("success");
                            }else {
                                // A non-success code, a null reply and a transport error all
                                // collapse to the same fail text, so the view cannot tell them
                                // apart.
                                normalView.loadFail("fail");
                            }
                        }else {
                            normalView.loadFail("fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        normalView.loadFail("fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
