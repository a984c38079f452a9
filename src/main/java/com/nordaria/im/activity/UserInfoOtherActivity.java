/*
 * Shows another user's profile and the actions the current user can take on it. The launching
 * bundle supplies a ready profile, a chat id, or both. With only an id, a presenter request runs
 * and its answer comes back through getUserInfo or getUserInfoError. refreshUi fills the views,
 * caches the contact, reads the blacklist and picks the value of type, which goType acts on when
 * the bottom button is tapped. Row taps open other screens, most of them for a result, and
 * onActivityResult writes the returned values back into the profile, refreshes the views or sends
 * card messages. Blacklist changes run asynchronously, and their callbacks post back to the UI
 * thread.
 */
package com.nordaria.im.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;

import java.util.Arrays;
import java.util.List;

/**
 * Acts both as the click handler for the profile rows and as the view that the users-info
 * presenter reports back to.
 */
public class UserInfoOtherActivity extends BaseActivity implements View.OnClickListener, UsersInfoView {
    /**
     * Bundle key for a ready profile; when it is present, no network request is made.
     */
    public static final String USER_INFO_OTHER = "user_info_other";
    /**
     * Bundle key for the chat id; when it is absent, the id is derived from the profile's phone.
     */
    public static final String USER_HX_ID = "user_hx_id";
    /**
     * Request codes that onActivityResult matches only when the result is RESULT_OK. In decimal
     * these are 256, 4096, 4097, 4113 and 4369, all distinct from the group code 273 held in
     * REQUEST_CODE_GROUP.
     */
    public static final int REQUEST_CODE = 256;
    public static final int REQUEST_BLACK_CODE = 0x1000;
    public static final int REQUEST_INTRO_CODE = 0x1001;
    public static final int REQUEST_SHARE_CODE = 0x1011;
    public static final int REQUEST_PERMISSION_CODE = 0x1111;
    @BindView(R.id.iv_avatar)
    ImageView avatar;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_name_backups)
    TextView nickNameTv;
    @BindView(R.id.tv_info)
    TextView info;
    @BindView(R.id.rl_remark)
    RelativeLayout remark;
    @BindView(R.id.rl_mark)
    RelativeLayout tagsRoot;
    @BindView(R.id.rl_share)
    RelativeLayout shareContact;
    @BindView(R.id.rl_intro)
    RelativeLayout introRoot;
    @BindView(R.id.rl_boovi_id)
    RelativeLayout boovIdRl;
    @BindView(R.id.rl_circle)
    RelativeLayout circleRoot;

    @BindView(R.id.rl_circle_permission)
    RelativeLayout circlePermissionRoot;
    @BindView(R.id.tv_circle_permission_type)
    TextView circlePermissionTypeTv;
    @BindView(R.id.line_permission)
    View linePermission;

    @BindView(R.id.rl_more_info)
    RelativeLayout moreInfo;

    @BindView(R.id.line0)
    View line0;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.tv_boovi_id)
    TextView boovIdTv;
    @BindView(R.id.sw_black)
    EaseSwitchButton switchButton;
    @BindView(R.id.ll_send_message)
    LinearLayout sendMessage;
    @BindView(R.id.type_info)
    TextView typeInfo;
    @BindView(R.id.iv_icon)
    ImageView infoIcon;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.loading_root)
    LinearLayout loading;
    /**
     * Null until getBundleExtras or the presenter supplies it; refreshUi and most row handlers
     * read it.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Chat id of the profile owner; when it is derived, it is the MD5 of the phone, the same hash
     * that refreshUi and addContact compute.
     */
    private String userHxId;
    /**
     * 0 = send message, 1 = open blacklist, 2 = add friend; set by refreshUi and the blacklist
     * callbacks, read by goType.
     */
    private int type;
    /**
     * Created only when no profile was passed; the retry action in showError calls it again.
     */
    private UsersInfoPresenter usersInfoPresenter;
    private EMContactManager contactManager;
    /**
     * Request code for forwarding the card to a group; routed in onActivityResult like the static
     * codes.
     */
    private int REQUEST_CODE_GROUP = 273;

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_info_other;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error states are drawn over the scroll view.
        return scrollView;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no bundle, both fields stay null and initViewsAndEvents neither renders nor
        // fetches.
        if (extras == null) return;
        userInfoEntity = extras.getParcelable(USER_INFO_OTHER);
        userHxId = extras.getString(USER_HX_ID);
        // Example: a caller that passes only the profile gets userHxId = MD5(phone), so blacklist
        // and chat calls use the same id that refreshUi caches under.
        if (TextUtils.isEmpty(userHxId) && userInfoEntity != null) {
            userHxId = CommonUtils.getMd5Value(userInfoEntity.getPhone());
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Must be set before refreshUi, which reads the blacklist through it.
        contactManager = EMClient.getInstance().contactManager();
        // A passed profile renders at once; otherwise the id is fetched together with the current
        // user's id, and the answer arrives in getUserInfo or getUserInfoError.
        if (userInfoEntity != null) {
            refreshUi();
        } else if (!TextUtils.isEmpty(userHxId)) {
            showLoading("", true);
            usersInfoPresenter = new UsersInfoPresenterImpl(mContext, this);
            usersInfoPresenter.getUserInfo(userHxId, EMClient.getInstance().getCurrentUser());
        }
    }

    private void refreshUi() {
        // Looks up the cached contact by phone hash and overwrites its nick and avatar with the
        // fresh profile. It then saves the contact, so other screens and the card messages in
        // onActivityResult read these values.
        EaseUser easeUser = EaseUserUtils.getUserInfo(CommonUtils.getMd5Value(userInfoEntity.getPhone()));
        easeUser.setNick(userInfoEntity.getNike_name());
        easeUser.setAvatar(userInfoEntity.getUser_photo());
        TLog.e("userInfoEntity==", userInfoEntity.toString());
        DemoHelper.getInstance().saveContact(easeUser);
        ImageLoadUtils.loadAvatar(mContext, userInfoEntity.getUser_photo(), avatar);
        // The switch is open only while the user is on the blacklist.
        switchButton.closeSwitch();
        // Linear scan that stops at the first match; a null or empty list leaves the switch
        // closed.
        List<String> blackList = contactManager.getBlackListUsernames();
        if (blackList != null && blackList.size() > 0) {
            for (String blackName : blackList) {
                if (userHxId.equals(blackName)) {
                    switchButton.openSwitch();
                    break;
                }
            }
        }
        //设置 mark
        if (!TextUtils.isEmpty(easeUser.getMark())) {
            // A stored mark becomes the title, and the nickname moves to a second line after the
            // label and an en quad space (U+2000); without a mark, the title is the nickname and
            // the second line is hidden.
            name.setText(easeUser.getMark());
            nickNameTv.setVisibility(View.VISIBLE);
            nickNameTv.setText(getResources().getString(R.string.nickname) + ":\u2000" + userInfoEntity.getNike_name());

        } else {
            name.setText(userInfoEntity.getNike_name());
            nickNameTv.setVisibility(View.GONE);
        }
        info.setText(getResources().getString(R.string.signature) + ":\u2000" + userInfoEntity.getMoment());
        // The id shown here is what the long-press handler copies.
        boovIdTv.setText(userInfoEntity.getUnique_id());

//        禁止看他
        if ("1".equals(userInfoEntity.getForbidden_look_others())) {
            circlePermissionTypeTv.setText(R.string.not_me);
        }
//        禁止他看
        if ("1".equals(userInfoEntity.getForbidden_others_look())) {
            circlePermissionTypeTv.setText(R.string.not_he);
        }
        // The checks run in order and each overwrites the last. Example: both flags "1" gives
        // not_me, then not_he, then the joined "not_he&not_me". Any value other than "1" leaves
        // the layout's default text.
        if ("1".equals(userInfoEntity.getForbidden_others_look()) && "1".equals(userInfoEntity.getForbidden_look_others())) {
            circlePermissionTypeTv.setText(getResources().getText(R.string.not_he) + "&" + getResources().getText(R.string.not_me));
        }

        // refreshUi runs again after several results; setting a listener replaces the previous
        // one, so handlers don't pile up.
        remark.setOnClickListener(this);
        tagsRoot.setOnClickListener(this);
        introRoot.setOnClickListener(this);
        shareContact.setOnClickListener(this);
        circleRoot.setOnClickListener(this);
        circlePermissionRoot.setOnClickListener(this);
        moreInfo.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        // Long press copies the displayed id to the clipboard and returns false, so the event is
        // not consumed.
        boovIdRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", boovIdTv.getText());
                if (clip == null) {
                    return false;
                }
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShortToast(mContext, R.string.copied);
                return false;
            }
        });
        // Picks the bottom action. A local contact on the blacklist gets 1, a contact not on it
        // gets 0, and a non-contact gets 2, with the rows that only apply to friends hidden.
        if (DemoHelper.getInstance().getContactList(false).containsKey(CommonUtils.getMd5Value(userInfoEntity.getPhone()))) {
            List<String> list = EMClient.getInstance().contactManager().getBlackListUsernames();
            if (list.contains(CommonUtils.getMd5Value(userInfoEntity.getPhone()))) {
                type = 1;
                infoIcon.setVisibility(View.GONE);
                typeInfo.setText(R.string.go_blacklist);
            } else {
                type = 0;
                infoIcon.setVisibility(View.VISIBLE);
                typeInfo.setText(R.string.send_message);
            }
        } else {
            type = 2;
            infoIcon.setVisibility(View.GONE);
            typeInfo.setText(R.string.add_friend);
            tagsRoot.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
            linePermission.setVisibility(View.GONE);
            circlePermissionRoot.setVisibility(View.GONE);

            introRoot.setVisibility(View.GONE);
            shareContact.setVisibility(View.GONE);

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);

            moreInfo.setVisibility(View.GONE);


            circleRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the views registered in refreshUi reach this switch, so it never runs before a
        // profile is loaded.
        switch (v.getId()) {
            case R.id.rl_remark:
                // The editor starts from the current other_name, or the nickname when that is
                // empty; the new value comes back as "user_mark" under REQUEST_CODE.
                Intent intent = new Intent(mContext, ChangeNickNameRrSignatureActivity.class);
                intent.putExtra("change_type", ChangeNickNameRrSignatureActivity.CHANGE_TYPE_MARK);
                intent.putExtra("user_hx_id", userHxId);
                intent.putExtra("user_mark_info", TextUtils.isEmpty(userInfoEntity.getOther_name()) ? userInfoEntity.getNike_name() : userInfoEntity.getOther_name());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_mark:
                // Opened without extras or a result.
                startActivity(new Intent(mContext, GroupTagsActivity.class));
                break;
            case R.id.rl_share://分享联系人

                // A two-item list. The chosen text is compared with items[0], and anything else is
                // treated as sharing to a group. The contact picker returns "newmembers" under
                // REQUEST_SHARE_CODE; the group picker returns "forward_group" under
                // REQUEST_CODE_GROUP.
                final String[] items = {mContext.getResources().getString(R.string.share_contact), mContext.getResources().getString(R.string.share_contact_group)};
                Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        if (text.equals(items[0])) {
                            Intent contactsIntent = new Intent(UserInfoOtherActivity.this, GroupPickContactsActivity.class);
                            contactsIntent.putExtra("keep_exist", false);
                            contactsIntent.putExtra("from_GroupMembersActivity",true);
                            startActivityForResult(contactsIntent, REQUEST_SHARE_CODE);
                        } else {
                            Intent groupIntent = new Intent(mContext, GroupsActivity.class);
                            groupIntent.putExtra("FOR_FORWARD",true);
                            startActivityForResult(groupIntent, REQUEST_CODE_GROUP);
                        }
                    }
                });

                break;

            case R.id.rl_intro:
                // The intro screen needs the profile's other_info, so nothing opens without a
                // profile.
                if (userInfoEntity == null)
                    return;
                Intent introIntent = new Intent(mContext, UserIntroActivity.class);
                introIntent.putExtra("other_info", userInfoEntity.getOther_info());
                introIntent.putExtra("user_hx_id", userHxId);
                startActivityForResult(introIntent, REQUEST_INTRO_CODE);
                break;

            case R.id.rl_circle:
                // Opens this user's circle feed, passing the viewer's own id as well.
                Intent circleIntent = new Intent(mContext, com.nordaria.im.circle.activity.MainActivity.class);
                circleIntent.putExtra("hx_id", userHxId);
                circleIntent.putExtra("user_self_id", EMClient.getInstance().getCurrentUser());
                startActivity(circleIntent);
                break;
