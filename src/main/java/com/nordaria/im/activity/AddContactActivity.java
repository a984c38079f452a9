/*
 * Provides a search screen for finding another user by typed name and opening their profile.
 * Typing only updates the on-screen panels. A search runs when the keyboard's search action fires
 * or the echoed-query row is tapped. searchContact sends the lowercased query to
 * UsersInfoPresenterImpl, which reports back through the UsersInfoView callbacks getUserInfo or
 * getUserInfoError. A found user opens UserInfoActivity if it is the current account, otherwise
 * UserInfoOtherActivity.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;

public class AddContactActivity extends EaseBaseActivity implements View.OnClickListener, UsersInfoView {
    /**
     * Holds the lowercased query from the latest searchContact call, written even when that query
     * is empty.
     */
    private String toAddUsername;
    private UsersInfoPresenter usersInfoPresenter;
    @BindView(R.id.fl_root)
    FrameLayout root;
    @BindView(R.id.edit_note)
    EditText editText;
    @BindView(R.id.ll_user)
    LinearLayout searchedUserLayout;
    @BindView(R.id.name)
    TextView nameText;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyRoot;

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected void initViewsAndEvents() {
        String hint = getResources().getString(R.string.user_name);
        editText.setHint(hint);

        // The activity passes itself as the view, so search results arrive in getUserInfo and
        // failures in getUserInfoError.
        usersInfoPresenter = new UsersInfoPresenterImpl(mContext, this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = editText.getText().toString();
                // Lowercasing makes "Alice" and "alice" show and search the same way.
                String query=input.toLowerCase();

                // An empty box shows the list again and hides the candidate row. Any other text
                // hides the previous "not found" panel and echoes the query in the tappable row.
                if (TextUtils.isEmpty(query)) {
                    searchedUserLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyRoot.setVisibility(View.GONE);
                    nameText.setText(query);
                    searchedUserLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Other actions return false so the
                // framework handles them as usual.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideInputMethod();
                    searchContact();
                    return true;
                }
                return false;
            }
        });
        // Tapping the echoed query row runs the same search as the keyboard action.
        searchedUserLayout.setOnClickListener(this);

    }

    /*
     * search contact
     */
    public void searchContact() {
        // Loading is shown before validation, so the empty-input branch must hide it again before
        // returning.
        showLoading("", false);
        String input = editText.getText().toString();
        String query=input.toLowerCase();

        toAddUsername=query;

        if (TextUtils.isEmpty(query)) {
            hideLoading();
            showToast(getResources().getString(R.string.Please_enter_a_username));
            return;
        }

        showLoading("", false);
        // The prefix check runs on the lowercased text, so "Boovi_X" becomes "boovi_x" and takes
        // this branch. That branch sends the raw query plus the MD5 of the current username. Other
        // queries are sent as the MD5 of the query plus the MD5 of the current username.
        if(query.startsWith("boovi_")) {
            usersInfoPresenter.getUserInfoForBoovId(CommonUtils.getMd5Value(DemoHelper.getInstance().getCurrentUsernName()),query);
        }else {
            usersInfoPresenter.getUserInfo(CommonUtils.getMd5Value(query),CommonUtils.getMd5Value(DemoHelper.getInstance().getCurrentUsernName()));
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_add_contact;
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

    @Override
    public void onClick(View v) {

        // ll_user is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.ll_user:
                searchContact();
                break;
        }

    }

    /**
     * The candidate row is hidden in every case. A null result shows the empty panel. Otherwise
     * the result's phone is compared with the current username to choose between the own-profile
     * screen and the other-user screen.
     */
    @Override
    public void getUserInfo(UserInfoEntity userInfoEntity) {
        hideLoading();
        searchedUserLayout.setVisibility(View.GONE);
        if (userInfoEntity==null){
             emptyRoot.setVisibility(View.VISIBLE);
        }else {
            emptyRoot.setVisibility(View.GONE);
            if(!userInfoEntity.getPhone().equals(DemoHelper.getInstance().getCurrentUsernName())){
                Intent intent=new Intent(mContext,UserInfoOtherActivity.class);
                intent.putExtra("user_info_other", userInfoEntity);
                startActivity(intent);

            }else{
                Intent intent=new Intent(mContext,UserInfoActivity.class);
                intent.putExtra("user_info",userInfoEntity);
                startActivity(intent);

            }
        }

    }

    @Override
    public void getUserUploadInfo(UserInfoEntity userInfoEntity) {

    }

    /**
     * Only the spinner is cleared, so the panels stay as they were before the search.
     */
    @Override
    public void getUserInfoError(String error) {
        hideLoading();
    }
}
