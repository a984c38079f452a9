package com.belsaren.library.entity.request;

import java.util.List;

public class RequestPublishCircle {
    private String user_name;
    private String hx_id;
    private String txt;
    private String permission;
    private List<String> hx_ids;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public List<String> getHx_ids() {
        return hx_ids;
    }

    public void setHx_ids(List<String> hx_ids) {
        this.hx_ids = hx_ids;
    }
}
