/*
 * Handles a verification-code step for a phone number. It shows the number, requests a code
 * through CodePresenter and runs a 60-second resend countdown. Once the code widget reports the
 * input complete, it opens the next screen with the typed code and the phone data. The presenter
 * answers through the CodeView callbacks, which hide the loading view or show errors, and
 * showError offers a retry that asks for a new code. The presenter and timer are created in
 * getVerificationCode, so the resend listener and the retry depend on that having run first.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.presenter.CodePresenter;
import com.nordaria.im.presenter.impl.CodePresenterImpl;
import com.nordaria.im.view.CodeView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.VerificationCodeEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.widgets.inputcode.VerificationAction;
import com.belsaren.library.widgets.inputcode.VerificationCodeEditText;

import java.text.MessageFormat;

public class VerificationCodeActivity extends BaseActivity implements VerificationAction.OnVerificationCodeChangedListener,
        CodeView {
    @BindView(R.id.ll_root)
    LinearLayout root;
    @BindView(R.id.code)
    VerificationCodeEditText editText;
    @BindView(R.id.tv_phone)
    TextView phoneTv;

    private String phone;
    private String countryCode;
    private String invitationCode;
    public static final String VERIFICATION_CODE = "Verification_code";
    private String codeInput;
    private String oldPsw;
    private boolean isChangePsw;
    private boolean isFindPsw;
    /**
     * The same request code is used whichever next screen is opened.
     */
    private static final int REQUEST_CODE = 0x100;//跳转的请求吗
    public static final String IS_FIND_PSW = "is_find_psw";
    private CodePresenter codePresenter;
    private CountDownTimer timer;
    @BindView(R.id.tvCountDownTimer)
    TextView tvCountDownTimer;
    @BindView(R.id.tvNoCode)
    TextView tvNoCode;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Missing extras leave the strings null and both mode flags false, which makes
        // toResetPassword choose AddNickNameActivity.
        if (bundle != null) {
            phone = bundle.getString("phone_num");
            countryCode = bundle.getString("country_code");
            invitationCode = bundle.getString("invitationCode");
            isChangePsw = bundle.getBoolean("is_change_psw");
            isFindPsw = bundle.getBoolean(IS_FIND_PSW);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        editText.setOnVerificationCodeChangedListener(this);
        // Shows a plus sign, the country code, a space and the number, so country code 44 and
        // number 7700900 give "+44 7700900". Missing extras show "null" in place of each value.
        phoneTv.setText(String.format("+%s %s", countryCode, phone));
        // Must run before the resend listener can be tapped, because it creates the codePresenter
        // and timer that the listener uses.
        getVerificationCode();
        tvNoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a new code and restarts the countdown. The next tick disables tvNoCode
                // again until onFinish re-enables it.
                codePresenter.codeAcquire(countryCode, phone);
                timer.start();
            }
        });
    }

    private void getVerificationCode() {

        showLoading(getString(R.string.get_v_code), false);
        codePresenter = new CodePresenterImpl(mContext, this);
        codePresenter.codeAcquire(countryCode, phone);


        // Ticks once per second for 60 seconds. Each tick shows the whole seconds left followed by
        // str_re_send, so 42500 ms left shows 42.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Returns without touching any view once the bound fields have been cleared.
                if (tvNoCode == null) {
                    return;
                }
                tvNoCode.setEnabled(false);
                String countDownText = MessageFormat.format("{0}{1}", millisUntilFinished / 1000,
                        getResources().getString(R.string.str_re_send));
                tvCountDownTimer.setText(countDownText);
            }

            @Override
            public void onFinish() {
                // Re-enables the resend text and replaces the countdown with a fixed message.
                tvNoCode.setEnabled(true);
                tvCountDownTimer.setText("重新获取验证码");
            }
        }.start();
    }

    @Override
    public void codeFailed(String msg) {
        // The loading view covers the code boxes: remove it whether or not the code came.
        hideLoading();
        showToast(msg);
    }

    @Override
    public void codeSuccess(VerificationCodeEntity bean) {
        // The returned entity is not read; success only hides the loading view.
        hideLoading();
    }


    /**
     * Sends the same extras as toResetPassword, without psw_old. It always opens ResetPassword.
     */
    @Override
    public void codeVerifySuccess() {
        Intent intent = new Intent(mContext, ResetPassword.class);
        intent.putExtra(VERIFICATION_CODE, codeInput);
        intent.putExtra("phone_num", phone);
        intent.putExtra("invitationCode", invitationCode);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("is_change_psw", isChangePsw);
        intent.putExtra(IS_FIND_PSW, isFindPsw);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void codeVerifyFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void showError(String msg) {
        // The retry action puts the loading view back and requests a code again, but does not
        // restart the countdown.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.get_v_code), false);
                codePresenter.codeAcquire(countryCode, phone);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks after the activity is destroyed. The null check covers a
        // destroy that comes before getVerificationCode has run.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInputCompleted(CharSequence s) {
        // Runs when the code widget reports the input complete. The code is kept in codeInput and
        // passed straight to the next screen, without a verification call from here.
        codeInput = s.toString();
        toResetPassword();
    }


    /***
     * 根据isChangePsw与isFindPsw判断跳转的界面与是否需要旧密码
     */
    private void toResetPassword() {
        Intent intent = null;
        // When both flags are false the next screen is AddNickNameActivity; if either flag is true
        // it is ResetPassword. Both screens get the same extras.
        if (!isFindPsw && !isChangePsw) {
            intent = new Intent(mContext, AddNickNameActivity.class);
        } else {
            intent = new Intent(mContext, ResetPassword.class);
        }

        intent.putExtra(VERIFICATION_CODE, codeInput);
        intent.putExtra("phone_num", phone);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("is_change_psw", isChangePsw);
        intent.putExtra("invitationCode", invitationCode);
        intent.putExtra(IS_FIND_PSW, isFindPsw);
        intent.putExtra("psw_old", oldPsw);
        startActivityForResult(intent, REQUEST_CODE);
    }
}
