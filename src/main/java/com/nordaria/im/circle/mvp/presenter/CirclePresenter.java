/*
 * Turns feed actions into RetrofitService requests that run on the io scheduler and are observed
 * on the Android main thread. When CommonUtils.isSuccess accepts the response code, the result
 * goes to the matching update2 callback on the view. loadData concatenates a user-info request
 * ahead of the list request, so the cached userInfoEntity is normally set before the list reaches
 * the view. recycle() nulls the view, and onSubscribe keeps no Disposable, so late responses still
 * arrive; that is why every callback checks view first.
 */
package com.nordaria.im.circle.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nordaria.im.R;
import com.nordaria.im.activity.UserInfoActivity;
import com.nordaria.im.activity.UserInfoOtherActivity;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.circle.bean.CommentConfig;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.bean.FavortItem;
import com.nordaria.im.circle.mvp.contract.CircleContract;
import com.nordaria.im.circle.mvp.modle.CircleModel;
import com.nordaria.im.circle.utils.DatasUtil;
import com.nordaria.im.net.RetrofitService;
import com.hyphenate.chat.EMClient;
import com.belsaren.library.entity.MomentEntity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 向界面传数据
 */

public class CirclePresenter implements CircleContract.Presenter {

    /**
     * Set in the constructor and cleared only by recycle(); each response handler must test it
     * before use.
     */
    private CircleContract.View view;
    private Context context;
    /**
     * Cached from the UserInfoEntity emission of loadData and kept across calls, so a later load
     * can reuse an older value.
     */
    private UserInfoEntity userInfoEntity;
    private CircleModel circleModel = new CircleModel();

    public CirclePresenter(Context context, CircleContract.View baseView) {
        this.context = context;
        this.view = baseView;
    }

    @Override
    public void loadData(String userId, String viewerId, final int pageIndex, final int loadType, boolean isUserCircle) {
        // concat subscribes to the list request only after the user-info request completes, and
        // both emit into the one onNext below. isUserCircle picks the list for one user (viewerId,
        // then userId) or the general feed for viewerId.
        Observable.concat(RetrofitService.getInstance(context).getUserInfo(userId, viewerId),
                isUserCircle ? RetrofitService.getInstance(context).getCircleUserList(viewerId, userId, pageIndex) : RetrofitService.getInstance(context).getCircleList(viewerId, pageIndex)
        )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<?>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity<?> response) {
                        // Dispatch is by the runtime type of data. A UserInfoEntity is only
                        // cached, a List goes to update2loadData, and anything else, including
                        // null data, goes to update2loadDataEmpty. A failing code on the user-info
                        // response shows an error, but concat still requests the list, which then
                        // carries whatever userInfoEntity was cached before.
                        if (response != null) {
                            if (CommonUtils.isSuccess(response.getCode())) {
                                Object data = response.getData();
                                if (data instanceof UserInfoEntity) {
                                    userInfoEntity = (UserInfoEntity) data;
                                } else if (data instanceof List) {
                                    // Unchecked cast: the element type is not verified here.
                                    List<CircleItem> datas = (List<CircleItem>) data;
                                    if (view != null) {
                                        view.update2loadData(loadType, userInfoEntity, datas);
                                    }
                                } else {
                                    if (view != null) {
                                        view.update2loadDataEmpty(loadType, userInfoEntity, null);
                                    }
                                }
                            } else if (view != null) {
                                view.showError(response.getMessage());
                            }
                        }
                    }

