/*
 * Requests a payment QR code for a deposit amount and payment method and passes the resulting url
 * to a RechargeQRView. The request goes through the RetrofitService singleton on the io scheduler,
 * results are observed on the main thread, and the chain is composed with the view's bindToLife().
 * Each path through onNext and onError calls either getPayQrSuccess or showError exactly once.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.bean.PayQRUrlBean;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.RechargeQRPresenter;
import com.nordaria.im.view.RechargeQRView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RechargeQRPresenterImpl implements RechargeQRPresenter {

    private final Context context;
    private final RechargeQRView view;

    public RechargeQRPresenterImpl(Context context, RechargeQRView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getPayQRUrl(double predepositAmount, String paymentCode, String userId, String type) {

        RetrofitService.getInstance(context).getPayQRUrl(predepositAmount, paymentCode, userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity<PayQRUrlBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<PayQRUrlBean> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                                // Only the url field of the returned bean reaches the view. A
                                // success without data shows the local order-info failure text,
                                // and other codes show the server's message.
                                view.getPayQrSuccess(result.getData().url);
                            } else {
                                view.showError(CommonUtils.isSuccess(result.getCode())
                                        ? context.getString(R.string.str_get_order_info_faild) : result.getMessage());
                            }
                        } else {
                            // A null result falls back to the same order-info failure text used
                            // for a success with no data.
                            view.showError(context.getString(R.string.str_get_order_info_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport errors show the exception's message, which may be null.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
