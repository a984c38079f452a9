/*
 * Drives the registration, forgotten-password and login screens under Robolectric against the test
 * server from AppTestSupport. It checks that each screen hands the next one the right extras, and
 * that the server then accepts only the expected password. Each flow starts a screen, types into
 * its fields, clicks, and uses the intent that screen started to build the next one. enterCode
 * bridges the verification step by reading back the code the server recorded for the phone. logIn
 * judges a password by whether LoginActivity goes on to MainActivity, and SettingsTest calls it
 * too.
 */
package com.nordaria.im.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.Constants;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.AddNickNameActivity;
import com.nordaria.im.activity.FindPasswordActivity;
import com.nordaria.im.activity.LoginActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.RegisterActivity;
import com.nordaria.im.activity.ResetPassword;
import com.nordaria.im.activity.VerificationCodeActivity;
import com.nordaria.im.base.BaseWebActivity;
import com.nordaria.im.counteypicker.CountryPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration and the forgotten password, as a new user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest extends AccountTestBase {

    @Test
    public void registerThenLogIn() {
        // A fresh number from newPhone; the final logIn with it only succeeds if this registration
        // created the user on the server.
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_invitation_code, "INVITE");
        register.findViewById(R.id.btn_next).performClick();
        // No country was picked, so the register screen passes on the default code "86" without a
        // plus sign.
        Intent toCode = next(register, VerificationCodeActivity.class);
        assertEquals("86", toCode.getStringExtra("country_code"));

        // toCode carries no is_find_psw extra, so enterCode goes on to AddNickNameActivity rather
        // than ResetPassword.
        AddNickNameActivity nick = start(AddNickNameActivity.class, enterCode(toCode, phone));
        type(nick, R.id.et_nick, "Newbie");
        nick.findViewById(R.id.btn_next).performClick();
        ResetPassword reset = start(ResetPassword.class, next(nick, ResetPassword.class));
        // Reached through registration, ResetPassword shows the change_psw title; the
        // forgotten-password flow below expects reset_password on the same view.
        assertEquals(text(R.string.change_psw), ((TextView) reset.findViewById(R.id.tv_psw_title)).getText().toString());
        setPassword(reset, "secret1", "secret1");
        waitForNext(reset, LoginActivity.class);
        // The success toast is checked only after LoginActivity has been started, because
        // registration ends there.
        assertEquals(text(R.string.success_register), ShadowToast.getTextOfLatestToast());

        assertTrue(logIn(phone, "secret1"));
    }

    @Test
    public void forgottenPasswordThenOnlyTheNewOneLogsIn() {
        String phone = newPhone();
        // The user is put on the server directly under code 86, with the old password passed
        // through md5, so only the recovery path runs through the screens.
        AppTestSupport.server().addUser("86", phone, md5("oldpass1"), "Forgetful");
        FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
        type(find, R.id.et_phone, phone);
        find.findViewById(R.id.btn_next).performClick();
        Intent toCode = next(find, VerificationCodeActivity.class);
        // This flag makes enterCode route to ResetPassword, and it gives ResetPassword the
        // reset_password title.
        assertTrue(toCode.getBooleanExtra("is_find_psw", false));

        ResetPassword reset = start(ResetPassword.class, enterCode(toCode, phone));
        assertEquals(text(R.string.reset_password), ((TextView) reset.findViewById(R.id.tv_psw_title)).getText().toString());
        setPassword(reset, "newpass1", "newpass1");
        waitForNext(reset, LoginActivity.class);

        // The old password must now fail, which shows it was replaced rather than joined by a
        // second one.
        assertTrue(!logIn(phone, "oldpass1"));
        assertTrue(logIn(phone, "newpass1"));
    }

    @Test
    public void countryPickerAgreementAndLoginLinks() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Each link on the login screen is clicked and checked through the intent it started,
        // without opening the target screen.
        login.findViewById(R.id.tv_register).performClick();
        next(login, RegisterActivity.class);
        login.findViewById(R.id.tv_forget_psw).performClick();
        next(login, FindPasswordActivity.class);
        login.findViewById(R.id.country_code).performClick();
        // The query must narrow the picker to exactly one country; the result fed back sets the
        // code view to "+61".
        pickCountry(login, "澳大利亚");
        assertEquals("+61", ((TextView) login.findViewById(R.id.country_code)).getText().toString());

        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.findViewById(R.id.country_code).performClick();
        // A search by "JP" must also leave one row; the register screen then shows "+81".
        pickCountry(register, "JP");
        assertEquals("+81", ((TextView) register.findViewById(R.id.country_code)).getText().toString());
        type(register, R.id.et_phone, "5550100");
        type(register, R.id.et_invitation_code, "X");
        register.findViewById(R.id.btn_next).performClick();
        // The code sent on to verification drops the plus sign: "+81" on screen becomes "81" in
        // the extra.
        assertEquals("81", next(register, VerificationCodeActivity.class).getStringExtra("country_code"));

        register.findViewById(R.id.tv_agreement).performClick();
        Intent web = next(register, BaseWebActivity.class);
        assertEquals(Constants.REGISTRATION_AGREEMENT_URL, web.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(text(R.string.str_registration_agreement), web.getStringExtra("BUNDLE_KEY_TITLE"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        // The fields are checked in order: with nothing typed, the phone toast shows; with a phone
        // but no invitation code, the invitation toast shows.
        register.findViewById(R.id.btn_next).performClick();
        assertEquals(text(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, newPhone());
        register.findViewById(R.id.btn_next).performClick();
        assertEquals(text(R.string.hint_invitation_code), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start a screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
        find.findViewById(R.id.btn_next).performClick();
        assertEquals(text(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());

        // Started with an empty intent, the nick screen still refuses an empty nick before doing
        // anything else.
        AddNickNameActivity nick = start(AddNickNameActivity.class, new Intent());
        nick.findViewById(R.id.btn_next).performClick();
        assertEquals(text(R.string.input_nick), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nick).getNextStartedActivity());
    }

    @Test
    public void passwordRulesAndAWrongCode() {
        String phone = newPhone();
        // The extras a registration would carry are built by hand, with a code that was not read
        // from the server's lastCode.
        Intent intent = new Intent().putExtra("phone_num", phone).putExtra("country_code", "86")
                .putExtra("Verification_code", "000000").putExtra("nick", "N").putExtra("invitationCode", "I");
        ResetPassword reset = start(ResetPassword.class, intent);
        // The rules fire in order: empty, then two different entries, then "abc", which is refused
        // by the length rule.
        setPassword(reset, "", "");
        assertEquals(text(R.string.input_new_psw), ShadowToast.getTextOfLatestToast());
        setPassword(reset, "secret1", "secret2");
        assertEquals(text(R.string.diff_psw), ShadowToast.getTextOfLatestToast());
        setPassword(reset, "abc", "abc");
        assertEquals(text(R.string.psw_6_20), ShadowToast.getTextOfLatestToast());

        // A password that passes every local rule reaches the server, which refuses the code; the
        // test waits for the server's message.
        setPassword(reset, "secret1", "secret1");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Verification code is wrong or expired".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(reset).getNextStartedActivity());
        // After the refused code, no account accepts the password.
        assertTrue(!logIn(phone, "secret1"));
    }

    /** Opens VerificationCodeActivity, waits for the code the server issued and types it. */
    private Intent enterCode(Intent toCode, final String phone) {
        final VerificationCodeActivity code = start(VerificationCodeActivity.class, toCode);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the code field is on screen and the server has recorded a code for
                // this phone, so setText never gets null.
                return code.findViewById(R.id.code) != null && code.findViewById(R.id.code).isShown()
                        && AppTestSupport.server().lastCode(phone) != null;
            }
        });
        ((EditText) code.findViewById(R.id.code)).setText(AppTestSupport.server().lastCode(phone));
        // The screen must be started for a result with request code 256, going to ResetPassword on
        // the password-recovery path and to AddNickNameActivity otherwise.
        return nextForResult(code, toCode.getBooleanExtra("is_find_psw", false)
                ? ResetPassword.class : AddNickNameActivity.class, 256);
    }

    private void pickCountry(Activity from, String query) {
        // The picker must be started for a result with request code 101; its result is handed back
        // to from so that the country code view updates.
        Intent toPicker = nextForResult(from, CountryPickerActivity.class, 101);
        CountryPickerActivity picker = start(CountryPickerActivity.class, toPicker);
        type(picker, R.id.et_search, query);
        ListView list = (ListView) picker.findViewById(R.id.lv_country);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Clicking the single row must finish the picker; only then are its result code and intent
        // read.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Types both password fields and presses the button; the caller checks the toast or the screen
     * that follows.
     */
    private void setPassword(ResetPassword reset, String psw, String again) {
        type(reset, R.id.et_psw, psw);
        type(reset, R.id.et_psw_again, again);
        reset.findViewById(R.id.btn).performClick();
    }

    /** Logs in on LoginActivity; true when it goes on to MainActivity. */
    static boolean logIn(String phone, String password) {
        final LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        // Clears earlier toasts so that an old toast cannot end the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for either outcome: a started screen on success, or a toast on refusal.
                return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        // Any refusal toast, or any screen other than MainActivity, counts as a failed login.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }
}
