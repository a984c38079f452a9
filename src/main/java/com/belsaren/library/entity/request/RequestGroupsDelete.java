/*
 * Pairs a group_id with an hx_id; both are plain strings that are not checked here and stay null
 * until set.
 */
package com.belsaren.library.entity.request;

public class RequestGroupsDelete {
    private String group_id;
    private String hx_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }
}
