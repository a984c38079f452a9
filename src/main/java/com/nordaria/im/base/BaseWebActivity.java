/*
 * Reads a title and a URL from the start extras in getBundleExtras and uses them in
 * initViewsAndEvents, so it relies on the base class calling getBundleExtras first.
 * BaseWebActivity_ViewBinding injects the WebView. With no URL extra, nothing is loaded.
 */
package com.nordaria.im.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.nordaria.im.R;

import butterknife.BindView;

/**
 * Shows a web page: the title from "BUNDLE_KEY_TITLE", the page at "BUNDLE_KEY_URL".
 */
public class BaseWebActivity extends BaseActivity {

    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";

    /**
     * Package-private so that the generated binding in this package can assign it.
     */
    @BindView(R.id.web_view)
    WebView webView;

    private String title;
    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras, both fields stay null: the title is set to null and no page is loaded.
        if (extras != null) {
            title = extras.getString(BUNDLE_KEY_TITLE);
            url = extras.getString(BUNDLE_KEY_URL);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(title);
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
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
