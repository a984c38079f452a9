/*
 * Shows chat settings for one user: avatar, name, and pinned and muted switches, plus actions to
 * clear history, file a complaint or start a group. On start the user id from the extras is sent
 * with the current user to UsersInfoPresenter, whose getUserInfo or getUserInfoError callback
 * fills or closes the screen. Tapping a switch flips it at once, stores "1" for on or "2" for off,
 * and sends the change through the extend-change presenter. Its loadSuccess callback then copies
 * both values into the DemoModel's muted and pinned id lists.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.DemoModel;
import com.nordaria.im.R;
import com.nordaria.im.presenter.UserInfoExtendChangePresenter;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.presenter.impl.UserInfoExtendChangePresenterImpl;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInfoActivity extends BaseActivity implements UsersInfoView, View.OnClickListener,NormalView {

    @BindView(R.id.iv_add)
    ImageView addIv;
    @BindView(R.id.iv_avatar)
    ImageView avatar;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.rl_get_top)
    RelativeLayout getTopRv;
    @BindView(R.id.sw_get_top)
    EaseSwitchButton switchButtonTop;

    @BindView(R.id.rl_quite)
    RelativeLayout quiteRv;
    @BindView(R.id.sw_quite)
    EaseSwitchButton switchButtonQuite;
    @BindView(R.id.tv_clear_massage)
    TextView clearTv;
    @BindView(R.id.tv_complaint)
    TextView complaintTv;
    @BindView(R.id.loading_root)
    View root;


    private UsersInfoPresenter usersInfoPresenter;
    private UserInfoExtendChangePresenter extendChangePresenter;
    /**
     * Read from the extras under USER_ID; stays null if there are no extras.
     */
    private String userId;
    private String phone;
    /**
     * "1" means pinned. Loaded from the server, then set to "1" or "2" by each toggle, and read
     * again in loadSuccess.
     */
    private String topValue;
    /**
     * Same convention as topValue, for mute.
     */
    private String quiteValue;

    private DemoModel demoModel;

    public static final String USER_ID = "user_id";
    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            userId = extras.getString(USER_ID);
        }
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_user_info;
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading overlay drawn by showLoading covers this view.
        return root;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.chat_uset_detail));
        demoModel = DemoHelper.getInstance().getModel();

        getTopRv.setOnClickListener(this);
        quiteRv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        complaintTv.setOnClickListener(this);
        addIv.setOnClickListener(this);

        usersInfoPresenter = new UsersInfoPresenterImpl(mContext, this);
        extendChangePresenter = new UserInfoExtendChangePresenterImpl(mContext, this);
        // Loading stays shown until one of the presenter callbacks hides it.
        showLoading("", true);
        usersInfoPresenter.getUserInfo(userId, EMClient.getInstance().getCurrentUser());

    }

    @Override
    public void getUserInfo(UserInfoEntity result) {
        hideLoading();
        // A null result closes the screen.
        if (result != null) {
            phone = result.getPhone();
            ImageLoadUtils.loadAvatar(mContext, result.getUser_photo(), avatar);
            nameTv.setText(result.getNike_name());
            quiteValue = result.getIs_quiet();
            // Only the exact string "1" turns the switch on; null or any other value leaves it
            // off.
            if ("1".equals(result.getIs_quiet())) {
                switchButtonQuite.openSwitch();
            } else {
                switchButtonQuite.closeSwitch();
            }
            topValue = result.getIs_top();
            if ("1".equals(result.getIs_top())) {
                switchButtonTop.openSwitch();
            } else {
                switchButtonTop.closeSwitch();
            }
        } else {
            finish();
        }
        // The click target depends on userId: the current user's own id opens the own-profile
        // page, any other id the other-user page.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                if (userId.equals(EMClient.getInstance().getCurrentUser())){
                    intent = new Intent(mContext, UserInfoActivity.class);
                }else {
                    intent = new Intent(mContext, UserInfoOtherActivity.class);
                }
                intent.putExtra("user_hx_id", userId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getUserUploadInfo(UserInfoEntity result) {

    }

    @Override
    public void getUserInfoError(String msg) {
        // A failed load shows the message and closes the screen, because it has nothing to
        // display.
        hideLoading();
        ToastUtils.showLongToast(mContext, msg);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                ArrayList<String> members=new ArrayList<>();
                members.add(userId);
                // Opens the contact picker with this user preset as a member; 100 is the request
                // code for the result.
                startActivityForResult(new Intent(mContext, GroupPickContactsActivity.class)
                                .putExtra("groupTagMembers",  members)
                                .putExtra("from_ChatInfoActivity",true),
                        100);
                break;
            case R.id.rl_get_top:
                // The switch flips before the request is sent, so the screen already shows the new
                // state while the call is pending.
                if (switchButtonTop.isSwitchOpen()) {
                    switchButtonTop.closeSwitch();
                    topValue = "2";
                } else {
                    switchButtonTop.openSwitch();
                    topValue = "1";
                }
                showLoading("", false);
                // Only the pinned value is passed, and the mute argument is null, so each request
                // carries exactly one of the two settings.
                extendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(), userId, null, topValue, null, "1", null);
                break;
            case R.id.rl_quite:
                if (switchButtonQuite.isSwitchOpen()) {
                    switchButtonQuite.closeSwitch();
                    quiteValue = "2";
                } else {
                    switchButtonQuite.openSwitch();
                    quiteValue = "1";
                }
                showLoading("", false);
                extendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(), userId, null, null, quiteValue, "1", null);
                break;
            case R.id.tv_clear_massage:
                String confirmText  = getResources().getString(R.string.Whether_to_empty_all_chats);
                Dialog.showAffirmDialog(mContext, confirmText, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String value) {
                        EMConversation con = EMClient.getInstance().chatManager().getConversation(userId, EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), true);
                        // Messages are cleared only when a conversation is returned, yet the
                        // "success" toast is shown in either case.
                        if (con!=null){
                            con.clearAllMessages();
                        }
                        showToast("success");
                    }
                });
                break;
            case R.id.tv_complaint:
                startActivity(new Intent(this, ComplaintActivity.class)
                        .putExtra("complaint_id", TextUtils.isEmpty(phone) ? userId : phone));
                break;
        }
    }

    @Override
    public void loadSuccess(String msg) {
        // Both lists are synced on every success, whichever switch changed. For example, userId
        // "u1" with quiteValue "1" turns ["a"] into ["a","u1"]; with "2" it turns ["a","u1"] into
        // ["a"]. A null quiteValue takes the removing branch.
        List<String> disabledIds = demoModel.getDisabledIds();
        if (disabledIds == null) {
            // A list the model has never stored comes back null and starts empty here.
            disabledIds = new ArrayList<>();
        }
        boolean isFind = false;
        if ("1".equals(quiteValue)) {
            if (!isContains(userId, disabledIds)) {
                // The isContains check keeps the id from being added twice, so the single remove
                // below is enough to take it out.
                disabledIds.add(userId);
            }
        } else {
            for (String id : disabledIds) {
                if (userId.equals(id)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                disabledIds.remove(userId);
            }
        }
        // Saved after both branches, so turning mute off is kept too.
        demoModel.setDisabledIds(disabledIds);
        // Same add-or-remove rule as above, applied to the pinned list and topValue.
        List<String> topIds = demoModel.getTopIds();
        if (topIds == null) {
            topIds = new ArrayList<>();
        }
        isFind = false;
        if ("1".equals(topValue)) {
            if (!isContains(userId, topIds)) {
                topIds.add(userId);
            }
        } else {
            for (String id : topIds) {
                if (userId.equals(id)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                topIds.remove(userId);
            }
        }
        demoModel.setTopIds(topIds);
        hideLoading();
        showToast(msg);
    }

    /**
     * Linear scan by equals; returns false for an empty list.
     */
    private boolean isContains(String username, List<String> names) {
        for (String name : names) {
            if (name.equals(username)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadFail(String msg) {
        // Only hides loading and shows the message; the switch and its stored value stay as the
        // click left them.
        hideLoading();
        showToast(msg);
    }
}
