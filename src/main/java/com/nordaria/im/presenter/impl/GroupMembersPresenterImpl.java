/*
 * Creates groups, updates a group's name, description and member list, and loads a group's member
 * ids for a GroupMembersView. Each method sends one request through the RetrofitService singleton,
 * subscribes on the io scheduler, observes on the main thread and is composed with the view's
 * bindToLife(). On success, the create and update paths do not read server data. They rebuild a
 * GroupItem from the caller's own arguments, so the view gets back the values that were sent.
 * Transport errors in create and update go to showError with the exception message, while
 * getMembers uses its own failure callback.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.base.HxId;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.GroupMembersPresenter;
import com.nordaria.im.view.GroupMembersView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersPresenterImpl implements GroupMembersPresenter {

    private final Context context;
    private final GroupMembersView view;

    public GroupMembersPresenterImpl(Context context, GroupMembersView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * emId is sent to the server and also becomes the new item's groupId. hxIds is not sent; it is
     * only copied into the resulting GroupItem.
     */
    @Override
    public void createGroupTag(String emId, String name, String hxIds, List<String> members) {

        RetrofitService.getInstance(context).createGroup(emId, name, members)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity<GroupItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<GroupItem> result) {
                        // There are three outcomes. A success code calls createSuccess. A non-null
                        // result with a failure code calls createFailed with the server's message.
                        // A null result shows the localized create-group failure text.
                        if (result != null && CommonUtils.isSuccess(result.getCode())) {
                            // The response data is ignored. The item is assembled from the
                            // method's arguments, which the anonymous observer captures because
                            // they are never reassigned.
                            GroupItem item = new GroupItem();
                            item.hxIds = hxIds;
                            item.name = name;
                            item.groupId = emId;
                            view.createSuccess(item);
                        } else if (result != null) {
                            view.createFailed(result.getMessage());
                        } else {
                            view.showError(context.getString(R.string.str_create_group_faild));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * hxIds is used only for the GroupItem passed to updateGroupSuccess. desc is sent to the
     * server but is not put into that item.
     */
    @Override
    public void updateGroup(String groupId, String name, String desc, String hxIds, List<String> members) {
        System.out.println(members);
        // The last argument marks an empty member list: a null or empty members list sends "1",
        // and any non-empty list sends "". For example, members = ["a", "b"] gives "", and members
        // = [] gives "1".
        RetrofitService.getInstance(context).updateGroup(groupId, name, desc, members, (null != members && 0 != members.size()) ? "" : "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity result) {
                        // A null result leads to no callback here, unlike createGroupTag and
                        // getMembers, which show an error text in that case.
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                GroupItem item = new GroupItem();
                                item.hxIds = hxIds;
                                item.name = name;
                                item.groupId = groupId;
                                view.updateGroupSuccess(item);
                            } else {
                                view.updateGroupFailed(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getMembers(String groupId, String userId) {
        RetrofitService.getInstance(context).getGroupMembers(groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity<List<HxId>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<List<HxId>> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                // Each returned HxId is reduced to its hxId string. Null data
                                // still produces a success call with an empty list, while a
                                // non-success code leads to no callback.
                                List<HxId> datas = result.getData();
                                ArrayList<String> ids = new ArrayList<>();
                                if (datas != null) {
                                    for (HxId item : datas) {
                                        ids.add(item.hxId);
                                    }
                                }
                                view.getGroupMemberIdsSuccess(ids);
                            }
                        } else {
                            // A null result shows the localized update-group failure text.
                            view.showError(context.getString(R.string.str_update_group_faild));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors call getGroupMemberIdsFailed without passing the
                        // exception or its message.
                        view.getGroupMemberIdsFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
