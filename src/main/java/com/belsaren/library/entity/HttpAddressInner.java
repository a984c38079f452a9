/*
 * Holds a single host String with its getter and setter.
 */
package com.belsaren.library.entity;

public class HttpAddressInner {
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
