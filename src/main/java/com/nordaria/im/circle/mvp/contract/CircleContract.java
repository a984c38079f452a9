/*
 * Pairs a feed screen of posts, with their likes and comments, with the presenter that loads and
 * changes them. Each presenter call takes a circlePosition that comes back unchanged in the
 * matching update2 view callback. The view can then patch that one item instead of reloading the
 * whole list.
 */
package com.nordaria.im.circle.mvp.contract;

import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.circle.bean.CommentConfig;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.bean.FavortItem;
import com.belsaren.library.entity.UserInfoEntity;

import java.util.List;

public interface CircleContract {

    /**
     * Extends com.belsaren.library.base.BaseView, not the BaseView in this package.
     */
    interface View extends com.belsaren.library.base.BaseView {
        /**
         * loadType is passed through unchanged from loadData. userInfoEntity can still be null
         * here if no user-info response has succeeded yet.
         */
        void update2loadData(int loadType, UserInfoEntity userInfoEntity, List<CircleItem> datas);

        void update2loadDataEmpty(int loadType, UserInfoEntity userInfoEntity, List<CircleItem> datas);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition, String favortId);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        void update2DeleteCircle(int circlePosition, String circleId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
    }

    interface Presenter extends BasePresenter {
        void loadData(String userId, String viewerId, int pageIndex, int loadType, boolean isUserCircle);

        void deleteCircle(int circlePosition, String userName, String circleId);

        void addFavort(int circlePosition, String circleId);

        void deleteFavort(int circlePosition, String favortId);

        void deleteComment(int circlePosition, String commentId);
    }
}
