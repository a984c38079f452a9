/*
 * Holds two strings, forbidden_others_look and forbidden_look_others, each with a plain getter and
 * setter; nothing is checked or defaulted, so an unset field reads as null.
 */
package com.belsaren.library.entity;

public class CircleForbidden {
    private String forbidden_others_look;
    private String forbidden_look_others;

    public String getForbidden_others_look() {
        return forbidden_others_look;
    }

    public void setForbidden_others_look(String forbidden_others_look) {
        this.forbidden_others_look = forbidden_others_look;
    }

    public String getForbidden_look_others() {
        return forbidden_look_others;
    }

    public void setForbidden_look_others(String forbidden_look_others) {
        this.forbidden_look_others = forbidden_look_others;
    }
}
