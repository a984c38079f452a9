/*
 * Declares fetching group tags by id and deleting a group at a list position.
 */
package com.nordaria.im.presenter;

public interface GroupTagsPresenter {
    void getGroupTags(String id);

    void deleteGroup(String id, int position);
}
