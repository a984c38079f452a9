/*
 * Pairs a group_id with my_hx_id, two independent strings with getters and setters and no check
 * that either is set.
 */
package com.belsaren.library.entity.request;

public class RequestGroupMembers {
    private String group_id;
    private String my_hx_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMy_hx_id() {
        return my_hx_id;
    }

    public void setMy_hx_id(String my_hx_id) {
        this.my_hx_id = my_hx_id;
    }
}
