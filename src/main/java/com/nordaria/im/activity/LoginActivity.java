/*
 * Signs the user in, in two steps: first the app server, through LoginPresenter, then the IM
 * service. A login tap checks the inputs, shows a loading view and sends the country code, phone
 * and hashed password to the presenter. The presenter answers through loginSuccess or loginFailed.
 * On success the IM login runs with MD5 credentials; once it succeeds, the user's profile is
 * stored, local chat data is loaded and the main screen replaces this one. Picking a country
 * changes the shown dial code, which the next login reads.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.nordaria.im.AppApplication;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.counteypicker.Country;
import com.nordaria.im.counteypicker.CountryPickerActivity;
import com.nordaria.im.presenter.LoginPresenter;
import com.nordaria.im.presenter.impl.LoginPresenterImpl;
import com.nordaria.im.view.LoginView;

import butterknife.BindView;

/**
 * Login with country code, phone and password; on success the IM service is signed in too and
 * the main screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    @BindView(R.id.ll_root)
    LinearLayout root;
    @BindView(R.id.country_code)
    TextView countryCodeTv;
    @BindView(R.id.et_phone)
    EditText phoneEt;
    @BindView(R.id.et_password)
    EditText passwordEt;
    @BindView(R.id.btn_login)
    Button loginBtn;

    /**
     * Created in initViewsAndEvents with this activity as its LoginView, so it reports back
     * through loginSuccess or loginFailed.
     */
    private LoginPresenter loginPresenter;
    /**
     * phone and password hold the trimmed input from the last login tap. loginSuccess reuses them
     * later for the IM login and the stored user name, so they must be set before the presenter
     * answers.
     */
    private String phone;
    private String password;

    @Override
    protected void initViewsAndEvents() {
        loginPresenter = new LoginPresenterImpl(mContext, this);
        loginBtn.setOnClickListener(this);
        countryCodeTv.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_psw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                phone = phoneEt.getText().toString().trim();
                password = passwordEt.getText().toString().trim();
                // The phone is checked before the password, so with both empty only the phone
                // toast shows.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.input_phone_num));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.input_password));
                    return;
                }
                showLoading(getString(R.string.logining), false);
                // The server takes the country code without "+", then the phone, then the MD5 of
                // the password.
                loginPresenter.login(countryCodeTv.getText().toString().replace("+", ""), phone, CommonUtils.getMd5Value(password));
                break;
            case R.id.country_code:
                // 101 is the request code onActivityResult looks for.
                startActivityForResult(new Intent(mContext, CountryPickerActivity.class), 101);
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(mContext, FindPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: the country picker's result
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Country country = data.getParcelableExtra(CountryPickerActivity.EXTRA_COUNTRY);
            if (country != null) {
                // The dial code replaces the shown text; the next login tap reads it from there.
                countryCodeTv.setText(country.getDialCode());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginSuccess(final UserInfoEntity user) {
        // The IM account is the MD5 of the plain phone, without the country code, and its password
        // is the MD5 of the plain password, the same hash the server received.
        EMClient.getInstance().login(CommonUtils.getMd5Value(phone), CommonUtils.getMd5Value(password), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callback may arrive off the UI thread, so views, storage updates and
                // navigation go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The stored user name is the plain phone, not its MD5.
                        DemoHelper.getInstance().setCurrentUserName(phone);
                        AppApplication.getInstance().setUserId(user.getId());
                        AppApplication.currentUserNick = user.getNike_name();
                        PreferenceManager.getInstance().setCurrentUserNick(user.getNike_name());
                        PreferenceManager.getInstance().setCurrentUserAvatar(user.getUser_photo());
                        PreferenceManager.getInstance().setCurrentUserExpireDate(user.getExpire_date());
                        // Conversations, groups and contacts are loaded before the main screen
                        // opens, so its screens can read them.
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EMClient.getInstance().groupManager().loadAllGroups();
                        DemoHelper.getInstance().getContactList(true);
                        startActivity(new Intent(mContext, MainActivity.class));
                        // Closing this screen means Back from the main screen does not return to
                        // login.
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The IM login failed although the server accepted the user; the loading
                        // view goes away and the IM error text is shown, leaving the user here.
                        hideLoading();
                        showToast(error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void loginFailed(String code, String message) {
        // The server refused the login, so the IM login never starts; the server's message is
        // shown as it came.
        hideLoading();
        showToast(message);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected View getLoadingTargetView() {
        // root is the view handed to the base class as the target for loading views.
        return root;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }
}
