/*
 * Loads a user's profile for display and forwards the result to a UsersInfoView. getUserInfo
 * chains a permission request into the profile request and merges the two forbidden flags into the
 * profile before showing it. getUserInfoForBoovId first resolves boovId to an hx id, then fetches
 * the profile for that id. Both use the IO scheduler for requests, the main thread for callbacks
 * and the view's bindToLife transformer, and both map null replies and errors to showError with
 * search_faild.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.view.UsersInfoView;
import com.belsaren.library.entity.CircleForbidden;
import com.belsaren.library.entity.UserBooviInfo;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UsersInfoPresenterImpl implements UsersInfoPresenter {

    private UsersInfoView usersInfoView;
    private Context context;

    public UsersInfoPresenterImpl(Context context, UsersInfoView usersInfoView) {
        this.context = context;
        this.usersInfoView = usersInfoView;
    }

    @Override
    public void getUserInfo(String id, String userId) {
        // A one-element array lets the anonymous flatMap function store the permission result for
        // the later onNext, because a local captured by an inner class must be effectively final.
        // The write in apply happens before the profile request is created, so onNext sees
        // whatever was stored.
        final CircleForbidden[] circleForbidden = {null};
        RetrofitService.getInstance(context).getUserpermission(userId, id)
                .flatMap(new Function<BaseResultEntity<CircleForbidden>, ObservableSource<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public ObservableSource<BaseResultEntity<UserInfoEntity>> apply(BaseResultEntity<CircleForbidden> data) throws Exception {
                        // A null permission reply does not stop the chain: the profile is still
                        // requested and only the merge below is skipped. An error from the
                        // permission request ends the chain in onError before the profile is
                        // fetched.
                        if(data != null){
                            circleForbidden[0] = data.getData();
                        }
                        return RetrofitService.getInstance(context).getUserInfo(id, userId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(usersInfoView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<UserInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<UserInfoEntity> value) {
                        if(value != null){
                            if(CommonUtils.isSuccess(value.getCode())){
                                UserInfoEntity userInfoEntity = value.getData();
                                // Permission flags overwrite the profile's own only when both
                                // objects exist; otherwise the profile is shown with its own
                                // values. Only the profile reply's code is checked, because the
                                // permission data is taken regardless of its reply code.
                                if(userInfoEntity != null && circleForbidden[0] != null){
                                    userInfoEntity.setForbidden_look_others(circleForbidden[0].getForbidden_look_others());
                                    userInfoEntity.setForbidden_others_look(circleForbidden[0].getForbidden_others_look());
                                }
                                usersInfoView.getUserInfo(userInfoEntity);
                            }else {
                                usersInfoView.getUserInfoError(value.getMessage());
                            }
                        }else {
                            usersInfoView.showError(context.getString(R.string.search_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        usersInfoView.showError(context.getString(R.string.search_faild));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getUserInfoForBoovId(String id, String boovId) {
        RetrofitService.getInstance(context).getUserInfoForBoovId(boovId)
                .flatMap(new Function<BaseResultEntity<UserBooviInfo>, ObservableSource<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public ObservableSource<BaseResultEntity<UserInfoEntity>> apply(BaseResultEntity<UserBooviInfo> data) throws Exception {

                        // Only a non-null reply with a success code leads to the profile request.
                        if(data != null && CommonUtils.isSuccess(data.getCode())){
                            UserBooviInfo userBooviInfo = data.getData();
                            return RetrofitService.getInstance(context).getUserInfo(userBooviInfo.getHx_id(), id);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(usersInfoView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<UserInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<UserInfoEntity> value) {
                        if(value != null){
                            if(CommonUtils.isSuccess(value.getCode())){
                                usersInfoView.getUserInfo(value.getData());
                            }else {
                                usersInfoView.getUserInfoError(value.getMessage());
                            }
                        }else {
                            usersInfoView.showError(context.getString(R.string.search_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        usersInfoView.showError(context.getString(R.string.search_faild));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget: unlike the other requests it is not composed with bindToLife, and every
     * callback is empty, so neither the result nor an error reaches the view.
     */
    @Override
    public void sendVoip(String hxId) {
        RetrofitService.getInstance(context).sendVoip(hxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
