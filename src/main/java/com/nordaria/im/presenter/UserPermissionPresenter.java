package com.nordaria.im.presenter;

/**
 * Looks up one permission key for a user, qualified by type.
 */
public interface UserPermissionPresenter {
    void getUserPermission(String id, String key, String type);

}
