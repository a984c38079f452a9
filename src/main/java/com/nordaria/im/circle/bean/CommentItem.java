/*
 * One comment on a post as decoded by Gson, with its id taken from obj_id and the ids of its
 * author and reply target. The user getters look profiles up by id on each call, and the user
 * setters store only the username, so the profile objects themselves are never kept.
 */
package com.nordaria.im.circle.bean;

import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.Serializable;

public class CommentItem implements Serializable {

    @SerializedName("obj_id")
    private String id;
    private String create_time;

    /**
     * 内容
     */
    private String comment;
    /**
     * 用户环信id
     */
    private String hx_id;
    /**
     * 被回复用户环信id
     */
    private String to_hx_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public EaseUser getUser() {
        // The author profile is resolved from hx_id on each call.
        return EaseUserUtils.getUserInfo(hx_id);
    }

    public void setUser(EaseUser user) {
        // A null user clears the author id instead of throwing.
        this.hx_id = user == null ? null : user.getUsername();
    }

    public EaseUser getToReplyUser() {
        // A null or "0" target id gives no reply user, and no lookup is made.
        if (to_hx_id == null || "0".equals(to_hx_id)) {
            return null;
        }

        return EaseUserUtils.getUserInfo(to_hx_id);
    }

    public void setToReplyUser(EaseUser toReplyUser) {
        // A null user clears the target id, so getToReplyUser then returns null.
        this.to_hx_id = toReplyUser == null ? null : toReplyUser.getUsername();
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getTo_hx_id() {
        return to_hx_id;
    }

    public void setTo_hx_id(String to_hx_id) {
        this.to_hx_id = to_hx_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
