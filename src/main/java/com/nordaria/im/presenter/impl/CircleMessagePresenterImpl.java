/*
 * Fetches one page of circle messages for a user and routes the result to a CircleMessageView.
 * getData passes userId and page to RetrofitService.getCircleMessage unchanged; the call runs on
 * the io scheduler and its callbacks run on the main thread. A success code delivers the list to
 * getDataSuccess, and any other code sends the server message to getDataFailed. Both a null result
 * and an error show the search_faild text.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.CircleMessagePresenter;
import com.nordaria.im.view.CircleMessageView;
import com.belsaren.library.entity.CircleMessageEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CircleMessagePresenterImpl implements CircleMessagePresenter {
    private final CircleMessageView view;
    private final Context context;

    public CircleMessagePresenterImpl(CircleMessageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getData(String userId, int page) {
        // page is forwarded as given, and nothing here checks its range or whether numbering
        // starts at zero or one.
        RetrofitService.getInstance(context).getCircleMessage(userId,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindToLife()).subscribe(new Observer<BaseResultEntity<List<CircleMessageEntity>>>() {
            // The Disposable is not stored, so this class has no way to cancel the request itself.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResultEntity<List<CircleMessageEntity>> listBaseResultEntity) {
                if (listBaseResultEntity != null) {
                    if (CommonUtils.isSuccess(listBaseResultEntity.getCode())) {
                        view.getDataSuccess(listBaseResultEntity.getData());
                    } else {
                        view.getDataFailed(listBaseResultEntity.getMessage());
                    }
                } else {
                    view.showError(context.getString(R.string.search_faild));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(context.getString(R.string.search_faild));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
