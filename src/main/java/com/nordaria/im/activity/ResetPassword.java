/*
 * Collects a new password twice and uses it to reset a forgotten password, change the current one,
 * or finish registration, depending on the launch flags. Extras from the previous screen supply
 * the phone, country code, verification code, nickname, invitation code and old password. onClick
 * validates the input, hashes it with CommonUtils.getMd5Value and hands it to RegisterPresenter,
 * which reports back through the RegisterView callbacks below. Success paths lead to
 * LoginActivity. After a change, the session is logged out first on a worker thread, and UI work
 * goes back to the main thread.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.presenter.RegisterPresenter;
import com.nordaria.im.presenter.impl.RegisterPresenterImpl;
import com.nordaria.im.view.RegisterView;
import com.hyphenate.EMCallBack;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ResetPassword extends BaseActivity implements View.OnClickListener,RegisterView{

	@BindView(R.id.ll_root)
	LinearLayout root;
	@BindView(R.id.tv_psw_title)
	TextView title;
	@BindView(R.id.et_psw)
	EditText pswEt;
	@BindView(R.id.et_psw_again)
	EditText pswAgainEt;
	@BindView(R.id.btn)
	Button button;

	/**
	 * These are filled only from extras, and each stays null if its key was absent.
	 */
	private String code,phone,invitationCode,nick,pswOld;
	private String countryCode;
	private RegisterPresenter registerPresenter;
	/**
	 * isFindPsw wins over isChangePsw in onClick; with both false, the screen acts as the final
	 * registration step.
	 */
	private boolean isChangePsw,isFindPsw;
	/**
	 * Extras key under which the caller passes the old password in plain form; onClick hashes it
	 * before sending.
	 */
	public static final String PSW_OLD="psw_old";

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_reset_psw;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// With null extras, both flags stay false, so the registration path is taken.
		if(extras!=null){
			phone = extras.getString("phone_num");
			countryCode = extras.getString("country_code");
			code = extras.getString("Verification_code");
			isChangePsw=extras.getBoolean("is_change_psw");
			isFindPsw=extras.getBoolean("is_find_psw");
			nick=extras.getString("nick");
			invitationCode = extras.getString("invitationCode");
			pswOld = extras.getString(PSW_OLD);
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return root;
	}

	@Override
	protected void initViewsAndEvents() {
		// Reset and change both show the reset_password title; only registration shows change_psw.
		if(isChangePsw||isFindPsw) {
			title.setText(R.string.reset_password);
		}else {
			title.setText(R.string.change_psw);
		}
		button.setOnClickListener(this);
		registerPresenter = new RegisterPresenterImpl(mContext, this);
	}

	@Override
	public void onClick(View view) {
		String password = pswEt.getText().toString().trim();
		String passwordAgain = pswAgainEt.getText().toString().trim();
		// Because of trim(), input made only of spaces counts as empty.
		if(TextUtils.isEmpty(password)||TextUtils.isEmpty(passwordAgain)){
			showToast(getString(R.string.input_new_psw));
			return;
		}
		if(!password.equals(passwordAgain)){
			showToast(getString(R.string.diff_psw));
			return;
		}
		// The minimum is 6 characters after trimming: "abc12" is rejected and "abc123" passes.
		if(TextUtils.isEmpty(password)||password.length()<6){
			showToast(getString(R.string.psw_6_20));
			return;
		}
		if(isFindPsw){
			password=CommonUtils.getMd5Value(password);
			registerPresenter.findPsw(phone,password,code);
		}else if(isChangePsw){
			password=CommonUtils.getMd5Value(password);
			// The old password is hashed the same way, so the presenter receives both passwords in
			// the same form.
			String oldPassword=CommonUtils.getMd5Value(pswOld);
			registerPresenter.changePsw(phone,password,oldPassword);
		}else{
			password=CommonUtils.getMd5Value(password);
			// The presenter gets the country code without its plus sign, e.g. "+44" becomes "44";
			// this path needs the country_code extra.
			countryCode=countryCode.replace("+","");
			// Only the registration branch opens the loading view before calling the presenter.
			showLoading("",false);
			registerPresenter.register(countryCode,phone, password,code,nick,invitationCode);
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType netType) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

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
	public void registerSuccess(UserInfoEntity userInfoEntity) {
		hideLoading();
		Intent intent_register = new Intent(mContext, LoginActivity.class);
		// CLEAR_TOP reuses an existing LoginActivity in the back stack and finishes the screens
		// above it.
		intent_register.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent_register);
		showToast(getString(R.string.success_register));
	}

	@Override
	public void registerFailed(String message) {
		hideLoading();
		showToast(message);
	}

	@Override
	public void findPswSuccess() {
		// In the change flow this logs out first; otherwise the result goes straight to login
		// without ending the session.
		if (isChangePsw) {
			// DemoHelper.logout runs on a new thread, and its callbacks switch back with
			// runOnUiThread before touching any views.
			new Thread(new Runnable() {
				public void run() {
					DemoHelper.getInstance().logout(true, new EMCallBack() {
						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									ToastUtils.showLongToast(mContext, getString(R.string.success_reset_psw));
									// Event 272 is posted to the EventBus before this screen
									// finishes and login is started.
									EventBus.getDefault().post(new EventCenter<>(272));
									finish();
									Intent intent = new Intent(mContext, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
						}

						@Override
						public void onError(int i, String s) {
							TLog.e("code_message",i+"_____"+s);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									// On failure the user stays on this screen with the loading
									// view hidden.
									Toast.makeText(mContext, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onProgress(int i, String s) {
						}
					});
				}
			}).start();
		} else {
			hideLoading();
			ToastUtils.showLongToast(mContext, getString(R.string.success_reset_psw));
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void findPswFailed(String message) {
		hideLoading();
		showToast(message);
	}

	@Override
	public void changePswSuccess() {
		hideLoading();
		// Hides the loading view from the request, then logout shows its own while the session
		// ends.
		logout();
	}

	private void logout() {
		// The loading view is non-cancelable and is hidden again in either logout callback.
		showLoading("",false);
		new Thread(new Runnable() {
			public void run() {
				DemoHelper.getInstance().logout(true,new EMCallBack() {
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								EventBus.getDefault().post(new EventCenter<>(272));
								finish();
								Intent intent=new Intent(mContext,LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onError(int code, String message) {
						TLog.e("code_message",code+"_____"+message);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								Toast.makeText(mContext, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		}).start();
	}

	@Override
	public void changePswFailed(String message) {
		hideLoading();
		showToast(message);
	}
}
