/*
 * Holds four string values with a getter and setter for each. Nothing is checked or derived, so a
 * field that was never set reads as null, and any string, empty or null, is stored as given.
 */
package com.belsaren.library.entity.request;

public class RequestAddComment {
    /**
     * Every field starts as null. Each setter writes its own field only, so a partly filled object
     * is possible.
     */
    private String hx_id;
    private String to_hx_id;
    private String moment_id;
    private String comment;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getTo_hx_id() {
        return to_hx_id;
    }

    public void setTo_hx_id(String to_hx_id) {
        this.to_hx_id = to_hx_id;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
