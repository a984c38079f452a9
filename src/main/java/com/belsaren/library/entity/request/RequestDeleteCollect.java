/*
 * Holds user_id and obj_id as strings with a getter and setter each. Both stay null until they are
 * set.
 */
package com.belsaren.library.entity.request;

public class RequestDeleteCollect {
    private String user_id;
    private String obj_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }
}
