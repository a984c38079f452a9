/*
 * Plain data holder for one record about a moment, with ids, a type, comment text, a creation
 * time, a delete value and the moment's text, images and video. Each field is private with a
 * getter and setter, and there is no other logic.
 */
package com.belsaren.library.entity;

public class CircleMessageEntity {
    private String obj_id;
    private String hx_id;
    /**
     * An int, so a record whose type is never set holds 0. The meanings of the type values are not
     * defined here.
     */
    private int type;
    private String comment;
    private String create_time;
    /**
     * Kept as an int rather than a boolean, and 0 when never set.
     */
    private int is_delete;
    private String moment_id;
    private String moment_txt;
    /**
     * A single String despite the plural name; any splitting into several images is left to the
     * code that reads it.
     */
    private String moment_images;
    private String moment_video;

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getMoment_txt() {
        return moment_txt;
    }

    public void setMoment_txt(String moment_txt) {
        this.moment_txt = moment_txt;
    }

    public String getMoment_images() {
        return moment_images;
    }

    public void setMoment_images(String moment_images) {
        this.moment_images = moment_images;
    }

    public String getMoment_video() {
        return moment_video;
    }

    public void setMoment_video(String moment_video) {
        this.moment_video = moment_video;
    }
}
