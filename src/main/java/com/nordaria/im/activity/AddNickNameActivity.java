/*
 * Collects a nickname and passes it to ResetPassword. The incoming intent is reused, so any extras
 * this screen received travel on with the new nick extra.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.nordaria.im.R;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

public class AddNickNameActivity extends BaseActivity {
    @BindView(R.id.et_nick)
    EditText nickEt;
    /**
     * Extra key under which the entered nickname is stored for ResetPassword.
     */
    public static final String NICK="nick";
    /**
     * Its single View parameter matches the signature of a layout click handler.
     */
    public void doNext(View view) {
        String nick=nickEt.getText().toString();
        // An empty nickname only shows a prompt; nothing is forwarded.
        if (TextUtils.isEmpty(nick)){
            showToast(getResources().getString(R.string.input_nick));
            return;
        }

        // The intent that started this screen is retargeted with setClass rather than replaced,
        // keeping its earlier extras. This activity is not finished afterwards.
        Intent intent=getIntent();
        if (intent!=null){
            intent.putExtra(NICK,nick);
            intent.setClass(mContext,ResetPassword.class);
            startActivity(intent);
        }

    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_nickname;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }
}
