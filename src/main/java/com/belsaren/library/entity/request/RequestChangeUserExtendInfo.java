/*
 * Groups seven strings, the pair user_from and user_to plus type, is_top, is_quiet, other_name and
 * other_info, each with a plain getter and setter.
 */
package com.belsaren.library.entity.request;

public class RequestChangeUserExtendInfo {
    /**
     * No value is checked or defaulted; any field left unset stays null, so the caller decides
     * which fields to fill.
     */
    private String type;
    private String is_top;
    private String is_quiet;
    private String other_name;
    private String other_info;
    /**
     * user_from and user_to are independent strings, with no check that they differ or are
     * non-null.
     */
    private String user_from;
    private String user_to;

    public String getUser_from() {
        return user_from;
    }

    public void setUser_from(String user_from) {
        this.user_from = user_from;
    }

    public String getUser_to() {
        return user_to;
    }

    public void setUser_to(String user_to) {
        this.user_to = user_to;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }
}
