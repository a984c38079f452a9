/*
 * Holds a single string, code, with a getter and setter. It is null until it is set.
 */
package com.belsaren.library.entity.request;

public class RequestCheckCode {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
