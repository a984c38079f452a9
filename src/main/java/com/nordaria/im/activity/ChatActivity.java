/*
 * Hosts a single chat screen by placing a ChatFragment in the container and passing on the
 * launching intent's extras as its arguments. The static activityInstance exposes the live screen
 * from onCreate until onDestroy. Event-bus messages open a user profile, or either an existing
 * group chat or the group's info page. onNewIntent keeps one chat open per target, and setBurn
 * switches burn mode on both the fragment and the on-screen banner.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.runtimepermissions.PermissionsManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.util.EasyUtils;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.List;

public class ChatActivity extends EaseBaseActivity {

    /**
     * Set in onCreate and reset to null in onDestroy, so other code can reach the open chat screen
     * or see that none is open.
     */
    public static ChatActivity activityInstance;
    @BindView(R.id.burn_root)
    LinearLayout burnRoot;
    private EaseChatFragment chatFragment;
    String toChatUsername;
    public boolean isBurn;

    public boolean isBurn() {
        return isBurn;
    }


    /**
     * Needs onCreate to have run, because it calls into chatFragment, and needs burnRoot bound; it
     * keeps the flag, the fragment and the banner in step.
     */
    public void setBurn(boolean burn) {
        isBurn = burn;
        chatFragment.setBurn(burn);
        if (isBurn) {
            burnRoot.setVisibility(View.VISIBLE);
        } else {
            burnRoot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        //get user id or group id
        toChatUsername = getIntent().getExtras().getString("userId");
        //use EaseChatFratFragment
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment receives the same extras, so it sees the same "userId" and chat type that
        // launched this activity.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // For this event code the data is a user id; the current user is sent to their own profile
        // page, anyone else to the other-user page.
        if (1118480 == eventCenter.getEventCode()) {
            //跳转到个人信息页面
            Intent intent = null;
            if (!EMClient.getInstance().getCurrentUser().equals((String) eventCenter.getData())) {
                intent = new Intent(mContext, UserInfoOtherActivity.class);
            } else {
                intent = new Intent(mContext, UserInfoActivity.class);
            }
            intent.putExtra("user_hx_id", (String) eventCenter.getData());
            startActivity(intent);
        } else if (1118481 == eventCenter.getEventCode()) {
            //已加入的群直接进入聊天，否则跳转到群信息页面
            List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
            for (EMGroup group : grouplist) {
                if (group.getGroupId().equals(((String) eventCenter.getData()).replace("addGroup://", ""))) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("userId", group.getGroupId());
                    startActivity(intent);
                    // Returns so that a joined group never also opens the group-info page below.
                    return;
                }
            }
            // The group-info page takes the bare group id, without the "addGroup://" prefix.
            Intent intent  = new Intent(mContext, GroupInfoAddActivity.class);
            intent.putExtra("groupId", ((String) eventCenter.getData()).replace("addGroup://", ""));
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // Same chat target: the intent is handled normally. A different target finishes this
        // screen and relaunches with the new intent, so only one chat stays open.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment decides how back is handled, and the base onBackPressed is not called from
        // here.
        chatFragment.onBackPressed();
        // When this is the only activity in the task, MainActivity is started so leaving the chat
        // does not leave the app without a screen.
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 按键事件先交给语音播放器处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The voice player sees the key first, and the event still goes on to the default
        // handling; its result is the one returned.
        EaseChatRowVoicePlayer.getInstance(mContext).onKeyDown(mContext, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_chat;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this activity on the event bus, which is what makes
        // onEventComming receive events.
        return true;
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
    protected void initViewsAndEvents() {

    }
}
