/*
 * Data holder pairing two String identifiers, hx_id and unique_id, each with a getter and setter.
 */
package com.belsaren.library.entity;

public class UserBooviInfo {
    private String hx_id;
    private String unique_id;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
