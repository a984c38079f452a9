/*
 * Holds eight strings with a getter and setter each: two for a user, two for a source user, and
 * obj_type, context, file and video_image. The class checks nothing and derives nothing, so each
 * field is null until it is set and keeps whatever its setter was given.
 */
package com.belsaren.library.entity.request;

public class RequestCollect {
    private String user_id;
    private String user_name;
    private String user_id_from;
    private String nick_name_from;
    /**
     * obj_type is a free String, so no allowed values are kept or checked here.
     */
    private String obj_type;
    private String context;
    /**
     * Nothing here ties file or video_image to obj_type. Any mix of set and unset fields can be
     * built, for example file set with video_image left null.
     */
    private String file;
    private String video_image;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id_from() {
        return user_id_from;
    }

    public void setUser_id_from(String user_id_from) {
        this.user_id_from = user_id_from;
    }

    public String getNick_name_from() {
        return nick_name_from;
    }

    public void setNick_name_from(String nick_name_from) {
        this.nick_name_from = nick_name_from;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }
}
