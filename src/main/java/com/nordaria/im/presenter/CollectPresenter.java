/*
 * Declares one collect request carrying the owner, source user and content fields.
 */
package com.nordaria.im.presenter;

public interface CollectPresenter {
    void collect(String userId, String userName, String userIdFrom, String nickNameFrom, String objType,
                 String contextInfo, String file, String videoImage);
}
