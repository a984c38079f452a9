/*
 * Holds content and user_name as strings with a getter and setter each. No length or emptiness
 * check is made on either.
 */
package com.belsaren.library.entity.request;

public class RequestFeedback {
    private String content;
    private String user_name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
