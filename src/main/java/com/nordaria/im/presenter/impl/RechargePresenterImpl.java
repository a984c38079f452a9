/*
 * Fetches the list of recharge options and hands it to a RechargeView. The single request goes
 * through the RetrofitService singleton on the io scheduler, is observed on the main thread and is
 * composed with the view's bindToLife(). Every failure path ends in showError, whether it comes
 * from a rejected code, a null result or a transport error.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.bean.RechargeItem;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.RechargePresenter;
import com.nordaria.im.view.RechargeView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RechargePresenterImpl implements RechargePresenter {

    /**
     * Both fields are final and set once in the constructor, so each presenter instance stays
     * bound to one view.
     */
    private final Context context;
    private final RechargeView view;

    public RechargePresenterImpl(Context context, RechargeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getRechargeConfig() {

        // The request takes no arguments from the caller.
        RetrofitService.getInstance(context).getRechargeConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity<List<RechargeItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<List<RechargeItem>> result) {
                        if (result != null) {
                            // Only a success code reaches getRechargeSuccess, and the data may be
                            // null. Other codes show the server's message.
                            if (CommonUtils.isSuccess(result.getCode())) {
                                view.getRechargeSuccess(result.getData());
                            } else {
                                view.showError(result.getMessage());
                            }
                        } else {
                            // A null result uses the localized payment-config failure string.
                            view.showError(context.getString(R.string.pay_config_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The exception message is shown as is and may be null.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
