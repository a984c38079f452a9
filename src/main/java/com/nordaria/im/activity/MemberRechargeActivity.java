/*
 * Shows the recharge options in a three-column grid and opens the payment QR screen for the chosen
 * option. initViewsAndEvents creates the presenter and shows the loading view. It then wires the
 * adapter to the shared items list and asks the presenter for the configuration.
 * getRechargeSuccess later refills that list and hides the loading view. payData holds the current
 * choice, set by item taps or defaulted to the first item on load, and both pay buttons read it
 * through toPayQrActivity.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.adapter.RechargeAdapter;
import com.nordaria.im.bean.RechargeItem;
import com.nordaria.im.presenter.impl.RechargePresenterImpl;
import com.nordaria.im.view.RechargeView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值页面
 */
public class MemberRechargeActivity extends BaseActivity implements RechargeView{

    @BindView(R.id.tvAliPay)
    TextView tvAliPay;
    @BindView(R.id.tvWeiPay)
    TextView tvWeiPay;
    @BindView(R.id.rechargeRecyclerView)
    RecyclerView rechargeRecyclerView;
    @BindView(R.id.llContent)
    LinearLayout llContent;

    /**
     * Built over items, so items must be changed in place and never reassigned, or the grid stops
     * seeing updates.
     */
    private RechargeAdapter adapter;
    private RechargePresenterImpl presenter;
    private List<RechargeItem> items = new ArrayList<>();
    /**
     * Option handed to the pay screen; null until the configuration arrives or an item is tapped.
     */
    private RechargeItem payData;

    /**
     * Starts the screen with no extras, which matches getBundleExtras reading nothing.
     */
    public static void startAction(Context mContext){
        mContext.startActivity(new Intent(mContext,MemberRechargeActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_member_recharge;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return llContent;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new RechargePresenterImpl(this,this);
        // Covers llContent, the loading target, until getRechargeSuccess calls hideLoading.
        showLoading("",false);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rechargeRecyclerView.setLayoutManager(manager);
        adapter = new RechargeAdapter(items);
        rechargeRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RechargeItem data) {
                // A tap only records the choice; payment starts from one of the two buttons below.
                payData = data;
            }
        });
        // Requested after adapter is assigned, because getRechargeSuccess calls
        // adapter.notifyDataSetChanged.
        presenter.getRechargeConfig();
        //阿里支付
        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayQrActivity(0);
            }
        });
        //微信支付
        tvWeiPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayQrActivity(1);
            }
        });
    }

    /**
     * type is 0 from the tvAliPay button and 1 from the tvWeiPay button; it is passed on to
     * PayQRActivity together with payData.
     */
    private void toPayQrActivity(int type){
        // With nothing chosen, the user gets a prompt toast and no screen opens.
        if (payData == null){
            ToastUtils.showShortToast(this,R.string.str_choice_recharge_type);
            return;
        }
        PayQRActivity.startAction(this,type,payData);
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void getRechargeSuccess(List<RechargeItem> items) {
        // The list is refilled in place so the adapter, which holds the same instance, sees the
        // new items. The loading view over the options is removed, and a null list adds nothing.
        hideLoading();
        this.items.clear();
        if (items != null) this.items.addAll(items);
        // Preselecting the first option lets a pay button work without a tap. A null or empty list
        // leaves payData as it was.
        if (items != null && items.size()>0){
            payData = items.get(0);
        }
        adapter.notifyDataSetChanged();
    }
}
