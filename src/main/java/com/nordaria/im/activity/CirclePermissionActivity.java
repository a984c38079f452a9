/*
 * Shows two switches for the user named by the userId extra and sends each flip to the server
 * through UserPermissionPresenterImpl. The starting states come from the not_he and not_me extras.
 * A row click flips its switch at once, records it in changingSb, shows the loading view and sends
 * a code chosen from the new state. loadSuccess only hides the loading view, loadFail flips the
 * recorded switch back, and finish returns both current states with RESULT_OK.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.presenter.UserPermissionPresenter;
import com.nordaria.im.presenter.impl.UserPermissionPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;

/**
 * 隐私设置
 */
public class CirclePermissionActivity extends BaseActivity implements View.OnClickListener,NormalView {

    @BindView(R.id.rl_permission_not_he)
    RelativeLayout notHeRoot;
    @BindView(R.id.rl_permission_not_me)
    RelativeLayout notMeRoot;
    @BindView(R.id.ll_loading)
    LinearLayout loadingLl;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.not_he)
    EaseSwitchButton notHeSb;
    @BindView(R.id.not_me)
    EaseSwitchButton notMeSb;
    /**
     * Extra keys read in getBundleExtras; finish writes its result under the same "not_he" and
     * "not_me" strings.
     */
    public static final String USER_ID = "userId";
    public static final String NOT_HE = "not_he";
    public static final String NOT_ME = "not_me";
    private String userId;
    private boolean isNotHe;
    private boolean isNotMe;
    private UserPermissionPresenter userPermissionPresenter;
   private boolean isChange;
    /** The switch whose request is in flight; loadFail flips it back. */
    private EaseSwitchButton changingSb;
    @Override
    protected void getBundleExtras(Bundle extras) {
        userId = extras.getString(USER_ID);
        isNotHe = extras.getBoolean(NOT_HE);
        isNotMe = extras.getBoolean(NOT_ME);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_circle_permission;
    }

    @Override
    protected View getLoadingTargetView() {
        return loadingLl;
    }

    @Override
    protected void initViewsAndEvents() {
        notHeRoot.setOnClickListener(this);
        notMeRoot.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        // Only a true extra changes a switch; false leaves it as the layout set it.
        if (isNotHe)
            notHeSb.openSwitch();
        if (isNotMe)
            notMeSb.openSwitch();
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {

        // The switch flips before the request, so it already shows the requested state. For this
        // row the code sent is "1" when the switch ends open and "3" when it ends closed.
        switch (v.getId()){
            case R.id.rl_permission_not_he:
                isChange = true;
                if (notHeSb.isSwitchOpen()){
                    notHeSb.closeSwitch();
                }else {
                    notHeSb.openSwitch();
                }
                // The presenter is made on the first click and reused for later ones.
                if (userPermissionPresenter == null){
                    userPermissionPresenter = new UserPermissionPresenterImpl(mContext,this);
                }
                // Set before the request so loadFail flips this switch; a second click before the
                // reply points it at the newer switch.
                changingSb = notHeSb;
                String notHeCode = notHeSb.isSwitchOpen() ? "1":"3";
                showLoading("",false);
                userPermissionPresenter.setUserPermission(EMClient.getInstance().getCurrentUser(),userId,notHeCode);
                break;
            case R.id.rl_permission_not_me:
                isChange = true;
                if (notMeSb.isSwitchOpen()){
                    notMeSb.closeSwitch();
                }else {
                    notMeSb.openSwitch();
                }
                if (userPermissionPresenter == null){
                    userPermissionPresenter = new UserPermissionPresenterImpl(mContext,this);
                }
                changingSb = notMeSb;
                // For this row the code sent is "2" when the switch ends open and "4" when it ends
                // closed.
                String notMeCode = notMeSb.isSwitchOpen() ? "2":"4";
                showLoading("",false);
                userPermissionPresenter.setUserPermission(EMClient.getInstance().getCurrentUser(),userId,notMeCode);
                break;
        }
    }

    @Override
    public void loadSuccess(String msg) {
        hideLoading();
    }

    /**
     * Any call to finish returns both switch states, including a flip whose reply has not arrived
     * yet, which is returned in its requested state.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("not_he", notHeSb.isSwitchOpen());
        intent.putExtra("not_me", notMeSb.isSwitchOpen());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void loadFail(String msg) {
        hideLoading();
        // The server kept the old setting, so the switch shows it again.
        if (changingSb.isSwitchOpen()){
            changingSb.closeSwitch();
        }else {
            changingSb.openSwitch();
        }
        ToastUtils.showShortToast(mContext,msg);
    }
}
