package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
 * The main screen: the Chats, Contacts and Me tabs (Chats first; Moments opens the user's own feed
 * as a screen of its own), closes on logout (event 272), and fetches the membership period, whose
 * expiry date the "Me" tab shows (event 17895696).
 */
public class MainActivity extends BaseActivity implements KFView, View.OnClickListener {

    private final int[] tabs = {R.id.tab_chats, R.id.tab_contacts, R.id.tab_me};
    private final Fragment[] fragments = {new ChatsFragment(), new ContactsFragment(), new MineFragment()};

    @Override
    protected void initViewsAndEvents() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A screen made again (e.g. on rotation) gets its old tabs back: they make way for new ones.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old.getId() == R.id.fragment_container) {
                transaction.remove(old);
            }
        }
        // Every tab is added at once, so the Me tab is there for event 17895696 even while hidden.
        for (int i = 0; i < tabs.length; i++) {
            transaction.add(R.id.fragment_container, fragments[i]);
            findViewById(tabs[i]).setOnClickListener(this);
        }
        transaction.commit();
        showTab(R.id.tab_chats);
        findViewById(R.id.tab_moments).setOnClickListener(this);
        new GetServicePresenterImpl(mContext, this).getServce();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_moments) {
            startActivity(new Intent(mContext, com.nordaria.im.circle.activity.MainActivity.class));
        } else {
            showTab(v.getId());
        }
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setSelected(tabs[i] == tab);
            if (tabs[i] == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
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