//            朋友圈权限
            case R.id.rl_circle_permission:
                // The current flags go in as booleans ("1" means true); the edited pair comes back
                // under REQUEST_PERMISSION_CODE.
                Intent permissionIntent = new Intent(mContext, CirclePermissionActivity.class);
                permissionIntent.putExtra("userId", userHxId);
                permissionIntent.putExtra("not_he", "1".equals(userInfoEntity.getForbidden_others_look()));
                permissionIntent.putExtra("not_me", "1".equals(userInfoEntity.getForbidden_look_others()));
                startActivityForResult(permissionIntent, REQUEST_PERMISSION_CODE);
                break;
            case R.id.rl_more_info:

                // Tapping this row toggles the blacklist. The switch flips at once, before the SDK
                // call. On error it flips back and a toast shows; on success type and the bottom
                // button follow the new state. Callbacks arrive off the UI thread, hence
                // runOnUiThread.
                if (switchButton.isSwitchOpen()) {
                    switchButton.closeSwitch();
                    contactManager.aysncRemoveUserFromBlackList(userHxId, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            UserInfoOtherActivity.this.runOnUiThread(new Runnable() {

                                public void run() {
                                    type = 0;
                                    infoIcon.setVisibility(View.VISIBLE);
                                    typeInfo.setText(R.string.send_message);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            UserInfoOtherActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    switchButton.openSwitch();
                                    showToast("Failed");
                                }
                            });
                        }

                    });
                } else {
                    switchButton.openSwitch();
                    contactManager.aysncAddUserToBlackList(userHxId, false, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            UserInfoOtherActivity.this.runOnUiThread(new Runnable() {

                                public void run() {
                                    type = 1;
                                    infoIcon.setVisibility(View.GONE);
                                    typeInfo.setText(R.string.go_blacklist);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            UserInfoOtherActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    switchButton.closeSwitch();
                                    showToast("Failed");
                                }
                            });
                        }

                    });
                }
                break;
            case R.id.ll_send_message:
                goType();
                break;
        }
    }

    /**
     * Acts on type as last set by refreshUi or a blacklist callback. Values outside 0 to 2 do
     * nothing, and the field is 0 before any refresh.
     */
    private void goType() {
        switch (type) {
            case 0:    //发消息
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", userHxId));
                break;
            // Opened for a result, so onActivityResult can refresh if the user was removed there.
            case 1:    //去黑名单
                startActivityForResult(new Intent(mContext, BlacklistActivity.class), REQUEST_BLACK_CODE);
                break;
            case 2:    //添加好友

                addContact();
                break;
        }
    }

    /**
     * 添加contact
     */
    public void addContact() {
        // The current user is compared with the phone hash, which blocks sending a request to
        // oneself.
        if (EMClient.getInstance().getCurrentUser().equals(CommonUtils.getMd5Value(userInfoEntity.getPhone()))) {
            showToast(getResources().getString(R.string.not_add_myself));
            return;
        }
        showLoading("", false);
        // addContact runs on a worker thread and reports by returning or throwing. Both outcomes
        // hop back to the UI thread to hide the loading view; success finishes the screen, and
        // failure appends the exception message to the toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String reason = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(CommonUtils.getMd5Value(userInfoEntity.getPhone()), reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideLoading();
                            String sentText = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), sentText, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideLoading();
                            String failedText = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), failedText + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getUserInfo(UserInfoEntity userInfoEntity) {
        // Runs first so the loading view goes away in both branches.
        hideLoading();
        // The server answers an unknown id with success and no profile: shown as a failed query
        // (refreshUi needs a profile).
        if (userInfoEntity == null) {
            showError(getString(R.string.search_faild));
            return;
        }
        this.userInfoEntity = userInfoEntity;
        // A chat id passed in the bundle is kept; it is derived from the phone only when missing.
        if (TextUtils.isEmpty(userHxId))
            this.userHxId = CommonUtils.getMd5Value(userInfoEntity.getPhone());
        refreshUi();
    }

    @Override
    public void getUserInfoError(String message) {
        // An unknown user or another server refusal: the loading view goes and the message shows.
        hideLoading();
        showToast(message);
    }

    @Override
    public void getUserUploadInfo(UserInfoEntity userInfoEntity) {
    }

    @Override
    public void showError(String errorText) {
        super.showError(errorText);
        // The retry handler repeats the same request; showError is reached only from getUserInfo,
        // so the presenter already exists.
        toggleShowError(true, errorText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usersInfoPresenter.getUserInfo(userHxId, EMClient.getInstance().getCurrentUser());
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; each branch below reads its extras from data.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE == requestCode) {//名字修改
                // Stores the new mark on the profile and re-renders.
                String mark = data.getStringExtra("user_mark");
                userInfoEntity.setOther_name(mark);
                refreshUi();
            } else if (REQUEST_BLACK_CODE == requestCode) {
                // The user may have been removed from the blacklist there, so refreshUi reads it
                // again and recomputes type.
                refreshUi();
            } else if (REQUEST_INTRO_CODE == requestCode) {
                // Stored only, since no view on this screen shows it; the next intro edit starts
                // from it.
                String otherInfo = data.getStringExtra("other_info");
                userInfoEntity.setOther_info(otherInfo);
            } else if (REQUEST_SHARE_CODE == requestCode) {
                // One text message with body "card" per picked user. The attributes carry the card
                // data for the receiver to render, taken from the contact that refreshUi cached.
                List<String> usernames = Arrays.asList(data.getStringArrayExtra("newmembers"));
                for (String username : usernames) {
                    EaseUser easeUser = EaseUserUtils.getUserInfo(userHxId);
                    EMMessage message = EMMessage.createTxtSendMessage("card", username);
                    message.setAttribute("callingCard", "card");
                    message.setAttribute("avatarCard", easeUser.getAvatar());
                    message.setAttribute("nickNameCard", easeUser.getJustNick());
                    message.setAttribute("userIdCard", userHxId);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
            } else if (REQUEST_CODE_GROUP == requestCode) {
                // A single group message to the picked group, which also carries the sender's
                // avatar, nick and id as attributes.
                String groupId = data.getStringExtra("forward_group");
                String currentUser = EMClient.getInstance().getCurrentUser();
                EaseUser easeUser = EaseUserUtils.getUserInfo(userHxId);
                EMMessage message = EMMessage.createTxtSendMessage("card", groupId);

                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setFrom(currentUser);
                message.setTo(groupId);
                message.setAttribute("callingCard", "card");
                message.setAttribute("avatarCard", easeUser.getAvatar());
                message.setAttribute("nickNameCard", easeUser.getJustNick());
                message.setAttribute("userIdCard", userHxId);
                message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
                message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
                message.setAttribute("userId", EMClient.getInstance().getCurrentUser());
                EMClient.getInstance().chatManager().sendMessage(message);
            } else if (REQUEST_PERMISSION_CODE == requestCode) {
                // Cleared first, then set with the same precedence as refreshUi. The flags are
                // written back as "1" or "0", so the next permission edit starts from them.
                circlePermissionTypeTv.setText("");
                boolean notHe = data.getBooleanExtra("not_he", false);
                boolean notMe = data.getBooleanExtra("not_me", false);
                if (notHe) {
                    circlePermissionTypeTv.setText(R.string.not_he);
                    userInfoEntity.setForbidden_others_look("1");
                } else {
                    userInfoEntity.setForbidden_others_look("0");
                }
                if (notMe) {
                    circlePermissionTypeTv.setText(R.string.not_me);
                    userInfoEntity.setForbidden_look_others("1");
                } else {
                    userInfoEntity.setForbidden_look_others("0");
                }
                if (notHe && notMe) {
                    circlePermissionTypeTv.setText(getResources().getText(R.string.not_he) + "&" + getResources().getText(R.string.not_me));
                }
            }
        }
    }
}
