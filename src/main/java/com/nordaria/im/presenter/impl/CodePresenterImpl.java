/*
 * Requests a verification code for a country code and phone, and checks a code the user entered,
 * reporting each result to one CodeView. Both requests run on the io scheduler, deliver their
 * results on the main thread and pass through the view's bindToLife transformer. The two calls
 * share only the context and the view. Nothing here enforces that a code was requested before it
 * is verified, and codeVerifyAcquire sends the code alone.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.CodePresenter;
import com.nordaria.im.view.CodeView;
import com.belsaren.library.entity.VerificationCodeEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CodePresenterImpl implements CodePresenter {

    /**
     * Used to reach RetrofitService and to read the failure strings from resources.
     */
    private Context context;
    /**
     * Receives every outcome of both requests and also supplies the lifecycle transformer.
     */
    private CodeView codeView;

    public CodePresenterImpl(Context context, CodeView codeView) {
        this.context = context;
        this.codeView = codeView;
    }

    @Override
    public void codeAcquire(String countryCode, String phone) {
        RetrofitService.getInstance(context).getCode(countryCode, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(codeView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<VerificationCodeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<VerificationCodeEntity> verificationCodeEntityBaseResultEntity) {
                        // A success code passes the VerificationCodeEntity payload to codeSuccess,
                        // and any other code passes the server message to codeFailed. A null
                        // result shows the failed_login string.
                        if (verificationCodeEntityBaseResultEntity != null) {
                            if (CommonUtils.isSuccess(verificationCodeEntityBaseResultEntity.getCode())) {
                                codeView.codeSuccess(verificationCodeEntityBaseResultEntity.getData());
                            } else {
                                codeView.codeFailed(verificationCodeEntityBaseResultEntity.getMessage());
                            }
                        } else {
                            codeView.showError(context.getString(R.string.failed_login));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception's own text, which Throwable.getMessage returns as
                        // null when no message was set.
                        codeView.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void codeVerifyAcquire(String code) {
        // The raw BaseResultEntity type is observed, so any payload is ignored, and success is
        // reported through codeVerifySuccess with no arguments.
        RetrofitService.getInstance(context).codeVerifyAcquire(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(codeView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity baseResultEntity) {
                        // Every verification failure (null result, rejected code or transport
                        // error) ends in codeVerifyFailed, so the view has one failure path.
                        if (baseResultEntity != null) {
                            if (CommonUtils.isSuccess(baseResultEntity.getCode())) {
                                codeView.codeVerifySuccess();
                            } else {
                                codeView.codeVerifyFailed(baseResultEntity.getMessage());
                            }
                        } else {
                            codeView.codeVerifyFailed(context.getResources().getString(R.string.v_code_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is reported with the same v_code_faild text as a null
                        // result, so the view cannot tell the two cases apart.
                        codeView.codeVerifyFailed(context.getResources().getString(R.string.v_code_faild));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
