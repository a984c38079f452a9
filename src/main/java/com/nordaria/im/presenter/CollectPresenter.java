package com.nordaria.im.presenter;

/**
 * Saves one item to the user's collection; every field is a string.
 */
public interface CollectPresenter {
    void collect(String userId, String collectType, String title, String from, String content,
                 String description, String url, String images);
}
