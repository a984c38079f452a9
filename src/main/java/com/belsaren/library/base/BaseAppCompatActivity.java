package com.belsaren.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The template of every screen: reads the extras, sets the layout, binds the views, registers
 * for events and network changes, and shows loading and error views over a target view.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /** The simple class name of the last created screen, for logging. */
    protected static String TAG_LOG = null;

    protected Context mContext = null;

    /** Screen transition animations. */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    private Unbinder mUnbinder;
    private VaryViewHelper mVaryViewHelper;
    private BroadcastReceiver mNetReceiver;
    private boolean mLoadingCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = getClass().getSimpleName();

        getBundleExtras(getIntent().getExtras());
        if (isFinishing()) {
            // getBundleExtras closed the screen (e.g. a missing group): nothing more to set up.
            return;
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        mUnbinder = ButterKnife.bind(this);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetUtils.isNetworkAvailable(context)) {
                    onNetworkConnected(NetUtils.getAPNType(context));
                } else {
                    onNetworkDisConnected();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mNetReceiver, filter);
        }
        initViewsAndEvents();
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mVaryViewHelper != null && mVaryViewHelper.isLoadingShowing() && mLoadingCancelable) {
            hideLoading();
            return;
        }
        super.onBackPressed();
    }

    private void overrideTransition(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) {
            return;
        }
        if (mode == TransitionMode.FADE || mode == TransitionMode.SCALE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (enter) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    /** Receives every EventCenter posted on EventBus while this screen is registered. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    /** The extras the screen was started with; null when there are none. */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /** The view that loading and error views take the place of; null for none. */
    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean isBindEventBusHere();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    private VaryViewHelper varyViewHelper() {
        mVaryViewHelper = VaryViewHelper.forTarget(mVaryViewHelper, getLoadingTargetView());
        return mVaryViewHelper;
    }

    /** Shows (true) or removes (false) the loading view over the loading target. */
    protected void toggleShowLoading(boolean toggle, String msg) {
        VaryViewHelper helper = varyViewHelper();
        if (helper == null) {
            return;
        }
        if (toggle) {
            helper.showLoading(msg, mLoadingCancelable);
        } else {
            helper.restore();
        }
    }

    /** A loading view over the loading target; cancelable lets a tap or back remove it. */
    protected void showLoading(String msg, boolean cancelable) {
        mLoadingCancelable = cancelable;
        toggleShowLoading(true, msg);
    }

    /** Puts the loading target back, whatever view (loading or error) stands in its place. */
    protected void hideLoading() {
        toggleShowLoading(false, null);
    }

    /** Shows (true) an error view with the message and a retry button calling retry, or removes it. */
    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        VaryViewHelper helper = varyViewHelper();
        if (helper == null) {
            return;
        }
        if (toggle) {
            helper.showError(msg, onClickListener);
        } else {
            helper.restore();
        }
    }

    protected void showToast(String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Hides the soft keyboard of the focused view. */
    protected void hideInputMethod() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The target of android:onClick="back" in the title bars: closes the screen. */
    public void back(View view) {
        finish();
    }
}
