/*
 * Shows the current user's circle messages in a paged list with pull-to-refresh and load-more.
 * initViewsAndEvents wires the SuperRecyclerView to CircleMessagePresenterImpl and starts a first
 * refresh. A refresh sets page to 1, and load-more raises it before calling
 * mPresenter.getData(userId, page). The presenter replies through getDataSuccess, getDataFailed or
 * showError, and each reads page to tell a refresh from a later page, so the listeners and the
 * replies share that counter.
 */
package com.nordaria.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nordaria.im.R;
import com.nordaria.im.adapter.CircleMessageAdapter;
import com.nordaria.im.circle.widgets.DivItemDecoration;
import com.nordaria.im.presenter.CircleMessagePresenter;
import com.nordaria.im.presenter.impl.CircleMessagePresenterImpl;
import com.nordaria.im.view.CircleMessageView;
import com.hyphenate.chat.EMClient;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.CircleMessageEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageActivity extends BaseActivity implements CircleMessageView {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView titleTv;

    private CircleMessageAdapter mAdapter;
    private CircleMessagePresenter mPresenter;
    /**
     * Read from EMClient once, when the activity object is built, and sent with every page
     * request.
     */
    private String userId = EMClient.getInstance().getCurrentUser();

    /**
     * The adapter gets this list through setDatas; each reply updates it and then calls
     * notifyDataSetChanged.
     */
    private List<CircleMessageEntity> data = new ArrayList<>();
    /**
     * Page 1 means a refresh that replaces the list; higher pages are appended.
     */
    private int page = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_circle_message;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText(R.string.message);
        mPresenter = new CircleMessagePresenterImpl(this, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request runs 200 ms after the pull, and page is reset only then, just before
                // getData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mPresenter.getData(userId, page);
                    }
                }, 200);

            }
        };
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads are paused while the list scrolls and resumed once it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CircleMessageActivity.this).resumeRequests();
                } else {
                    Glide.with(CircleMessageActivity.this).pauseRequests();
                }
            }
        });
        mAdapter = new CircleMessageAdapter(this);
        mAdapter.setDatas(data);
        recyclerView.setAdapter(mAdapter);

        // Posted to the swipe layout so the spinner is shown after layout, then the same refresh
        // listener runs the first load.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        addLoadMoreListener();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void getDataSuccess(List<CircleMessageEntity> circleMessageList) {
        // A page 1 reply replaces the list, and a null reply leaves it empty. The more-listener is
        // set up again because an earlier empty later page removes it.
        if (page == 1) {
            recyclerView.setRefreshing(false);
            data.clear();
            if (circleMessageList != null) {
                data.addAll(circleMessageList);
                addLoadMoreListener();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A later page that is null or empty means there is no more data, so the more-listener
            // stays removed until the next refresh brings a non-null reply.
            if (circleMessageList != null && !circleMessageList.isEmpty()) {
                data.addAll(circleMessageList);
                mAdapter.notifyDataSetChanged();
            } else {
                recyclerView.removeMoreListener();
            }
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void getDataFailed(String error) {
        // The spinner stops; a failed later page is asked for again on the next scroll.
        if (page == 1) {
            recyclerView.setRefreshing(false);
        } else {
            // This undoes the increment made before the request; for example a failed page 3
            // leaves page at 2, so the next increment asks for 3 again.
            page--;
            recyclerView.hideMoreProgress();
            recyclerView.setLoadingMore(false);
        }
        showToast(error);
    }

    /** Transport failures end like a failed page. */
    @Override
    public void showError(String msg) {
        getDataFailed(msg);
    }

    /**
     * Installs the listener that fetches the next page. The presenter reports back through
     * getDataSuccess, or getDataFailed and showError.
     */
    private void addLoadMoreListener() {
        // Replaces any earlier more-listener; a refresh in getDataSuccess calls this again.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised only when the delayed task runs 2000 ms after the ask,
                        // just before the request.
                        page++;
                        mPresenter.getData(userId, page);
                    }
                }, 2000);
            }
        }, 10);
    }
}
