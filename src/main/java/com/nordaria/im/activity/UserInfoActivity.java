/*
 * Shows the current user's profile and lets the user change the avatar, nickname, gender and
 * signature. Any entity passed in the intent is displayed at once, then UsersInfoPresenter fetches
 * fresh data, which arrives in getUserInfo and replaces userInfoEntity. Text fields are edited in
 * ChangeNickNameRrSignatureActivity, launched with the change type as request code; an OK result
 * triggers a new fetch. The avatar is picked with PictureSelector under request code 188 and
 * uploaded through UserInfoChangePresenter, and getUserUploadInfo then updates the cached chat
 * user, the avatar preference and the local contact database.
 */
package com.nordaria.im.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.db.DemoDBManager;
import com.nordaria.im.presenter.UserInfoChangePresenter;
import com.nordaria.im.presenter.UsersInfoPresenter;
import com.nordaria.im.presenter.impl.UserInfoChangePresenterImpl;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.UsersInfoView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UsersInfoView {

    /**
     * Extras key under which the caller passes a Parcelable UserInfoEntity.
     */
    public static final String USER_INFO = "user_info";
    @BindView(R.id.ll_root)
    LinearLayout root;
    @BindView(R.id.rl_icon)
    RelativeLayout iconRl;
    @BindView(R.id.head_img)
    EaseImageView imageView;
    @BindView(R.id.rl_name)
    RelativeLayout nameRl;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.rl_num)
    RelativeLayout numRl;
    @BindView(R.id.tv_num)
    TextView numTv;
    @BindView(R.id.rl_boovi_id)
    RelativeLayout boovIdRl;
    @BindView(R.id.tv_boovi_id)
    TextView boovIdTv;
    @BindView(R.id.rl_qr)
    RelativeLayout qrRl;
    @BindView(R.id.rl_gender)
    RelativeLayout genderRl;
    @BindView(R.id.tv_gender)
    TextView genderTv;
    @BindView(R.id.rl_signature)
    RelativeLayout signatureRl;
    @BindView(R.id.tv_signature)
    TextView signatureTv;

    /**
     * Replaced by each successful fetch; passed to the edit screen, and its id is used for the
     * avatar upload.
     */
    private UserInfoEntity userInfoEntity;
    private UsersInfoPresenter usersInfoPresenter;
    private UserInfoChangePresenter userInfoChangePresenter;
    /**
     * Value from CommonUtils.getMd5Value of the current user name, set in initViewsAndEvents and
     * reused by every refresh in onActivityResult.
     */
    private String userHxId;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return root;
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras the entity stays null, and the views stay empty until the first fetch
        // returns.
        if (extras != null) {
            userInfoEntity = extras.getParcelable(USER_INFO);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViewsAndEvents() {
        // When nothing was passed in, click listeners are attached only after the server result
        // arrives in getUserInfo.
        if (userInfoEntity != null) {
            ImageLoadUtils.loadAvatar(mContext, userInfoEntity.getUser_photo(), imageView);
            initInfo();
            setClick();
        }

        // Created before the fetch so it exists when an avatar result comes back.
        userInfoChangePresenter = new UserInfoChangePresenterImpl(mContext, this);

        showLoading("", true);
        usersInfoPresenter = new UsersInfoPresenterImpl(mContext, this);
        // The same value is passed as both arguments of getUserInfo.
        userHxId = CommonUtils.getMd5Value(DemoHelper.getInstance().getCurrentUsernName());
        usersInfoPresenter.getUserInfo(userHxId, userHxId);
    }

    /**
     * May run twice, from initViewsAndEvents and from getUserInfo; each setter replaces the
     * earlier listener, so handlers are not stacked.
     */
    private void setClick() {
        iconRl.setOnClickListener(this);
        nameRl.setOnClickListener(this);
        qrRl.setOnClickListener(this);
        genderRl.setOnClickListener(this);
        signatureRl.setOnClickListener(this);
        // A long press copies the displayed id as plain text and shows a toast; returning false
        // leaves the long press unconsumed.
        boovIdRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", boovIdTv.getText());
                if (clip != null) {
                    clipboard.setPrimaryClip(clip);
                } else {
                    return false;
                }
                ToastUtils.showShortToast(mContext, R.string.copied);
                return false;
            }
        });
    }

    private void initInfo() {
        nameTv.setText(userInfoEntity.getNike_name());
        numTv.setText(userInfoEntity.getPhone());
        boovIdTv.setText(userInfoEntity.getUnique_id());
        // Only sex value 1 shows male; 0 or any other value shows female.
        if (1 == userInfoEntity.getSex()) {
            genderTv.setText(R.string.man);
        } else {
            genderTv.setText(R.string.female);
        }
        signatureTv.setText(userInfoEntity.getMoment());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gender:
                jumpToChange(ChangeNickNameRrSignatureActivity.CHANGE_TYPE_GENDER);
                break;
            case R.id.rl_icon:
                // 单选一张图片，裁剪为正方形并压缩，结果以请求码 188 返回
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .withAspectRatio(1, 1)
                        .selectionMode(1)
                        .enableCrop(true)
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(188);
                break;
            case R.id.rl_name:
                jumpToChange(ChangeNickNameRrSignatureActivity.CHANGE_TYPE_NICK_NAME);
                break;
            case R.id.rl_qr:
                startActivity(new Intent(mContext, MyQRActivity.class));
                break;
            case R.id.rl_signature:
                jumpToChange(ChangeNickNameRrSignatureActivity.CHANGE_TYPE_SIGNATURE);
                break;
            default:
                break;
        }
    }

    /**
     * The change type doubles as the request code, so onActivityResult can tell which field was
     * edited; the current entity goes along for the edit screen to prefill.
     */
    private void jumpToChange(int changeType) {
        Intent intent = new Intent(mContext, ChangeNickNameRrSignatureActivity.class);
        intent.putExtra("change_type", changeType);
        intent.putExtra("change_user_info", userInfoEntity);
        startActivityForResult(intent, changeType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, including the picture
        // picker.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case ChangeNickNameRrSignatureActivity.CHANGE_TYPE_NICK_NAME:
                showLoading("", true);
                usersInfoPresenter.getUserInfo(userHxId, userHxId);
                break;
            case ChangeNickNameRrSignatureActivity.CHANGE_TYPE_SIGNATURE:
                showLoading("", true);
                usersInfoPresenter.getUserInfo(userHxId, userHxId);
                break;
            case ChangeNickNameRrSignatureActivity.CHANGE_TYPE_GENDER:
                showLoading("", true);
                usersInfoPresenter.getUserInfo(userHxId, userHxId);
                break;

            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                String imagePath = null;
                // 1.media.getPath(); 原图path
                // 2.media.getCutPath();裁剪后path，需判断media.isCut()
                // 3.media.getCompressPath();压缩后path，需判断media.isCompressed()
                LocalMedia media = selectList.get(0);
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                if (media.isCompressed()) {
                    imagePath = media.getCompressPath();
                } else if (media.isCut()) {
                    // 裁剪过
                    imagePath = media.getCutPath();
                } else {
                    //原图
                    imagePath = media.getPath();
                }

                // Holds whichever of the compressed, cropped or original paths was chosen above.
                final File file = new File(imagePath);
                showLoading("", false);
                userInfoChangePresenter.changeUserPhotoInfo(userInfoEntity.getId(),file);
                // The local file is shown at once; the server URL replaces it when
                // getUserUploadInfo runs.
                ImageLoadUtils.loadAvatar(mContext, file, imageView);
                break;
        }
    }

    @Override
    public void getUserInfo(UserInfoEntity userInfoEntity) {
        hideLoading();
        // A null result closes the screen instead of showing empty fields.
        if ( userInfoEntity == null) {
            finish();
            return;
        }
        ImageLoadUtils.loadAvatar(mContext, userInfoEntity.getUser_photo(), imageView);
        this.userInfoEntity = userInfoEntity;
        initInfo();
        setClick();
    }

    @Override
    public void getUserUploadInfo(UserInfoEntity userInfoEntity) {
        hideLoading();
        // The new photo URL is written to the cached chat user, the avatar preference and the
        // local contact table, so other screens reading any of these see the new avatar.
        EaseUser user = EaseUserUtils.getUserInfo(EMClient.getInstance().getCurrentUser());
        user.setAvatar(userInfoEntity.getUser_photo());
        PreferenceManager.getInstance().setCurrentUserAvatar(userInfoEntity.getUser_photo());
        DemoDBManager.getInstance().saveContact(user);
        ImageLoadUtils.loadAvatar(mContext,userInfoEntity.getUser_photo(),imageView);
    }

    @Override
    public void getUserInfoError(String errorMessage) {
        // Only hides the loading view and shows the message; the fields keep whatever they last
        // displayed.
        hideLoading();
        showToast(errorMessage);
    }
}
