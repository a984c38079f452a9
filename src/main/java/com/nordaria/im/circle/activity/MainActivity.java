/*
 * getBundleExtras sets the mode flags, and initViewsAndEvents then fills in missing ids from the
 * logged-in user. After that it builds a CircleAdapter over the data list owned here and starts
 * the first load. refresh asks the paged CirclePresenter, or in detail mode
 * CircleDetailPresenterImpl, for data. The presenters answer through the update2 callbacks and the
 * getData callbacks. Each callback edits data in place and then calls notifyDataSetChanged. page
 * follows the last page requested and is rolled back when a further page comes back empty.
 * commentConfig carries the target of the comment box, set when the box opens, to the send button.
 */
package com.nordaria.im.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.R;
import com.nordaria.im.activity.CircleMessageActivity;
import com.nordaria.im.activity.EditCircleActivity;
import com.nordaria.im.circle.adapter.CircleAdapter;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.circle.bean.CommentConfig;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.bean.FavortItem;
import com.nordaria.im.circle.mvp.contract.CircleContract;
import com.nordaria.im.circle.mvp.presenter.CirclePresenter;
import com.nordaria.im.presenter.impl.CircleDetailPresenterImpl;
import com.nordaria.im.view.CircleDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The moments feed, in three start modes: with no extras the posts of the current user and of
 * the contacts (with compose and messages entries); with "hx_id" and "user_self_id" one user's
 * moments as that viewer sees them; with "for_detail" and "moment_id" one moment.
 */
public class MainActivity extends BaseActivity implements CircleContract.View, CircleDetailView {

    /**
     * Extra keys read in getBundleExtras from the bundle that starts this screen.
     */
    public static final String FOR_DETAIL = "for_detail";
    public static final String MOMENT_ID = "moment_id";
    public static final String HX_ID = "hx_id";
    public static final String USER_SELF_ID = "user_self_id";

    /** loadType of a first page (replaces the list) and of a further page (appends). */
    public static final int TYPE_PULLREFRESH = 1;
    public static final int TYPE_UPLOADREFRESH = 2;
    /**
     * Request code of the compose screen; a RESULT_OK reply reloads the first page.
     */
    private static final int REQUEST_EDIT_CIRCLE = 0x101;

    private SuperRecyclerView recyclerView;
    private View editTextBodyLl;
    private EditText circleEt;
    private TextView sendTv;
    private TextView messageTv;

    private CirclePresenter presenter;
    /**
     * Created only in detail mode and used only by refresh in that mode.
     */
    private CircleDetailPresenterImpl detailPresenter;
    private CircleAdapter adapter;
    private CommentConfig commentConfig;
    /**
     * The adapter keeps this very list through setDatas, so it is final and only changed in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private final List<CircleItem> data = new ArrayList<>();

    private boolean forDetail;
    private String momentId;
    /** Whose moments are shown, and who looks at them. */
    private String userId;
    private String viewerId;
    /**
     * True only when the screen is not in detail mode and an hx_id was given.
     */
    private boolean isUserCircle;
    /**
     * 1-based number of the last page requested.
     */
    private int page = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras every mode field keeps its default, which gives the feed of the current
        // user.
        if (extras == null) {
            return;
        }
        forDetail = extras.getBoolean(FOR_DETAIL, false);
        momentId = extras.getString(MOMENT_ID);
        userId = extras.getString(HX_ID);
        viewerId = extras.getString(USER_SELF_ID);
        // Detail mode wins: with for_detail set, any hx_id is not treated as a user feed.
        isUserCircle = !forDetail && !TextUtils.isEmpty(userId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_circle_main;
    }

