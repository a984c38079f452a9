/*
 * Receives the results of requesting a verification code and then of verifying it, each as success
 * or failure.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.VerificationCodeEntity;

public interface CodeView extends BaseView {
    void codeSuccess(VerificationCodeEntity bean);

    void codeFailed(String msg);

    void codeVerifySuccess();

    void codeVerifyFailed(String msg);
}
