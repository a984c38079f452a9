/*
 * Loads pages of a user's collected items and deletes collected items, reporting to one
 * CollectListtView. Both calls go through RetrofitService on the io scheduler, deliver on the main
 * thread and are composed with the view's bindToLife transformer. Loading hands the list to
 * getDataSuccess. Deletion reports deleteItemSuccess or deleteItemFailed, and null results or
 * transport errors end in showError.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.CollectListPresenter;
import com.nordaria.im.view.CollectListtView;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectListPresenterImpl implements CollectListPresenter {
    private final Context context;
    private final CollectListtView view;

    public CollectListPresenterImpl(Context context, CollectListtView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getData(String userId, int page) {
        // userId and page go to getCollects unchanged; this presenter keeps no paging state, so
        // the caller must track which page comes next.
        RetrofitService.getInstance(context).getCollects(userId,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindToLife()).subscribe(new Observer<BaseResultEntity<List<CollectItem>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResultEntity<List<CollectItem>> listBaseResultEntity) {
                if (listBaseResultEntity != null) {
                    if (CommonUtils.isSuccess(listBaseResultEntity.getCode())) {
                        view.getDataSuccess(listBaseResultEntity.getData());
                    } else {
                        // A non-success code forwards the server's message to getDataFailed.
                        view.getDataFailed(listBaseResultEntity.getMessage());
                    }
                } else {
                    view.showError(context.getString(R.string.register_faild));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the null case, a transport error shows the exception's raw message rather
                // than a resource string.
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void delete(String userId, String collectIds) {
        // collectIds is sent to deleteCollects as one string, unchanged, and this method neither
        // splits nor checks it.
        RetrofitService.getInstance(context).deleteCollects(userId,collectIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindToLife()).subscribe(new Observer<BaseResultEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResultEntity baseResultEntity) {
                if (baseResultEntity != null) {
                    if (CommonUtils.isSuccess(baseResultEntity.getCode())) {
                        // deleteItemSuccess carries no ids, so the view gets no list of which
                        // items the server removed.
                        view.deleteItemSuccess();
                    } else {
                        view.deleteItemFailed(baseResultEntity.getMessage());
                    }
                } else {
                    view.showError(context.getString(R.string.failed_deletions));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both a null result and a transport error show the failed_deletions string; only
                // a non-success code reaches deleteItemFailed.
                view.showError(context.getString(R.string.failed_deletions));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
