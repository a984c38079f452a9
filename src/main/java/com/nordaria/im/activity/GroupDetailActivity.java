/*
 * Shows one chat group's details and lets the current user manage it: members, name, announcement,
 * mute and pin switches, sharing, leaving or dissolving. getBundleExtras takes the cached EMGroup,
 * and initViewsAndEvents binds the grid and switches and starts updateGroup, which reloads the
 * group, admins, members, mute list and blacklist from the server on a worker thread. On the UI
 * thread it then sets groupOwner and rebuilds the grid through refreshMembersAdapter and
 * loadUserListInfo, and group events from the SDK reach GroupListener, which mostly reruns
 * updateGroup. Screens opened for a result report back through onActivityResult by request code,
 * while switch changes go to the server through UserInfoExtendChangePresenter, whose loadSuccess
 * then rewrites the stored lists in DemoModel.
 */
package com.nordaria.im.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.DemoModel;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.UserInfoExtendChangePresenter;
import com.nordaria.im.presenter.impl.UserInfoExtendChangePresenterImpl;
import com.nordaria.im.view.NormalView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 群组详情
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, NormalView {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on these values,
     * so each code in use must stay distinct from the others.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;
    private static final int REQUEST_CODE_EXIT = 1;
    private static final int REQUEST_CODE_EXIT_DELETE = 2;
    private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
    private static final int REQUEST_CODE_EDIT_GROUP_DESCRIPTION = 6;
    private static final int REQUEST_CODE_EDIT_GROUP_EXTENSION = 7;
    private static final int REQUEST_CODE_REMOVE_USER = 9;
    /**
     * Used as a request code when GroupManagerActivity is opened; an OK result from that screen
     * finishes this one.
     */
    public static final int RESULT_CODE_SEND_GROUP_MANAGER = 11;
    /**
     * REQUEST_CODE_SHARE returns picked contacts and REQUEST_CODE_GROUP_SHARE returns one picked
     * group; both lead to sendCard.
     */
    public static final int REQUEST_CODE_SHARE = 15;
    public static final int REQUEST_CODE_GROUP_SHARE = 16;

    @BindView(R.id.ll_more_user)
    LinearLayout moreUser;

    @BindView(R.id.tv_out)
    TextView outTv;

    @BindView(R.id.fl_group_manager_line)
    FrameLayout groupManagerLine;
    /**
     * Set in initViewsAndEvents; holds the stored lists of muted (disabled) group ids and pinned
     * (top) ids that the two switches mirror.
     */
    private DemoModel demoModel;

    @BindView(R.id.tv_group_my_name)
    TextView groupMyNameTv;

    /**
     * userIdList is the list the GridAdapter was built on, so clearing or trimming it changes what
     * the grid shows; after refreshMembersAdapter it holds at most showNum ids.
     */
    private ArrayList<String> userIdList = new ArrayList<>();
    /**
     * Full ordered id list (owner, admins, members, blacklist), passed to the all-members screen
     * and the remove screen, which need every id and not just the visible ones.
     */
    private ArrayList<String> userIdListAll = new ArrayList<>();

    @BindView(R.id.fl_root)
    View root;

    /**
     * Receives clicks from the views registered in setClickListener, plus rlGroupManager once
     * refreshMembersAdapter finds the current user is the owner. Ids with no case, such as
     * rl_my_name, sb_save and sb_show_nick, fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_more_user:
                // Sends the full list rather than userIdList, which may have been cut down to
                // showNum entries.
                startActivity(new Intent(mContext, GroupAllMemberActivity.class)
                        .putStringArrayListExtra("all_member_list", userIdListAll));
                break;
            case R.id.rl_group_qr:
                // The QR row is only visible for public groups, as set in initViewsAndEvents.
                startActivity(new Intent(mContext, MyQRActivity.class)
                        .putExtra("isGroupQr", true)
                        .putExtra("groupName", group.getGroupName())
                        .putExtra("groupId", groupId));
                break;
            case R.id.rl_group_share:
                share();
                break;
            case R.id.rl_group_announcement:
                showAnnouncementDialog();
                break;
            case R.id.rl_group_history:
                startActivity(new Intent(this, GroupSearchMessageActivity.class)
                        .putExtra("groupId", groupId));
                break;
            case R.id.rl_group_manager:
                // Its OK result is handled under RESULT_CODE_SEND_GROUP_MANAGER and finishes this
                // screen.
                startActivityForResult(new Intent(mContext, GroupManagerActivity.class)
                        .putExtra("groupId", groupId), RESULT_CODE_SEND_GROUP_MANAGER);
                break;
            case R.id.rl_group_complaint:
                startActivity(new Intent(this, ComplaintActivity.class)
                        .putExtra("complaint_id", groupId));
                break;
            case R.id.rl_name:
                // Only the owner or someone in adminList may rename; the new name comes back under
                // REQUEST_CODE_EDIT_GROUPNAME. adminList is empty until the first updateGroup
                // completes, so an admin counts as a plain member before then.
                if (isCurrentOwner(group) || isAdmin(EMClient.getInstance().getCurrentUser())) {
                    startActivityForResult(new Intent(this, EditActivity.class)
                            .putExtra("data", group.getGroupName())
                            .putExtra("editable", true), REQUEST_CODE_EDIT_GROUPNAME);
                } else {
                    showToast(getResources().getString(R.string.group_name_no_change));
                }
                break;
            case R.id.sb_no_disturbing:
                toggleBlockGroup();
                break;
            case R.id.sb_stick:
                toggleTopGroup();
                break;
            case R.id.tv_clear:
                String msgCont = getResources().getString(R.string.sure_to_empty_this);
                // The history is cleared only after the user confirms in the dialog.
                Dialog.showAffirmDialog(mContext, msgCont, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        clearGroupHistory();
                    }
                });
                break;
            case R.id.tv_out:
                // The owner dissolves the group and anyone else leaves it; both paths ask for
                // confirmation before any server call.
                if (isCurrentOwner(group)) {
                    deleteGroup();
                } else {
                    exitGroup();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    /**
     * 判断是不是群主
     */
    boolean isCurrentOwner(EMGroup group) {
        // A null or empty owner returns false, so a group whose owner is unknown is treated as not
        // owned by the current user.
        String currentUser = group.getOwner();
        if (currentUser == null || currentUser.isEmpty()) {
            return false;
        }
        return currentUser.equals(EMClient.getInstance().getCurrentUser());
    }

    /**
     * 判断用户是不是群管理员
     */
    boolean isCurrentAdmin(EMGroup group) {
        // The group argument is not read; the answer comes only from adminList, which updateGroup
        // clears and refills on a worker thread, hence the lock on the same list.
        synchronized (GroupDetailActivity.this.adminList) {
            String currentUser = EMClient.getInstance().getCurrentUser();
            for (String admin : adminList) {
                if (currentUser.equals(admin)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判断用户是否在群组黑名单中
     */
    boolean isInBlackList(String username) {
        // A null or empty name returns false at once; otherwise a linear scan over blackList under
        // its lock, which updateGroup also refills.
        synchronized (blackList) {
            if (username == null || username.isEmpty()) {
                return false;
            }
            for (String user : blackList) {
                if (username.equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断用户是否收到禁言
     */
    boolean isInMuteList(String username) {
        // Same shape as isInBlackList, scanning muteList, which holds the keys of the server's
        // mute map.
        synchronized (muteList) {
            if (username == null || username.isEmpty()) {
                return false;
            }
            for (String user : muteList) {
                if (username.equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断用户成员是否允许添加别人进来
     */
    boolean isCanAddMember(EMGroup group) {
        // Adding is allowed when the group lets members invite, when the current user is in
        // adminList, or when the current user owns the group. addUsers uses this to show or hide
        // the add cell.
        return group.isMemberAllowToInvite() || (isAdmin(EMClient.getInstance().getCurrentUser())) || isCurrentOwner(group);
    }

    /**
     * 判断用户是不是群管理员
     */
    boolean isAdmin(String username) {
        // username.equals is called on the argument, so a null username throws instead of
        // returning false.
        synchronized (adminList) {
            for (String admin : adminList) {
                if (username.equals(admin)) {
                    return true;
                }
            }
        }
        return false;
    }

    @BindView(R.id.rl_group_qr)
    RelativeLayout groupQrRoot;

    @BindView(R.id.rl_group_share)
    RelativeLayout groupShareRoot;

    @BindView(R.id.fl_group_qr_line)
    FrameLayout qrLine;

    @BindView(R.id.fl_group_share_line)
    FrameLayout shareLine;

    @BindView(R.id.tv_group_name)
    TextView groupName;
    /**
     * Read from the "groupId" intent extra in getBundleExtras and used for every server call.
     */
    private String groupId;
    /**
     * Starts as the locally cached group and is replaced with the server copy each time
     * updateGroup runs.
     */
    private EMGroup group;
    private GridAdapter membersAdapter;
    @BindView(R.id.rl_group_manager)
    RelativeLayout rlGroupManager;
    public static final int RESULT_CODE_SEND_GROUP_NOTIFICATION = 8;
    /**
     * Created on the first OK result in onActivityResult and reused for later results, each case
     * setting its own message.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.tv_group_announcement)
    TextView groupAnnouncementTv;
    /**
     * Set only by refreshOwnerAdminAdapter; refreshMembersAdapter calls groupOwner.equals, so it
     * must be set before the grid is rebuilt.
     */
    private String groupOwner;
    /**
     * Filled from resources in getBundleExtras and used in the title after members are added.
     */
    private String peopleSuffix = "";
    private String operationUserId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String addingMembersMsg = getResources().getString(R.string.being_added);
        String leavingMsg = getResources().getString(R.string.is_quit_the_group_chat);
        String dissolvingMsg = getResources().getString(R.string.chatting_is_dissolution);
        String renamingMsg = getResources().getString(R.string.is_modify_the_group_name);
        String renameSuccessMsg = getResources().getString(R.string.Modify_the_group_name_successful);
        String renameFailedMsg = getResources().getString(R.string.change_the_group_name_failed_please);
        String changingDescriptionMsg = getResources().getString(R.string.is_modify_the_group_description);
        String descriptionSuccessMsg = getResources().getString(R.string.Modify_the_group_description_successful);
        String descriptionFailedMsg = getResources().getString(R.string.change_the_group_description_failed_please);
        String extensionSuccessMsg = getResources().getString(R.string.Modify_the_group_extension_successful);
        String extensionFailedMsg = getResources().getString(R.string.change_the_group_extension_failed_please);
        String removingMembersMsg = getResources().getString(R.string.is_remove_the_group_name);
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage(addingMembersMsg);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER:// 添加群成员
                    // The picker returns an array of ids; a null extra would throw at the length
                    // log below.
                    final String[] newmembers = data.getStringArrayExtra("newmembers");

                    TLog.e("newmembers===", newmembers.length + "__");
                    progressDialog.setMessage(addingMembersMsg);
                    progressDialog.show();
                    addMembersToGroup(newmembers);
                    break;
                case REQUEST_CODE_EXIT: // 退出群
                    // exitGroup and deleteGroup each still show their own confirmation dialog and
                    // loading view before doing anything.
                    progressDialog.setMessage(leavingMsg);
                    progressDialog.show();
                    exitGroup();
                    break;
                case REQUEST_CODE_EXIT_DELETE: // 解散群
                    progressDialog.setMessage(dissolvingMsg);
                    progressDialog.show();
                    deleteGroup();
                    break;
                case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
                    final String returnData = data.getStringExtra("data");
                    // An empty or null name returns nothing to the server and leaves the dialog
                    // hidden.
                    if (!TextUtils.isEmpty(returnData)) {
                        progressDialog.setMessage(renamingMsg);
                        progressDialog.show();

                        // changeGroupName blocks on the network, so it runs on a new thread and
                        // posts its view updates back with runOnUiThread.
                        new Thread(new Runnable() {
                            public void run() {

                                try {
                                    EMClient.getInstance().groupManager().changeGroupName(groupId, returnData);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // The title shows the group name followed by the
                                            // member count in parentheses.
                                            groupName.setText(group.getGroupName() + "(" + group.getMemberCount() + ")");
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), renameSuccessMsg, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                } catch (final HyphenateException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), renameFailedMsg, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;
                case REQUEST_CODE_EDIT_GROUP_DESCRIPTION: // 修改群描述
                    final String returnDescription = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(returnDescription)) {
                        progressDialog.setMessage(changingDescriptionMsg);
                        progressDialog.show();

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // Same thread-then-UI pattern as the rename case, with
                                    // changeGroupDescription and no view change besides the toast.
                                    EMClient.getInstance().groupManager().changeGroupDescription(groupId, returnDescription);

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), descriptionSuccessMsg, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                } catch (final HyphenateException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), descriptionFailedMsg, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    }
                    break;
                case REQUEST_CODE_EDIT_GROUP_EXTENSION: // 修改群拓展
                    final String returnExtension = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(returnExtension)) {
                        progressDialog.setMessage(renamingMsg);
                        progressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag moves the UI posting out of the try block, so exactly
                                // one of the two runnables is posted whether updateGroupExtension
                                // throws or not.
                                boolean success = false;
                                try {
                                    EMClient.getInstance().groupManager().updateGroupExtension(groupId, returnExtension);
                                    success = true;
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                if (success) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), extensionSuccessMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), extensionFailedMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;

                case REQUEST_CODE_REMOVE_USER: // 删除群成员

                    // The remove screen returns the checked ids under "user_checked_id_list"; each
                    // id gets its own thread, so one failing member does not stop the others.
                    final ArrayList<String> deleteMembers = data.getStringArrayListExtra("user_checked_id_list");
                    TLog.e("newmembers===", deleteMembers.toString());
                    progressDialog.setMessage(removingMembersMsg);
                    progressDialog.show();
                    for (final String member : deleteMembers) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    String action = mContext.getString(R.string.invite_remove_the_group_chat);
                                    String currentUser = EMClient.getInstance().getCurrentUser();
                                    // A notice is built with createReceiveMessage but marked as
                                    // coming from the current user to the group, with actionType
                                    // "1" and the sender's avatar, nickname and id, the same shape
                                    // used in addMembersToGroup and exitGroup.
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                    message.setAttribute("actionType", "1");
                                    message.setChatType(EMMessage.ChatType.GroupChat);
                                    message.setFrom(currentUser);
                                    message.setTo(groupId);
                                    message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
                                    message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
                                    message.setAttribute("userId", EMClient.getInstance().getCurrentUser());

                                    // The text is the removed member's saved nickname, a space and
                                    // the removal string.
                                    String nickName = EaseUserUtils.getUserInfo(member).getNicknameSave();
                                    EMTextMessageBody body = new EMTextMessageBody(nickName + " " + action);
                                    message.addBody(body);
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    // The notice is sent before the member is removed; if either
                                    // call throws, the error is only printed.
                                    EMClient.getInstance().groupManager().removeUserFromGroup(groupId, member);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                    progressDialog.dismiss();
                    updateGroup();

                    break;
                case RESULT_CODE_SEND_GROUP_MANAGER:
                    finish();
                    break;
                case REQUEST_CODE_SHARE:
                    // Each picked contact gets a separate card; showUserID is false, so the
                    // message keeps the chat type createTxtSendMessage gives it.
                    String[] contactIds = data.getStringArrayExtra("newmembers");
                    for (String s : Arrays.asList(contactIds)) {
                        sendCard(s, false);
                    }
                    break;
                case REQUEST_CODE_GROUP_SHARE:
                    // This local groupId shadows the field and holds the group picked for
                    // forwarding; sendCard still reads the name and id of the shown group from the
                    // group field.
                    String groupId = data.getStringExtra("forward_group");
                    sendCard(groupId, true);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Builds a text message with body "card" addressed to id; the three attributes mark it as a
     * group card and carry this group's name and id.
     */
    private void sendCard(String id, boolean showUserID) {
        EMMessage message = EMMessage.createTxtSendMessage("card", id);
        message.setAttribute("callingGroupCard", "card_group");
        message.setAttribute("groupNameCard", group.getGroupName());
        message.setAttribute("groupIdCard", group.getGroupId());
        // For a group target the chat type becomes GroupChat and the sender and recipient are set
        // explicitly; otherwise they keep the values createTxtSendMessage set.
        if (showUserID) {
            String currentUser = EMClient.getInstance().getCurrentUser();
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom(currentUser);

            message.setTo(id);
        }
        sendMessage(message);
    }

    /**
     * A null message is ignored; otherwise the current user's avatar, nickname and id from
     * PreferenceManager are attached before the message goes to the chat manager.
     */
    private void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
        message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
        message.setAttribute("userId", EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 进行添加群成员的操作
     */
    private void addMembersToGroup(final String[] newmembers) {

        // Runs on a new thread because the add and invite calls block; every path ends by
        // dismissing progressDialog on the UI thread.
        final String addFailedMsg = getResources().getString(R.string.Add_group_members_fail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // equals is called on the current user, so a null owner sends the request
                    // through the invite path.
                    if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                        // 创建者调用add方法
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
                    } else {
                        // 一般成员调用invite方法
                        EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);
                    }
                    String action = mContext.getString(R.string.invite_join_the_group_chat);
                    // Only the first new member is named; an empty array makes this index throw,
                    // which lands in the catch below and shows the failure toast.
                    final String first = newmembers[0];

                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    message.setAttribute("actionType", "1");
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setFrom(EMClient.getInstance().getCurrentUser());
                    message.setTo(groupId);
                    message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
                    message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
                    message.setAttribute("userId", EMClient.getInstance().getCurrentUser());

                    String nickName = EaseUserUtils.getUserInfo(first).getNicknameSave();
                    // With three new members, say a, b and c, the text is a's nickname followed by
                    // "等 " and the join string; with one member it is the nickname, a space and
                    // the string.
                    EMTextMessageBody body = new EMTextMessageBody(nickName + (newmembers.length > 1 ? "等 " : " ") + action);

                    message.addBody(body);
                    EMClient.getInstance().chatManager().sendMessage(message);

                    // updateGroup starts its own thread and returns at once, so
                    // refreshMembersAdapter here rebuilds the grid from the current lists;
                    // updateGroup's own UI step rebuilds it again once the server data arrives.
                    updateGroup();
                    refreshMembersAdapter();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Here the count is followed by peopleSuffix instead of the ")" that
                            // updateGroup uses.
                            groupName.setText(group.getGroupName() + "(" + group.getMemberCount() + peopleSuffix);
                            progressDialog.dismiss();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), addFailedMsg + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }

            }
        }).start();

    }

    // 清空群聊天记录
    @BindView(R.id.tv_clear)
    TextView clearTv;

    /**
     * 清空群聊天记录
     */
    private void clearGroupHistory() {
        // Only the local conversation for this group is cleared; the toast is shown even when no
        // conversation exists.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        showToast("success");
    }

    // 退出当前群
    private void exitGroup() {
        // Nothing happens until the user confirms; then the loading view covers the screen while
        // the thread runs.
        Dialog.showAffirmDialog(mContext, getResources().getString(R.string.affirm_xit_the_group_chat),
                new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        showLoading("", false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    String action = mContext.getString(R.string.Exit_the_group_chat);
                                    String currentUser = EMClient.getInstance().getCurrentUser();
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                    message.setAttribute("actionType", "1");
                                    message.setChatType(EMMessage.ChatType.GroupChat);
                                    message.setFrom(currentUser);
                                    message.setTo(groupId);
                                    message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
                                    message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
                                    message.setAttribute("userId", EMClient.getInstance().getCurrentUser());

                                    // The exit notice uses getNickname of the current user, unlike
                                    // the add and remove notices, which use getNicknameSave.
                                    String nickName = EaseUserUtils.getUserInfo(currentUser).getNickname();
                                    EMTextMessageBody body = new EMTextMessageBody(nickName + " " + action);
                                    message.addBody(body);
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    // The notice is sent before leaveGroup; if either call throws,
                                    // the screen stays open and the failure toast shows the
                                    // exception message.
                                    EMClient.getInstance().groupManager().leaveGroup(groupId);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            hideLoading();
                                            // RESULT_OK is set before finishing, and an open
                                            // ChatActivity is closed too through its static
                                            // activityInstance.
                                            setResult(RESULT_OK);
                                            finish();
                                            if (ChatActivity.activityInstance != null)
                                                ChatActivity.activityInstance.finish();
                                        }
                                    });
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            hideLoading();
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Exit_the_group_chat_failure) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            }
                        }).start();
                    }
                });
    }

    // 解散群
    private void deleteGroup() {
        // Dissolving sends no notice message; it only calls destroyGroup after confirmation and
        // closes this screen and ChatActivity on success.
        final String dissolveFailedMsg = getResources().getString(R.string.Dissolve_group_chat_tofail);

        Dialog.showAffirmDialog(mContext, getResources().getString(R.string.dissolution_group_hint),
                new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        showLoading("", false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // 如果是群主，则解散群组
                                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            hideLoading();
                                            setResult(RESULT_OK);
                                            finish();
                                            if (ChatActivity.activityInstance != null) {
                                                ChatActivity.activityInstance.finish();

                                            }
                                        }
                                    });
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            hideLoading();
                                            Toast.makeText(getApplicationContext(), dissolveFailedMsg + e.getMessage(), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
    }

    @BindView(R.id.sb_no_disturbing)
    EaseSwitchButton switchButtonNoDisturbing;

    @BindView(R.id.rv_users)
    EaseExpandGridView users;

    @BindView(R.id.rl_group_history)
    RelativeLayout groupHistory;

    @BindView(R.id.rl_my_name)
    RelativeLayout groupMyName;

    @BindView(R.id.sb_show_nick)
    EaseSwitchButton switchButtonShowNick;

    @BindView(R.id.rl_group_complaint)
    RelativeLayout groupComplaint;

    @BindView(R.id.rl_group_save)
    RelativeLayout groupSave;

    @BindView(R.id.sb_save)
    EaseSwitchButton switchButtonSave;

    @BindView(R.id.rl_group_announcement)
    RelativeLayout groupAnnouncement;

    @BindView(R.id.sb_stick)
    EaseSwitchButton switchButtonStick;

    @BindView(R.id.rl_name)
    RelativeLayout nameRoot;

    private void share() {
        final String[] items = {mContext.getResources().getString(R.string.share_forward)
                , mContext.getResources().getString(R.string.share_forward_group)};
        // The dialog reports the chosen label, so the branch is picked by comparing text with
        // items; the picker results come back to onActivityResult.
        Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String text) {
                if (text.equals(items[0])) {
                    Intent intent = new Intent(mContext, GroupPickContactsActivity.class);
                    intent.putExtra("keep_exist", false);
                    intent.putExtra("from_GroupMembersActivity", true);
                    startActivityForResult(intent, REQUEST_CODE_SHARE);
                } else if (text.equals(items[1])) {
                    Intent intent = new Intent(mContext, GroupsActivity.class);
                    intent.putExtra("FOR_FORWARD", true);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_SHARE);
                }
            }
        });

    }

    private void showAnnouncementDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.group_announcement);
        // Editing is offered to the owner and to users in group.getAdminList, the list held by
        // EMGroup rather than the adminList field; everyone else gets a read-only dialog.
        if (!group.getOwner().equals(EMClient.getInstance().getCurrentUser()) && !group.getAdminList().contains(EMClient.getInstance().getCurrentUser())) {
            builder.setMessage(group.getAnnouncement());
            builder.setPositiveButton(R.string.ok, null);
        } else {

            final EditText et = new EditText(this);
            et.setText(group.getAnnouncement());
            builder.setView(et);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newAnnouncement = et.getText().toString();
                    // Saving unchanged text sends nothing to the server.
                    if (!newAnnouncement.equals(group.getAnnouncement())) {
                        dialog.dismiss();
                        updateAnnouncement(newAnnouncement);

                    }
                }
            });
        }
        builder.show();
    }

    private void updateAnnouncement(final String newAnnouncement) {
        // The loading view stays until one of the callbacks below hides it.
        showLoading("", false);

        // Both callbacks post their work to the UI thread before touching views; on success the
        // label is set from the local string, not re-read from the group.
        EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(groupId, newAnnouncement, new EMCallBack() {
            @Override
            public void onSuccess() {
                GroupDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        groupAnnouncementTv.setText(newAnnouncement);
                    }
                });
            }

            @Override
            public void onError(int i, final String s) {
                GroupDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(mContext, "update fail," + s, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    /**
     * Wires the static rows and switches to onClick; the group manager row is wired later, in
     * refreshMembersAdapter, and only for the owner.
     */
    private void setClickListener() {
        nameRoot.setOnClickListener(this);
        groupQrRoot.setOnClickListener(this);
        groupShareRoot.setOnClickListener(this);
        groupAnnouncement.setOnClickListener(this);
        groupHistory.setOnClickListener(this);
        groupMyName.setOnClickListener(this);
        groupComplaint.setOnClickListener(this);
        outTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        moreUser.setOnClickListener(this);

        switchButtonSave.setOnClickListener(this);
        switchButtonNoDisturbing.setOnClickListener(this);
        switchButtonStick.setOnClickListener(this);
        switchButtonShowNick.setOnClickListener(this);


    }

    // 屏蔽群组
    private void toggleBlockGroup() {
        // The switch flips before the server answers, and quiteValue follows its new position: "2"
        // for off, "1" for on.
        if (switchButtonNoDisturbing.isSwitchOpen()) {
            switchButtonNoDisturbing.closeSwitch();
            quiteValue = "2";
            List<String> quiteList = demoModel.getDisabledGroups();
            if (quiteList == null) {
                quiteList = new ArrayList<>();
            }

            // Breaking right after remove stops the loop before the iterator sees the changed
            // list, which would otherwise throw ConcurrentModificationException.
            for (String s : quiteList) {
                if (group.getGroupId().equals(s)) {
                    quiteList.remove(s);
                    break;
                }
            }
            // Entries longer than 20 characters are dropped before the list is saved.
            filterList(quiteList);
            demoModel.setDisabledGroups(quiteList);
            // The push setting is changed on a separate thread; a failure is only logged and does
            // not stop the presenter call below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groups = new ArrayList<>();
                        groups.add(group.getGroupId());
                        // false is passed when the switch turns off and true when it turns on.
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groups, false);
                    } catch (HyphenateException e) {
                        TLog.e("GroupDetailActivity/toggleBlockGroup", "error_2__________" + e.getErrorCode() + e.getDescription());
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            switchButtonNoDisturbing.openSwitch();
            quiteValue = "1";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groups = new ArrayList<>();
                        groups.add(group.getGroupId());
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groups, true);
                    } catch (HyphenateException e) {
                        TLog.e("GroupDetailActivity/toggleBlockGroup", "error_1__________" + e.getErrorCode() + e.getDescription());
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        showLoading("", false);
        // The server stores the new state; loadSuccess then updates the disabled list and hides
        // the loading view.
        extendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(),
                groupId, null, null, quiteValue, "2", null);
    }

    /**
     * Collects first and removes afterwards, so the list is not changed while being iterated; for
     * example ["12345", a 21-character entry] becomes ["12345"].
     */
    private void filterList(List<String> list) {
        List<String> longEntries = new ArrayList<>();
        for (String s : list) {
            if (s.length() > 20) {
                longEntries.add(s);
            }
        }
        list.removeAll(longEntries);
    }

    private void toggleTopGroup() {
        // Flips the pin switch at once and stores "1" for on or "2" for off in topValue; the
        // stored top list only changes in loadSuccess.
        if (switchButtonStick.isSwitchOpen()) {
            switchButtonStick.closeSwitch();
            topValue = "2";
        } else {
            switchButtonStick.openSwitch();
            topValue = "1";
        }
        showLoading("", false);
        // topValue goes in the fourth slot here, while toggleBlockGroup passes quiteValue in the
        // fifth; both pass "2" in the sixth.
        extendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(),
                groupId, null, topValue, null, "2", null);
    }

    private UserInfoExtendChangePresenter extendChangePresenter;
    /**
     * Both start at "2" and become "1" in initViewsAndEvents when the group is in the stored
     * lists, so they track the switch positions from the start.
     */
    private String quiteValue = "2";
    private String topValue = "2";

    @Override
    public void loadSuccess(String msg) {
        // Both stored lists are rewritten whichever switch triggered the call; since each value
        // tracks its switch, the list of the untouched switch ends up unchanged.
        List<String> quiteList = demoModel.getDisabledGroups();
        if (quiteList == null) {
            quiteList = new ArrayList<>();
        }

        if ("1".equals(quiteValue)) {
            // isContains prevents duplicates: with stored [g1] and groupId g2 the list becomes
            // [g1, g2], and a second success leaves it unchanged.
            if (!isContains(groupId, quiteList)) {
                quiteList.add(groupId);
            }
        } else {
            for (String s : quiteList) {
                if (groupId.equals(s)) {
                    quiteList.remove(s);
                    break;
                }
            }
        }

        demoModel.setDisabledGroups(quiteList);

        List<String> topList = demoModel.getTopIds();
        if (topList == null) {
            topList = new ArrayList<>();
        }
        if ("1".equals(topValue)) {
            if (!isContains(groupId, topList)) {
                topList.add(groupId);
            }
        } else {
            // Removes only the first matching entry and breaks at once, for the same iterator
            // reason as in toggleBlockGroup.
            for (String s : topList) {
                if (groupId.equals(s)) {
                    topList.remove(s);
                    break;
                }
            }
        }
        demoModel.setTopIds(topList);

        hideLoading();

        showToast(msg);
    }

    /**
     * Linear scan; an entry equal to groupId returns true, so an empty list returns false.
     */
    private boolean isContains(String groupId, List<String> ids) {
        for (String s : ids) {
            if (s.equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadFail(String msg) {
        hideLoading();
        showToast(msg);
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
    protected void getBundleExtras(Bundle extras) {
        // The group comes from the local cache, not the server; when it is absent the screen
        // finishes and the rest of setup is skipped.
        groupId = getIntent().getStringExtra("groupId");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            finish();
            return;
        }
        // peopleSuffix is appended after the member count once members have been added.
        peopleSuffix = getResources().getString(R.string.people);
    }

    @Override
    protected void initViewsAndEvents() {

        // The loading view is hidden later by updateGroup's UI step or by loadUserListInfo.
        showLoading("", true);
        demoModel = DemoHelper.getInstance().getModel();

        List<String> quiteList = demoModel.getDisabledGroups();
        // The first check labels the button for anyone who is not the owner, including an unknown
        // owner; the second relabels it for the owner. updateGroup sets the label again after the
        // server copy arrives.
        if (group.getOwner() == null || "".equals(group.getOwner()) || !group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
            outTv.setText(getResources().getString(R.string.delete_out));
        }
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            outTv.setText(getResources().getString(R.string.delete_group));
        }

        // Cached push settings; when they are null, updateGroup fetches them from the server
        // first.
        pushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
        // The adapter wraps userIdList directly, so later changes to that list reach the grid
        // after notifyDataSetChanged.
        membersAdapter = new GridAdapter(this, R.layout.em_grid_owner, userIdList);
        users.setAdapter(membersAdapter);

        updateGroup();
        setClickListener();
        // Registered here and removed in onDestroy, so SDK events stop reaching this screen once
        // it is destroyed.
        groupListener = new GroupListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);

        extendChangePresenter = new UserInfoExtendChangePresenterImpl(mContext, this);

        if (quiteList == null) {
            quiteList = new ArrayList<>();
        }
        TLog.e("quiteList==id==", group.getGroupId());
        TLog.e("quiteList==", quiteList.toString());
        // The switches start from the stored lists, and quiteValue and topValue are set to "1" to
        // match, so loadSuccess writes consistent lists later.
        for (String s : quiteList) {
            if (s.equals(groupId)) {
                switchButtonNoDisturbing.openSwitch();
                quiteValue = "1";
                break;
            }
        }


        List<String> topList = demoModel.getTopIds();
        if (topList == null) {
            topList = new ArrayList<>();
        }
        for (String s : topList) {
            if (s.equals(groupId)) {
                switchButtonStick.openSwitch();
                topValue = "1";
                break;
            }
        }
        // QR and share rows, with their divider lines, show only for public groups.
        if (group.isPublic()) {
            groupQrRoot.setVisibility(View.VISIBLE);
            qrLine.setVisibility(View.VISIBLE);
            groupShareRoot.setVisibility(View.VISIBLE);
            shareLine.setVisibility(View.VISIBLE);
        } else {
            groupQrRoot.setVisibility(View.GONE);
            qrLine.setVisibility(View.GONE);
            groupShareRoot.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads all group data on a new thread and then updates the views on the UI thread. The
     * inner try fills adminList, memberList, muteList and blackList; if any fetch fails the rest
     * are skipped and the lists keep whatever had loaded, and the finally block still strips owner
     * and admins from memberList. An error outside the inner block, such as the push config fetch,
     * skips the view refresh and only hides the loading view.
     */
    protected void updateGroup() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (pushConfigs == null) {
                        EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    }
                    try {
                        // 获取群详情
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                        // 获取群成员
                        adminList.clear();
                        adminList.addAll(group.getAdminList());

                        memberList.clear();
                        EMCursorResult<String> result = null;
                        do {
                            // Pages of 20 members, starting with an empty cursor and stopping when
                            // the server returns an empty one; 45 members take three calls
                            // returning 20, 20 and 5.
                            result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, result != null ? result.getCursor() : "", 20);
                            memberList.addAll(result.getData());
                        } while (!TextUtils.isEmpty(result.getCursor()));
                        TLog.e("memberList==", memberList.toString());


                        muteList.clear();
                        // One page of up to 200 entries; the mute list arrives as a map, and only
                        // its keys, the user ids, are kept.
                        muteList.addAll(EMClient.getInstance().groupManager().fetchGroupMuteList(groupId, 0, 200).keySet());

                        blackList.clear();
                        // Also a single page of up to 200 blocked ids.
                        blackList.addAll(EMClient.getInstance().groupManager().fetchGroupBlackList(groupId, 0, 200));
                    } catch (Exception e) {
                        // 获取失败时仍使用已取得的数据刷新界面
                    } finally {
                        // 成员列表中去掉群主和管理员
                        memberList.remove(group.getOwner());
                        memberList.removeAll(adminList);
                    }
                    try {
                        // A failed announcement fetch is only printed and does not stop the view
                        // refresh.
                        EMClient.getInstance().groupManager().fetchGroupAnnouncement(groupId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The thread may finish after the screen is closing, in which case no
                            // view is touched.
                            if (isFinishing()) {
                                return;
                            }
                            // 处理界面相关
                            refreshOwnerAdminAdapter();
                            refreshMembersAdapter();
                            groupName.setText(group.getGroupName() + "(" + group.getMemberCount() + ")");
                            hideLoading();

                            if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                                outTv.setText(getResources().getString(R.string.delete_group));
                            } else {
                                //成员
                                outTv.setText(getResources().getString(R.string.delete_out));
                            }

                            // The announcement label is read from the group object loaded above.
                            EMLog.d(TAG_LOG, "group msg is blocked:" + group.isMsgBlocked());
                            groupAnnouncementTv.setText(group.getAnnouncement());
                        }
                    });
                } catch (Exception e) {
                    // Any failure before the view refresh only hides the loading view; the grid
                    // keeps its previous contents.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        }).start();

    }

    private void refreshOwnerAdminAdapter() {
        groupOwner = group.getOwner();
    }

    /**
     * 获取群成员用户信息并刷新展示
     */
    private void loadUserListInfo(ArrayList<String> userIds) {
        // Requests profiles for the shown ids on the io scheduler and handles the answer on the
        // main thread. Each profile is saved as a contact, and the grid is redrawn.
        RetrofitService.getInstance(mContext).getUsersInfo(userIds, EMClient.getInstance().getCurrentUser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<ArrayList<UserInfoEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<ArrayList<UserInfoEntity>> resultEntity) {
                        // The screen may be closing when the answer arrives, in which case nothing
                        // is saved or drawn.
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (resultEntity != null) {
                            if (CommonUtils.isSuccess(resultEntity.getCode())) {
                                ArrayList<UserInfoEntity> userInfoList = resultEntity.getData();
                                if (userInfoList != null) {
                                    for (UserInfoEntity eachUser : userInfoList) {
                                        // The contact id is CommonUtils.getMd5Value of the phone,
                                        // the same key used to look up the cached entry below.
                                        final EaseUser easeUser = new EaseUser(CommonUtils.getMd5Value(eachUser.getPhone())
                                                , eachUser.getNike_name()
                                                , eachUser.getUser_photo());
                                        // The isFriend flag is copied from the existing cached
                                        // entry so this refresh does not overwrite it.
                                        easeUser.setIsFriend(EaseUserUtils.getUserInfo(CommonUtils.getMd5Value(eachUser.getPhone())).getIsFriend());
                                        DemoHelper.getInstance().saveContact(easeUser);
                                    }
                                }
                                if (users == null) {
                                    return;
                                }
                                // adminCount drives the admin icons in GridAdapter.members. Setting
                                // the adapter again rebinds the grid.
                                membersAdapter.setAdminCount(adminList.size());
                                membersAdapter.notifyDataSetChanged();
                                users.setAdapter(membersAdapter);

                            } else {
                                // A non-success code closes the screen; a null result only hides
                                // the loading view.
                                finish();
                                ToastUtils.showLongToast(mContext, "Failed");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error closes the screen as well.
                        finish();
                        ToastUtils.showLongToast(mContext, "Failed");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @BindView(R.id.ll_loading_root)
    View loadingRoot;

    /**
     * Returns early when the screen is finishing; otherwise the rebuild is posted to the UI
     * thread, so worker threads such as the one in addMembersToGroup can call it.
     */
    private void refreshMembersAdapter() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {

                debugList("memberList", memberList);
                debugList("muteList", muteList);
                debugList("blackList", blackList);
                // The order owner, admins, members, blacklist is required. GridAdapter.members
                // puts the owner icon on position 0 and the admin icon on positions 1 to
                // adminCount, and adminCount is set from adminList.size().
                userIdList.clear();
                userIdList.add(groupOwner);
                synchronized (adminList) {
                    userIdList.addAll(adminList);
                }
                synchronized (memberList) {
                    userIdList.addAll(memberList);
                }
                synchronized (blackList) {
                    userIdList.addAll(blackList);
                }
                String currentUser = EMClient.getInstance().getCurrentUser();
                // The group manager row is shown and wired only when the current user is the
                // owner; nothing here hides it again.
                if (groupOwner.equals(currentUser)) {
                    groupManagerLine.setVisibility(View.VISIBLE);
                    rlGroupManager.setVisibility(View.VISIBLE);
                    rlGroupManager.setOnClickListener(GroupDetailActivity.this);
                }
                userIdListAll.clear();
                userIdListAll.addAll(userIdList);
                // The owner sees 12 ids and everyone else 13. With 20 ids and an owner, userShow
                // takes the first 12, the "more" row shows, and userIdList is cut to 12, which
                // GridAdapter turns into 14 cells with the add and remove buttons.
                showNum = isCurrentOwner(group) ? 12 : 13;
                ArrayList<String> userShow = new ArrayList();
                userShow.addAll(userIdList.size() > showNum ? userIdList.subList(0, showNum) : userIdList);
                TLog.e("group/showNum==", showNum + "");
                TLog.e("group/userShow==", userShow + "");
                TLog.e("group/userIdList==", userIdList + "");
                if (userIdList.size() <= showNum) {
                    moreUser.setVisibility(View.GONE);
                } else {
                    moreUser.setVisibility(View.VISIBLE);
                }

                if (userIdList.size() > showNum) {
                    // Cuts the backing list to the same ids as userShow, so the grid shows only
                    // those cells.
                    userIdList.removeAll(userIdList.subList(showNum, userIdList.size()));
                }
                // userShow is a separate copy, so the request is not affected by later changes to
                // userIdList.
                loadUserListInfo(userShow);
            }
        });
    }

    private void debugList(String key, List<String> list) {
        EMLog.d("GroupDetailActivity", key);
        // Locked like the addAll calls in refreshMembersAdapter, as updateGroup refills the list.
        synchronized (list) {
            for (String item : list) {
                EMLog.d("GroupDetailActivity", "    " + item);
            }
        }
    }

    /**
     * Number of ids shown in the grid, set on each rebuild in refreshMembersAdapter.
     */
    private int showNum;

    // 禁言名单
    private List<String> muteList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Lists filled on the worker thread in updateGroup and read on the UI thread, hence
     * synchronized wrappers and explicit locks around iteration.
     */
    private List<String> adminList = Collections.synchronizedList(new ArrayList<String>());
    private List<String> memberList = Collections.synchronizedList(new ArrayList<String>());

    // 黑名单
    private List<String> blackList = Collections.synchronizedList(new ArrayList<String>());

    private EMPushConfigs pushConfigs;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private GroupDetailActivity.GroupListener groupListener;

    @Override
    public void back(View view) {
        // Both back paths report RESULT_OK to the caller, whatever was changed here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no group event refers to this screen
        // afterwards.
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        super.onDestroy();
    }

    /**
     * Receives group events from the SDK. Most events rerun updateGroup for a full reload; removal
     * or dissolution closes the screen; announcement and shared-file events are checked against
     * this screen's groupId.
     */
    private class GroupListener extends EaseGroupListener {

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rebuilt from the cached group rather than the server, leaving out the owner,
                    // admins and muted users. This replaces memberList with a synchronized wrap of
                    // the list getMembers returns.
                    memberList = Collections.synchronizedList(group.getMembers());
                    memberList.remove(group.getOwner());
                    memberList.removeAll(adminList);
                    memberList.removeAll(muteList);
                    refreshMembersAdapter();
                }
            });
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // The screen finishes on this event without comparing groupId or groupName with the
            // shown group.
            finish();
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            finish();
        }

        @Override
        public void onMuteListAdded(String groupId, final List<String> mutes, final long muteExpire) {
            // Any mute, admin, member or owner change reloads everything from the server rather
            // than patching the lists.
            updateGroup();
        }

        @Override
        public void onMuteListRemoved(String groupId, final List<String> mutes) {
            updateGroup();
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            updateGroup();
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            updateGroup();
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast is posted to the UI thread; updateGroup below starts its own
                    // thread.
                    Toast.makeText(GroupDetailActivity.this, "onOwnerChanged", Toast.LENGTH_LONG).show();
                }
            });
            updateGroup();
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            updateGroup();
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            updateGroup();
        }

        @Override
        public void onAnnouncementChanged(String groupId, final String announcement) {
            // Only this group's announcement changes update the label; events for other groups are
            // ignored.
            if (groupId.equals(GroupDetailActivity.this.groupId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupAnnouncementTv.setText(announcement);
                    }
                });
            }
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
            // Only a toast is shown; no file list is kept on this screen.
            if (groupId.equals(GroupDetailActivity.this.groupId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupDetailActivity.this, "Group added a share file", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
            if (groupId.equals(GroupDetailActivity.this.groupId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupDetailActivity.this, "Group deleted a share file", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_group;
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
     * Cached child views of one grid cell, stored as the cell's tag so recycled cells skip the
     * lookups.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView icon;
        ImageView badgeDeleteView;
    }

    /**
     * Menu of member actions on operationUserId. Each item dismisses the menu, shows the loading
     * view, runs its blocking group call on a new thread, then reloads with updateGroup; an SDK
     * error shows its description, and the finally block hides the loading view in both cases.
     */
    class MemberMenuDialog extends android.app.Dialog {
        /**
         * setVisibility indexes this field, so a visibility array must follow this order: transfer
         * owner, add admin, remove admin, remove member, add to blacklist, remove from blacklist,
         * mute, unmute.
         */
        int[] ids = new int[]{
                R.id.menu_item_transfer_owner,
                R.id.menu_item_add_admin,
                R.id.menu_item_rm_admin,
                R.id.menu_item_remove_member,
                R.id.menu_item_add_to_blacklist,
                R.id.menu_item_remove_from_blacklist,
                R.id.menu_item_mute,
                R.id.menu_item_unmute
        };

        private MemberMenuDialog(@NonNull Context context) {
            super(context);
            init();
        }

        void init() {
            setTitle("group");
            setContentView(R.layout.em_chatroom_member_menu);
            // This local array has the same eight ids in a different order; it is only used to
            // attach listeners, so its order does not matter.
            int[] ids = new int[]{
                    R.id.menu_item_add_admin,
                    R.id.menu_item_rm_admin,
                    R.id.menu_item_remove_member,
                    R.id.menu_item_add_to_blacklist,
                    R.id.menu_item_remove_from_blacklist,
                    R.id.menu_item_transfer_owner,
                    R.id.menu_item_mute,
                    R.id.menu_item_unmute
            };
            for (final int id : ids) {
                final MemberMenuDialog dialog = this;
                LinearLayout menu = findViewById(id);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                        showLoading("", false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // One listener body serves every item, so the action is chosen
                                    // from the clicked view's id.
                                    switch (v.getId()) {
                                        case R.id.menu_item_mute:
                                            List<String> list = new ArrayList<String>();
                                            list.add(operationUserId);
                                            // 20 * 60 * 1000 is 1,200,000 milliseconds, a mute of
                                            // twenty minutes.
                                            EMClient.getInstance().groupManager().muteGroupMembers(groupId, list, 20 * 60 * 1000);
                                            break;
                                        case R.id.menu_item_transfer_owner:
                                            EMClient.getInstance().groupManager().changeOwner(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_add_admin:
                                            EMClient.getInstance().groupManager().addGroupAdmin(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_remove_member:
                                            EMClient.getInstance().groupManager().removeUserFromGroup(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_add_to_blacklist:
                                            EMClient.getInstance().groupManager().blockUser(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_remove_from_blacklist:
                                            EMClient.getInstance().groupManager().unblockUser(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_rm_admin:
                                            EMClient.getInstance().groupManager().removeGroupAdmin(groupId, operationUserId);
                                            break;
                                        case R.id.menu_item_unmute:
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(operationUserId);
                                            EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, list1);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Reloads only when the call succeeded; an SDK error skips it
                                    // and leaves the lists as they were.
                                    updateGroup();
                                } catch (final HyphenateException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, e.getDescription(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    e.printStackTrace();
                                } finally {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
            }
        }

        void setVisibility(boolean[] visibility) throws Exception {
            // The array must have one entry per id, eight in all, or an exception is thrown; entry
            // i shows or hides the item ids[i].
            if (ids.length != visibility.length) {
                throw new Exception("");
            }
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                View v = findViewById(id);
                v.setVisibility(visibility[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Grid of member cells followed by action cells. Cells up to the member count show avatars;
     * the owner and admins get an extra add cell and a remove cell at the end, everyone else gets
     * only the add cell.
     */
    public class GridAdapter extends ArrayAdapter<String> {
        private int res;
        /**
         * Number of admins placed after the owner in userIdList, set in loadUserListInfo from
         * adminList.size().
         */
        private int adminCount;

        public GridAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            res = resource;
        }

        public void setAdminCount(int adminCount) {
            this.adminCount = adminCount;
        }

        @Override
        public int getCount() {
            // With 5 ids, an owner or admin gets 7 cells, positions 5 and 6 being add and remove;
            // anyone else gets 6 cells, position 5 being add.
            if (isCurrentOwner(group) || isCurrentAdmin(group)) {
                return super.getCount() + 2;
            } else {
                return super.getCount() + 1;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, and the holder is kept as the tag for reuse.
                convertView = LayoutInflater.from(getContext()).inflate(res, null);

                holder.imageView = convertView.findViewById(R.id.iv_avatar);
                holder.textView = convertView.findViewById(R.id.tv_name);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LinearLayout buttonAvatar = convertView.findViewById(R.id.button_avatar);
            // A recycled cell may have been hidden by addUsers.
            convertView.setVisibility(View.VISIBLE);

            // For the owner or an admin the last cell is the remove button, which opens
            // GroupRemoveActivity with the full id list; for others it is the add button.
            if (position == getCount() - 1) {
                if (isCurrentOwner(group) || isCurrentAdmin(group)) {
                    holder.textView.setText("");
                    holder.imageView.setImageResource(R.drawable.em_smiley_minus_btn);
                    convertView.setVisibility(View.VISIBLE);
                    buttonAvatar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EMLog.d(TAG_LOG, "em_smiley_minus_btn___________________");
                            startActivityForResult((new Intent(GroupDetailActivity.this, GroupRemoveActivity.class)).putExtra("user_id_list", userIdListAll), REQUEST_CODE_REMOVE_USER);
                        }
                    });
                } else {
                    addUsers(convertView, holder, buttonAvatar);
                }
            } else if (position == getCount() - 2) {

                // For the owner or an admin this second-to-last cell is the add button; for others
                // it is still a member, since they have only one extra cell.
                if (isCurrentOwner(group) || isCurrentAdmin(group)) {
                    addUsers(convertView, holder, buttonAvatar);
                } else {
                    members(position, holder, buttonAvatar);
                }

            } else {
                members(position, holder, buttonAvatar);
            }

            return convertView;
        }

        private void members(final int position, ViewHolder holder, LinearLayout buttonAvatar) {

            // Position 0 is always the owner, and positions 1 to adminCount are the admins,
            // matching the order built in refreshMembersAdapter. For example, with adminCount 2,
            // positions 1 and 2 get the admin icon.
            if (position == 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_owner);
            } else if (position <= adminCount) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_admin);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            EaseUser easeUser = EaseUserUtils.getUserInfo(getItem(position));
            // With no mark, the nickname is shown directly; otherwise setUserNick fills the label
            // for that user.
            if (TextUtils.isEmpty(easeUser.getMark())) {
                holder.textView.setText(easeUser.getNickname());
            } else {
                EaseUserUtils.setUserNick(easeUser.getUsername(), holder.textView);
            }
            // The avatar comes from the cached contact, which loadUserListInfo refreshed for these
            // ids.
            ImageLoadUtils.loadAvatar(mContext, easeUser.getAvatar(), holder.imageView);

            buttonAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read again on click, and the current user's own cell opens
                    // UserInfoActivity instead of UserInfoOtherActivity.
                    String username = getItem(position);
                    if (username.equals(EMClient.getInstance().getCurrentUser())) {
                        Intent intent = new Intent(getContext(), UserInfoActivity.class);
                        intent.putExtra("user_hx_id", username);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), UserInfoOtherActivity.class);
                        intent.putExtra("user_hx_id", username);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Turns the cell into the add button; when isCanAddMember is false the cell is hidden
         * instead, and getView makes recycled cells visible again.
         */
        private void addUsers(View convertView, ViewHolder holder, LinearLayout buttonAvatar) {
            holder.textView.setText("");
            holder.imageView.setImageResource(R.drawable.em_smiley_add_btn);

            if (isCanAddMember(group)) {
                convertView.setVisibility(View.VISIBLE);
                buttonAvatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String clickedMsg = getResources().getString(R.string.Add_a_button_was_clicked);
                        EMLog.d(TAG_LOG, clickedMsg);
                        // The picker's chosen ids return under REQUEST_CODE_ADD_USER and are
                        // handled by addMembersToGroup.
                        startActivityForResult((new Intent(GroupDetailActivity.this, GroupPickContactsActivity.class).putExtra("groupId", groupId))
                                , REQUEST_CODE_ADD_USER);

                    }
                });
            } else {
                // 不允许群成员添加,则释放掉 add 图标
                convertView.setVisibility(View.GONE);
            }

        }
    }

}
