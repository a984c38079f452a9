/*
 * Holds an hx_id and a page number; page defaults to 0 and accepts any int, including negative
 * values.
 */
package com.belsaren.library.entity.request;

public class RequestCircleMessage {
    private String hx_id;
    private int page;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
