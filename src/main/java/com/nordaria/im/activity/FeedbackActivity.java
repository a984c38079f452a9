/*
 * Collects a feedback text and submits it, with the current user name, through
 * FeedbackPrensenterImpl. A TextWatcher keeps a remaining-characters counter in tvNum and selects
 * the Complete view only when the text holds more than spaces. The click handler uses that
 * selected state as its enable flag. The presenter answers through feedbackSuccess, which closes
 * the screen, or feedbackFailed, which keeps it open and shows a toast. Both hide the loading view
 * shown on submit.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.impl.FeedbackPrensenterImpl;
import com.nordaria.im.view.FeedbackView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    @BindView(R.id.tvCancel)
    View tvCancel;
    @BindView(R.id.tvComplete)
    View tvComplete;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.rlFeedback)
    RelativeLayout rlFeedback;
    /**
     * Created in initViewsAndEvents before any listener that uses it can fire.
     */
    private FeedbackPrensenterImpl presenter;

    @Override
    protected View getLoadingTargetView() {
        return rlFeedback;
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new FeedbackPrensenterImpl(this, this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Empty text resets the count to 30 and deselects Complete. Otherwise remaining =
                // 30 - length, e.g. 12 characters show "18", and Complete is selected only when
                // the text is more than spaces.
                if (TextUtils.isEmpty(content)) {
                    tvNum.setText("30");
                    tvComplete.setSelected(false);
                } else {
                    tvComplete.setSelected(!TextUtils.isEmpty(content.trim()));
                    tvNum.setText(String.valueOf(30 - content.length()));
                }

            }
        });
        // Starts deselected, so nothing can be submitted before text is typed.
        tvComplete.setSelected(false);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state acts as the enable flag, and the text sent is trimmed.
                if (v.isSelected()) {
                    showLoading("",false);
                    String username = DemoHelper.getInstance().getCurrentUsernName();
                    presenter.feedback(etContent.getText().toString().trim(),username);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without submitting or asking.
                finish();
            }
        });
    }

    @Override
    public void feedbackSuccess() {
        hideLoading();
        // Only success closes the screen; the typed text is discarded.
        finish();
    }

    @Override
    public void feedbackFailed(String msg) {
        hideLoading();
        ToastUtils.showShortToast(this,msg);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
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

    /**
     * Launcher for this screen; it passes no extras, and the activity reads none.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
