/*
 * Empty base type that presenter contracts such as CircleContract.Presenter extend.
 */
package com.nordaria.im.circle.mvp.contract;

public interface BasePresenter {
}
