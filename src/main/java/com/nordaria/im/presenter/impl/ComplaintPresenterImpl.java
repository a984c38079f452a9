/*
 * Submits a complaint through RetrofitService and reports the result to a NormalView. A success
 * code passes the server message to loadSuccess, and any other code passes it to loadFail. A null
 * result or a transport error goes to showError with the complaint_faild string. A refused
 * complaint and a failed request therefore reach the view through different methods.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.ComplaintPresenter;
import com.nordaria.im.view.NormalView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ComplaintPresenterImpl implements ComplaintPresenter {
    /**
     * Used to reach RetrofitService and to read the complaint_faild string.
     */
    private Context context;
    private NormalView normalView;

    public ComplaintPresenterImpl(Context context, NormalView normalView) {
        this.context = context;
        this.normalView = normalView;
    }

    @Override
    public void complaint(String fromUser, String toUser, String reason, String content, String imagePath) {
        // Arguments pass through unchanged and imagePath is not checked here; the call runs on io
        // and results return on the main thread.
        RetrofitService.getInstance(context).complaint(fromUser,toUser,reason,content,imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(normalView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    // The Disposable is not kept, so the complaint cannot be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity baseResultEntity) {
                        // The code check uses CommonUtils.isSuccess, so what counts as success is
                        // decided there, not here.
                        if (baseResultEntity!= null){
                            if (CommonUtils.isSuccess(baseResultEntity.getCode())){
                                normalView.loadSuccess(baseResultEntity.getMessage());
                            }else {
                                normalView.loadFail(baseResultEntity.getMessage());

                            }

                        }else {
                            normalView.showError(context.getString(R.string.complaint_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception itself is dropped, and only the fixed complaint_faild text
                        // reaches the view.
                        normalView.showError(context.getString(R.string.complaint_faild));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
