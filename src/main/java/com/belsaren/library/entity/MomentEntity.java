/*
 * Carries a single obj_id string, which stays null until the setter is called.
 */
package com.belsaren.library.entity;

public class MomentEntity {
    private String obj_id;

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }
}
