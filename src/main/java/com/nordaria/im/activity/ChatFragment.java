/*
 * Extends the IM library's chat fragment and registers itself as its helper, so the base
 * fragment's callbacks for attributes, bubble clicks, the extend menu and the details button land
 * here. Extend-menu items start pickers or other screens under request codes 15 to 19.
 * onActivityResult turns their results into image, video or file messages, and turns the context
 * menu's result codes into copy, delete, forward, recall or select-mode actions on the message
 * remembered at long press. Forwarding several messages goes through a fresh ChatActivity whose
 * arguments carry the message ids, and its setUpView forwards them on start. Select mode shows the
 * activity's select bar, which setUpView looks up, so setSelectMode relies on setUpView having
 * run.
 */
package com.nordaria.im.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.previewphoto.PrePhotoInfo;
import com.belsaren.library.utils.FileStorageHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureFileProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.nordaria.im.PhotoPreviewIntent;
import com.nordaria.im.R;
import com.nordaria.im.domain.EmojiconNavGroupData11;
import com.nordaria.im.domain.EmojiconNavGroupData12;
import com.nordaria.im.domain.EmojiconNavGroupData13;
import com.nordaria.im.domain.EmojiconNavGroupData5;
import com.nordaria.im.domain.EmojiconNavGroupData6;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's chat screen inside ChatActivity: the app's emoji groups, the sender attributes on every
 * outgoing message, pictures, photos, videos and files, burn after reading, favourites, strong
 * reminders, the details button, profile and group cards, and the long-press message menu
 * (ContextMenuActivity) with the actions it returns, multi-select with its delete / forward bar.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Request codes and menu item ids are separate numbering spaces: 14 is both the context-menu
     * request and the camera item. The request codes 14 to 19 are distinct from each other, which
     * onActivityResult needs to tell the results apart.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int ITEM_FAVORITES = 11;
    private static final int ITEM_BURN = 12;
    private static final int ITEM_PICTURE = 13;
    private static final int ITEM_CAMERA = 14;
    private static final int ITEM_VIDEO = 15;
    private static final int ITEM_FILE = 16;
    private static final int ITEM_REMIND = 17;
    private static final int REQUEST_CODE_PICTURE = 15;
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_VIDEO = 17;
    private static final int REQUEST_CODE_FILE = 18;
    private static final int REQUEST_CODE_FORWARD_SELECTED = 19;

    /** The message the last long press was on; the menu's result acts on it. */
    private EMMessage contextMenuMessage;
    /** Where the camera writes the photo being taken. */
    private File cameraFile;
    /** ChatActivity's bar of the select mode. */
    private View selectBar;

    @Override
    protected void setUpView() {
        setChatFragmentHelper(this);
        super.setUpView();
        // The five app emoji groups are handed to the input menu in this order.
        List<EaseEmojiconGroupEntity> groups = Arrays.asList(EmojiconNavGroupData5.getData(),
                EmojiconNavGroupData6.getData(), EmojiconNavGroupData11.getData(),
                EmojiconNavGroupData12.getData(), EmojiconNavGroupData13.getData());
        inputMenu.init(groups);
        // A single id and a list of ids may both be present, and each one is forwarded into this
        // chat. The list comes from the multi-select forward, which starts a new ChatActivity with
        // forward_msg_ids.
        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
        ArrayList<String> forwardMsgIds = fragmentArgs.getStringArrayList("forward_msg_ids");
        if (forwardMsgIds != null) {
            for (String msgId : forwardMsgIds) {
                forwardMessage(msgId);
            }
        }
        // The select bar lives in ChatActivity's layout, not the fragment's. setSelectMode uses
        // it, so it must be set before select mode is first toggled.
        selectBar = getActivity().findViewById(R.id.select_bar);
        getActivity().findViewById(R.id.select_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected message is removed from the stored conversation. Then select mode
                // ends and the list is redrawn, so the removed rows disappear.
                for (EMMessage message : getSelectedMessages()) {
                    conversation.removeMessage(message.getMsgId());
                }
                setSelectMode(false);
                refresh();
            }
        });
        getActivity().findViewById(R.id.select_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a target is picked here; the selected ids are read when the result arrives
                // under REQUEST_CODE_FORWARD_SELECTED.
                startActivityForResult(new Intent(getActivity(), ForwardMessageActivity.class), REQUEST_CODE_FORWARD_SELECTED);
            }
        });
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        super.setSelectMode(selectMode);
        selectBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    /** Received burn-after-reading messages that were shown go when the chat is left. */
    @Override
    public void onPause() {
        super.onPause();
        // This runs only when the activity is finishing, so a pause for a screen opened from the
        // chat, such as the photo preview or a picker, keeps the messages. Sent messages stay even
        // when marked fire; only received ones are removed.
        if (getActivity().isFinishing()) {
            for (EMMessage message : messages) {
                if (message.direct() == EMMessage.Direct.RECEIVE && message.getBooleanAttribute("fire", false)) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    @Override
    protected void registerExtendMenuItems() {
        super.registerExtendMenuItems();
        registerExtendMenuItem(getString(R.string.chat_picture), R.drawable.ic_placeholder, ITEM_PICTURE);
        registerExtendMenuItem(getString(R.string.camera), R.drawable.ic_placeholder, ITEM_CAMERA);
        registerExtendMenuItem(getString(R.string.chat_video), R.drawable.ic_placeholder, ITEM_VIDEO);
        registerExtendMenuItem(getString(R.string.chat_file), R.drawable.ic_placeholder, ITEM_FILE);
        registerExtendMenuItem(getString(R.string.chat_favorites), R.drawable.ic_placeholder, ITEM_FAVORITES);
        // Burn after reading and the strong reminder are offered only in one-to-one chats.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            registerExtendMenuItem(getString(R.string.chat_burn), R.drawable.ic_placeholder, ITEM_BURN);
            registerExtendMenuItem(getString(R.string.chat_remind), R.drawable.ic_placeholder, ITEM_REMIND);
        }
    }

    private ChatActivity chatActivity() {
        return (ChatActivity) getActivity();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Overwrites any earlier avatar, nickName, userId and fire values, which forwardToGroups
        // relies on to stamp its copies with the current user and burn state.
        message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
        message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
        message.setAttribute("userId", EMClient.getInstance().getCurrentUser());
        // fire follows ChatActivity's current burn toggle, which the burn menu item flips.
        message.setAttribute("fire", chatActivity().isBurn());
        if (message.getType() == EMMessage.Type.FILE) {
            String name = ((EMFileMessageBody) message.getBody()).getFileName();
            // Takes the extension after the last dot: "report.final.pdf" gives "pdf", while
            // "README" and "notes." give an empty string.
            message.setAttribute("fileType", name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "");
        }
    }

    @Override
    public void onEnterToChatDetails() {
        // In group chats toChatUsername is the group id; every other chat type opens the user info
        // screen.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            startActivity(new Intent(getActivity(), GroupDetailActivity.class).putExtra("groupId", toChatUsername));
        } else {
            startActivity(new Intent(getActivity(), ChatUserInfoActivity.class).putExtra(ChatUserInfoActivity.USER_ID, toChatUsername));
        }
    }

    @Override
    public void onAvatarClick(String username) {
        // Uses the same event code as a tapped personal card below, so both reach the same
        // subscriber with a user name.
        EventBus.getDefault().post(new EventCenter<>(1118480, username));
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Card checks come before the type checks, so a message with a card attribute is treated
        // as a card whatever its type.
        if (!TextUtils.isEmpty(message.getStringAttribute("callingCard", null))) {
            EventBus.getDefault().post(new EventCenter<>(1118480, message.getStringAttribute("userIdCard", "")));
            return true;
        }
        if (!TextUtils.isEmpty(message.getStringAttribute("callingGroupCard", null))) {
            // A group card posts a different code, 1118481, with the group id; a missing id posts
            // an empty string.
            EventBus.getDefault().post(new EventCenter<>(1118481, message.getStringAttribute("groupIdCard", "")));
            return true;
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            // The sender's own copy, else the one the IM service keeps.
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            PrePhotoInfo photo = new PrePhotoInfo();
            // Falls back to the remote URL when the local file is gone. The same path serves as
            // the small image, and the preview opens on index 0 of a one-photo list.
            photo.setPath(new File(body.getLocalUrl()).exists() ? body.getLocalUrl() : body.getRemoteUrl());
            photo.setSmallPath(photo.getPath());
            ArrayList<PrePhotoInfo> photos = new ArrayList<>();
            photos.add(photo);
            new PhotoPreviewIntent(getActivity()).setPhotoPaths(photos).setCurrentItem(0)
                    .setDefaultDrawable(R.drawable.ic_placeholder).launch();
            return true;
        }
        if (message.getType() == EMMessage.Type.FILE) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            // The file screen gets the remote URL, not a local path, together with the original
            // name.
            startActivity(new Intent(getActivity(), DownloadFileActivity.class)
                    .putExtra("file_name", body.getFileName()).putExtra("file_path", body.getRemoteUrl()));
            return true;
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // The message is kept because the menu answers later through onActivityResult, which only
        // carries the result code; a newer long press replaces it.
        contextMenuMessage = message;
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class)
                        .putExtra("message", message)
                        .putExtra("ischatroom", chatType == EaseConstant.CHATTYPE_CHATROOM),
                REQUEST_CODE_CONTEXT_MENU);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case ITEM_FAVORITES:
                // The favourites screen gets this chat's id, whether it is a group, and the
                // current burn state.
                startActivity(new Intent(getActivity(), CollectsActivity.class)
                        .putExtra(CollectsActivity.FROM_CHAT, true)
                        .putExtra(CollectsActivity.FROM_CHAT_GROUP, chatType == EaseConstant.CHATTYPE_GROUP)
                        .putExtra(CollectsActivity.FROM_CHAT_HX_ID, toChatUsername)
                        .putExtra(CollectsActivity.FROM_IS_BURN, chatActivity().isBurn()));
                return true;
            case ITEM_BURN:
                // Toggles the burn state for messages sent from now on; onSetMessageAttributes
                // reads it for each outgoing message.
                chatActivity().setBurn(!chatActivity().isBurn());
                return true;
            case ITEM_PICTURE:
                // Allows up to nine images with multiple selection, with compression on. Images
                // under the minimum size of 100 are left as they are, so a result may carry either
                // path.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(9)
                        .selectionMode(2).compress(true).minimumCompressSize(100).forResult(REQUEST_CODE_PICTURE);
                return true;
            case ITEM_CAMERA:
                // The file is kept in the field because the camera returns no path; the result
                // under REQUEST_CODE_CAMERA sends this file. The camera gets a content URI from
                // the app's provider with write permission.
                cameraFile = PictureFileUtils.createCameraFile(getActivity(), 1, "", "");
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        PictureFileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
                return true;
            case ITEM_VIDEO:
                // Allows a single video of 2 to 900 seconds.
                PictureSelector.create(this).openGallery(2).maxSelectNum(1).selectionMode(1)
                        .videoMaxSecond(900).videoMinSecond(2).forResult(REQUEST_CODE_VIDEO);
                return true;
            case ITEM_FILE:
                // Accepts any openable document; onActivityResult copies it locally before
                // sending.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_FILE);
                return true;
            case ITEM_REMIND:
                sendRemind();
                return true;
        }
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results of this fragment's own pickers are handled and return here. Anything
        // else falls through to the context-menu handling below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICTURE:
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                        // Each picked image becomes its own message, using the compressed copy
                        // when there is one.
                        sendImageMessage(media.isCompressed() ? media.getCompressPath() : media.getPath());
                    }
                    return;
                case REQUEST_CODE_CAMERA:
                    sendImageMessage(cameraFile.getAbsolutePath());
                    return;
                case REQUEST_CODE_VIDEO:
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                        // The duration comes in milliseconds and is cut to whole seconds, so 65400
                        // becomes 65; the thumbnail may be null.
                        sendVideoMessage(media.getPath(), videoThumb(media.getPath()), (int) (media.getDuration() / 1000));
                    }
                    return;
                case REQUEST_CODE_FILE:
                    // The file is sent only when the document could be copied into the IM file
                    // folder.
                    String path = localCopy(data.getData());
                    if (path != null) {
                        sendFileMessage(path);
                    }
                    return;
                case REQUEST_CODE_FORWARD_SELECTED:
                    ArrayList<String> msgIds = new ArrayList<>();
                    // Ids are collected while select mode is still on. The new ChatActivity for
                    // the chosen userId forwards them in its setUpView.
                    for (EMMessage message : getSelectedMessages()) {
                        msgIds.add(message.getMsgId());
                    }
                    setSelectMode(false);
                    startActivity(new Intent(getActivity(), ChatActivity.class)
                            .putExtra("userId", data.getStringExtra("userId"))
                            .putStringArrayListExtra("forward_msg_ids", msgIds));
                    return;
            }
        }
        // Context-menu actions need both this request code and a remembered message; other results
        // end here.
        if (requestCode != REQUEST_CODE_CONTEXT_MENU || contextMenuMessage == null) {
            return;
        }
        final EMMessage message = contextMenuMessage;
        switch (resultCode) {
            case ContextMenuActivity.RESULT_CODE_COPY:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
                break;
            case ContextMenuActivity.RESULT_CODE_DELETE:
                conversation.removeMessage(message.getMsgId());
                refresh();
                break;
            case ContextMenuActivity.RESULT_CODE_FORWARD:
                // A single forward opens the forward screen with just this message's id.
                startActivity(new Intent(getActivity(), ForwardMessageActivity.class)
                        .putExtra("forward_msg_id", message.getMsgId()));
                break;
            case ContextMenuActivity.RESULT_CODE_RECALL:
                recall(message);
                break;
            case ContextMenuActivity.RESULT_CODE_SELECT_MULTI:
                setSelectMode(true);
                break;
            case ContextMenuActivity.RESULT_CODE_FORWARD_GROUP:
                // The group forward needs data with the chosen ids and the message id; without
                // data nothing is sent.
                if (data != null) {
                    forwardToGroups(data.getStringArrayListExtra("userIds"), data.getStringExtra("forward_msg_id"));
                }
                break;
        }
    }

    /**
     * Sends the peer a strong reminder (a text with "forceAlertType" "1"; the peer's DemoHelper opens
     * RemindActivity) and shows this side of it.
     */
    private void sendRemind() {
        // The reminder is a plain text message carrying the localized remind string, sent through
        // the base fragment's sendMessage.
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.chat_remind), toChatUsername);
        message.setAttribute("forceAlertType", "1");
        sendMessage(message);
        // The local reminder screen shows the peer's avatar and nickname from the library's user
        // lookup.
        EaseUser peer = EaseUserUtils.getUserInfo(toChatUsername);
        startActivity(new Intent(getActivity(), RemindActivity.class)
                .putExtra("avatar", peer.getAvatar())
                .putExtra("username", peer.getNickname())
                .putExtra("nameHx", toChatUsername)
                .putExtra("from", 1));
    }

    /** A thumbnail of the video in the IM picture folder, or null when none can be made. */
    private static String videoThumb(String videoPath) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            return null;
        }
        // The current time in the name keeps successive thumbnails from sharing a name.
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The thumbnail is written as JPEG at quality 90. A failed write returns null, so the
            // video is then sent without a thumbnail.
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a picked document into the IM file folder under its own name; null when it can't be read. */
    private String localCopy(Uri uri) {
        // The URI's last segment is the fallback name; the provider's display name replaces it
        // when the query returns one.
        String name = uri.getLastPathSegment();
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // A picked file with the same name as an earlier one maps to the same path in the IM file
        // folder.
        File file = new File(PathUtil.getInstance().getFilePath(), name);
        try {
            // openInputStream throws FileNotFoundException, an IOException, for URIs it can't
            // open, which also yields null.
            return FileStorageHelper.copyStream(getActivity().getContentResolver().openInputStream(uri), file.getPath())
                    ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void recall(final EMMessage message) {
        // The activity is captured before the thread starts, since the fragment may be detached
        // when the recall returns and getActivity would then give null.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The recall is a blocking network call, so it runs off the main thread; the
                    // refresh and the toast are posted back to it.
                    EMClient.getInstance().chatManager().recallMessage(message);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                } catch (final HyphenateException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.chat_recall_failed) + " " + e.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends a copy of the stored message (same body and attributes) to each group, with the
     * sender attributes.
     */
    private void forwardToGroups(ArrayList<String> groupIds, String msgId) {
        // Looks the message up in the IM store by id; a missing message or group list sends
        // nothing.
        EMMessage source = EMClient.getInstance().chatManager().getMessage(msgId);
        if (groupIds == null || source == null) {
            return;
        }
        for (String groupId : groupIds) {
            // Each group gets its own new outgoing message of the same type and body, addressed as
            // a group chat.
            EMMessage copy = EMMessage.createSendMessage(source.getType());
            copy.addBody(source.getBody());
            copy.setTo(groupId);
            copy.setChatType(EMMessage.ChatType.GroupChat);
            for (Map.Entry<String, Object> attribute : source.ext().entrySet()) {
                // Boolean attributes keep their type; every other value is stored as its string,
                // so an int 3 arrives as "3".
                if (attribute.getValue() instanceof Boolean) {
                    copy.setAttribute(attribute.getKey(), (Boolean) attribute.getValue());
                } else {
                    copy.setAttribute(attribute.getKey(), String.valueOf(attribute.getValue()));
                }
            }
            // Runs after the copy, so the current user's avatar, nickName, userId and burn state
            // replace the source's values, and a file copy gets its fileType recomputed.
            onSetMessageAttributes(copy);
            EMClient.getInstance().chatManager().sendMessage(copy);
        }
    }
}
