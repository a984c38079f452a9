/*
 * One like on a post, decoded by Gson with its id from obj_id and the liker's id in hx_id; getUser
 * resolves the profile from that id when asked.
 */
package com.nordaria.im.circle.bean;

import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.Serializable;

public class FavortItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 我点赞的id
     */
    @SerializedName("obj_id")
    private String id;
    /**
     * 用户环信id
     */
    private String hx_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EaseUser getUser() {
        // A null hx_id gives null without a lookup.
        return hx_id == null ? null : EaseUserUtils.getUserInfo(hx_id);
    }

    public void setUser(EaseUser user) {
        // Only the username is stored, so user must be non-null here.
        this.hx_id = user.getUsername();
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    @Override
    public String toString() {
        // Prints only id and hx_id, without a profile lookup.
        return "FavortItem{" +
                "id='" + id + '\'' +
                ", hx_id='" + hx_id + '\'' +
                '}';
    }
}
