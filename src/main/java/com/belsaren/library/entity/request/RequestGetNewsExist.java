/*
 * Holds one push_time value, kept as a string, so its format is not checked here.
 */
package com.belsaren.library.entity.request;

public class RequestGetNewsExist {
    private String push_time;

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }
}
