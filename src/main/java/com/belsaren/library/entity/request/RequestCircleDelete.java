/*
 * Pairs an hx_id with an obj_id; both are plain strings that stay null until set, and no link
 * between them is checked here.
 */
package com.belsaren.library.entity.request;

public class RequestCircleDelete {
    private String hx_id;
    private String obj_id;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }
}
