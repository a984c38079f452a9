/*
 * Shows a complaint form in which the user picks one of four reasons, may attach one picture from
 * the camera or album, and types optional text. getBundleExtras reads the reported id from the
 * COMPLAINT_ID extra, and initViewsAndEvents sets up the title bar, the reason group and the
 * picture picker. Tapping the add tile runs customClick, which leads to startOpenCamera or the
 * gallery; onActivityResult then stores the chosen file in path and shows it in addPicView.
 * onClick sends reason, content and path through the presenter, which answers through loadSuccess,
 * closing the screen, or loadFail, which keeps it open.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.ComplaintPresenter;
import com.nordaria.im.presenter.impl.ComplaintPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.luck.picture.lib.PictureFileProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;
import com.belsaren.library.widgets.addpicview.AddPicView;
import com.belsaren.library.widgets.addpicview.CustomClickCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener, NormalView {

    /**
     * Intent extra key under which the launching screen passes the id being reported.
     */
    public static final String COMPLAINT_ID = "complaint_id";
    @BindView(R.id.ll_loading_root)
    LinearLayout loadingRoot;
    @BindView(R.id.rg_complaint)
    RadioGroup radioGroup;
    @BindView(R.id.rb_complaint_1)
    RadioButton radioButton1;
    @BindView(R.id.rb_complaint_2)
    RadioButton radioButton2;
    @BindView(R.id.rb_complaint_3)
    RadioButton radioButton3;
    @BindView(R.id.rb_complaint_4)
    RadioButton radioButton4;
    @BindView(R.id.add_pic_view)
    AddPicView addPicView;
    @BindView(R.id.et_content)
    EditText contentEt;

    private ComplaintPresenter complaintPresenter;

    /**
     * path is the file to upload and is set only in onActivityResult; it stays null if no picture
     * was added. complaintId comes from the launching intent.
     */
    private String path, complaintId;
    /**
     * The file handed to the camera; it becomes path only when the camera returns a photo.
     */
    private String cameraPath;
    /**
     * Labels for the picture source dialog: index 0 is the camera and index 1 is the album.
     */
    private ArrayList<String> itemList = new ArrayList<>(2);
    /**
     * Stays null until a radio button is checked, and onClick refuses to submit while it is empty.
     */
    private String reason;
    /**
     * Request code for the gallery picker, distinct from the camera's 909 so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_CODE_LOCAL = 4099;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return loadingRoot;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getResources().getString(R.string.complaint_report));
        // The back arrow is replaced by a Cancel text that finishes the activity without
        // submitting anything.
        leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(R.string.cancel);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.str_commit);
        // The commit text starts unselected, so its selector background shows the inactive look
        // until a reason is picked; it stays clickable, and onClick rejects a missing reason
        // itself.
        rightText.setSelected(false);
        rightText.setBackgroundResource(R.drawable.bg_btn_complete_selector);
        rightText.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any check marks the commit text active. The switch then maps the checked id to
                // its localized reason text, and that text, not the id, is what gets sent.
                rightText.setSelected(true);
                switch (checkedId) {
                    case R.id.rb_complaint_1:
                        reason = getResources().getString(R.string.complaint_1);
                        break;
                    case R.id.rb_complaint_2:
                        reason = getResources().getString(R.string.complaint_2);
                        break;
                    case R.id.rb_complaint_3:
                        reason = getResources().getString(R.string.complaint_3);
                        break;
                    case R.id.rb_complaint_4:
                        reason = getResources().getString(R.string.complaint_4);
                        break;
                }
            }
        });
        // The activity passes itself as the NormalView, so the presenter's results come back
        // through loadSuccess and loadFail below.
        complaintPresenter = new ComplaintPresenterImpl(mContext, this);
        // The order of these two labels matters, because confirm in customClick treats the label
        // equal to itemList.get(0) as the camera.
        itemList.add(getResources().getString(R.string.camera));
        itemList.add(getResources().getString(R.string.photo_album));
        // Limits the picker to one picture, matching the single path value that onClick sends.
        addPicView.setMaxCounts(1);
        addPicView.setCustomClickCallBack(new CustomClickCallBack() {
            @Override
            public void customAddClick() {
                customClick();
            }
        });
    }

    /**
     * Runs when the add tile is tapped. It returns without a dialog when addPicView's list holds
     * more than one entry; otherwise it offers the camera or the album.
     */
    private void customClick() {

        if (addPicView.getListData().size() > 1) {
            return;
        }
        // The title is empty and the items are the two labels from itemList; confirm receives the
        // tapped label text.
        Dialog.showListViewDialog(mContext, "", itemList.toArray(new String[0]), new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String item) {
                // Matches by label text, so the two itemList labels must differ or the gallery
                // branch can never be reached.
                if (item.equals(itemList.get(0))) {
                    //打开相机
                    startOpenCamera();
                } else {
                    // 进入相册
                    PictureSelector.create(ComplaintActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .selectionMode(1)// 单选
                            .compress(true)// 是否压缩  Boolean
                            .previewImage(true)// 是否可预览图片
                            .enablePreviewAudio(false) // 是否可播放音频
                            .isCamera(false)// 是否显示拍照按钮
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(REQUEST_CODE_LOCAL);
                }
            }
        });
    }

    /**
     * Starts the system camera to write a full-size photo into a new file. If no app can handle
     * image capture, nothing is launched and cameraPath keeps its previous value.
     */
    public void startOpenCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 创建图片文件存放的位置
            File imageFile = PictureFileUtils.createCameraFile(this, PictureMimeType.ofImage(), "", "");
            // 将拍照结果保存至uri中
            cameraPath = imageFile.getAbsolutePath();
            // cameraPath was stored before launch because the camera writes to EXTRA_OUTPUT and
            // its result intent may carry no data. The 909 branch reads cameraPath back.
            Uri uri = getFileUri(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 909: 拍照请求码
            startActivityForResult(intent, 909);
        }
    }

    // 适配android 7.0
    private Uri getFileUri(File imageFile) {
        // The authority is the package name plus ".provider", for example
        // com.example.app.provider. It must match a FileProvider authority declared for the app,
        // or getUriForFile throws.
        String packageName = getPackageName();
        String authority = packageName + ".provider";
        Uri imageUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = PictureFileProvider.getUriForFile(mContext, authority, imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        return imageUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier path stays unchanged.
        if (resultCode == RESULT_OK) {
            // The camera branch ignores data and takes the file that was prepared before launch.
            if (requestCode == 909) {
                path = cameraPath;
                addPicView.addPicture(Uri.fromFile(new File(path)));
            } else {
                // Gallery results need the returned intent, so a result with no intent is ignored.
                if (data != null) {
                    if (requestCode == REQUEST_CODE_LOCAL) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准
                        if (selectList == null || selectList.size() == 0) return;

                        LocalMedia localMedia = selectList.get(0);
                        if (localMedia.isCompressed()) {
                            //压缩
                            path = localMedia.getCompressPath();
                        } else if (localMedia.isCut()) {
                            //裁剪
                            path = localMedia.getCutPath();
                        } else {
                            //本地
                            path = localMedia.getPath();
                        }
                        // An empty path is not shown in addPicView, but path keeps that empty
                        // value after the return.
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        addPicView.addPicture(Uri.fromFile(new File(path)));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the commit text. Only the reason is required; the
        // content may be empty, and path is null when no picture was attached.
        if (TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.input_complaint_reason));
            return;
        }

        String userName = DemoHelper.getInstance().getCurrentUsernName();
        // The loading state stays up until the presenter calls loadSuccess or loadFail, and both
        // of those hide it.
        showLoading("", false);
        complaintPresenter.complaint(userName, complaintId, reason, contentEt.getText().toString(), path);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // complaintId is null if the launcher omitted the extra, and it is passed to the presenter
        // unchecked.
        complaintId = extras.getString(COMPLAINT_ID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_complaint;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void loadSuccess(String msg) {
        // On success the server message is shown and the form closes.
        hideLoading();
        ToastUtils.showLongToast(mContext, msg);
        finish();
    }

    @Override
    public void loadFail(String msg) {
        // On failure the form stays open with its entries intact, so the user can submit again.
        hideLoading();
        ToastUtils.showLongToast(mContext, msg);
    }
}
