/*
 * Holds a single moment_id string with a getter and setter; it is null until set.
 */
package com.belsaren.library.entity.request;

public class RequestCircleDetail {
    private String moment_id;

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }
}
