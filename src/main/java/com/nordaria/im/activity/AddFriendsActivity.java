/*
 * Serves as the entry screen for adding friends. It shows the current account name and offers
 * three choices: search by name, show the user's own QR code, or scan a QR code. Each choice is a
 * registered click that starts the matching activity without extras, and this screen stays on the
 * back stack.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_search)
    TextView searchTv;
    @BindView(R.id.ll_my_qr)
    LinearLayout rootQr;
    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.rl_sacn_qr)
    RelativeLayout rootScan;

    @Override
    protected void initViewsAndEvents() {
        searchTv.setOnClickListener(this);
        rootQr.setOnClickListener(this);
        rootScan.setOnClickListener(this);
        // The label resource and the current username are joined by string concatenation. For
        // example, a label of "Account: " and a user "123" gives "Account: 123".
        phoneTv.setText(getResources().getText(R.string.my_account)+DemoHelper.getInstance().getCurrentUsernName());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_friends;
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

    /**
     * Back simply finishes this screen, with no result set.
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The three IDs correspond to the three views registered in initViewsAndEvents. Any other
        // view is ignored.
        switch (v.getId()){
            case R.id.tv_search:
                Intent intent=new Intent(mContext,AddContactActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_qr:
                Intent myqr=new Intent(mContext,MyQRActivity.class);
                startActivity(myqr);
                break;
            case R.id.rl_sacn_qr:
                Intent scanQr=new Intent(mContext,ScanActivity.class);
                startActivity(scanQr);
                break;
        }
    }
}
