/*
 * Holds four strings, user_id, nick_name, sex and moment, with a getter and setter each. Any field
 * left unset stays null.
 */
package com.belsaren.library.entity.request;

public class RequestChangeUserInfo {
    private String user_id;
    private String nick_name;
    /**
     * sex is a plain String, so no set of allowed values is kept or checked here.
     */
    private String sex;
    private String moment;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }
}
