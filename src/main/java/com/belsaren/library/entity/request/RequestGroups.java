/*
 * Holds only my_hx_id, a string with a plain getter and setter that reads null until set.
 */
package com.belsaren.library.entity.request;

public class RequestGroups {
    private String my_hx_id;

    public String getMy_hx_id() {
        return my_hx_id;
    }

    public void setMy_hx_id(String my_hx_id) {
        this.my_hx_id = my_hx_id;
    }
}
