/*
 * Holds a single key String with its getter and setter.
 */
package com.belsaren.library.entity;

public class HttpAddress {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
