/*
 * Shows the current user's avatar, nickname and membership expiry. Its rows open the profile,
 * settings, feedback, recharge, collection and blacklist screens. onViewCreated shows the loading
 * view, derives the user id and requests the profile through UsersInfoPresenterImpl. onResume
 * repeats that request, and getUserInfo or getUserInfoError ends the loading state. The loaded
 * entity is kept in userInfoEntity for the avatar row. The expiry text is set only when the
 * matching event arrives on the event bus, which this fragment subscribes to.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseImageView;
import com.belsaren.library.base.BaseFragment;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.utils.CommonUtils;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,UsersInfoView{
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.ll_avatar)
    LinearLayout avatarRoot;
    @BindView(R.id.avatar)
    EaseImageView avatar;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_vip_info)
    TextView vipInfo;
    @BindView(R.id.ll_recharge)
    LinearLayout recharge;
    @BindView(R.id.rl_album)
    RelativeLayout album;
    @BindView(R.id.rl_collect)
    RelativeLayout collect;
    @BindView(R.id.rl_black_list)
    RelativeLayout blackList;
    @BindView(R.id.rl_feedback)
    RelativeLayout feedback;
    @BindView(R.id.ll_setting)
    LinearLayout setting;
    /**
     * Last loaded profile; null until getUserInfo runs, and the avatar row passes it to
     * UserInfoActivity as it is.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * MD5 value of the current username from DemoHelper; every profile request sends it as both
     * arguments.
     */
    private String userHxId;
    private UsersInfoPresenter usersInfoPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view covers root until one of the two presenter callbacks hides it.
        showLoading("",true);
        //获取当前用户信息
        userHxId = CommonUtils.getMd5Value(DemoHelper.getInstance().getCurrentUsernName());
        // The presenter is created here, and onResume and the retry in showError call it, so they
        // rely on onViewCreated having run.
        usersInfoPresenter = new UsersInfoPresenterImpl(mContext,this);
        usersInfoPresenter.getUserInfo(userHxId,userHxId);
        //事件监听
        setClickListener();
    }

    private void setClickListener(){
        avatarRoot.setOnClickListener(this);
        setting.setOnClickListener(this);
        feedback.setOnClickListener(this);
        recharge.setOnClickListener(this);
        collect.setOnClickListener(this);
        blackList.setOnClickListener(this);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Only this one event code is handled. The expiry comes from PreferenceManager, not from
        // the event, and the expire string is appended after it.
        if (17895696 == eventCenter.getEventCode()){
            //更新会员时间
            String userExpireDate = PreferenceManager.getInstance().getCurrentUserExpireDate();
            vipInfo.setText(userExpireDate+getResources().getString(R.string.expire));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the profile again, so avatar and name are refreshed after
        // returning from the screens opened below; no loading view is shown for this request.
        usersInfoPresenter.getUserInfo(userHxId,userHxId);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the six views registered in setClickListener.
        switch (v.getId()){
            case R.id.ll_avatar:
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                // Sends the last loaded profile, which is still null if no getUserInfo callback
                // has arrived yet.
                intent.putExtra("user_info",userInfoEntity);
                startActivity(intent);
                break;
            case R.id.ll_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.rl_feedback:
                FeedbackActivity.startAction(mContext);
                break;
            case R.id.ll_recharge://充值界面
                MemberRechargeActivity.startAction(mContext);
                break;
            case R.id.rl_collect:
                CollectsActivity.startAction(mContext);
                break;
            case R.id.rl_black_list:
                startActivity(new Intent(mContext, BlacklistActivity.class));
                break;
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void getUserInfo(UserInfoEntity user) {
        hideLoading();
        userInfoEntity = user;
        // user is dereferenced directly, so the presenter must not deliver null here.
        ImageLoadUtils.loadAvatar(mContext,user.getUser_photo(),avatar);
        name.setText(user.getNike_name());
    }

    @Override
    public void getUserInfoError(String s) {
        hideLoading();
        showError(s);
    }

    @Override
    public void showError(String s) {
        // Puts the message over the loading target; tapping it repeats the same profile request
        // with the same id.
        toggleShowError(true, s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usersInfoPresenter.getUserInfo(userHxId,userHxId);
            }
        });
    }

    @Override
    public void getUserUploadInfo(UserInfoEntity userInfoEntity) {

    }

    @Override
    protected void onFirstUserVisible() {

    }
}
