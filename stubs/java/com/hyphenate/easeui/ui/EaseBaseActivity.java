// Stand-in for the EaseUI kit's EaseBaseActivity: in this app the EaseUI screens are the maker's BaseActivity
// screens; this base gives the transition toggle a default (none) and back(View) closes the screen.
package com.hyphenate.easeui.ui;

import android.view.View;

import com.belsaren.library.base.BaseActivity;

public abstract class EaseBaseActivity extends BaseActivity {

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void back(View view) {
        finish();
    }
}
