/*
 * Shows one text field filled from the launching Intent and hands the edited text back to the
 * caller. onCreate reads the "title", "data" and "editable" extras. When editable is false, both
 * the field and the save button are disabled, so only back can close the screen. save returns
 * RESULT_OK with the text under "data". back finishes without setting a result, so the caller sees
 * a cancel.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaria.im.R;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

public class EditActivity extends EaseBaseActivity{
	
    private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up right after super.onCreate, so the base class must have set the
		// layout from getContentViewLayoutID by then.
		editText = findViewById(R.id.edittext);
		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("data");
		// Defaults to false, so a caller that leaves out the extra gets a read-only view.
		Boolean editable = getIntent().getBooleanExtra("editable", false);
		if(title != null){
		    ((TextView)findViewById(R.id.tv_title)).setText(title);
		}
		if(data != null){
		    editText.setText(data);
		}
		
		editText.setEnabled(editable);
		// Puts the cursor after the prefilled text instead of at its start.
		editText.setSelection(editText.length());
		
		findViewById(R.id.btn_save).setEnabled(editable);
	}

	public void save(View view){
	    setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
	    finish();
	}
	
	@Override
	public void back(View view){
	    finish();
	}
	
	@Override
	protected void onDestroy() {
		// Hides the keyboard before the base class teardown runs.
		hideInputMethod();
		super.onDestroy();
	}

	@Override
	protected void initViewsAndEvents() {
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
	}

	@Override
	protected void onNetworkDisConnected() {
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.em_activity_edit;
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
}
