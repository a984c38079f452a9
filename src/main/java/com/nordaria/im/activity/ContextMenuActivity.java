/*
 * Presents the long-press action menu for one chat message and reports the chosen action back to
 * the screen that opened it. Copy, delete, multi-select, recall and plain forward only set a
 * result code and finish, so the caller does the work. Saving copies the attachment into the
 * camera folder, downloading it first if it is missing. Collecting sends a typed payload through
 * the presenter, whose loadSuccess and loadFail callbacks end that flow. Forwarding video or file
 * messages chains a contact or group picker and a download screen through onActivityResult before
 * new messages are sent; the fields type, localFilePath and fromChatGroup carry state between
 * these steps.
 */
package com.nordaria.im.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.AppApplication;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.CollectPresenter;
import com.nordaria.im.presenter.impl.CollectPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseShowVideoActivity;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.util.PathUtil;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.ContextExtend;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.DensityUtils;
import com.belsaren.library.utils.FileStorageHelper;
import com.belsaren.library.utils.GsonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.widgets.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 长按消息出现的菜单
 */
public class ContextMenuActivity extends EaseBaseActivity implements NormalView {
    /**
     * Result codes handed to the launching screen through setResult; each simple handler sets one
     * and finishes so the caller performs the action.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_RECALL = 4;
    public static final int RESULT_CODE_COLLECT = 5;
    public static final int RESULT_CODE_SELECT_MULTI = 6;
    /**
     * Unlike the other codes, this one comes with data: the chosen group ids and the message id in
     * the result intent.
     */
    public static final int RESULT_CODE_FORWARD_GROUP = 7;//转给群聊
    /**
     * Message the menu acts on, read from the launching intent; the layout choice and every
     * handler dereference it.
     */
    private EMMessage message;
    /**
     * Ordinal of the message type, cached when the layout is chosen and compared with
     * EMMessage.Type ordinals by collect and forward.
     */
    private int type;
    /**
     * When true, onCreate hides the forward entry.
     */
    private boolean isChatroom;
    private CollectPresenter collectPresenter;
    @BindView(R.id.root)
    View root;
    /**
     * Set by forward(list, toGroups) and read after the download returns, to mark each outgoing
     * message as a group chat.
     */
    private boolean fromChatGroup;

    /**
     * Request codes tell the pickers and download screens apart in onActivityResult;
     * REQUEST_CODE_DOWNLOAD is never compared directly and lands in that method's final else
     * branch.
     */
    private int REQUEST_CODE = 10;//直接转发

