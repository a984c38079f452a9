package com.nordaria.im.presenter;

/**
 * hasNews asks whether news exists; getNews loads one page.
 */
public  interface NewsPresenter {
    void hasNews(String userId);

    void getNews(String userId, int page);
}
