// Stand-in for the EaseUI kit's EaseCommonUtils: a user's initial letter, the conversation type of a chat type and a
// message's digest.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /** Sets the upper-case first letter of the user's shown name (pinyin for a Chinese character), "#" otherwise. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            String first = name.substring(0, 1);
            char c = first.charAt(0);
            if (c >= 0x4e00 && c <= 0x9fff && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
            }
            c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }

    /** CHATTYPE_SINGLE: Chat, CHATTYPE_GROUP: GroupChat, anything else: ChatRoom. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }

    /** A message in a few words: its text, or a short word for a picture, video, voice, file or location. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_message_image);
            case VIDEO:
                return context.getString(R.string.ease_message_video);
            case VOICE:
                return context.getString(R.string.ease_voice);
            case FILE:
                return context.getString(R.string.ease_file);
            case LOCATION:
                return context.getString(R.string.ease_location_prefix);
            default:
                return "";
        }
    }
}
