/*
 * Declares two calls, getServce and resetToken, which take no arguments and return nothing.
 */
package com.nordaria.im.presenter;

public interface GetServicePresenter {

    void getServce();

    void resetToken();
}
