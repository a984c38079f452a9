// Stand-in for the EaseUI kit's EaseCustomChatRowProvider: lets the chat screen draw its own rows for some messages.
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /** A new row for this message, or null for the default row. Clicks on it reach the chat fragment's hooks. */
    View getCustomChatRow(EMMessage message, ViewGroup parent);
}
