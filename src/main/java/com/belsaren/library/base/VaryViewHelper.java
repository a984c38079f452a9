package com.belsaren.library.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaria.im.R;

/**
 * Puts a loading or error view in the place of a target view (same parent, index and layout
 * parameters) and puts the target back. Used by BaseAppCompatActivity and BaseFragment.
 */
class VaryViewHelper {

    private final View target;
    private View loadingView;
    private View errorView;
    /** The view that stands in the target's place, or null when the target is shown. */
    private View current;

    VaryViewHelper(View target) {
        this.target = target;
    }

    /**
     * The helper for the screen's current loading target: the given one while the target is
     * unchanged, or a new one (the old target put back first) when the target changed.
     */
    static VaryViewHelper forTarget(VaryViewHelper helper, View target) {
        if (target == null) {
            // A target looked up by id is not found while a loading or error view stands in
            // its place: keep using the current helper.
            return helper;
        }
        if (helper == null || helper.target != target) {
            if (helper != null) {
                helper.restore();
            }
            helper = new VaryViewHelper(target);
        }
        return helper;
    }

    boolean isLoadingShowing() {
        return current != null && current == loadingView;
    }

    void showLoading(String msg, boolean cancelable) {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(target.getContext()).inflate(R.layout.makerlib_loading, null, false);
        }
        TextView msgView = loadingView.findViewById(R.id.loading_msg);
        msgView.setText(msg);
        msgView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        if (cancelable) {
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restore();
                }
            });
        } else {
            // Still clickable, so that taps do not reach the views behind it.
            loadingView.setOnClickListener(null);
            loadingView.setClickable(true);
        }
        showLayout(loadingView);
    }

    void showError(String msg, final View.OnClickListener retry) {
        if (errorView == null) {
            errorView = LayoutInflater.from(target.getContext()).inflate(R.layout.makerlib_error, null, false);
        }
        ((TextView) errorView.findViewById(R.id.error_msg)).setText(msg);
        View retryButton = errorView.findViewById(R.id.error_retry);
        if (retry != null) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry.onClick(v);
                }
            });
        } else {
            retryButton.setVisibility(View.GONE);
            retryButton.setOnClickListener(null);
        }
        showLayout(errorView);
    }

    /** Puts the target back in its place, whatever view stands there. */
    void restore() {
        showLayout(target);
    }

    private void showLayout(View view) {
        View shown = current != null ? current : target;
        if (shown == view) {
            return;
        }
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        current = view == target ? null : view;
    }
}
