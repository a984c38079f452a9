/*
 * Holds one string, valiadate_code, whose getter and setter are named after the field as spelled.
 */
package com.belsaren.library.entity.request;

public class RequestVCode {
    private String valiadate_code;

    public String getValiadate_code() {
        return valiadate_code;
    }

    public void setValiadate_code(String valiadate_code) {
        this.valiadate_code = valiadate_code;
    }
}
