/*
 * Edits one profile field, picked by an int extra: nickname, signature, gender or a contact's
 * remark. getBundleExtras reads the field type, the user entity, the contact id and the old
 * remark. initViewsAndEvents then shows the matching input group and creates one presenter: the
 * extend presenter for remarks, the user-info presenter for everything else. The finish button
 * runs changeInfo, which sends the edit. Replies come back through getUserInfo for profile fields
 * or loadSuccess for remarks, and each sets RESULT_OK and closes. The changeMark field carries the
 * submitted remark from changeInfo to loadSuccess.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.UserInfoChangePresenter;
import com.nordaria.im.presenter.UserInfoExtendChangePresenter;
import com.nordaria.im.presenter.impl.UserInfoChangePresenterImpl;
import com.nordaria.im.presenter.impl.UserInfoExtendChangePresenterImpl;
import com.nordaria.im.view.NormalView;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;

public class ChangeNickNameRrSignatureActivity extends BaseActivity implements UsersInfoView, View.OnClickListener, NormalView {

    /**
     * Bundle keys that callers use to fill the extras read in getBundleExtras; CHANGE_USER_MARK is
     * also the key for the remark sent back in the result intent.
     */
    public static final String CHANGE_USER_INFO = "change_user_info";
    public static final String CHANGE_USER_HX_ID = "user_hx_id";

    public static final String CHANGE_TYPE = "change_type";
    public static final String CHANGE_USER_MARK_INFO = "user_mark_info";
    public static final String CHANGE_USER_MARK = "user_mark";

    private UserInfoChangePresenter userInfoChangePresenter;
    private UserInfoExtendChangePresenter userInfoExtendChangePresenter;

    /**
     * 1修改昵称  2 修改个性签名
     */
    public static final int CHANGE_TYPE_NICK_NAME = 1;
    public static final int CHANGE_TYPE_SIGNATURE = 2;
    public static final int CHANGE_TYPE_GENDER = 3;
    public static final int CHANGE_TYPE_MARK = 4;

    /**
     * Stays the nickname type only when no extras arrive; with extras but no CHANGE_TYPE key,
     * getInt yields 0, so no switch case matches and no input group is shown.
     */
    private int type = CHANGE_TYPE_NICK_NAME;

    private UserInfoEntity userInfoEntity;
    /**
     * 1 means man and 2 means female, as set in onClick; any value other than 1 is shown with the
     * female tick.
     */
    private int mSex;
    private String userHxId;
    /**
     * Remark shown on entry in remark mode; the new one goes into changeMark.
     */
    private String oldMark;

    @BindView(R.id.ll_root)
    View root;
    @BindView(R.id.tv_finish)
    TextView finishTv;
    @BindView(R.id.et_nickname)
    EditText nickNameEt;
    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.rl_signature)
    RelativeLayout signatureRl;
    @BindView(R.id.et_signature)
    EditText signatureEt;
    @BindView(R.id.tv_num)
    TextView numTv;

    @BindView(R.id.ll_gender)
    LinearLayout genderLl;
    @BindView(R.id.rl_gender_man)
    RelativeLayout manRl;
    @BindView(R.id.rl_gender_female)
    RelativeLayout femaleRl;
    @BindView(R.id.tv_gender_man_check)
    TextView manCheckTv;
    @BindView(R.id.tv_gender_female_check)
    TextView femaleCheckTv;

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras every field keeps its default and userInfoEntity stays null, so
        // changeInfo returns early for the profile types.
        if (extras != null){
            type = extras.getInt(CHANGE_TYPE);
            userInfoEntity = extras.getParcelable(CHANGE_USER_INFO);
            userHxId = extras.getString(CHANGE_USER_HX_ID);
            oldMark = extras.getString(CHANGE_USER_MARK_INFO);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        finishTv.setOnClickListener(this);
        manRl.setOnClickListener(this);
        femaleRl.setOnClickListener(this);
        // Seeds the gender choice from the stored profile so the tick and a submit without a tap
        // both keep the current value.
        if (userInfoEntity != null){
            mSex = userInfoEntity.getSex();
        }
        switch (type){
            case CHANGE_TYPE_NICK_NAME:
                titleTv.setText(getResources().getString(R.string.set_nickname));
                nickNameEt.setVisibility(View.VISIBLE);
                break;
            case CHANGE_TYPE_SIGNATURE:
                titleTv.setText(getResources().getString(R.string.set_signature));
                signatureRl.setVisibility(View.VISIBLE);
                // The watcher is attached before setText, so the counter already reflects the
                // prefilled signature.
                initSignatureInfo();
                signatureEt.setText(userInfoEntity.getMoment());
                break;
            case CHANGE_TYPE_GENDER:
                titleTv.setText(getResources().getString(R.string.set_gender));
                genderLl.setVisibility(View.VISIBLE);
                if (mSex == 1){
                    manCheckTv.setText("√");
                    femaleCheckTv.setText("");
                }else {
                    manCheckTv.setText("");
                    femaleCheckTv.setText("√");
                }
                break;

            case CHANGE_TYPE_MARK:
                titleTv.setText(getResources().getString(R.string.set_remark));
                signatureRl.setVisibility(View.VISIBLE);
                // Remarks are capped at 15 characters by the filter, and the counter starts at
                // that cap before the watcher adjusts it for the old remark.
                numTv.setText(String.valueOf(15));
                signatureEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                initSignatureInfo();
                signatureEt.setText(oldMark);
                break;
            default:
                break;
        }
        // Only the presenter for the current mode exists; changeInfo calls only that one, and the
        // other field stays null.
        if(type == CHANGE_TYPE_MARK){
            userInfoExtendChangePresenter = new UserInfoExtendChangePresenterImpl(mContext, this);
        }else {
            userInfoChangePresenter = new UserInfoChangePresenterImpl(mContext, this);
        }
    }

    private void initSignatureInfo() {
        signatureEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows characters left, for example a 5-character remark gives 15 - 5 = 10 and a
                // 12-character signature gives 30 - 12 = 18.
                String word = editable.toString() ;
                if(TextUtils.isEmpty(word)){
                    numTv.setText(type == CHANGE_TYPE_MARK?"15":"30");
                }else{
                    numTv.setText(String.valueOf(type == CHANGE_TYPE_MARK?15 - word.length() :30 - word.length()));
                }
            }

        });
    }

    @Override
    public void getUserInfo(UserInfoEntity user) {
        // The cached nickname is updated only when the reply carries a non-empty one.
        if (!TextUtils.isEmpty(user.getNike_name())){
            PreferenceManager.getInstance().setCurrentUserNick(user.getNike_name());
        }
        // No data is returned for profile edits; the caller only learns that the change succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getUserUploadInfo(UserInfoEntity user) {

    }

    @Override
    public void getUserInfoError(String info) {
        showToast(info);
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_nickname_signature;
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
    public void onClick(View view) {
        // Gender taps only update mSex and the ticks; nothing is sent until finish is tapped.
        switch (view.getId()){
            case R.id.tv_finish:
                changeInfo();
                break;
            case R.id.rl_gender_man:
                mSex = 1;
                manCheckTv.setText("√");
                femaleCheckTv.setText("");
                break;
            case R.id.rl_gender_female:
                mSex = 2;
                manCheckTv.setText("");
                femaleCheckTv.setText("√");
                break;
        }
    }

    private void changeInfo() {

        // Profile edits need the entity's id, while a remark edit needs only the contact id, so
        // only the remark mode may continue without an entity.
        if (userInfoEntity == null && type != CHANGE_TYPE_MARK){
            return;
        }
        switch (type){
            case CHANGE_TYPE_NICK_NAME:
                if (TextUtils.isEmpty(nickNameEt.getText().toString())){
                    showToast(getString(R.string.input_nickname));
                    return;
                }
                // The presenter takes id, nickname, gender and signature; null is passed for each
                // field that is not being changed.
                userInfoChangePresenter.changeUserInfo(userInfoEntity.getId(),
                        nickNameEt.getText().toString(), null,
                        null);
                break;
            case CHANGE_TYPE_GENDER:
                // Sends mSex as text, "1" or "2" after a tap, or the stored profile value
                // otherwise.
                userInfoChangePresenter.changeUserInfo(userInfoEntity.getId(),
                        null, String.valueOf(mSex),
                        null);
                break;

            case CHANGE_TYPE_SIGNATURE:
                userInfoChangePresenter.changeUserInfo(userInfoEntity.getId(),
                        null, null,
                        signatureEt.getText().toString());
                break;
            case CHANGE_TYPE_MARK:
                // Kept in a field because loadSuccess needs the same value after the request
                // returns.
                changeMark = signatureEt.getText().toString();
                // An empty remark is allowed and sent as "", but a remark of only spaces, such as
                // "  ", is rejected with a prompt.
                if(changeMark.length() > 0){
                    if(TextUtils.isEmpty(signatureEt.getText().toString().trim())){
                        showToast(getString(R.string.input_mark));
                        return;
                    }
                }

                if(null == changeMark){
                    changeMark = "";
                }

                // Sends the logged-in user's id from EMClient, the contact's id and the new remark
                // to the extend presenter.
                userInfoExtendChangePresenter.changeUserInfo(EMClient.getInstance().getCurrentUser(),
                        userHxId,
                        changeMark, null,
                        null,
                        "1",
                        null);
                break;

            default:
                break;
        }

    }

    @Override
    public void finish() {
        // The soft keyboard is hidden before the window goes, on every path that calls finish.
        hideInputMethod();
        super.finish();
    }

    /**
     * Written by changeInfo in remark mode and read by loadSuccess; loadSuccess relies on
     * changeInfo having run first.
     */
    private String changeMark;

    @Override
    public void loadSuccess(String msg) {
        //显示成功信息
        EaseUser user = EaseUserUtils.getUserInfo(userHxId);
        user.setMark(changeMark);
        DemoHelper.getInstance().saveContact(user);
        ToastUtils.showLongToast(mContext, msg);
        // Reuses the launching intent and adds the remark under CHANGE_USER_MARK, so the caller
        // can update its display from the result.
        Intent intent = getIntent();
        intent.putExtra(CHANGE_USER_MARK, changeMark);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadFail(String msg) {
        // On failure the activity stays open with the typed text, so the user can retry.
        showToast(msg);
    }

}
