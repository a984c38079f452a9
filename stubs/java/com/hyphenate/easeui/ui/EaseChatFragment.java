// Stand-in for the EaseUI kit's EaseChatFragment: the chat screen of one peer or group (arguments
// EaseConstant.EXTRA_USER_ID and EXTRA_CHAT_TYPE). A title bar, the conversation's messages as plain rows (or the
// rows of a custom row provider), an input with emoji panel and extend menu; messages go out through
// EMClient.getInstance().chatManager(). A subclass hooks in through setUpView() and an EaseChatFragmentHelper.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected static final int REQUEST_CODE_MAP = 1;
    /**
     * Location is extend menu item 1 here, unlike the EaseUI kit, which numbers take picture 1,
     * picture 2 and location 3; REQUEST_CODE_MAP is 1 in both.
     */
    protected static final int ITEM_LOCATION = 1;

    /** The hooks of the app's chat screen. */
    public interface EaseChatFragmentHelper {
        /** Called before each message is sent: set its attributes. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right button. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** true when handled; false lets the default (play video or voice, show a location) run. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** true when handled; false lets the default (ITEM_LOCATION: pick a location) run. */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected boolean isBurn;
    protected EaseTitleBar titleBar;
    protected ListView messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    /** The conversation's messages as shown, oldest first. */
    protected final List<EMMessage> messages = new ArrayList<EMMessage>();
    protected BaseAdapter messageAdapter;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected boolean isSelectMode;
    protected final Set<String> selectedMsgIds = new LinkedHashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        initView();
        setUpView();
    }

    /** Finds the views and connects the input. */
    protected void initView() {
        View view = getView();
        titleBar = view.findViewById(R.id.title_bar);
        messageList = view.findViewById(R.id.message_list);
        inputMenu = view.findViewById(R.id.input_menu);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpressionMessage(emojicon.getEmojiText(), emojicon.getIdentityCode());
            }
        });
    }

    /** Title, conversation, message list and extend menu. A subclass sets its helper before calling this. */
    protected void setUpView() {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNickname());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            titleBar.setTitle(group != null ? group.getGroupName() : toChatUsername);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);
        registerExtendMenuItems();
        refresh();
    }

    /** The extend menu's items; by default the location. */
    protected void registerExtendMenuItems() {
        // Only the location item is registered in this stub, while the EaseUI kit also registers
        // taking a picture and picking one from the gallery.
        registerExtendMenuItem(getString(R.string.ease_location), android.R.drawable.ic_menu_mylocation, ITEM_LOCATION);
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Adds an item to the extend menu; its clicks go to the helper's onExtendMenuItemClick, then the default. */
    public void registerExtendMenuItem(String name, int drawableRes, int itemId) {
        inputMenu.registerExtendMenuItem(name, drawableRes, itemId, new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    if (itemId == ITEM_LOCATION) {
                        startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
                    }
                }
            }
        });
    }

    public void setBurn(boolean burn) {
        isBurn = burn;
    }

    /** Shows the conversation's messages again (they are read now). Safe to call from any thread. */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        if (conversation == null || messageAdapter == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    /** Closes an open panel or the select mode, else finishes the activity. */
    public void onBackPressed() {
        if (isSelectMode) {
            setSelectMode(false);
        } else if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    /** In select mode a click on a row ticks or unticks it instead of reaching the hooks. */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        selectedMsgIds.clear();
        messageAdapter.notifyDataSetChanged();
    }

    /** The ticked messages, oldest first. */
    public List<EMMessage> getSelectedMessages() {
        List<EMMessage> selected = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (selectedMsgIds.contains(message.getMsgId())) {
                selected.add(message);
            }
        }
        return selected;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK && data != null) {
            String address = data.getStringExtra("address");
            if (address != null && !address.isEmpty()) {
                sendLocationMessage(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), address);
            }
        }
    }

    // ---- sending ----

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** A big expression goes as a text message marked with "em_is_big_expression" and "em_expression_id". */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(name != null ? name : "[" + identityCode + "]", toChatUsername);
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    /** Sets the chat type, lets the helper set the attributes, sends, and shows the message. */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** Sends a new message with the content of a stored one (text, picture, video, file, voice or location). */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage source = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (source == null) {
            return;
        }
        // This stub forwards text, picture, video, file, voice and location messages, unlike the
        // EaseUI kit, which forwards only text (big expressions included) and pictures and skips
        // every other type.
        switch (source.getType()) {
            case TXT:
                if (source.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) source.getBody()).getMessage(),
                            source.getStringAttribute("em_expression_id", null));
                } else {
                    sendTextMessage(((EMTextMessageBody) source.getBody()).getMessage());
                }
                break;
            case IMAGE:
                sendImageMessage(localFile(source));
                break;
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) source.getBody();
                sendVideoMessage(localFile(source), video.getLocalThumb(), video.getDuration());
                break;
            case FILE:
                sendFileMessage(localFile(source));
                break;
            case VOICE:
                sendVoiceMessage(localFile(source), ((EMVoiceMessageBody) source.getBody()).getLength());
                break;
            case LOCATION:
                EMLocationMessageBody location = (EMLocationMessageBody) source.getBody();
                sendLocationMessage(location.getLatitude(), location.getLongitude(), location.getAddress());
                break;
            default:
                break;
        }
    }

    /** The attachment's local path (the sender's copy, or the downloaded one). */
    private static String localFile(EMMessage message) {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        if (body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()) {
            return body.getLocalUrl();
        }
        return body.getRemoteUrl() != null && body.getRemoteUrl().startsWith("file:")
                ? android.net.Uri.parse(body.getRemoteUrl()).getPath() : body.getLocalUrl();
    }

    // ---- EMMessageListener: messages of this conversation show at once ----

    private boolean ours(List<EMMessage> list) {
        for (EMMessage message : list) {
            if (toChatUsername.equals(message.conversationId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        if (ours(list)) {
            refresh();
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        refresh();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        refresh();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        refresh();
    }

    // ---- rows ----

    /** The default handling of a click on a message: video, location and voice. */
    protected void onDefaultBubbleClick(final EMMessage message) {
        switch (message.getType()) {
            case VIDEO:
                startActivity(new Intent(getActivity(), EaseShowVideoActivity.class).putExtra("msg", message));
                break;
            case LOCATION:
                EMLocationMessageBody location = (EMLocationMessageBody) message.getBody();
                startActivity(new Intent(getActivity(), EaseBaiduMapActivity.class)
                        .putExtra("latitude", location.getLatitude())
                        .putExtra("longitude", location.getLongitude())
                        .putExtra("address", location.getAddress()));
                break;
            case VOICE:
                EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getActivity());
                if (message.getMsgId().equals(player.getCurrentPlayingId())) {
                    player.stop();
                } else {
                    try {
                        player.play(message, null);
                    } catch (IOException e) {
                        player.stop();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The text of a default row. */
    protected String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return getString(R.string.ease_message_image);
            case VIDEO:
                return getString(R.string.ease_message_video);
            case VOICE:
                return getString(R.string.ease_message_voice, ((EMVoiceMessageBody) message.getBody()).getLength());
            case FILE:
                return getString(R.string.ease_message_file, ((EMFileMessageBody) message.getBody()).getFileName());
            case LOCATION:
                return getString(R.string.ease_message_location, ((EMLocationMessageBody) message.getBody()).getAddress());
            default:
                return "";
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            EaseCustomChatRowProvider provider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
            View row = provider == null ? null : provider.getCustomChatRow(message, parent);
            View bubble;
            if (row == null) {
                row = convertView != null && convertView.getTag() == MessageAdapter.class ? convertView
                        : LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_message, parent, false);
                row.setTag(MessageAdapter.class);
                ((LinearLayout) row).setLayoutDirection(message.direct() == EMMessage.Direct.SEND
                        ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
                ImageView avatar = row.findViewById(R.id.iv_userhead);
                EaseUserUtils.setUserAvatar(getActivity(), message.getFrom(), avatar);
                EaseUserUtils.setUserNick(message.getFrom(), (TextView) row.findViewById(R.id.tv_userid));
                ((TextView) row.findViewById(R.id.tv_chatcontent)).setText(getMessageDigest(message));
                CheckBox check = row.findViewById(R.id.cb_select);
                check.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
                check.setChecked(selectedMsgIds.contains(message.getMsgId()));
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatFragmentHelper != null && !isSelectMode) {
                            chatFragmentHelper.onAvatarClick(message.getFrom());
                        }
                    }
                });
                avatar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (chatFragmentHelper != null && !isSelectMode) {
                            chatFragmentHelper.onAvatarLongClick(message.getFrom());
                        }
                        return true;
                    }
                });
                bubble = row.findViewById(R.id.tv_chatcontent);
            } else {
                bubble = row;
            }
            row.setActivated(selectedMsgIds.contains(message.getMsgId()));
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectMode) {
                        if (!selectedMsgIds.remove(message.getMsgId())) {
                            selectedMsgIds.add(message.getMsgId());
                        }
                        notifyDataSetChanged();
                    } else if (chatFragmentHelper == null || !chatFragmentHelper.onMessageBubbleClick(message)) {
                        onDefaultBubbleClick(message);
                    }
                }
            };
            bubble.setOnClickListener(click);
            if (bubble != row) {
                row.setOnClickListener(isSelectMode ? click : null);
            }
            bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatFragmentHelper != null && !isSelectMode) {
                        chatFragmentHelper.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return row;
        }
    }
}
