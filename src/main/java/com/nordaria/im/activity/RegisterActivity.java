/*
 * Collects a phone number, a dial code and, when signing up, an invitation code, then passes them
 * to VerificationCodeActivity. The isChangePsw flag, read from the extras in getBundleExtras,
 * picks between sign-up and change-password mode, and initViewsAndEvents depends on it already
 * being set. In change-password mode the agreement and invitation rows are hidden, and a dialog
 * asks for the old password before opening ResetPassword. The dial code shown in codeTv comes back
 * from CountryPickerActivity through request code 101 and onActivityResult.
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

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseWebActivity;
import com.nordaria.im.counteypicker.Country;
import com.nordaria.im.counteypicker.CountryPickerActivity;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.widgets.Dialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_root)
    LinearLayout root;
    @BindView(R.id.country_code)
    TextView codeTv;
    @BindView(R.id.et_phone)
    EditText phoneEt;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_agreement)
    TextView agreementTv;
    @BindView(R.id.ll_agreement)
    LinearLayout rootAgreement;
    @BindView(R.id.ll_invitation_code)
    LinearLayout invitationCodeRoot;
    @BindView(R.id.et_invitation_code)
    EditText invitationCodeEt;
    @BindView(R.id.line_invitation_code)
    View invitationCodeLine;

    private String phone;
    /**
     * False unless the starting intent carries IS_CHANGE_PSW as true; it is then forwarded to the
     * next screen under two keys.
     */
    private boolean isChangePsw;
    /**
     * Extra keys read by the screens this one starts, so renaming one breaks the receiving side.
     */
    public static final String IS_CHANGE_PSW = "is_change_psw";
    public static final String PHONE = "phone_num";
    public static final String COUNTRY_CODE = "country_code";
    public static final String INVITATION_CODE = "invitationCode";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            // A missing key yields false, so plain sign-up is the default mode.
            isChangePsw = extras.getBoolean(IS_CHANGE_PSW, false);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected void initViewsAndEvents() {
        btnNext.setOnClickListener(this);
        codeTv.setOnClickListener(this);
        // The agreement listener is attached only in sign-up mode, because in change-password mode
        // its row is gone.
        if (isChangePsw) {
            title.setText(R.string.phone_num);
            rootAgreement.setVisibility(View.GONE);
            invitationCodeRoot.setVisibility(View.GONE);
            invitationCodeLine.setVisibility(View.GONE);
        } else {
            agreementTv.setOnClickListener(this);
        }
        checkUpdate();
        if (isChangePsw) {
            // An empty entry shows a toast and leaves the dialog open; any text closes it and
            // sends the current user name as PHONE and the text as "psw_old" to ResetPassword,
            // while cancel does nothing.
            Dialog.showEditDialog(mContext, "验证原密码", "如果忘了原密码，请使用验证码重新登录设置新密码，如果设置过密码请点击确认。",
                    new Dialog.DialogInfoClickListener() {
                        @Override
                        public void confirm(android.app.Dialog dialog, String text) {
                            if (TextUtils.isEmpty(text)) {
                                showToast(mContext.getResources().getString(R.string.input_password));
                            } else {
                                dialog.dismiss();
                                Intent intent = new Intent(mContext, ResetPassword.class);
                                intent.putExtra(PHONE, DemoHelper.getInstance().getCurrentUsernName());
                                intent.putExtra("psw_old", text);
                                intent.putExtra(IS_CHANGE_PSW, isChangePsw);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        hideInputMethod();
        if (v.getId() == R.id.btn_next) {
            // The phone number is trimmed but the invitation code is not, so a code of only spaces
            // passes the emptiness check below.
            phone = phoneEt.getText().toString().trim();
            // Removes every "+", so "+86" is sent as "86".
            String code = codeTv.getText().toString().replace("+", "");
            String invitationCode = invitationCodeEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.input_phone_num));
            } else if (!isChangePsw && TextUtils.isEmpty(invitationCode)) {
                showToast(getResources().getString(R.string.hint_invitation_code));
            } else {
                Intent intent = new Intent(mContext, VerificationCodeActivity.class);
                intent.putExtra(PHONE, phone);
                intent.putExtra(COUNTRY_CODE, code);
                intent.putExtra(IS_CHANGE_PSW, isChangePsw);
                // The same flag is sent again under "is_find_psw", so both keys always carry the
                // same value.
                intent.putExtra("is_find_psw", isChangePsw);
                intent.putExtra(INVITATION_CODE, invitationCode);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.country_code) {
            // This request code has to match the check in onActivityResult, or the chosen country
            // is ignored.
            startActivityForResult(new Intent(mContext, CountryPickerActivity.class), 101);
        } else if (v.getId() == R.id.tv_agreement) {
            Intent intent = new Intent(mContext, BaseWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", mContext.getResources().getString(R.string.str_registration_agreement));
            bundle.putString("BUNDLE_KEY_URL", Constants.REGISTRATION_AGREEMENT_URL);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: result from the country picker
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // If no country comes back, the dial code already in codeTv stays.
            Country country = data.getParcelableExtra(CountryPickerActivity.EXTRA_COUNTRY);
            if (country != null) {
                codeTv.setText(country.getDialCode());
            }
        }
        // Results for other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Returning null, together with false below, asks for no custom screen transition.
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false means this screen does not bind to the event bus, which is why
        // onEventComming is empty.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

}