    @Override
    protected void initViewsAndEvents() {
        String current = EMClient.getInstance().getCurrentUser();
        // For example, started with hx_id "b" and no user_self_id: userId stays "b" and viewerId
        // becomes the current user. In the own feed, both become the current user.
        if (TextUtils.isEmpty(viewerId)) {
            viewerId = current;
        }
        if (!isUserCircle) {
            userId = current;
        }
        recyclerView = findViewById(R.id.recyclerView);
        editTextBodyLl = findViewById(R.id.editTextBodyLl);
        circleEt = findViewById(R.id.circleEt);
        sendTv = findViewById(R.id.sendTv);
        messageTv = findViewById(R.id.tv_circle_message);

        setTitle(getString(forDetail ? R.string.circle_detail_title : R.string.circle_title));
        // The compose and messages entries appear only in the own feed, not for another user's
        // moments or a single moment.
        if (!forDetail && !isUserCircle) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.circle_publish);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(mContext, EditCircleActivity.class), REQUEST_EDIT_CIRCLE);
                }
            });
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, CircleMessageActivity.class));
                }
            });
        }

        presenter = new CirclePresenter(this, this);
        if (forDetail) {
            detailPresenter = new CircleDetailPresenterImpl(this, this);
        }
        adapter = new CircleAdapter(this, presenter);
        // Without a header, adapter positions equal indices into data.
        adapter.setHasHeader(!forDetail);
        // In the own feed the header shows the current user, because userId was replaced above.
        adapter.setHeaderHxId(userId);
        adapter.setDatas(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of whitespace counts as empty and only shows a toast.
                String content = circleEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.circle_comment_empty));
                    return;
                }
                // commentConfig is whatever updateEditTextBodyVisible stored when the box was
                // opened.
                presenter.addComment(content, commentConfig);
            }
        });

        // The spinner is shown before the first load; every result and error callback hides it
        // again.
        recyclerView.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        // Reset in both modes, so a pull to refresh always starts from the first page.
        page = 1;
        if (forDetail) {
            // detailPresenter is non-null here because forDetail caused it to be created.
            detailPresenter.getData(momentId);
        } else {
            presenter.loadData(userId, viewerId, page, TYPE_PULLREFRESH, isUserCircle);
        }
    }

    /** Installed once a first page is shown, so that no further page is asked for before it. */
    private void addLoadMoreListener() {
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Incremented before the request and decremented by either callback when the page
                // is empty. For example, with page 1 shown, scrolling asks for page 2; if it is
                // empty, page goes back to 1 and loading more stops.
                page++;
                presenter.loadData(userId, viewerId, page, TYPE_UPLOADREFRESH, isUserCircle);
            }
        }, 1);
    }

    @Override
    public void update2loadData(int loadType, UserInfoEntity userInfoEntity, List<CircleItem> datas) {
        // A first page replaces the contents, and the load-more listener is installed again
        // because an empty further page may have removed it.
        if (loadType == TYPE_PULLREFRESH) {
            recyclerView.setRefreshing(false);
            adapter.setUserInfo(userInfoEntity);
            data.clear();
            data.addAll(datas);
            addLoadMoreListener();
        } else {
            // An empty further page marks the end: the counter is rolled back and no more pages
            // are requested until the next refresh.
            if (datas.isEmpty()) {
                page--;
                recyclerView.removeMoreListener();
            } else {
                data.addAll(datas);
            }
            recyclerView.hideMoreProgress();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2loadDataEmpty(int loadType, UserInfoEntity userInfoEntity, List<CircleItem> datas) {
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
        // For an empty first page only the header data is updated and data is not touched. For an
        // empty further page, loading more stops as above.
        if (loadType == TYPE_PULLREFRESH) {
            adapter.setUserInfo(userInfoEntity);
        } else {
            page--;
            recyclerView.removeMoreListener();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Stops both spinners after the base class has shown the message, so neither keeps
        // spinning after a failed request.
        super.showError(msg);
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        // circlePosition is an index into data; the adapter has already subtracted the header.
        CircleItem item = data.get(circlePosition);
        List<FavortItem> likes = item.getLike();
        // A moment received without likes gets an empty list here before the new like is added.
        if (likes == null) {
            likes = new ArrayList<>();
            item.setLike(likes);
        }
        likes.add(addItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<FavortItem> likes = data.get(circlePosition).getLike();
        if (likes != null) {
            // Removing through the iterator avoids ConcurrentModificationException, and every like
            // with the matching id is removed.
            for (Iterator<FavortItem> it = likes.iterator(); it.hasNext(); ) {
                if (favortId.equals(it.next().getId())) {
                    it.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        // A null item still clears the input and closes the box below.
        if (addItem != null) {
            data.get(circlePosition).getComment().add(addItem);
        }
        adapter.notifyDataSetChanged();
        circleEt.setText("");
        // Passing null also drops the stored commentConfig, so a later send has no target until
        // the box is opened again.
        updateEditTextBodyVisible(View.GONE, null);
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        for (Iterator<CommentItem> it = data.get(circlePosition).getComment().iterator(); it.hasNext(); ) {
            if (commentId.equals(it.next().getId())) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteCircle(int circlePosition, String circleId) {
        // Looked up by id: the list may have changed since the position was taken.
        for (Iterator<CircleItem> it = data.iterator(); it.hasNext(); ) {
            // Each moment with a matching id is removed, and an id that is not found changes
            // nothing.
            if (circleId.equals(it.next().getId())) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Kept for the send button; null whenever the box is hidden.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visibility == View.VISIBLE) {
            EaseUser replyUser = commentConfig == null ? null : commentConfig.replyUser;
            // Uses the reply hint only for a REPLY config that has a user. For example, nickname
            // "Ann" gives the reply text, then " Ann:", and every other case gives the plain
            // comment hint.
            if (commentConfig != null && commentConfig.commentType == CommentConfig.Type.REPLY && replyUser != null) {
                circleEt.setHint(getString(R.string.circle_reply) + " " + replyUser.getNickname() + ":");
            } else {
                circleEt.setHint(R.string.circle_comment);
            }
            // Focus is requested first so that the keyboard opens for this field.
            circleEt.requestFocus();
            imm.showSoftInput(circleEt, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(circleEt.getWindowToken(), 0);
        }
    }

    @Override
    public void getDataSuccess(CircleItem circleItem) {
        recyclerView.setRefreshing(false);
        data.clear();
        // Detail mode holds at most one moment, and a null result leaves the list empty.
        if (circleItem != null) {
            data.add(circleItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFailed(String msg) {
        recyclerView.setRefreshing(false);
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_EDIT_CIRCLE && resultCode == RESULT_OK) {
            recyclerView.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box, and only a second press leaves the screen.
        if (editTextBodyLl.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE, null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // presenter is only set in initViewsAndEvents, so it is null if the screen is destroyed
        // before that.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    /**
     * Hooks of the base class: no loading view, no custom transition, no event bus and no reaction
     * to network changes.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }
}
