/*
 * Builds the like and comment items the feed adds to a moment. Each item takes the id the caller
 * passes and the signed-in user's id from EMClient. createReplyComment reuses createPublicComment
 * and only adds the user being replied to.
 */
package com.nordaria.im.circle.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.bean.FavortItem;

/**
 * Builds the like and comment entries the feed adds locally after the server has stored them,
 * with the ids the server returned.
 */
public class DatasUtil {

    public static FavortItem createCurUserFavortItem(String objId) {
        FavortItem item = new FavortItem();
        item.setId(objId);
        item.setHx_id(EMClient.getInstance().getCurrentUser());
        return item;
    }

    public static CommentItem createPublicComment(String content, String objId) {
        CommentItem item = new CommentItem();
        item.setId(objId);
        item.setComment(content);
        item.setHx_id(EMClient.getInstance().getCurrentUser());
        // A public comment has no target user id.
        item.setTo_hx_id(null);
        // The time is whole Unix seconds as text; for example, 1700000000123 ms becomes
        // "1700000000".
        item.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
        return item;
    }

    public static CommentItem createReplyComment(EaseUser replyUser, String content, String objId) {
        // The reply keeps to_hx_id null and carries its target only as the EaseUser object.
        CommentItem item = createPublicComment(content, objId);
        item.setToReplyUser(replyUser);
        return item;
    }
}
