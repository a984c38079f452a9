/*
 * Holds four strings for one entry: hx_id, type, is_top and is_quiet, each stored and returned
 * unchanged.
 */
package com.belsaren.library.entity;

public class TopAndQuitUserItemEntity {
    private String hx_id;
    private String type;
    /**
     * is_top and is_quiet are strings, not booleans, so any value passes through without
     * conversion or checking.
     */
    private String is_top;
    private String is_quiet;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_quiet() {
        return is_quiet;
    }

    public void setIs_quiet(String is_quiet) {
        this.is_quiet = is_quiet;
    }
}
