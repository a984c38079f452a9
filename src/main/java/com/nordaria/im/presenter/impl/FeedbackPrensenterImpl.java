/*
 * Sends feedback text with a user name and reports the result to a FeedbackView. The request runs
 * on the io scheduler, its callbacks run on the main thread, and the stream is composed with the
 * view's bindToLife transformer. A success code calls feedbackSuccess, and any other code calls
 * feedbackFailed with the server message. A transport error calls showError with the exception's
 * message.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.FeedbackPresenter;
import com.nordaria.im.view.FeedbackView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPrensenterImpl implements FeedbackPresenter {
    /**
     * Used only to obtain the RetrofitService instance; no strings are read from it here.
     */
    private final Context context;
    private final FeedbackView view;

    public FeedbackPrensenterImpl(Context context, FeedbackView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void feedback(String content, String userName) {
        // content and userName are forwarded unchanged and in that order.
        RetrofitService.getInstance(context).feedback(content,userName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity baseResultEntity) {
                        if (baseResultEntity!= null){
                            // feedbackSuccess takes no data; on a non-success code the server
                            // message goes to feedbackFailed.
                            if (CommonUtils.isSuccess(baseResultEntity.getCode())){
                                view.feedbackSuccess();
                            }else {
                                view.feedbackFailed(baseResultEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw exception text is shown, and Throwable.getMessage may return
                        // null if no message was set.
                        view.showError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
