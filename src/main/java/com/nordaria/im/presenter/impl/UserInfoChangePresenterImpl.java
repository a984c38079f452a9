/*
 * Sends profile edits for one user through RetrofitService and routes each reply to a
 * UsersInfoView. All three methods build the same chain: the request runs on the RxJava IO
 * scheduler, results arrive on the Android main thread, and the chain is composed with the view's
 * bindToLife transformer. A reply whose code passes CommonUtils.isSuccess goes to a success
 * callback on the view. A failing code, a null reply or a stream error goes to an error callback
 * instead.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.UserInfoChangePresenter;
import com.nordaria.im.view.UsersInfoView;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UserInfoChangePresenterImpl implements UserInfoChangePresenter {

    private UsersInfoView usersInfoView;
    /**
     * Used both to get the RetrofitService instance and to resolve failure strings, so it must
     * stay valid for as long as a request can still call back.
     */
    private Context context;

    public UserInfoChangePresenterImpl(Context context, UsersInfoView usersInfoView) {
        this.context = context;
        this.usersInfoView = usersInfoView;
    }

    /**
     * Submits nickName, sex and moment for id. On success the returned entity goes to
     * usersInfoView.getUserInfo, the same callback a plain profile lookup uses, so the view
     * redraws from the returned data.
     */
    @Override
    public void changeUserInfo(String id,String nickName, String sex,String moment) {
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it before any view method runs.
        RetrofitService.getInstance(context).changeUserInfo(id,nickName,sex,moment)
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
                                // A reply that arrives with a non-success code shows the server's
                                // own message rather than a local string.
                                usersInfoView.getUserInfoError(value.getMessage());
                            }
                        }else {
                            // A null reply and, below, any stream error both fall back to the
                            // localized search_faild string.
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
     * Uploads an avatar file for id. Unlike changeUserInfo, every failure path reports through
     * getUserInfoError with the literal upload_error text instead of showError, and success goes
     * to getUserUploadInfo.
     */
    @Override
    public void changeUserPhotoInfo(String id, File file) {
        RetrofitService.getInstance(context).changeUserPhotoInfo(id,file)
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
                                usersInfoView.getUserUploadInfo(value.getData());
                            }else {
                                usersInfoView.getUserInfoError(value.getMessage());
                            }
                        }else {
                            // A null reply and a stream error share the same fixed upload_error
                            // text.
                            usersInfoView.getUserInfoError("upload_error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        usersInfoView.getUserInfoError("upload_error");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as changeUserPhotoInfo but calls changeUserBigImageInfo. Both uploads report
     * success through getUserUploadInfo, so that callback alone does not say which image changed.
     */
    @Override
    public void changeUserBigImageInfo(String id, File file) {
        RetrofitService.getInstance(context).changeUserBigImageInfo(id,file)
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
                                usersInfoView.getUserUploadInfo(value.getData());
                            }else {
                                usersInfoView.getUserInfoError(value.getMessage());
                            }
                        }else {
                            usersInfoView.getUserInfoError("upload_error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        usersInfoView.getUserInfoError("upload_error");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
