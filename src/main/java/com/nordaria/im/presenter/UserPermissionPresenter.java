/*
 * Declares setting one permission value that a sender assigns to another user.
 */
package com.nordaria.im.presenter;

public interface UserPermissionPresenter {
    void setUserPermission(String senderId, String toId, String permission);

}
