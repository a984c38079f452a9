/*
 * Lets the user pick one of four circle types, two of which carry a list of user ids, and hands
 * the choice back to the caller. getBundleExtras reads the current type and its ids.
 * initViewsAndEvents ticks the matching box and shows those users' nicknames. A row click resets
 * the lists and ticks its box, and the two list rows also open GroupPickContactsActivity, whose
 * picks come back in onActivityResult. The finish text calls finishForResult, which packs the
 * ticked type and its lists into the result under the same keys getBundleExtras reads.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.ArrayList;

public class CircleCompetenceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_publish)
    LinearLayout publishLl;
    @BindView(R.id.cb_publish)
    CheckBox publicCb;
    @BindView(R.id.ll_private)
    LinearLayout privateLl;
    @BindView(R.id.cb_private)
    CheckBox privateCb;
    @BindView(R.id.ll_portion)
    LinearLayout portionLl;
    @BindView(R.id.tv_portion)
    TextView portionTv;
    @BindView(R.id.cb_portion)
    CheckBox portionCb;
    @BindView(R.id.ll_not)
    LinearLayout notLl;
    @BindView(R.id.cb_not)
    CheckBox notCb;
    @BindView(R.id.tv_not)
    TextView notTv;

    /**
     * Type string from the "type" extra; it is compared with the four edit_circle_type_* resource
     * strings, so the caller must send one of those exact texts for a box to be ticked.
     */
    private String circleType;
    /**
     * Request codes that tell onActivityResult which picker, the portion row or the not row, is
     * replying.
     */
    private static final int REQUEST_CODE_PORTION = 1;
    private static final int REQUEST_CODE_PORTION_NOT = 2;

    /**
     * Ids for the portion type: they are sent to the picker as its preselection and returned under
     * "type_users".
     */
    private ArrayList<String> userList = new ArrayList<>();
    /**
     * Nicknames returned under "type_users_name"; every row click clears it, and onActivityResult
     * appends one entry per picked id.
     */
    private ArrayList<String> userNameList = new ArrayList<>();
    /**
     * Ids for the not type, handled like userList but by the not row and REQUEST_CODE_PORTION_NOT.
     */
    private ArrayList<String> userNotList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        circleType = extras.getString("type");
        ArrayList<String> users = extras.getStringArrayList("type_users");
        // Ids are loaded only when both a type and a list arrive; they go to userList for the
        // portion type or to userNotList for the not type, and any other type drops them.
        if (!TextUtils.isEmpty(circleType) && users != null){
            if (getResources().getString(R.string.edit_circle_type_portion).equals(circleType)) {
                userList.addAll(users);
            }else if (getResources().getString(R.string.edit_circle_type_not).equals(circleType)){
                userNotList.addAll(users);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_circle_competence;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getResources().getString(R.string.edit_circle_type));
        // rightText comes from BaseActivity; onClick matches its click by R.id.ib_rightTxt and
        // finishes with a result.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.finish);
        rightText.setBackgroundResource(R.drawable.bg_btn_login_selector);
        rightText.setOnClickListener(this);
        publishLl.setOnClickListener(this);
        privateLl.setOnClickListener(this);
        portionLl.setOnClickListener(this);
        notLl.setOnClickListener(this);

        // publicCb is unticked first, so only the box picked by the type check below ends up
        // ticked.
        if (userList != null || userNotList != null)
            publicCb.setChecked(false);
        if (!TextUtils.isEmpty(circleType)) {
            if (getResources().getString(R.string.edit_circle_type_publish).equals(circleType)) {
                publicCb.setChecked(true);
            }else if (getResources().getString(R.string.edit_circle_type_private).equals(circleType)){
                privateCb.setChecked(true);
            }else if (getResources().getString(R.string.edit_circle_type_portion).equals(circleType)){
                portionCb.setChecked(true);

                // Joins nicknames with a trailing full-width comma, e.g. ids u1 and u2 with
                // nicknames Ann and Bo show "Ann，Bo，"; an empty list shows the type's own label
                // instead.
                StringBuilder builder = new StringBuilder();
                for (String user : userList) {
                    builder.append(EaseUserUtils.getUserInfo(user).getNickname()).append("，");
                }
                portionTv.setText(builder.length() == 0 ? getResources().getString(R.string.edit_circle_type_portion) : builder.toString());
            }else if (getResources().getString(R.string.edit_circle_type_not).equals(circleType)){
                notCb.setChecked(true);
                StringBuilder builder = new StringBuilder();
                for (String user : userNotList) {
                    builder.append(EaseUserUtils.getUserInfo(user).getNickname()).append("，");
                }
                notTv.setText(builder.length() == 0 ? getResources().getString(R.string.edit_circle_type_not) : builder.toString());
            }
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        // Each row clears the lists that belong to other types, plus userNameList, and ticks only
        // its own box. The portion and not rows keep their own list so the picker opens with the
        // current ids preselected through groupTagMembers.
        switch (v.getId()) {
            case R.id.ib_rightTxt:
                finishForResult();
                break;
            case R.id.ll_publish:
                userList.clear();
                userNotList.clear();
                userNameList.clear();
                toggleCb(publicCb);
                break;
            case R.id.ll_private:
                userList.clear();
                userNotList.clear();
                userNameList.clear();
                toggleCb(privateCb);
                break;
            case R.id.ll_portion:
                userNotList.clear();
                userNameList.clear();
                toggleCb(portionCb);
                // The result comes back to onActivityResult under REQUEST_CODE_PORTION; the not
                // row below uses REQUEST_CODE_PORTION_NOT the same way.
                Intent intent = new Intent(mContext, GroupPickContactsActivity.class);
                intent.putExtra("keep_exist", false);
                intent.putExtra("from_GroupMembersActivity", true);
                intent.putStringArrayListExtra("groupTagMembers", userList);
                startActivityForResult(intent, REQUEST_CODE_PORTION);
                break;
            case R.id.ll_not:
                userList.clear();
                userNameList.clear();
                toggleCb(notCb);
                Intent intent2 = new Intent(mContext, GroupPickContactsActivity.class);
                intent2.putExtra("keep_exist", false);
                intent2.putExtra("from_GroupMembersActivity", true);
                intent2.putStringArrayListExtra("groupTagMembers", userNotList);
                startActivityForResult(intent2, REQUEST_CODE_PORTION_NOT);
                break;
        }
        // After any click, both summary texts return to their hint strings; a later picker result
        // replaces one of them with names.
        notTv.setText(R.string.edit_circle_type_not_info);
        portionTv.setText(R.string.edit_circle_type_portion_info);
    }

    /**
     * Boxes are checked in the order publish, private, portion, not, and the first ticked one
     * wins. If none is ticked, "type" is an empty string and no lists are added. Both list types
     * use the keys "type_users" and "type_users_name", so the caller tells them apart only by
     * "type".
     */
    private void finishForResult() {
        String competence = "";
        Intent intent = new Intent();
        if (publicCb.isChecked()) {
            competence = getResources().getString(R.string.edit_circle_type_publish);
        }else if (privateCb.isChecked()){
            competence = getResources().getString(R.string.edit_circle_type_private);
        }else if (portionCb.isChecked()){
            competence = getResources().getString(R.string.edit_circle_type_portion);
            intent.putStringArrayListExtra("type_users", userList);
            intent.putStringArrayListExtra("type_users_name", userNameList);
        }else if (notCb.isChecked()){
            competence = getResources().getString(R.string.edit_circle_type_not);
            intent.putStringArrayListExtra("type_users", userNotList);
            intent.putStringArrayListExtra("type_users_name", userNameList);
        }
        intent.putExtra("type", competence);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unticks all four boxes and then ticks cb, so exactly one box is ticked after each row click.
     */
    private void toggleCb(CheckBox cb) {
        publicCb.setChecked(false);
        privateCb.setChecked(false);
        portionCb.setChecked(false);
        notCb.setChecked(false);
        cb.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Results that are not RESULT_OK or carry no data are ignored, and the lists stay as the
        // row click left them.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PORTION:
                    userList.clear();
                    String[] newmembers = data.getStringArrayExtra("newmembers");
                    // With a missing or empty "newmembers" array the method returns here: userList
                    // stays cleared and portionTv keeps the hint that onClick set.
                    if (newmembers == null || newmembers.length == 0) return;
                    StringBuilder users = new StringBuilder();
                    for (String newmember : newmembers) {
                        EaseUser userInfo = EaseUserUtils.getUserInfo(newmember);
                        userList.add(newmember);
                        userNameList.add(userInfo.getNickname());
                        users.append(userInfo.getNickname()).append("，");
                    }
                    notTv.setText(R.string.edit_circle_type_not_info);
                    // substring drops the last full-width comma, so "Ann，Bo，" is shown as
                    // "Ann，Bo".
                    portionTv.setText(users.toString().substring(0, users.length() - 1));
                    break;
                case REQUEST_CODE_PORTION_NOT:
                    userNotList.clear();
                    String[] newmembersnot = data.getStringArrayExtra("newmembers");
                    // Same early return for the not row: userNotList stays cleared and notTv keeps
                    // its hint.
                    if (newmembersnot == null || newmembersnot.length == 0) return;
                    StringBuilder usersnot = new StringBuilder();
                    for (String newmember : newmembersnot) {
                        EaseUser userInfo = EaseUserUtils.getUserInfo(newmember);
                        userNotList.add(newmember);
                        userNameList.add(userInfo.getNickname());
                        usersnot.append(userInfo.getNickname()).append("，");
                    }
                    portionTv.setText(R.string.edit_circle_type_portion_info);
                    // Only the not row's text shows names; portionTv was reset above so the two
                    // summaries never both show picks.
                    notTv.setText(usersnot.toString().substring(0, usersnot.length() - 1));
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
