/*
 * Shows a settings screen whose rows are bound through Butter Knife fields. All their taps go
 * through one onClick switch, which opens web pages, dialogs or other screens. initViewsAndEvents
 * sets the notification switch from the stored model flag and the push configuration. Each tap on
 * that row then flips the switch, stores the opposite flag and updates offline push on a worker
 * thread. Logout, cache clearing and message clearing each ask for confirmation, show a loading
 * view and hide it when the work ends. Message clearing walks the list from loadConversationList,
 * and deleteDir removes folders depth first.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.DemoModel;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseWebActivity;
import com.nordaria.im.db.InviteMessgeDao;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.widgets.Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * setting screen
 * 设置界面
 */
public class SettingActivity extends EaseBaseActivity implements View.OnClickListener{

    @BindView(R.id.rl_about)
    View rlAbout;
    @BindView(R.id.tv_logout)
    TextView logoutTv;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.ll_root)
    View root;
    @BindView(R.id.rl_clear)
    View rlClear;
    @BindView(R.id.rl_clear_message)
    View rlClearMessages;
    @BindView(R.id.sb_new_notifition)
    EaseSwitchButton notifitionSwitch;
    @BindView(R.id.rl_new_notifition)
    RelativeLayout notifityRl;
    @BindView(R.id.rl_change_psw)
    RelativeLayout changePswRl;
    @BindView(R.id.rl_language)
    RelativeLayout languageRoot;
    @BindView(R.id.rl_information)
    RelativeLayout informationRoot;
    @BindView(R.id.rl_notification)
    RelativeLayout notificationRoot;
    @BindView(R.id.tv_agreement)
    TextView agreementTv;
    @BindView(R.id.tv_privacy)
    TextView privacyTv;

    /**
     * Shared settings model, fetched in initViewsAndEvents; it must be set before any tap on the
     * notification row, because that tap writes its message-notification flag.
     */
    private DemoModel settingsModel;

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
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
    protected void initViewsAndEvents() {
        tvVersionName.setText("(1.1.1)");
        // Fetched here, before the switch state below is read from it.
        settingsModel = DemoHelper.getInstance().getModel();

        setTitle(getResources().getString(R.string.setting));
        rlAbout.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        notifityRl.setOnClickListener(this);
        changePswRl.setOnClickListener(this);
        languageRoot.setOnClickListener(this);
        informationRoot.setOnClickListener(this);
        notificationRoot.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlClearMessages.setOnClickListener(this);

        // With no push configuration the switch stays closed. Otherwise it is closed only when the
        // stored flag is true and do-not-disturb is off.
        if (EMClient.getInstance().pushManager().getPushConfigs() != null) {
            boolean msgNotification = settingsModel.getSettingMsgNotification();

            // Example: a true flag with do-not-disturb on fails this test and opens the switch,
            // and so does a false flag whatever do-not-disturb is.
            if (msgNotification && !EMClient.getInstance().pushManager().getPushConfigs().isNoDisturbOn()) {
                notifitionSwitch.closeSwitch();
            } else {
                notifitionSwitch.openSwitch();
            }
        } else {
            notifitionSwitch.closeSwitch();
        }

        // The agreement and privacy links open the same web screen as the about row, each passing
        // its own title and URL under BUNDLE_KEY_TITLE and BUNDLE_KEY_URL.
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", mContext.getResources().getString(R.string.agreement));
                bundle.putString("BUNDLE_KEY_URL", Constants.REGISTRATION_AGREEMENT_URL);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", mContext.getResources().getString(R.string.privacy));
                bundle.putString("BUNDLE_KEY_URL", Constants.PRIVACY_POLICY_URL);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        // Every row registered in initViewsAndEvents lands here; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.rl_about:
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", mContext.getResources().getString(R.string.str_about_us));
                bundle.putString("BUNDLE_KEY_URL", Constants.ABOUT_US_URL);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.tv_logout:
                // Logout only starts after the user confirms, and the loading view stays up until
                // one of the callbacks below hides it.
                Dialog.showAffirmDialog(mContext, getString(R.string.logout_affirm), new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String contentMessage) {
                        showLoading("", false);
                        // Each callback wraps its work in runOnUiThread, because the loading view,
                        // Toast and activity calls inside must run on the main thread, whatever
                        // thread the callback arrives on.
                        DemoHelper.getInstance().logout(true,new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        // An event with code 272 is posted to EventBus subscribers
                                        // once logout has succeeded, before this screen leaves.
                                        EventBus.getDefault().post(new EventCenter<>(272));

                                        // back to the login screen
                                        finish();
                                        // finish is called first, so this screen is off the back
                                        // stack and Back from the login screen does not return
                                        // here.
                                        startActivity(new Intent(mContext, LoginActivity.class));
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        // On failure the screen stays open and only the toast
                                        // reports it.
                                        Toast.makeText(mContext, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }
                });
                break;
            case R.id.rl_new_notifition:
                // The switch is flipped first and the model gets the opposite of its new state.
                // Opening the switch stores false and closing it stores true, which matches how
                // initViewsAndEvents reads the flag back.
                if(notifitionSwitch.isSwitchOpen()) {
                    notifitionSwitch.closeSwitch();
                    settingsModel.setSettingMsgNotification(true);
                } else {
                    notifitionSwitch.openSwitch();
                    settingsModel.setSettingMsgNotification(false);
                }
                //toggle push notification
                //关闭/打开 离线消息推送
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The worker reads the switch after the flip above. Open means offline
                            // push is disabled over 0 to 24; closed means it is enabled again. The
                            // SDK calls run off the main thread.
                            if(notifitionSwitch.isSwitchOpen()){
                                EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                            } else {
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            }
                        } catch (HyphenateException e) {
                            // A failure is only logged; the switch and the stored flag keep their
                            // new values.
                            TLog.e("GroupDetailActivity/toggleBlockGroup", "error_3__________" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            // to change password
            case R.id.rl_change_psw:
                // The register screen is reused for this, with is_change_psw set to true.
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("is_change_psw",true));
                break;
            case R.id.rl_language:
                startActivity(new Intent(this, SetLanguageActivity.class));
                break;
            case R.id.rl_information:  //联系我们
                // Both dialog callbacks are empty, so this dialog only displays the contact text.
                Dialog.showSelectDialog(mContext, mContext.getResources().getString(R.string.contact_information),
                        "contact@mail.example", new Dialog.DialogClickListener() {
                            @Override
                            public void confirm() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;
            case R.id.rl_notification:    //消息提醒
               // The dialog is made non-cancelable, so it closes only through its confirm or
               // cancel action.
               Dialog.showSelectDialog(mContext, mContext.getResources().getString(R.string.setting_title), mContext.getResources().getString(R.string.setting_info)
                       , new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent();
                        // Confirm opens the system details page for this app, addressed by a
                        // package: URI built from the running package name.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                }).setCancelable(false);
               break;
            case R.id.rl_clear:
                Dialog.showAffirmDialog(mContext, getString(R.string.str_clear_cache), new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String contentMessage) {
                        showLoading("", false);
                        // post defers the deletion to a later turn of the main thread, so the
                        // loading view can appear first; the deletion itself still runs on the
                        // main thread.
                        rlClear.post(new Runnable() {
                            @Override
                            public void run() {
                                File filePhoto = new File(Environment.getExternalStorageDirectory().getPath()
                                        + File.separator + "BOOVi");

                                File fileVideo = new File(Environment.getExternalStorageDirectory().getPath()
                                        + File.separator + "myvideos");

                                // Both results are ignored, so the success toast shows even when a
                                // folder was missing or only partly deleted.
                                deleteDir(filePhoto);
                                deleteDir(fileVideo);

                                hideLoading();
                                Toast.makeText(mContext, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            case R.id.rl_clear_message:
                Dialog.showAffirmDialog(mContext, getString(R.string.str_clear_cache_messages), new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String contentMessage) {
                        showLoading("", false);
                        // As with cache clearing, the work is posted to the main thread after the
                        // loading view is shown.
                        rlClearMessages.post(new Runnable() {
                            @Override
                            public void run() {
                                clearMessages();
                                hideLoading();
                                Toast.makeText(mContext,R.string.clear_messages_cache_success,Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
                break;
        }
    }

    // remove entries longer than 20 characters
    private void filterList(List<String> list) {
        List<String> toRemove = new ArrayList<String>();
        for (String s : list) {
            if (s.length() > 20) {
                toRemove.add(s);
            }
        }
        list.removeAll(toRemove);
    }

    private void clearMessages() {
        List<EMConversation> conversations = loadConversationList();
        // Kept as a guard, since a null list would otherwise fail in the loop below.
        if (conversations == null) {
            return;
        }
        for (EMConversation emConversation : conversations) {
            if (emConversation == null) {
                continue;
            }
            //if is group chat, remove @me mark
            //如果是群聊，删除@我的消息
            if(emConversation.getType() == EMConversation.EMConversationType.GroupChat){
                EaseAtMessageHelper.get().removeAtMeGroup(emConversation.conversationId());
            }
            // Errors from any deletion step are printed and the loop moves on, so one failing
            // conversation does not stop the rest.
            try {
                EMClient.getInstance().chatManager().deleteConversation(emConversation.conversationId(),true);
                InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(SettingActivity.this);
                inviteMessgeDao.deleteMessage(emConversation.conversationId());
                EaseDingMessageHelper.get().delete(emConversation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event with code 17895697 is posted once per conversation, whether or not its
            // deletion succeeded.
            EventBus.getDefault().post(new EventCenter<>(17895697));
        }
    }

    /**
     * load conversation list
     *
     * @return conversations that have at least one message, newest last message first
     */
    protected static List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The SDK map is locked while its values are read, so another thread cannot change it
        // during the walk; only the pairs are built inside the lock.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, so getLastMessage is only called
                // when at least one message exists.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // newest last message first
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
                // Arguments are swapped to give descending order: last-message times 100, 300, 200
                // come out as 300, 200, 100. Long.compareTo avoids the overflow a subtraction
                // could hit.
                return rhs.first.compareTo(lhs.first);
            }
        });
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /* 删除文件
     */
    private static boolean deleteDir(File dir) {
        // Depth first: children are deleted before their folder. The first child that cannot be
        // deleted stops the walk and returns false, leaving the rest in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // A folder that cannot be read lists as null: it cannot be emptied, so it stays.
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file, or a path that is not a directory or does not exist, goes straight to
        // delete, which returns false for a missing path.
        return dir.delete();
    }
}