                    // An exception from either source ends the concatenated stream. If the
                    // user-info call throws, the list is never requested, and only a generic
                    // message is shown.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (view != null) {
                            view.showError(context.getResources().getString(R.string.common_error_friendly_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteCircle(final int circlePosition, String userName, final String circleId) {
        // The view is updated only on a success code; failure codes and exceptions are ignored
        // without telling the user.
        RetrofitService.getInstance(context).deleteCircle(userName, circleId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity baseResultEntity) {
                        if (baseResultEntity != null) {
                            if (!CommonUtils.isSuccess(baseResultEntity.getCode())) {
                                return;
                            }

                            if (view == null) {
                                return;
                            }
                            view.update2DeleteCircle(circlePosition, circleId);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * userHxId must be non-null because equals is called on it. The signed-in user opens their own
     * profile screen with no extras; anyone else is passed by the "user_hx_id" extra.
     */
    public void headClick(String userHxId) {
        if (userHxId.equals(EMClient.getInstance().getCurrentUser())) {
            context.startActivity(new Intent(context
                    , UserInfoActivity.class));
        } else {
            context.startActivity(new Intent(context, UserInfoOtherActivity.class)
                    .putExtra("user_hx_id", userHxId));
        }
    }

    @Override
    public void addFavort(final int circlePosition, final String circleId) {
        // The like is posted as the EMClient current user. On success, the obj_id returned by the
        // server becomes the id of the new FavortItem, so getData() must not be null for a success
        // code.
        RetrofitService.getInstance(context).addLike(EMClient.getInstance().getCurrentUser(), circleId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<MomentEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity<MomentEntity> entity) {
                        if (entity != null) {
                            if (!CommonUtils.isSuccess(entity.getCode())) {
                                return;
                            }

                            FavortItem addItem = DatasUtil.createCurUserFavortItem(entity.getData().getObj_id());
                            if (view != null) {
                                view.update2AddFavorite(circlePosition, addItem);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteFavort(final int circlePosition, final String favortId) {
        // Deletion is by favortId alone; circlePosition only tells the view which item to patch.
        RetrofitService.getInstance(context).deleteLike(favortId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity baseResultEntity) {
                        if (baseResultEntity != null) {
                            if (!CommonUtils.isSuccess(baseResultEntity.getCode())) {
                                return;
                            }


                            if (view != null) {
                                view.update2DeleteFavort(circlePosition, favortId);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Not part of CircleContract.Presenter. A null config sends nothing.
     */
    public void addComment(String content, final CommentConfig config) {
        if (config == null) {
            return;
        }
        // Without a reply target, an empty user name is sent.
        final String replyUserName = config.replyUser == null ? "" : config.replyUser.getUsername();
        // content is captured by the anonymous observer and reused after the response to build the
        // local comment item.
        RetrofitService.getInstance(context).addComment(EMClient.getInstance().getCurrentUser(), replyUserName, config.commentId, content)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<MomentEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity<MomentEntity> entity) {
                        if (entity != null) {
                            if (!CommonUtils.isSuccess(entity.getCode())) {
                                return;
                            }
                            CommentItem addItem = null;
                            // commentType selects the builder. A type that is neither PUBLIC nor
                            // REPLY leaves addItem null, and the view is still called with that
                            // null.
                            if (config.commentType == CommentConfig.Type.PUBLIC) {
                                addItem = DatasUtil.createPublicComment(content, entity.getData().getObj_id());
                            } else if (config.commentType == CommentConfig.Type.REPLY) {
                                addItem = DatasUtil.createReplyComment(config.replyUser, content, entity.getData().getObj_id());
                            }
                            if (view != null) {
                                // The position comes from config, not from a method parameter,
                                // because this method takes none.
                                view.update2AddComment(config.circlePosition, addItem);
                            }
                        }
                    }

                    // Unlike the like and delete calls, a failed comment request shows the generic
                    // error message.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (view != null) {
                            view.showError(context.getResources().getString(R.string.common_error_friendly_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteComment(final int circlePosition, final String commentId) {
        // As with the other deletes, only a success code reaches the view, and errors pass
        // silently.
        RetrofitService.getInstance(context).deleteComment(commentId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResultEntity baseResultEntity) {
                        if (baseResultEntity != null) {
                            if (!CommonUtils.isSuccess(baseResultEntity.getCode())) {
                                return;
                            }


                            if (view != null) {
                                view.update2DeleteComment(circlePosition, commentId);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only ever passes View.VISIBLE and makes no request; config travels to the view so it knows
     * which item and reply target the input is for.
     */
    public void showEditTextBody(CommentConfig config) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, config);
        }
    }

    /**
     * Detaches the view. Requests already in flight still finish, but their handlers then find
     * view null and do nothing.
     */
    public void recycle() {
        view = null;
    }
}
