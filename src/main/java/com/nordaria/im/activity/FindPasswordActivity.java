/*
 * First step of password recovery: collects a phone number and a country dial code, then passes
 * both to VerificationCodeActivity with a flag marking the recovery flow. Tapping the code label
 * opens CountryPickerActivity for a result under request code 101. onActivityResult writes the
 * chosen dial code back into that label, so Next reads whatever was last picked, or the label's
 * initial text.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.counteypicker.Country;
import com.nordaria.im.counteypicker.CountryPickerActivity;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

/**
 * 类描述： 找回密码第一步
 */
public class FindPasswordActivity extends BaseActivity {
	@BindView(R.id.et_phone)
	EditText phone;
	@BindView(R.id.btn_next)
	Button next;
	@BindView(R.id.country_code)
	TextView codeTv;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_find_password;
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
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		codeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, CountryPickerActivity.class);
				// Request code 101 must match the check in onActivityResult, otherwise the picked
				// country is ignored.
				startActivityForResult(intent, 101);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phoneText = phone.getText().toString();
				// An empty field stops here with a toast and nothing is launched; whitespace-only
				// input is not empty and passes.
				if (TextUtils.isEmpty(phoneText)) {
					showToast(getResources().getString(R.string.input_phone_num));
				} else {
					// Every plus sign is removed, so a label reading "+44" is sent as "44".
					String codeText = codeTv.getText().toString().replace("+", "");
					Intent intent = new Intent(mContext, VerificationCodeActivity.class);
					intent.putExtra("phone_num", phoneText);
					intent.putExtra("country_code", codeText);
					intent.putExtra("is_find_psw", true);
					startActivity(intent);
				}
			}
		});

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick updates the label; a cancelled result or a null country keeps the
		// previous code.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				Country country = data.getParcelableExtra(CountryPickerActivity.EXTRA_COUNTRY);
				if (country != null) {
					codeTv.setText(country.getDialCode());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
