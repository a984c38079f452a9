/*
 * Asks for a phone and password and hands back the IM account name and password derived from them.
 * OK checks that both are non-empty, hashes each with MD5 and finishes with the result. Any other
 * wired button finishes without data.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.R;

/**
 * Asks for an account's phone and password and returns them, as the IM service names them, under
 * "username" and "password" (RESULT_OK); cancel or back returns RESULT_CANCELED.
 */
public class NamePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEt;
    private EditText passwordEt;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_name_password;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.multi_device));
        usernameEt = findViewById(R.id.et_username);
        passwordEt = findViewById(R.id.et_password);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Both inputs are trimmed, so the hashes are of the text without leading or trailing
            // blanks.
            String phone = usernameEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            // The phone is checked first; with both empty only the phone toast shows, and the
            // screen stays open until both are given.
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.input_phone_num));
            } else if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.input_password));
            } else {
                // The IM account is the MD5 of the phone and its password the MD5 of the app
                // password, as LoginActivity signs in.
                Intent data = new Intent();
                data.putExtra("username", CommonUtils.getMd5Value(phone));
                data.putExtra("password", CommonUtils.getMd5Value(password));
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            // Only the cancel button reaches here, since OK and cancel are the only views given
            // this listener.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }
}
