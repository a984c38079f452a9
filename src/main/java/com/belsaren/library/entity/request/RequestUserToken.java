/*
 * Pairs an hx_id with a device_token string, each with its own getter and setter.
 */
package com.belsaren.library.entity.request;

public class RequestUserToken {
    /**
     * As the only constructor, it requires both values up front; the setters can still replace
     * either one later.
     */
    public RequestUserToken(String hx_id, String device_token) {
        this.hx_id = hx_id;
        this.device_token = device_token;
    }

    private String hx_id;
    private String device_token;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
