/*
 * Lets the user type a tag name and returns it to the caller. startAction opens the screen for a
 * result, getBundleExtras reads the optional current name, initViewsAndEvents prefills the field
 * and wires the title bar's save text, and save checks the name and returns it.
 */
package com.nordaria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nordaria.im.R;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

/**
 * 设置标签名称: names a contact tag and hands the name back under "groupName".
 */
public class CreateGroupTagActivity extends BaseActivity {

    /**
     * One key serves both ways: the name passed in and the name returned in the result intent.
     */
    public static final String GROUP_NAME = "groupName";
    private EditText tagNameEt;
    private String groupName;

    /**
     * groupName prefills the field; it may be null for a new tag.
     */
    public static void startAction(Activity activity, int requestCode, String groupName) {
        Intent intent = new Intent(activity, CreateGroupTagActivity.class);
        intent.putExtra(GROUP_NAME, groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras, groupName stays null and the field starts empty.
        if (extras != null) {
            groupName = extras.getString(GROUP_NAME);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_create_group_tag;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.group_tag_name_title));
        tagNameEt = findViewById(R.id.et_tag_name);
        if (groupName != null) {
            tagNameEt.setText(groupName);
            // Puts the cursor after the prefilled text, so typing appends rather than inserting at
            // the start.
            tagNameEt.setSelection(tagNameEt.length());
        }
        // rightText comes from the base class and is shown here and made the save action.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.save);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * An empty name is refused with a toast; otherwise the trimmed name goes back with RESULT_OK.
     */
    private void save() {
        // Trimming first means a name of only spaces counts as empty. For example, "  Work "
        // returns "Work", while "   " gets the toast and the screen stays open.
        String name = tagNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.input_tag_name));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(GROUP_NAME, name));
        finish();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
