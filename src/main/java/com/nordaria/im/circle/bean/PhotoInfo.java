package com.nordaria.im.circle.bean;

import java.io.Serializable;

/**
 * One picture of a moment: its full address and its size in pixels.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private int w;
    private int h;

    public PhotoInfo() {
    }

    public PhotoInfo(String url, int w, int h) {
        this.url = url;
        this.w = w;
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
