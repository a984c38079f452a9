/*
 * Carries what a comment action targets: the post's and comment's list positions, whether it is a
 * public comment or a reply, the user being replied to, and a comment id.
 */
package com.nordaria.im.circle.bean;

import com.hyphenate.easeui.domain.EaseUser;

public class CommentConfig {

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public EaseUser replyUser;
    public String commentId;

    /**
     * 回复类型
     */
    public enum Type{
        PUBLIC("public"),REPLY("reply");

        private String value;
        private Type(String value){
            this.value=value;
        }
    }

    @Override
    public String toString() {
        // A null replyUser prints as an empty string.
        String replyString = replyUser != null ? replyUser.toString() : "";
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType " +
                "＝ " + commentType + "; replyUser = " + replyString;
    }

}
