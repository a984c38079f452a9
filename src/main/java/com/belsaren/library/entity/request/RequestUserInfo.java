/*
 * Holds two ids, hx_id and to_hx_id, as independent strings; neither is checked, and either stays
 * null until set.
 */
package com.belsaren.library.entity.request;

public class RequestUserInfo {
    private String hx_id;
    private String to_hx_id;
    public String getTo_hx_id() {
        return to_hx_id;
    }

    public void setTo_hx_id(String to_hx_id) {
        this.to_hx_id = to_hx_id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }
}
