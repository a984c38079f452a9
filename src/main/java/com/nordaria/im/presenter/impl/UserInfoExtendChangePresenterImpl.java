/*
 * Sends one contact-settings update to the server and reports the outcome to a NormalView, with
 * the request on the IO scheduler and the callbacks on the main thread.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.UserInfoExtendChangePresenter;
import com.nordaria.im.view.NormalView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves per-contact settings (remark, is_top, notify_mode, type, other_info) that senderId holds
 * for toId.
 */
public class UserInfoExtendChangePresenterImpl implements UserInfoExtendChangePresenter {

    private NormalView normalView;
    private Context context;

    public UserInfoExtendChangePresenterImpl(Context context, NormalView normalView) {
        this.context = context;
        this.normalView = normalView;
    }

    /**
     * Arguments are forwarded unchanged. Later, whether is_top or notify_mode is non-null decides
     * whether a failure is shown at all.
     */
    @Override
    public void changeUserInfo(String senderId, String toId, String remark, String is_top, String notify_mode, String type, String otherInfo) {
        RetrofitService.getInstance(context).changeUserExtendInfo(senderId, toId, remark, is_top, notify_mode, type, otherInfo)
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
                                // Both success and a server-side failure pass the server's message
                                // straight through to the view.
                                normalView.loadSuccess(value.getMessage());
                            }else {
                                normalView.loadFail(value.getMessage());
                            }
                        }else {
                            // When is_top or notify_mode is non-null, a null reply is dropped
                            // silently. For example, is_top="1" with notify_mode null shows
                            // nothing, while a remark-only save with both null shows
                            // set_remark_faild.
                            if(is_top != null || notify_mode != null){
                                return;
                            }
                            normalView.loadFail(context.getString(R.string.set_remark_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors follow the same silent rule, so only calls with both
                        // is_top and notify_mode null ever report a network failure.
                        if(is_top != null || notify_mode != null){
                            return;
                        }
                        normalView.loadFail(context.getString(R.string.set_remark_faild));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
