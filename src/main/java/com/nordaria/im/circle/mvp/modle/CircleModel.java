package com.nordaria.im.circle.mvp.modle;

/**
 * Model of the moments feed. CirclePresenter calls the server itself, so this holds no data.
 */
public class CircleModel {

    public CircleModel() {
    }
}
