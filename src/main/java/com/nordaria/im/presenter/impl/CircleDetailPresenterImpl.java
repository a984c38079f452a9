/*
 * Loads one circle item by its detail id and reports the outcome to a CircleDetailView.
 * RetrofitService builds the request, which runs on the io scheduler, is observed on the main
 * thread and is composed with the view's bindToLife transformer. A success code hands the item to
 * getDataSuccess, and any other code hands the server message to getDataFailed. A null result or a
 * transport error shows the search_faild string through showError.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.CircleDetailPresenter;
import com.nordaria.im.view.CircleDetailView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CircleDetailPresenterImpl implements CircleDetailPresenter {
    private Context mContext;
    private CircleDetailView view;

    public CircleDetailPresenterImpl(Context mContext, CircleDetailView view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void getData(String detailId) {
        // subscribeOn keeps the network call off the main thread, and observeOn moves every
        // callback below onto it, so the view methods are always called on the UI thread.
        RetrofitService.getInstance(mContext).getCircleDetail(detailId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife()).subscribe(new Observer<BaseResultEntity<CircleItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResultEntity<CircleItem> circleItemBaseResultEntity) {
                if (circleItemBaseResultEntity != null) {
                    if (CommonUtils.isSuccess(circleItemBaseResultEntity.getCode())){
                        view.getDataSuccess(circleItemBaseResultEntity.getData());
                    }else {
                        view.getDataFailed(circleItemBaseResultEntity.getMessage());
                    }
                }else {
                    view.showError(mContext.getString(R.string.search_faild));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(mContext.getString(R.string.search_faild));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
