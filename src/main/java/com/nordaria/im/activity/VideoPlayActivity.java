/*
 * Plays one chat video at full screen width with its thumbnail, and lets the user save it to the
 * camera folder or forward it to a contact or a group. The launching intent supplies the thumbnail
 * URL, the video URL and the pixel size through getBundleExtras. initViewsAndEvents then sizes the
 * surface from the screen width and builds a SurfaceVideoViewCreator whose overrides feed those
 * values to the player. Lifecycle and key callbacks are relayed to that creator. Saving and
 * forwarding both need a local copy under "myvideos" on external storage, named after the URL's
 * last path segment; forwarding runs through a picker activity, onActivityResult, forward and
 * sendMessage in that order, sharing videoPath between them.
 */
package com.nordaria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.wechatsmallvideoview.SurfaceVideoViewCreator;
import com.nordaria.im.R;
import com.nordaria.im.circle.utils.DensityUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.util.PathUtil;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.DensityUtils;
import com.belsaren.library.utils.FileStorageHelper;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.widgets.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys the launcher uses. The two URL extras may be relative paths or may already start
     * with Constants.BASE_URL_IMAGE_VIDEO.
     */
    public static final String VIDEO_IMG_URL = "video_img_url";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_WIDTH = "video_width";
    public static final String VIDEO_HEIGHT = "video_height";
    private SurfaceVideoViewCreator surfaceVideoViewCreator;
    private String videoImgUrl;
    private String videoUrl;
    /**
     * The video's pixel size from the extras, used only to get its aspect ratio in initWH.
     */
    private int height;
    private int width;
    /**
     * The surface size: the display width, and the height scaled to keep the video's aspect ratio.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Absolute path of the local copy. transmit sets it, and forward reads it after the picker
     * returns; the save action also sets it.
     */
    private String videoPath;
    /**
     * These request codes tell onActivityResult whether a contact or a group was picked. They
     * decide which result extra is read and whether a group message is built.
     */
    private int REQUEST_CODE = 256;
    private int REQUEST_CODE_GROUP = 273;
    /**
     * Filled from R.id.tv_transmit by ButterKnife view binding.
     */
    @BindView(R.id.tv_transmit)
    TextView transmitTv;
    /**
     * Labels of the two actions in the more dialog, filled in initViewsAndEvents. onClick tells
     * the choice apart by comparing the tapped label with the first entry.
     */
    private String[] moreAction = new String[2];

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (null != extras) {
            videoImgUrl = extras.getString(VIDEO_IMG_URL, "");
            videoUrl = extras.getString(VIDEO_URL, "");
            // Missing size extras default to 1, so the ratio falls back to a square.
            height = extras.getInt(VIDEO_HEIGHT, 1);
            width = extras.getInt(VIDEO_WIDTH, 1);
            TLog.e("url======", videoImgUrl + "__" + videoUrl + "———" + width + "----" + height);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        // initWH runs first so that videoWidth and videoHeight are set before the creator can ask
        // for them.
        initWH();
        initVideo();
        transmitTv.setOnClickListener(this);

        moreAction[0] = getResources().getString(R.string.save_gallery);
        moreAction[1] = getResources().getString(R.string.transmit);
    }

    private void initWH() {
        videoWidth = DensityUtils.getDisplayWidth(mContext);
        // Scales the height by the video's aspect ratio, and the float factor keeps integer
        // division from truncating it. Example: a 720x1280 video on a 1080-pixel-wide screen gives
        // 1.0*1280/720*1080 = 1920.
        videoHeight = (int) (1.0f * height / width * videoWidth);
        TLog.e("url====videoHeight==", videoHeight + "");
    }

    private void initVideo() {
        // The creator attaches to the activity_main RelativeLayout and pulls everything it needs
        // from the overrides below.
        surfaceVideoViewCreator = new SurfaceVideoViewCreator(this, (RelativeLayout) (findViewById(R.id.activity_main))) {
            @Override
            protected void setThumbImage(ImageView thumbImageView) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.all_darkbackground)
                        .error(R.drawable.all_darkbackground)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The base media URL is prefixed unless the thumbnail URL already carries it, so
                // relative and full URLs both load. A failed or pending image shows the dark
                // background.
                Glide.with(VideoPlayActivity.this)
                        .load(videoImgUrl.startsWith(Constants.BASE_URL_IMAGE_VIDEO)?videoImgUrl:Constants.BASE_URL_IMAGE_VIDEO+videoImgUrl)
                        .apply(options)
                        .into(thumbImageView);

            }

            @Override
            protected String getSecondVideoCachePath() {
                return null;
            }

            @Override
            protected boolean setAutoPlay() {
                return true;
            }

            @Override
            protected int getSurfaceWidth() {
                return videoWidth;
            }

            @Override
            protected int getSurfaceHeight() {
                // Unlike the width, the height goes through DensityUtil.px2dip before it reaches
                // the player.
                return DensityUtil.px2dip(mContext,videoHeight);
            }

            @Override
            protected Activity getActivity() {
                return VideoPlayActivity.this;
            }

            @Override
            protected String getVideoPath() {

                // Same prefix rule as the thumbnail. For example, "clips/a.mp4" becomes
                // Constants.BASE_URL_IMAGE_VIDEO followed by "clips/a.mp4", while a URL that
                // already starts with that base is used unchanged.
                return videoUrl.startsWith(Constants.BASE_URL_IMAGE_VIDEO)?videoUrl:Constants.BASE_URL_IMAGE_VIDEO+videoUrl;
            }
        };

        // 开启显示日志（调试开关）
        surfaceVideoViewCreator.debugModel = true;
        // Caching is off, which matches getSecondVideoCachePath returning null.
        surfaceVideoViewCreator.setUseCache(false);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy are relayed so the player follows the activity lifecycle.
        // These calls rely on initViewsAndEvents having created the creator.
        surfaceVideoViewCreator.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceVideoViewCreator.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        surfaceVideoViewCreator.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to the player first and then through normal dispatch, so the
        // activity's own key handling still runs.
        surfaceVideoViewCreator.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                int firstResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transmit:

                // Shows the two actions; the chosen label comes back as text in confirm.
                Dialog.showListViewDialog(mContext, getResources().getString(R.string.more_action), moreAction, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String txt) {
                        if (moreAction[0].equals(txt)) {
                            // The local file name is the URL's last path segment:
                            // ".../clips/a.mp4" looks for myvideos/a.mp4 on external storage. If
                            // that file is absent, the user gets a toast and nothing is copied.
                            String[] segments = videoUrl.split("/");
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "myvideos/" + segments[segments.length - 1]);
                            if (!file.exists()) {
                                showToast( getResources().getString(R.string.save_not_exit));

                                return;
                            }
                            videoPath = file.getAbsolutePath();
                            // The copy goes to DCIM/Camera under the same name. The media scanner
                            // broadcast for that file lets gallery apps list it.
                            File dest = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + file.getName());
                            FileStorageHelper.copyFile(videoPath, dest.getAbsolutePath());
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(dest);
                            intent.setData(uri);
                            mContext.sendBroadcast(intent);
                        } else {
                            // Any label other than the save label leads to forwarding.
                            transmit();

                        }
                    }
                });


                break;
        }
    }


    /**
     * Resolves the same local file as the save action, but returns silently when it is missing.
     * Otherwise it stores videoPath for forward and offers contact or group forwarding, each
     * started for a result.
     */
    private void transmit() {
        String[] segments = videoUrl.split("/");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "myvideos/" + segments[segments.length - 1]);
        if (!file.exists()) {
            return;
        }
        videoPath = file.getAbsolutePath();
        String[] items = {mContext.getResources().getString(R.string.forward),
                mContext.getResources().getString(R.string.forward_group)};
        Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String txt) {
                if (txt.equals(items[0])) {
                    Intent intent = new Intent(mContext, ForwardMessageActivity.class);
                    intent.putExtra("forward_collect_position", -2);
                    startActivityForResult(intent, REQUEST_CODE);

                } else if (txt.equals(items[1])) {
                    Intent intent = new Intent(mContext, GroupsActivity.class);
                    intent.putExtra("FOR_FORWARD", true);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data sends nothing. The request code decides
        // which extra holds the target id and whether the message becomes a group message.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE) {
                String userId = data.getStringExtra("userId");
                forward(userId, false);
            } else if (requestCode == REQUEST_CODE_GROUP) {

                String userId = data.getStringExtra("forward_group");
                forward(userId, true);
            }
        }
    }

    /**
     * Builds a video message from videoPath with a freshly written JPEG thumbnail and sends it to
     * the given contact or group id.
     */
    private void forward(String userId, boolean isGroup) {

        File thumbFile;
        FileOutputStream fos = null;
        try {
            // The thumbnail name includes the current time in milliseconds, so repeated forwards
            // write separate files.
            thumbFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            fos = new FileOutputStream(thumbFile);
            Bitmap videoThumb = DensityUtils.getVideoThumb(videoPath);
            // Any exception here, including a null thumbnail, is logged and the user is told. In
            // that case no message is sent.
            videoThumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The duration argument is passed as 0. For a group, the chat type is switched to
            // GroupChat, and the sender and recipient are set to the current user and the group
            // id.
            EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbFile.getAbsolutePath(), 0, userId);
            if (isGroup) {
                String from = EMClient.getInstance().getCurrentUser();
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setFrom(from);
                message.setTo(userId);
            }
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.forward_failed));
        } finally {
            // The stream is closed whether or not the message was built and sent.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * Attaches the current user's avatar, nickname and id as message attributes, then hands the
     * message to the chat manager. A null message is ignored.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
        message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
        message.setAttribute("userId", EMClient.getInstance().getCurrentUser());

        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Network changes and the loading view need no handling on this screen.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
