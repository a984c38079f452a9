/*
 * Declares a news check given a push time and paged news loading for a user.
 */
package com.nordaria.im.presenter;

public  interface NewsPresenter {
    void hasNews(String pushTime);

    void getNews(String userName, int page);
}
