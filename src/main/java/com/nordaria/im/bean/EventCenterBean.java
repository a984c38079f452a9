/*
 * Plain value object pairing a new-circle-message flag with an avatar string. Both are set by the
 * constructor and can be changed later through setters, and the class has no JSON or Parcel
 * mapping.
 */
package com.nordaria.im.bean;

public class EventCenterBean {
    private boolean newCircleMessage;
    private String   avatar;

    public EventCenterBean(boolean newCircleMessage, String avatar){
        this.newCircleMessage = newCircleMessage;
        this.avatar =avatar;
    }

    public boolean isNewCircleMessage() {
        return newCircleMessage;
    }

    public void setNewCircleMessage(boolean newCircleMessage) {
        this.newCircleMessage = newCircleMessage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
