/*
 * Sends one collect request and reports the outcome to a NormalView. The request carries the
 * owner, the source user, the object type, the content and the media fields. The eight arguments
 * reach RetrofitService.collect unchanged and in the same order; the call runs on the io scheduler
 * and is observed on the main thread. Every outcome lands in loadSuccess or loadFail, never in
 * showError.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.CollectPresenter;
import com.nordaria.im.view.NormalView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CollectPresenterImpl implements CollectPresenter {

    /**
     * Used only to reach RetrofitService and to read the collect_faild string.
     */
    private Context context;
    private NormalView normalView;

    public CollectPresenterImpl(Context context, NormalView normalView) {
        this.context = context;
        this.normalView = normalView;
    }

    @Override
    public void collect(String userId, String userName, String userIdFrom, String nickNameFrom, String objType, String contextInfo, String file, String videoImage) {
        RetrofitService.getInstance(context).collect(userId, userName, userIdFrom, nickNameFrom, objType, contextInfo, file, videoImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(normalView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity baseResultEntity) {
                        if (baseResultEntity != null) {

                            if (CommonUtils.isSuccess(baseResultEntity.getCode())) {
                                // On success the server's message, not a data payload, is passed
                                // to loadSuccess.
                                normalView.loadSuccess(baseResultEntity.getMessage());
                            } else {
                                normalView.loadFail(baseResultEntity.getMessage());
                            }
                        } else {
                            // A null result and a transport error both fall back to the
                            // collect_faild string, while a rejected request shows the server
                            // message.
                            normalView.loadFail(context.getString(R.string.collect_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        normalView.loadFail(context.getString(R.string.collect_faild));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
