/*
 * Declares paged loading of a user's collected items and deleting collected items.
 */
package com.nordaria.im.presenter;

public interface CollectListPresenter {
    void getData(String userId, int page);

    void delete(String userId, String collectIds);
}
