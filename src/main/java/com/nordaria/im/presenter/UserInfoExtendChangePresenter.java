package com.nordaria.im.presenter;

/**
 * Updates several profile fields at once, all as strings, birthday included.
 */
public interface UserInfoExtendChangePresenter {
    void changeUserInfo(String id, String Alias, String RegionId, String Address, String AcceptAdds, String Birthday, String Sex);
}
