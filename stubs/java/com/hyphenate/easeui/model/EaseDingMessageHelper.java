// Stand-in for the EaseUI kit's EaseDingMessageHelper: the read acknowledgements of group "ding" messages. This
// stand-in sends no ding messages, so there is nothing to forget.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;

public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    /** Forgets the acknowledgements kept for the conversation's messages (none are kept). */
    public void delete(EMConversation conversation) {
    }
}
