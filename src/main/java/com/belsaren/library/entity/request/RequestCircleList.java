/*
 * Holds my_hx_id, hx_id and an int page, each with its own getter and setter.
 */
package com.belsaren.library.entity.request;

public class RequestCircleList {
    private String my_hx_id;

    public String getMy_hx_id() {
        return my_hx_id;
    }

    public void setMy_hx_id(String my_hx_id) {
        this.my_hx_id = my_hx_id;
    }

    private String hx_id;
    /**
     * page is an int, so an unset page reads as 0 rather than null; no lower or upper bound is
     * enforced.
     */
    private int  page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }
}
