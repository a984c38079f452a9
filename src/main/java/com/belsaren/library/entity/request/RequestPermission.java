/*
 * Holds owner_hx_id, hx_id and type, all set at once by the constructor and changeable afterwards
 * through setters.
 */
package com.belsaren.library.entity.request;

public class RequestPermission {
    /**
     * This is the only constructor and it takes all three strings, so no empty instance can be
     * built; null arguments are stored as given.
     */
    public RequestPermission(String owner_hx_id, String hx_id, String type) {
        this.owner_hx_id = owner_hx_id;
        this.hx_id = hx_id;
        this.type = type;
    }

    private String owner_hx_id;
    private String hx_id;
    private String type;

    public String getOwner_hx_id() {
        return owner_hx_id;
    }

    public void setOwner_hx_id(String owner_hx_id) {
        this.owner_hx_id = owner_hx_id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
