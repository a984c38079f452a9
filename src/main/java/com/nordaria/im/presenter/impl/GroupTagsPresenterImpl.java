/*
 * Loads the group list for a given id and deletes a group on behalf of the signed-in chat user,
 * reporting results to a GroupView. Both calls go through the RetrofitService singleton, run on
 * the io scheduler, deliver on the main thread and pass through the view's bindToLife()
 * transformer. Transport errors in either call are shown with the exception's message.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.GroupTagsPresenter;
import com.nordaria.im.view.GroupView;
import com.hyphenate.chat.EMClient;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupTagsPresenterImpl implements GroupTagsPresenter {

    private Context context;
    private GroupView tagView;

    public GroupTagsPresenterImpl(Context context, GroupView tagView) {
        this.context = context;
        this.tagView = tagView;
    }

    /**
     * emId is sent as is. A success code hands the server's list, which may be null, unchanged to
     * getGroupsSuccess. A non-success code leads to no callback, and a null result shows a
     * localized failure string.
     */
    @Override
    public void getGroupTags(String emId) {
        RetrofitService.getInstance(context).getGroups(emId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(tagView.bindToLife())
                .subscribe(new Observer<BaseResultEntity<List<GroupItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<List<GroupItem>> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                tagView.getGroupsSuccess(result.getData());
                            }
                        } else {
                            tagView.showError(context.getString(R.string.register_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tagView.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteGroup(final String groupId, final int position) {
        // The user id is read from the Hyphenate EMClient when the call starts rather than passed
        // in, so the current chat login decides whose request is sent.
        String userId =EMClient.getInstance().getCurrentUser();
        RetrofitService.getInstance(context).deleteGroup(groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(tagView.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity value) {
                        // Only a non-null result with a success code calls back. A null result or
                        // a failure code leaves the view without any response.
                        if (value != null && CommonUtils.isSuccess(value.getCode())) {
                            tagView.deleteSuccess(groupId,position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tagView.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
