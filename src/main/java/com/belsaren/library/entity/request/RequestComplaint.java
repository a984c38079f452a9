/*
 * Holds four strings, from_user, to_user, complaint and content, with a getter and setter each.
 * Every field is null until it is set.
 */
package com.belsaren.library.entity.request;

public class RequestComplaint {
    private String from_user;
    private String to_user;
    /**
     * complaint and content are separate fields with no rule between them. Either one may be left
     * null or empty.
     */
    private String complaint;
    private String content;

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