    //转发相关
    private int REQUEST_CODE_GROUP = 11;//选择群聊
    private int REQUEST_CODE_GROUP2 = 13;//选择群聊 只有群聊
    private int REQUEST_CODE_DOWNLOAD = 12;//下载文件 回调
    /**
     * Result of EaseShowVideoActivity started in just-download mode; its data carries the
     * downloaded path under "localPath".
     */
    private int REQUEST_CODE_VIDEO_DOWNLOAD = 14;
    /**
     * Path of the attachment being saved, filled from the message body, a download result or a
     * generated path in downloadImage, and read by savePhoto and saveVideo.
     */
    private String localFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chatroom messages get no forward entry; the null check covers layouts that have no
        // forward view.
        if (isChatroom) {
            View view_forward = findViewById(R.id.forward);
            if (view_forward != null) {
                view_forward.setVisibility(View.GONE);
            }
        }
        // Received messages lose the recall entry, so only sent messages can be recalled from this
        // menu.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            findViewById(R.id.recall).setVisibility(View.GONE);
        }
        setTitle(getString(R.string.more_action));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The message arrives as a Parcelable under "message"; the chatroom flag defaults to false
        // when the extra is absent.
        message = getIntent().getParcelableExtra("message");
        isChatroom = getIntent().getBooleanExtra("ischatroom", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Chooses the menu layout from the message type and attributes and caches the type
        // ordinal; message must already be set here. Example: a TXT message with a non-empty
        // callingCard gets the card layout, while one with em_is_big_expression true gets the
        // image layout.
        type = message.getType().ordinal();
        if (type == EMMessage.Type.TXT.ordinal()) {
            // Call records are checked first, so they win over expression and card attributes;
            // they share the location layout with file messages.
            if (message.getBooleanAttribute("is_video_call", false) || message.getBooleanAttribute("is_voice_call", false)) {
                return R.layout.em_context_menu_for_location;
            } else if (message.getBooleanAttribute("em_is_big_expression", false)) {
                return R.layout.em_context_menu_for_image;
            } else if (!TextUtils.isEmpty(message.getStringAttribute("callingCard", null))) {//个人名片
                return R.layout.em_context_menu_for_card;
            } else if (!TextUtils.isEmpty(message.getStringAttribute("callingGroupCard", null))) {//群名片
                return R.layout.em_context_menu_for_card;
            }
            return R.layout.em_context_menu_for_text;
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            return R.layout.em_context_menu_for_location;
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            return R.layout.em_context_menu_for_image;
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            return R.layout.em_context_menu_for_voice;
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            return R.layout.em_context_menu_for_video;
        } else if (type == EMMessage.Type.FILE.ordinal()) {
            return R.layout.em_context_menu_for_location;
        } else {
            // Any other type gets 0, which is not a layout resource id.
            return 0;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Root view, bound by ContextMenuActivity_ViewBinding, is the target for the loading
        // display.
        return root;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter reports back through this activity's NormalView callbacks, loadSuccess and
        // loadFail.
        collectPresenter = new CollectPresenterImpl(mContext, this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

    /**
     * A touch that reaches the activity itself, outside its child views, closes the menu without
     * setting a result, so the caller sees a cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    /**
     * Copy, delete, multi-select and recall only set their result code and finish; the launching
     * screen carries out the action.
     */
    public void copy(View view) {
        setResult(RESULT_CODE_COPY);
        finish();
    }

    public void delete(View view) {
        setResult(RESULT_CODE_DELETE);
        finish();
    }

    public void selectMulti(View view) {
        setResult(RESULT_CODE_SELECT_MULTI);
        finish();
    }

    /**
     * An existing local file is copied to the gallery at once. Otherwise it is downloaded first,
     * and saving resumes in onActivityResult for video or in the download callback for images.
     */
    public void save(View view) {
        if (message.getBody() instanceof EMVideoMessageBody) {
            localFilePath = ((EMVideoMessageBody) message.getBody()).getLocalUrl();
            //本地地址是否存在
            if (localFilePath != null && (new File(localFilePath).exists())) {
                saveVideo();
            } else {
                // EaseShowVideoActivity is asked only to download, and returns the local path
                // under request code 14.
                Intent intent = new Intent(mContext, EaseShowVideoActivity.class);
                intent.putExtra("msg", message);
                intent.putExtra("just_download", true);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_DOWNLOAD);
            }
        } else if (message.getBody() instanceof EMImageMessageBody) {//图片
            localFilePath = ((EMImageMessageBody) message.getBody()).getLocalUrl();
            if (localFilePath != null && (new File(localFilePath).exists())) {
                savePhoto();
            } else {
                downloadImage(message.getMsgId());
            }
        } else {
            // Other body types cannot be saved and only show a toast.
            Toast.makeText(this, "Unsupported message body", Toast.LENGTH_SHORT).show();
        }
    }

    //保存图片
    private void savePhoto() {
        try {
            // The copy is named by the current millisecond count under DCIM/Camera, so saving the
            // same image twice makes two files.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
            FileStorageHelper.copyFile(localFilePath, file.getAbsolutePath());
            // The media-scanner broadcast makes the new file appear in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
            this.showToast(getString(R.string.picture_save_success) + getString(R.string.save_gallery));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NewApi is suppressed because isDestroyed is called below. The image is downloaded through
     * the IM chat manager with a spinner that shows percent progress, and savePhoto runs on
     * success.
     */
    @SuppressLint("NewApi")
    private void downloadImage(String msgId) {
        final String downloadTip = getResources().getString(R.string.Download_the_pictures);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(downloadTip);
        pd.show();
        // A body without a local path yet is given one in the IM image folder, named by the
        // message id, so the download has a destination.
        if (localFilePath == null) {
            localFilePath = new File(PathUtil.getInstance().getImagePath(), msgId + ".jpg").getPath();
            ((EMImageMessageBody) EMClient.getInstance().chatManager().getMessage(msgId).getBody()).setLocalUrl(localFilePath);
        }
        File file = new File(localFilePath);
        // Temp path beside the destination with a temp_ prefix, e.g. images/abc.jpg gives
        // images/temp_abc.jpg; it is renamed onto localFilePath on success and deleted on error.
        final String temp = file.getParent() + "/temp_" + file.getName();
        EMCallBack callback = new EMCallBack() {
            @Override
            public void onSuccess() {
                // Dialog and file work is posted with runOnUiThread because the ProgressDialog
                // must be touched on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The rename result is ignored; the existence check after it decides
                        // whether savePhoto runs.
                        new File(temp).renameTo(new File(localFilePath));
                        if (localFilePath != null && (new File(localFilePath).exists())) {
                            savePhoto();
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // The leftover temp file is removed, and no message shows the error code.
                File file = new File(temp);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Dismissing is skipped once the activity is finishing or destroyed, since
                        // the dialog's window may already be gone.
                        if (!isFinishing() && !isDestroyed()) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                final String progressTip = ContextMenuActivity.this.getResources().getString(R.string.Download_the_pictures_new);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            // Example: a progress of 42 shows the new-download tip followed by
                            // "42%".
                            pd.setMessage(progressTip + progress + "%");
                        }
                    }
                });
            }
        };
        // The callback is attached to the stored message before downloadAttachment, so progress
        // and completion report to this dialog.
        EMMessage msg = EMClient.getInstance().chatManager().getMessage(msgId);
        msg.setMessageStatusCallback(callback);
        EMClient.getInstance().chatManager().downloadAttachment(msg);
    }

    //保存视频
    private void saveVideo() {
        // Unlike images, the video keeps its own file name, so saving it twice targets the same
        // DCIM/Camera path.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + new File(localFilePath).getName());
        FileStorageHelper.copyFile(localFilePath, file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        // The menu closes after the copy and the scan broadcast, without a toast.
        finish();
    }

    /**
     * Video and file messages must pass through the download flow, so both choices open a picker
     * handled in onActivityResult. Other types either return RESULT_CODE_FORWARD to the caller or
     * open the group picker with request code 13, whose choice goes back as
     * RESULT_CODE_FORWARD_GROUP.
     */
    public void forward(View view) {
        final String[] items = {mContext.getResources().getString(R.string.forward), mContext.getResources().getString(R.string.forward_group)};
        if (type == EMMessage.Type.VIDEO.ordinal() ||
                type == EMMessage.Type.FILE.ordinal()) {
            Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
                @Override
                public void confirm(String item) {
                    // Items are matched by their display text, so the two strings must differ.
                    if (item.equals(items[0])) {
                        Intent intent;
                        // The contact picker returns the chosen ids under "newmembers" with
                        // request code 10.
                        intent = new Intent(mContext, GroupPickContactsActivity.class);
                        intent.putExtra("keep_exist", false);
                        intent.putExtra("from_GroupMembersActivity", true);
                        intent.putExtra("forward_limit_num", true);
                        startActivityForResult(intent, REQUEST_CODE);
                    } else if (item.equals(items[1])) {
                        // 点击转发到群聊
                        Intent intent = new Intent(mContext, GroupsMultActivity.class);
                        intent.putExtra("FOR_FORWARD", true);
                        intent.putExtra("forward_limit_num", true);
                        startActivityForResult(intent, REQUEST_CODE_GROUP);
                    }
                }
            });
        } else {
            Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
                @Override
                public void confirm(String item) {
                    if (item.equals(items[0])) {
                        setResult(RESULT_CODE_FORWARD);
                        finish();
                    } else if (item.equals(items[1])) {
                        //选择群聊
                        Intent intent = new Intent(mContext, GroupsMultActivity.class);
                        intent.putExtra("FOR_FORWARD", true);
                        intent.putExtra("forward_limit_num", true);
                        startActivityForResult(intent, REQUEST_CODE_GROUP2);
                    }
                }
            });
        }

    }

    public void recall(View view) {
        setResult(RESULT_CODE_RECALL);
        finish();
    }

    public void collect(View view) {
        collect(message);
    }

    /**
     * Builds the collect payload for the message type and sends it with sender and current-user
     * details through the presenter. Call records, big expressions and voice messages return
     * before any request is made.
     */
    private void collect(EMMessage message) {
        ContextExtend extend = new ContextExtend();
        //收藏内容类型  text  loc  image  video  file
        String contextType = null;
        String contextInfo = null;
        String fileUrl = null;
        String smallPic = null;
        if (type == EMMessage.Type.TXT.ordinal()) {
            if (message.getBooleanAttribute("is_video_call", false) || message.getBooleanAttribute("is_voice_call", false)) {
                return;
            } else if (message.getBooleanAttribute("em_is_big_expression", false)) {
                //第三方表情
                return;
            } else {
                //文本
                contextType = "text";
                contextInfo = ((EMTextMessageBody) message.getBody()).getMessage();
            }
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            contextType = "loc";
            // The subAddress attribute is stored as address and the body address as subTitle; the
            // whole extend is serialised to JSON as contextInfo.
            String subTitle = message.getStringAttribute("subAddress", "");
            String title = ((EMLocationMessageBody) message.getBody()).getAddress();
            String latitude = String.valueOf(((EMLocationMessageBody) message.getBody()).getLatitude());
            String longitude = String.valueOf(((EMLocationMessageBody) message.getBody()).getLongitude());
            extend.setAddress(subTitle);
            extend.setSubTitle(title);
            extend.setLatitude(latitude);
            extend.setLongitude(longitude);
            contextInfo = GsonUtils.getJson(extend);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            contextType = "image";
            // Images send the remote URL as fileUrl, with width and height as JSON info.
            fileUrl = ((EMImageMessageBody) message.getBody()).getRemoteUrl();
            extend.setHeight(((EMImageMessageBody) message.getBody()).getHeight());
            extend.setWidth(((EMImageMessageBody) message.getBody()).getWidth());
            contextInfo = GsonUtils.getJson(extend);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            return;
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            // Videos send the remote URL, the thumbnail URL as smallPic and the thumbnail size as
            // info.
            contextType = "video";
            fileUrl = ((EMVideoMessageBody) message.getBody()).getRemoteUrl();
            int height = ((EMVideoMessageBody) message.getBody()).getThumbnailHeight();
            int width = ((EMVideoMessageBody) message.getBody()).getThumbnailWidth();
            smallPic = ((EMVideoMessageBody) message.getBody()).getThumbnailUrl();
            extend.setHeight(height);
            extend.setWidth(width);
            contextInfo = GsonUtils.getJson(extend);
        } else if (type == EMMessage.Type.FILE.ordinal()) {
            contextType = "file";
            EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();
            extend.setFileName(fileMessageBody.getFileName());
            // The fileType attribute defaults to an empty string when absent.
            extend.setFileType(message.getStringAttribute("fileType", ""));
            contextInfo = GsonUtils.getJson(extend);
            fileUrl = fileMessageBody.getRemoteUrl();
        }
        TLog.e("contextInfo==",contextInfo+"_____"+fileUrl);
        // Loading stays shown until the presenter calls loadSuccess, which also closes the menu,
        // or loadFail, which keeps it open.
        showLoading("", false);
        // Passes the current user's id and name, then the original sender's userId and nickName
        // attributes (empty if absent), then type, info, file URL and thumbnail.
        collectPresenter.collect(AppApplication.getInstance().getCurrentUserId(),
                DemoHelper.getInstance().getCurrentUsernName(),
                message.getStringAttribute("userId", ""),
                message.getStringAttribute("nickName", ""),
                contextType,
                contextInfo,
                fileUrl,
                smallPic);
    }

    @Override
    public void loadSuccess(String msg) {
        hideLoading();
        this.showToast(msg);
        finish();
    }

    @Override
    public void loadFail(String msg) {
        hideLoading();
        this.showToast(msg);
    }

    /**
     * Handles results from the pickers and download screens started here; cancelled results and
     * results without data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLog.e("resultCode/data=", resultCode + "__" + data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {//直接选择转发 通讯录
            // Contact ids arrive as a String array; an empty selection ends the flow with no
            // forward.
            String[] newmembers = data.getStringArrayExtra("newmembers");
            if (newmembers == null || newmembers.length == 0) {
                return;
            }
            List<String> ids = Arrays.asList(newmembers);
            // Contacts lead to forward(ids, false), which starts the download before anything is
            // sent.
            forward(new ArrayList<String>(ids), false);
        } else if (requestCode == REQUEST_CODE_GROUP) {//选择群聊
            // Group ids come under forward_group_list, and true marks the outgoing messages as
            // group chats.
            forward(data.getStringArrayListExtra("forward_group_list"), true);
        } else if (requestCode == REQUEST_CODE_GROUP2) {//选择群聊 只有群聊
            // For types other than video and file, the group choice goes back to the caller with
            // the message id, and the caller does the sending.
            ArrayList<String> userIds = data.getStringArrayListExtra("forward_group_list");
            Intent intent = new Intent();
            intent.putExtra("userIds", userIds);
            intent.putExtra("forward_msg_id", message.getMsgId());
            setResult(RESULT_CODE_FORWARD_GROUP, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_VIDEO_DOWNLOAD) {
            // The download screen returns the saved path, and saving happens only if that file
            // exists.
            localFilePath = data.getStringExtra("localPath");
            TLog.e("localFilePath========", localFilePath);
            if (localFilePath != null && (new File(localFilePath).exists())) {
                saveVideo();
            }
        } else {
            // Reached by request code 12 from DownloadFileActivity, which returns the local path,
            // its type and the same recipient list; one new message is built and sent per
            // recipient.
            ArrayList<String> hxIds = data.getStringArrayListExtra("hx_id_list");
            String file_path = data.getStringExtra("file_path");
            String file_type = data.getStringExtra("type");
            final String myHxId = EMClient.getInstance().getCurrentUser();
            if (hxIds == null) {
                return;
            }
            for (String id : hxIds) {
                EMMessage outgoing = null;
                // A type other than file or video leaves outgoing null, so nothing is sent.
                switch (file_type) {
                    case "file":
                        outgoing = EMMessage.createFileSendMessage(file_path, id);
                        //非cmd类型消息 则默认是chat 发往群聊一定需要设置
                        String fileType = "";
                        // The extension is what follows the last dot, e.g. /sdcard/a/report.pdf
                        // gives pdf; a path with no dot gives an empty fileType.
                        if (file_path.contains(".")) {
                            fileType = file_path.substring(file_path.lastIndexOf(".") + 1);
                        }
                        // From and to are set only for groups; direct chats keep what
                        // createFileSendMessage set.
                        if (fromChatGroup) {
                            outgoing.setChatType(EMMessage.ChatType.GroupChat);
                            outgoing.setFrom(myHxId);
                            outgoing.setTo(id);
                        }
                        outgoing.setAttribute("fileType", fileType);
                        sendMessage(outgoing);
                        break;
                    case "video":
                        //创建视频第一帧图片
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            Bitmap thumbBitmap = DensityUtils.getVideoThumb(file_path);
                            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            //创建视频消息
                            TLog.e("path==", file.getAbsolutePath());
                            outgoing = EMMessage.createVideoSendMessage(file_path, file.getAbsolutePath(), 1, id);
                            if (fromChatGroup) {
                                outgoing.setChatType(EMMessage.ChatType.GroupChat);
                                outgoing.setFrom(myHxId);
                                outgoing.setTo(id);
                            }
                            sendMessage(outgoing);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.forward_failed));
                        } finally {
                            // The stream is closed in finally whether or not compression
                            // succeeded.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts DownloadFileActivity for video or file messages, passing the remote URL and recipient
     * list with request code 12; other types do nothing here. toGroups is kept in fromChatGroup
     * for the send step after the download returns.
     */
    private void forward(ArrayList<String> hxIds, boolean toGroups) {
        fromChatGroup = toGroups;
        if (type == EMMessage.Type.VIDEO.ordinal()) {
            //现需要先下载
            EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
            //去下载
            startActivityForResult(new Intent(mContext, DownloadFileActivity.class)
                    .putExtra("type", "video")
                    .putExtra("for_path_position", 0)
                    .putStringArrayListExtra("hx_id_list", hxIds)
                    .putExtra("video_thumbnail", videoMessageBody.getThumbnailUrl())
                    .putExtra("file_path", videoMessageBody.getRemoteUrl()), REQUEST_CODE_DOWNLOAD);
        } else if (type == EMMessage.Type.FILE.ordinal()) {
            //现需要先下载
            EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
            //去下载
            startActivityForResult(new Intent(mContext, DownloadFileActivity.class)
                    .putExtra("type", "file")
                    .putExtra("for_path_position", 0)
                    .putStringArrayListExtra("hx_id_list", hxIds)
                    .putExtra("file_name", fileMessageBody.getFileName())
                    .putExtra("file_path", fileMessageBody.getRemoteUrl()), REQUEST_CODE_DOWNLOAD);
        }
    }

    /**
     * Stamps the current user's avatar, nickname and id onto the message, then sends it. finish
     * only marks the activity to close, so the recipient loop in onActivityResult still sends to
     * every recipient.
     */
    protected void sendMessage(EMMessage outgoing) {
        if (outgoing == null) {
            return;
        }
        outgoing.setAttribute("avatar",
                PreferenceManager.getInstance().getCurrentUserAvatar());
        outgoing.setAttribute("nickName",
                PreferenceManager.getInstance().getCurrentUserNick());
        outgoing.setAttribute("userId", EMClient.getInstance().getCurrentUser());
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(outgoing);
        finish();
    }
}
