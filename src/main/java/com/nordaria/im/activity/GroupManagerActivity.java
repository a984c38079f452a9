/*
 * Offers two rows for managing a group: each opens a contact picker for the group and waits for
 * its result. The admin row and the power row differ only in request code and in the power row
 * passing is_admin as false. A successful pick from either row is passed back to this screen's
 * caller as RESULT_OK, and the screen closes. Separately, the group itself is fetched from the
 * server into a field on a background thread.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_group_manager_power)
    RelativeLayout rlGroupPower;
    @BindView(R.id.rl_group_admin)
    RelativeLayout rlGroupAdmin;

    private String groupId;
    private String groupOwner;
    private EMGroup group;

    /**
     * Request codes for the two picker launches; PICK_OWNER is ten times PICK_ADMIN, so the two
     * codes are 1100 and 110.
     */
    public static final int PICK_ADMIN = 110;
    public static final int PICK_OWNER = PICK_ADMIN*10;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras leave groupId null; the screen still opens and passes that null on to the
        // picker.
        if(extras!=null){
            groupId = extras.getString("groupId");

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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        rlGroupPower.setOnClickListener(this);
        rlGroupAdmin.setOnClickListener(this);
        // getGroupFromServer blocks on the network, so it runs on its own thread; a failure is
        // only printed and leaves group null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_group_admin:
                Intent intent = new Intent(mContext, GroupPickContactsAllActivity.class);
                intent.putExtra("group_id", groupId);
                startActivityForResult(intent, PICK_ADMIN);
                break;
            case R.id.rl_group_manager_power:
                Intent intentPower = new Intent(mContext, GroupPickContactsAllActivity.class);
                intentPower.putExtra("group_id", groupId);
                // Only this launch sets is_admin to false; the admin row sends no is_admin extra
                // at all.
                intentPower.putExtra("is_admin", false);
                startActivityForResult(intentPower, PICK_OWNER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch looks only at the result code, so RESULT_OK from either picker closes this
        // screen and reports RESULT_OK upward; any other result keeps it open.
        switch (resultCode){
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
