/*
 * View contract for showing and hiding a loading message, and for reporting errors.
 */
package com.nordaria.im.circle.mvp.contract;

public interface BaseView {
    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
