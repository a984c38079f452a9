// Stand-in for the EaseUI kit's EaseEmojicon: one entry of an emoji panel group.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    /** NORMAL: a character emoji; BIG_EXPRESSION: a picture sent as a message; NAV_EMOJI: the app's emoji text inserted into the input. */
    public enum Type {
        NORMAL, BIG_EXPRESSION, NAV_EMOJI
    }

    private int icon;
    private String emojiText;
    private Type type;
    private String identityCode;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public Type getType() {
        return type;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
