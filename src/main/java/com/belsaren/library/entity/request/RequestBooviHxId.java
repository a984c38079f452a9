/*
 * Holds one string, search_id, with a getter and setter. It reads as null until it is set.
 */
package com.belsaren.library.entity.request;

public class RequestBooviHxId {
    private String search_id;

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }
}
