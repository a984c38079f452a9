/*
 * Asks the server for the account's service record and passes its expiry date, current time,
 * status and expiry flag to a KFView. It also sends a separate token reset request. Both methods
 * build the same RxJava chain from the RetrofitService singleton: the request runs on the io
 * scheduler, results arrive on the Android main thread, and the view's bindToLife() transformer is
 * composed in before subscribing. The context serves both to obtain that singleton and to load the
 * localized failure text.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.GetServicePresenter;
import com.nordaria.im.view.KFView;
import com.belsaren.library.entity.ServiceEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetServicePresenterImpl implements GetServicePresenter {

    private Context context;
    /**
     * View that receives the loaded service fields or an error text; its bindToLife() transformer
     * is also composed into both request chains.
     */
    private KFView normalView;

    public GetServicePresenterImpl(Context context, KFView normalView) {
        this.context = context;
        this.normalView = normalView;
    }

    @Override
    public void getServce() {
        // Only a success code with non-null data reaches loadSuccess. A non-success code, null
        // data or a transport error leads to no view callback at all, while a null result shows
        // the localized search failure string.
        RetrofitService.getInstance(context).getService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(normalView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<ServiceEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<ServiceEntity> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                ServiceEntity entity = result.getData();
                                if (entity != null) {
                                    // The four entity fields go to loadSuccess in this fixed
                                    // order, so any change to loadSuccess's parameter list has to
                                    // keep them aligned.
                                    normalView.loadSuccess(entity.getExpire_date(), entity.getCurrent_time(), entity.getStatus(), entity.getIs_expire());
                                }
                            }
                        } else {
                            normalView.showError(context.getString(R.string.search_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void resetToken() {
        // Every observer method below is empty, so the response is never inspected and the view
        // hears nothing about whether the reset succeeded or failed.
        RetrofitService.getInstance(context).resetUserToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(normalView.bindToLife())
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
