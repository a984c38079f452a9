/*
 * Loads pages of notices for a user and checks whether newer notices exist since a push time,
 * reporting both to a NewsListView. Requests go through the RetrofitService singleton on the io
 * scheduler and are observed on the main thread. Both methods use getDataFailed for rejected
 * codes, so that callback can fire from either the list load or the existence check.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.presenter.NewsPresenter;
import com.nordaria.im.view.NewsListView;
import com.belsaren.library.entity.NewsEntity;
import com.belsaren.library.entity.NewsExistEntity;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsPresenterImpl implements NewsPresenter {

    private NewsListView view;
    private Context context;

    /**
     * Takes the view before the context, the reverse of the constructor order used by
     * LoginPresenterImpl and the other presenters here.
     */
    public NewsPresenterImpl(NewsListView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * userName and page are passed straight into the request, with no bounds check on page here.
     */
    @Override
    public void getNews(String userName, int page) {
        RetrofitService.getInstance(context).getNews(userName,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLife())
                .subscribe(new Observer<BaseResultEntity<List<NewsEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<List<NewsEntity>> result) {
                        // A success code passes the server's list, which may be null, to
                        // getDataSuccess. A failure code passes the server's message, and a null
                        // result uses the localized news failure text.
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {
                                view.getDataSuccess(result.getData());
                            }else{
                                view.getDataFailed(result.getMessage());
                            }
                        }else{
                            view.getDataFailed(context.getString(R.string.news_fail));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors show the same localized news failure text rather than
                        // the exception message.
                        view.getDataFailed(context.getString(R.string.news_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This chain is not composed with view.bindToLife(), so unlike getNews its lifetime is not
     * tied to the view. A failed code reuses getDataFailed, the same callback as list loading. A
     * null result or a transport error gives no callback.
     */
    @Override
    public void hasNews(String pushTime) {
        //是否有最新通知
        RetrofitService.getInstance(context).getNewsExist(pushTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<NewsExistEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<NewsExistEntity> result) {
                        if (result != null) {
                            if (CommonUtils.isSuccess(result.getCode())) {

                                // The NewsExistEntity is forwarded without a null check.
                                view.getNewsExist(result.getData());

                            }else{
                                view.getDataFailed(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
