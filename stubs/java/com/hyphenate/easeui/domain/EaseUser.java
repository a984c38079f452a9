// Stand-in for the EaseUI kit's EaseUser: a user name with the nick, avatar, remark and initial letter shown for it.
package com.hyphenate.easeui.domain;

import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.io.Serializable;

public class EaseUser implements Serializable {
    private final String username;
    private String nick;
    private String avatar;
    private String mark;
    private String initialLetter;
    /** 1 = a contact of the current user. */
    private int isFriend;

    public EaseUser(String username) {
        this.username = username;
    }

    public EaseUser(String username, String nick, String avatar) {
        this.username = username;
        this.nick = nick;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    /** The name to show: the remark, else the nick, else the user name. */
    public String getNickname() {
        if (mark != null && !mark.isEmpty()) {
            return mark;
        }
        return getNicknameSave();
    }

    /** The stored nick, or the user name when none is stored. */
    public String getNicknameSave() {
        return nick == null || nick.isEmpty() ? username : nick;
    }

    /** The stored nick as it is (may be null). */
    public String getJustNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
        initialLetter = null;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
        initialLetter = null;
    }

    /** Upper-case first letter of the shown name ("#" when it is no letter); worked out when not set. */
    public String getInitialLetter() {
        if (initialLetter == null) {
            EaseCommonUtils.setUserInitialLetter(this);
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    @Override
    public String toString() {
        return getNickname();
    }
}
