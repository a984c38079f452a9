package com.belsaren.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belsaren.library.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * The template of the app's fragments: inflates and binds the layout, registers for events,
 * reports when the user first sees it, sees it again or leaves it, and shows loading and error
 * views over a target view.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context mContext = null;

    private Unbinder mUnbinder;
    private VaryViewHelper mVaryViewHelper;
    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();
    private boolean mFirstVisibleDone;
    private boolean mUserVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The layout sits in a frame of its own, so that its top view has a parent in which the
        // loading and error views can take its place.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        inflater.inflate(getContentViewLayoutID(), frame, true);
        return frame;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == mUserVisible) {
            return;
        }
        mUserVisible = visible;
        if (visible) {
            if (!mFirstVisibleDone) {
                mFirstVisibleDone = true;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mVaryViewHelper = null;
    }

    @Override
    public void onDestroy() {
        mDestroySubject.onNext(Boolean.TRUE);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Receives every EventCenter posted on EventBus while this fragment is registered. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    protected abstract int getContentViewLayoutID();

    protected abstract boolean isBindEventBusHere();

    /** The view that loading and error views take the place of; null for none. */
    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void onEventComming(EventCenter eventCenter);

    /** The user sees the fragment for the first time. */
    protected abstract void onFirstUserVisible();

    /** The user sees the fragment again. */
    protected abstract void onUserVisible();

    /** The user no longer sees the fragment. */
    protected abstract void onUserInvisible();

    private VaryViewHelper varyViewHelper() {
        mVaryViewHelper = VaryViewHelper.forTarget(mVaryViewHelper, getLoadingTargetView());
        return mVaryViewHelper;
    }

    /** A loading view over the loading target; cancelable lets a tap remove it. */
    protected void showLoading(String msg, boolean cancelable) {
        VaryViewHelper helper = varyViewHelper();
        if (helper != null) {
            helper.showLoading(msg, cancelable);
        }
    }

    /** Puts the loading target back, whatever view (loading or error) stands in its place. */
    protected void hideLoading() {
        VaryViewHelper helper = varyViewHelper();
        if (helper != null) {
            helper.restore();
        }
    }

    /** Shows (true) an error view with the message and a retry button calling retry, or removes it. */
    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        VaryViewHelper helper = varyViewHelper();
        if (helper == null) {
            return;
        }
        if (toggle) {
            helper.showError(msg, onClickListener);
        } else {
            helper.restore();
        }
    }

    protected void showToast(String msg) {
        if (mContext != null && msg != null && msg.length() > 0) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Removes any loading view and shows the message. */
    @Override
    public void showError(String msg) {
        hideLoading();
        showToast(msg);
    }

    /** Ends the stream when this fragment is destroyed. */
    @Override
    public <T> ObservableTransformer<T, T> bindToLife() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(mDestroySubject);
            }
        };
    }
}
