/*
 * Builds a circle post of text plus either images or one video with a thumbnail, sets who may see
 * it, and publishes it through EditCirclePresenterImpl. The add tile on AddPicView opens a
 * three-entry dialog: camera (request 909), image gallery or video gallery (both
 * REQUEST_CODE_LOCAL). onActivityResult turns each result into AddPicView entries and compresses
 * camera shots first. The visibility row starts CircleCompetenceActivity and keeps the returned
 * type and user IDs in circleType and permissionHxIds, which publishCircle maps to a type code.
 * The presenter reports back through publishCircleSuccess, publishCircleError and publishProgress.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.EditCirclePresenter;
import com.nordaria.im.presenter.impl.EditCirclePresenterImpl;
import com.nordaria.im.view.EditCircleView;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureFileProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.QAdaptiveUtils;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;
import com.belsaren.library.widgets.addpicview.AddPicView;
import com.belsaren.library.widgets.addpicview.CustomClickCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditCircleActivity extends BaseActivity implements CustomClickCallBack, View.OnClickListener,EditCircleView {

    @BindView(R.id.ll_root)
    View root;
    @BindView(R.id.add_pic_view)
    AddPicView addPicView;
    @BindView(R.id.et_content)
    EditText contentEt;
    @BindView(R.id.rl_edit_circle_type)
    RelativeLayout typeRoot;
    @BindView(R.id.tv_edit_circle_type_title)
    TextView typeTitleTv;
    @BindView(R.id.tv_edit_circle_type)
    TextView typeTv;
    @BindView(R.id.iv_icon)
    ImageView typeIv;
    /**
     * Absolute path of the file the camera was told to write to; startOpenCamera sets it and the
     * 909 branch of onActivityResult reads it.
     */
    private String cameraPath;

    /**
     * Dialog entries in the order camera, album, video; customAddClick matches the chosen text
     * against indices 0, 1 and 2, so the order added in initViewsAndEvents must stay.
     */
    private ArrayList<String> itemList = new ArrayList<>(3);
    private static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_CIRCLE_TYPE = 13;

    public static final String EXTRA_CIRCLE_TYPE = "type";
    public static final String EXTRA_CIRCLE_TYPE_USERS = "type_users";
    public static final String EXTRA_CIRCLE_TYPE_USERS_NAME = "type_users_name";
    /**
     * Visibility label returned by CircleCompetenceActivity, compared with the edit_circle_type_*
     * strings to choose icon, colors and the publish type code; null until the user picks one.
     */
    private String circleType;
    /**
     * User IDs tied to the chosen visibility: replaced on each type result, sent back to
     * CircleCompetenceActivity for portion and not, and passed to the presenter on publish.
     */
    private ArrayList<String> permissionHxIds = new ArrayList<>();

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 equal to 1 and a positive what are logged, with what printed
            // as a percentage; all others are ignored.
            if (msg.arg1 == 1 && msg.what>0 ) {
                Log.e("上传进度","="+msg.what+"%");
            }
        }
    };

    @Override
    protected View getLoadingTargetView() {
        // The base class's loading helpers draw over this root layout.
        return root;
    }

    @Override
    protected void initViewsAndEvents() {
        itemList.add(getResources().getString(R.string.camera));
        itemList.add(getResources().getString(R.string.photo_album));
        itemList.add(getResources().getString(R.string.photo_album_video));

        // The title bar's right text becomes the Finish button; its click reaches onClick, where
        // the ib_rightTxt case publishes.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.finish);
        rightText.setBackgroundResource(R.drawable.bg_btn_login_selector);

        rightText.setOnClickListener(this);
        typeRoot.setOnClickListener(this);

        // AddPicView calls customAddClick through this callback when its add tile is tapped.
        addPicView.setCustomClickCallBack(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 909 is the camera request from startOpenCamera. The photo is written to cameraPath
            // through EXTRA_OUTPUT, so this runs before the null check because that result may
            // come back without an Intent. It returns so the camera's own data is not added too.
            if (requestCode == 909)
            {
                compress(cameraPath);
                return;
            }

            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE_LOCAL) {//本地相册
                // Each selected item resolves to one path: the compressed copy first, then the
                // cropped one, then the original.
                final List<LocalMedia> selectListPic = PictureSelector.obtainMultipleResult(data);
                if (selectListPic == null || selectListPic.size() == 0)
                    return;
                for (int x = 0; x < selectListPic.size(); x++) {
                    LocalMedia media = selectListPic.get(x);
                    String path;
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        if (media.isCut()) {
                            path = media.getCutPath();
                        } else {
                            path = media.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                if (path.startsWith("content://")) {
                                    path = QAdaptiveUtils.getRealPathFromUri(this, Uri.parse(path));
                                }
                            }
                        }
                    }
                    // An empty path ends processing of the whole selection, not just this item.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // Images raise the limit to nine and clear any stored video path. Extensions
                    // are matched case-sensitively, so a ".JPG" path fits neither branch and is
                    // skipped.
                    if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                        addPicView.setMaxCounts(9);
                        addPicView.addPicture(Uri.fromFile(new File(path)));
                        addPicView.setVideoPath("");
                    } else if (path.endsWith(".mp4")) {
                        if (!new File(path).exists()) {
                            showNotFoundToast();
                            return;
                        }
                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        // createVideoThumbnail can return null for a video it cannot read; the
                        // item is then dropped without a message.
                        if (thumbnail == null) {
                            return;
                        }
                        // The timestamp suffix gives each thumbnail its own file name.
                        String thumbnailPath = bitmap2File(thumbnail, "thumb_video_boovi_video" + System.currentTimeMillis());
                        addPicView.setVideoPath(path);
                        addPicView.setMaxCounts(1);
                        addPicView.addPicture(Uri.fromFile(new File(thumbnailPath)));
                    }
                }
            } else if (requestCode == REQUEST_CODE_CIRCLE_TYPE) {
                // The title text is reset first because the "not" branch below replaces it, and a
                // later different pick must restore it.
                typeTitleTv.setText(getResources().getString(R.string.edit_circle_type));
                // Cleared before reading, so the new result fully replaces the old user list even
                // when it carries none.
                permissionHxIds.clear();
                circleType = data.getStringExtra(EXTRA_CIRCLE_TYPE);
                ArrayList<String> hxIds = data.getStringArrayListExtra(EXTRA_CIRCLE_TYPE_USERS);
                ArrayList<String> names = data.getStringArrayListExtra(EXTRA_CIRCLE_TYPE_USERS_NAME);

                if (hxIds != null) {
                    permissionHxIds.addAll(hxIds);
                }
                // Names are joined with a full-width comma and the last one cut off: [A, B] builds
                // "A，B，" and shows "A，B". With no names, the type label itself is shown.
                if (names != null && names.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String item : names) {
                        sb.append(item).append("，");
                    }
                    typeTv.setText(sb.toString().substring(0, sb.length() - 1));
                } else {
                    typeTv.setText(circleType);
                }

                // With no type, the icon and colors from the previous choice stay as they were.
                if (TextUtils.isEmpty(circleType)) {
                    return;
                }
                // Publish uses the default icon in black, private and portion the partial icon in
                // green, and not the exclusion icon in red with its own title text.
                if (getResources().getString(R.string.edit_circle_type_publish).equals(circleType)) {
                    typeIv.setImageResource(R.drawable.icon_edit_circle_type);
                    typeTv.setTextColor(getResources().getColor( R.color.black));
                    typeTitleTv.setTextColor(getResources().getColor( R.color.black));
                } else if (getResources().getString(R.string.edit_circle_type_private).equals(circleType)) {
                    typeIv.setImageResource(R.drawable.icon_edit_circle_type_part);
                    typeTv.setTextColor(getResources().getColor( R.color.color_02C160));
                    typeTitleTv.setTextColor(getResources().getColor( R.color.color_02C160));
                } else if (getResources().getString(R.string.edit_circle_type_portion).equals(circleType)) {
                    typeIv.setImageResource(R.drawable.icon_edit_circle_type_part);
                    typeTv.setTextColor(getResources().getColor( R.color.color_02C160));
                    typeTitleTv.setTextColor(getResources().getColor( R.color.color_02C160));
                } else if (getResources().getString(R.string.edit_circle_type_not).equals(circleType)) {
                    typeIv.setImageResource(R.drawable.icon_edit_circle_type_not);
                    typeTv.setTextColor(getResources().getColor( R.color.color_FA5052));
                    typeTitleTv.setTextColor(getResources().getColor( R.color.color_FA5052));
                    typeTitleTv.setText(getResources().getString(R.string.edit_circle_type_title_not));
                }
            } else {
                // Any other request code adds the returned data URI as it is.
                Uri uri = data.getData();
                Log.e("yzy", "onActivityResult: " + uri);
                addPicView.addPicture(uri);
            }
        }
    }

    /**
     * Compresses the camera photo into PictureSelector/CameraImage; empty paths and GIFs are left
     * out by the filter. On success the compressed file is added and the original is deleted;
     * an error shows the file-not-found toast.
     */
    private void compress(final String cameraPath) {
        Luban.with(this)
                .load(cameraPath)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/PictureSelector/CameraImage/")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        addPicView.addPicture(Uri.fromFile(file));
                        try {
                            PictureFileUtils.deleteFile(cameraPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        showNotFoundToast();
                    }
                }).launch();
    }

    private void showNotFoundToast() {
        showToastInfo(R.string.cant_find_pictures);
    }
    /**
     * Centers the toast on screen instead of the default bottom position.
     */
    private void showToastInfo(@StringRes int strId) {
        Toast toast = Toast.makeText(mContext, strId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Writes bmp as a JPEG at quality 90 into the BOOVi folder of the external cache and returns
     * its absolute path, or null on an IOException. For example, fileName
     * "thumb_video_boovi_video123" becomes .../BOOVi/thumb_video_boovi_video123.jpg.
     */
    private String bitmap2File(Bitmap bmp, String fileName) {
        File file = new File(getExternalCacheDir().getPath() + File.separator + "BOOVi");
        // File.delete removes only an empty directory, so once earlier thumbnails are inside, the
        // folder stays and mkdirs leaves it as it is.
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();//创建文件夹名称
        //将要保存图片的路径
        file = new File(getExternalCacheDir().getPath() + File.separator + "BOOVi" + File.separator + fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
    @Override
    public void customAddClick() {
        // When there is more than one entry and the first is a video thumbnail, the add tile does
        // nothing, so a video blocks any further items.
        final List<Uri> uriList = addPicView.getListData();
        if (uriList.size() > 1) {
            if (uriList.get(0).getPath().contains("boovi_video")) {
                return;
            }
        }
        // The dialog passes back the chosen entry's text, which is matched against itemList.
        Dialog.showListViewDialog(mContext, "", itemList.toArray(new String[0]), new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String message) {
                if (message.equals(itemList.get(0))) {//照相
                    startOpenCamera();
                } else if (message.equals(itemList.get(1))) {//相册
                    // An mp4 first entry blocks the album.
                    if (uriList.get(0).getPath().endsWith("mp4")) {
                        return;
                    }
                    // Allows nine images minus those already listed and does not count one list
                    // entry as an image; for example, 4 entries permit 9 - 3 = 6 more.
                    PictureSelector.create(EditCircleActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9 - (uriList == null ? 0 : uriList.size() - 1))
                            .minSelectNum(1)
                            .selectionMode(2)
                            .compress(true)
                            .previewImage(true)
                            .previewVideo(true)
                            .enablePreviewAudio(true)
                            .isCamera(false)
                            .minimumCompressSize(100)
                            .forResult(REQUEST_CODE_LOCAL);
                } else {//视频
                    // A single entry with a non-empty path, or several entries that are not a
                    // video, block the video picker. Otherwise one video within the 2 and 900
                    // second limits can be picked.
                    if (uriList.size() == 1 && !TextUtils.isEmpty(uriList.get(0).getPath())) {
                        return;
                    }
                    if (uriList.size() > 1 && !uriList.get(0).getPath().endsWith("mp4")) {
                        return;
                    }
                    PictureSelector.create(EditCircleActivity.this)
                            .openGallery(2)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .selectionMode(1)
                            .compress(true)
                            .previewImage(true)
                            .previewVideo(true)
                            .enablePreviewAudio(true)
                            .isCamera(false)
                            .minimumCompressSize(100)
                            .videoMaxSecond(900)
                            .videoMinSecond(2)
                            .forResult(REQUEST_CODE_LOCAL);
                }
            }
        });
    }
    //调用照相机
    public void startOpenCamera()
    {
        // Starts only when some app can handle the capture intent; otherwise the tap does nothing.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // The target file is created first and its path kept in cameraPath, because
            // onActivityResult reads the photo back from that field.
            File cameraFile = PictureFileUtils.createCameraFile(this, PictureMimeType.ofImage(),"","");
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = getFileUri(cameraFile);
            //指定照相机拍照后图片存放的地址，保证原始图片质量
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
        }
    }

    private Uri getFileUri(File cameraFile) {
        Uri imageUri;
        String authority = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //通过FileProvider创建一个content类型的Uri，进行封装
            imageUri = PictureFileProvider.getUriForFile(mContext, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit_circle_type:
                Intent intent = new Intent(mContext, CircleCompetenceActivity.class);
                // The current type, and for portion or not the current user list, are passed along
                // to CircleCompetenceActivity.
                intent.putExtra(EXTRA_CIRCLE_TYPE, circleType);

                if (!TextUtils.isEmpty(circleType)) {
                    if (getResources().getString(R.string.edit_circle_type_portion).equals(circleType)) {
                        intent.putStringArrayListExtra(EXTRA_CIRCLE_TYPE_USERS, permissionHxIds);
                    } else if (getResources().getString(R.string.edit_circle_type_not).equals(circleType)) {
                        intent.putStringArrayListExtra(EXTRA_CIRCLE_TYPE_USERS, permissionHxIds);
                    }
                }
                startActivityForResult(intent, REQUEST_CODE_CIRCLE_TYPE);
                break;
            case R.id.ib_rightTxt:
                publishCircle();
                break;
        }
    }

    private void publishCircle() {
        String content = contentEt.getText().toString();
        List<Uri> uriList = addPicView.getListData();
        List<String> imgList = new ArrayList<>();
        String imgUrl = "",videoUrl = "";
        // Only the first entry is tested. A video post sends the video path plus the thumbnail
        // path as imgUrl with an empty image list. Otherwise each non-empty URI path goes into
        // imgList and both URLs stay empty.
        if (uriList.get(0).getPath().contains("boovi_video")) {
            videoUrl = addPicView.getVideoPath();
            imgUrl = uriList.get(0).getPath();
        } else {
            for (Uri uri : uriList) {
                String imgPath =  uri.getPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    imgList.add(imgPath);
                }
            }
        }
        hideInputMethod();
        showLoading("", false);
        EditCirclePresenter presenter = new EditCirclePresenterImpl(mContext, this);
        // Type codes: "1" by default, "2" private, "3" portion, "4" not. For 2 and 3 the current
        // user is added to permissionHxIds once, so a retry after a failed publish adds it no more.
        String type = "1";
        if (typeTv.getText() != null) {
            if (getResources().getString(R.string.edit_circle_type_private).equals(circleType)) {
                type = "2";
                if (!permissionHxIds.contains(EMClient.getInstance().getCurrentUser()))
                    permissionHxIds.add(EMClient.getInstance().getCurrentUser());
            } else if (getResources().getString(R.string.edit_circle_type_portion).equals(circleType)) {
                type = "3";
                if (!permissionHxIds.contains(EMClient.getInstance().getCurrentUser()))
                    permissionHxIds.add(EMClient.getInstance().getCurrentUser());
            } else if (getResources().getString(R.string.edit_circle_type_not).equals(circleType)) {
                type = "4";
            }
        }
        // Results come back through publishCircleSuccess, publishCircleError or publishProgress;
        // the loading view shown above stays until one of the first two hides it.
        presenter.publishCircle(DemoHelper.getInstance().getCurrentUsernName(),EMClient.getInstance().getCurrentUser(), content, imgUrl, TextUtils.isEmpty(videoUrl)?"":videoUrl
                , imgList, type, permissionHxIds);
    }

    @Override
    public void publishCircleSuccess() {
        hideLoading();
        ToastUtils.showLongToast(mContext,"success");
        // RESULT_OK tells the caller that a post was published.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void publishCircleError(String msg) {
        hideLoading();
        // The screen stays open with its inputs, so the user can publish again.
        showToast(msg);
    }

    @Override
    public void publishProgress(long total,long progress) {
        // Looks up the loading message view on each call and skips the update if it is absent. For
        // example, progress 512 of total 2048 gives 0.25 and shows 25%.
        TextView mLoadingView = findViewById(R.id.loading_msg);
        if(mLoadingView != null){
            float fraction = (float)progress / (float) total;
            mLoadingView.setText(getString(R.string.upload_progress)+(int)(fraction * 100)+"%");
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain every id bound in EditCircleActivity_ViewBinding.
        return R.layout.activity_edit_circlr;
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
}
