package com.nordaria.im.activity;

import android.os.Bundle;
import android.view.View;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.nordaria.im.R;
import com.nordaria.im.presenter.impl.GetServicePresenterImpl;
import com.nordaria.im.view.KFView;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: hosts the "Me" tab, closes on logout (event 272), and fetches the membership
 * period, whose expiry date the "Me" tab shows (event 17895696).
 */
public class MainActivity extends BaseActivity implements KFView {

    @Override
    protected void initViewsAndEvents() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MineFragment()).commit();
        new GetServicePresenterImpl(mContext, this).getServce();
    }

    @Override
    public void loadSuccess(String expireDate, long currentTime, String status, String isExpire) {
        PreferenceManager.getInstance().setCurrentUserExpireDate(expireDate);
        EventBus.getDefault().post(new EventCenter<>(17895696));
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 272) {
            finish();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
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
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }
}
