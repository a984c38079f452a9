package com.nordaria.im.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belsaren.library.eventbus.EventCenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.nordaria.im.R;
import com.nordaria.im.domain.EmojiconNavGroupData11;
import com.nordaria.im.domain.EmojiconNavGroupData12;
import com.nordaria.im.domain.EmojiconNavGroupData13;
import com.nordaria.im.domain.EmojiconNavGroupData5;
import com.nordaria.im.domain.EmojiconNavGroupData6;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's chat screen inside ChatActivity: the app's emoji groups, the sender attributes on every
 * outgoing message, burn after reading, favourites, the details button, profile and group cards,
 * and the long-press message menu (ContextMenuActivity) with the actions it returns.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int ITEM_FAVORITES = 11;
    private static final int ITEM_BURN = 12;

    /** The message the last long press was on; the menu's result acts on it. */
    private EMMessage contextMenuMessage;

    @Override
    protected void setUpView() {
        setChatFragmentHelper(this);
        super.setUpView();
        List<EaseEmojiconGroupEntity> groups = Arrays.asList(EmojiconNavGroupData5.getData(),
                EmojiconNavGroupData6.getData(), EmojiconNavGroupData11.getData(),
                EmojiconNavGroupData12.getData(), EmojiconNavGroupData13.getData());
        inputMenu.init(groups);
        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
    }

    @Override
    protected void registerExtendMenuItems() {
        super.registerExtendMenuItems();
        registerExtendMenuItem(getString(R.string.chat_favorites), R.drawable.ic_placeholder, ITEM_FAVORITES);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            registerExtendMenuItem(getString(R.string.chat_burn), R.drawable.ic_placeholder, ITEM_BURN);
        }
    }

    private ChatActivity chatActivity() {
        return (ChatActivity) getActivity();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
        message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
        message.setAttribute("userId", EMClient.getInstance().getCurrentUser());
        message.setAttribute("fire", chatActivity().isBurn());
    }

    @Override
    public void onEnterToChatDetails() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            startActivity(new Intent(getActivity(), GroupDetailActivity.class).putExtra("groupId", toChatUsername));
        } else {
            startActivity(new Intent(getActivity(), ChatUserInfoActivity.class).putExtra(ChatUserInfoActivity.USER_ID, toChatUsername));
        }
    }

    @Override
    public void onAvatarClick(String username) {
        EventBus.getDefault().post(new EventCenter<>(1118480, username));
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        if (!TextUtils.isEmpty(message.getStringAttribute("callingCard", null))) {
            EventBus.getDefault().post(new EventCenter<>(1118480, message.getStringAttribute("userIdCard", "")));
            return true;
        }
        if (!TextUtils.isEmpty(message.getStringAttribute("callingGroupCard", null))) {
            EventBus.getDefault().post(new EventCenter<>(1118481, message.getStringAttribute("groupIdCard", "")));
            return true;
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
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
                startActivity(new Intent(getActivity(), CollectsActivity.class)
                        .putExtra(CollectsActivity.FROM_CHAT, true)
                        .putExtra(CollectsActivity.FROM_CHAT_GROUP, chatType == EaseConstant.CHATTYPE_GROUP)
                        .putExtra(CollectsActivity.FROM_CHAT_HX_ID, toChatUsername)
                        .putExtra(CollectsActivity.FROM_IS_BURN, chatActivity().isBurn()));
                return true;
            case ITEM_BURN:
                chatActivity().setBurn(!chatActivity().isBurn());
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
                if (data != null) {
                    forwardToGroups(data.getStringArrayListExtra("userIds"), data.getStringExtra("forward_msg_id"));
                }
                break;
        }
    }

    private void recall(final EMMessage message) {
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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
        EMMessage source = EMClient.getInstance().chatManager().getMessage(msgId);
        if (groupIds == null || source == null) {
            return;
        }
        for (String groupId : groupIds) {
            EMMessage copy = EMMessage.createSendMessage(source.getType());
            copy.addBody(source.getBody());
            copy.setTo(groupId);
            copy.setChatType(EMMessage.ChatType.GroupChat);
            for (Map.Entry<String, Object> attribute : source.ext().entrySet()) {
                if (attribute.getValue() instanceof Boolean) {
                    copy.setAttribute(attribute.getKey(), (Boolean) attribute.getValue());
                } else {
                    copy.setAttribute(attribute.getKey(), String.valueOf(attribute.getValue()));
                }
            }
            onSetMessageAttributes(copy);
            EMClient.getInstance().chatManager().sendMessage(copy);
        }
    }
}
