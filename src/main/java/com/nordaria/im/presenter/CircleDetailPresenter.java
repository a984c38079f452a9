/*
 * Declares one request that loads a single circle item by its detail id.
 */
package com.nordaria.im.presenter;

public interface CircleDetailPresenter {
    void getData(String detailId);
}
