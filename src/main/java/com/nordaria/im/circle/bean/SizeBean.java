package com.nordaria.im.circle.bean;

/**
 * Width and height of a picture or video, as the server's "sizes" list gives them. notCircle
 * marks a size used outside the moments feed (a collected video).
 */
public class SizeBean {
    private int width;
    private int height;
    private boolean notCircle;

    public SizeBean() {
    }

    public SizeBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isNotCircle() {
        return notCircle;
    }

    public void setNotCircle(boolean notCircle) {
        this.notCircle = notCircle;
    }
}
