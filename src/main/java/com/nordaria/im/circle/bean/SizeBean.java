package com.nordaria.im.circle.bean;

import java.io.Serializable;

/**
 * Width and height of one picture or video, read from a moment's "sizes" JSON text. notCircle
 * marks a size used outside the moments feed (the collect list), which CircleVideoView lays out
 * at its own size.
 */
public class SizeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int width;
    private int height;
    private transient boolean notCircle;

    public SizeBean() {
    }

    public SizeBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isNotCircle() {
        return notCircle;
    }

    public void setNotCircle(boolean notCircle) {
        this.notCircle = notCircle;
    }
}
