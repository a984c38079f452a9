/*
 * Edits a user's introduction text and submits it through UserInfoExtendChangePresenter. The old
 * text and a target user id arrive as extras, the field is prefilled with the old text, and a
 * counter shows 100 minus the typed length. Tapping the finish text sends the request. The
 * presenter reports back through the NormalView callbacks: on success the new text goes back to
 * the caller as the activity result and the screen closes.
 */
package com.nordaria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.presenter.UserInfoExtendChangePresenter;
import com.nordaria.im.presenter.impl.UserInfoExtendChangePresenterImpl;
import com.nordaria.im.view.NormalView;
import com.hyphenate.chat.EMClient;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;

public class UserIntroActivity extends BaseActivity  implements NormalView ,View.OnClickListener {
    @BindView(R.id.tv_finish)
    TextView finishTv;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.et_intro)
    EditText introEt;
    @BindView(R.id.tv_num)
    TextView numTv;
    /**
     * Extra key used both for the incoming old intro and for the edited intro returned in the
     * result Intent.
     */
    public static final String OTHER_INFO = "other_info";
    private String introOld;
    private UserInfoExtendChangePresenter userInfoExtendChangePresenter;
    /**
     * Id of the user whose intro is changed, read from the user_hx_id extra.
     */
    private String userHxId;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_intro;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // With no extras, introOld and userHxId stay null, so the field opens empty and the
        // request carries a null target id.
        if(bundle!=null){
            introOld = bundle.getString(OTHER_INFO);
            userHxId = bundle.getString("user_hx_id");
        }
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
    protected View getLoadingTargetView() {
        return root;
    }



    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is built before the click listener is attached, because onClick calls it
        // directly.
        userInfoExtendChangePresenter = new UserInfoExtendChangePresenterImpl(mContext,this);
        finishTv.setOnClickListener(this);
        introEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows how many of 100 characters are left. An empty field shows 100, and 30 typed
            // characters give 100 - 30 = 70.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if(TextUtils.isEmpty(text)){
                    numTv.setText("100");
                }else{
                    int num = 100 - text.length();
                    numTv.setText(String.valueOf(num));
                }
            }
        });
        // Set after the watcher is attached so the counter reflects the prefilled text at once. A
        // null introOld leaves the field empty and the counter at 100.
        introEt.setText(introOld);
    }

    /**
     * Last submitted text. onClick writes it and loadSuccess reads it, so the result carries
     * exactly what was sent rather than what the field holds now.
     */
    private String intro;


    @Override
    public void loadSuccess(String response) {
        ToastUtils.showLongToast(mContext, response);
        Intent intent = new Intent();
        intent.putExtra(OTHER_INFO,intro);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * On failure the message is shown, and the screen stays open with the typed text.
     */
    @Override
    public void loadFail(String msg) {
        showToast(msg);
    }


    @Override
    public void onClick(View v) {
        //确定
        intro = introEt.getText().toString();
        if(TextUtils.isEmpty(intro)){
            showToast(getString(R.string.input_intro));
            return;
        }
        userInfoExtendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(),userHxId,null,null,null,"1",intro);
    }
}
