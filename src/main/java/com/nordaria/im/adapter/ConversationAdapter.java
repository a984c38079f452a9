/*
 * Binds one EMConversation to each row of em_row_conversation, reusing the recycled row view when
 * one is given. A group chat gets its name from the SDK's group manager and its icon from
 * ImageLoadUtils. A one-to-one chat passes the conversation id to EaseUserUtils for the nick and
 * avatar. The last message's digest and the unread badge are set in the same way for both kinds.
 */
package com.nordaria.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.nordaria.im.R;

import java.util.List;

/**
 * Rows of the chat list: the peer's nick and avatar (or the group's name and icon), the last
 * message in a few words and the unread count.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

    public ConversationAdapter(Context context, List<EMConversation> objects) {
        super(context, R.layout.em_row_conversation, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_conversation, parent, false);
        }
        EMConversation conversation = getItem(position);
        // The conversation id is the peer's user id or the group id, and it is the key for every
        // lookup below.
        String id = conversation.conversationId();
        TextView name = convertView.findViewById(R.id.name);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        if (conversation.isGroup()) {
            // The chat of a dissolved group stays: its id stands for the name.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            name.setText(group != null ? group.getGroupName() : id);
            // The icon is loaded by id even when the group lookup returned null.
            ImageLoadUtils.loadGroupBgAvatar(getContext(), avatar, id);
        } else {
            EaseUserUtils.setUserNick(id, name);
            EaseUserUtils.setUserAvatar(getContext(), id, avatar);
        }
        ((TextView) convertView.findViewById(R.id.message))
                .setText(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), getContext()));
        int unread = conversation.getUnreadMsgCount();
        TextView count = convertView.findViewById(R.id.unread_msg_number);
        count.setText(String.valueOf(unread));
        // INVISIBLE keeps the badge's space in the row. The visibility is set on every bind
        // because a recycled row may still show the previous conversation's badge.
        count.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
