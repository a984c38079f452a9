package com.nordaria.im.circle.bean;

/**
 * One picture of a moment: its full address and its size in pixels.
 */
public class PhotoInfo {
    private String url;
    private int width;
    private int height;

    public PhotoInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
