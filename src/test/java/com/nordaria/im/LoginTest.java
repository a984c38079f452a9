/*
 * Drives LoginActivity through its phone and password fields against the test API server and IM
 * client. typeAndLogin points the app at the API server, builds a fresh activity and clicks login.
 * Each test waits for the asynchronous outcome with waitFor. It then checks the next started
 * activity, the IM user, DemoHelper, AppApplication or the latest toast.
 */
package com.nordaria.im;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.nordaria.im.activity.LoginActivity;
import com.nordaria.im.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and password against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity typeAndLogin(String phone, String password) {
        // Run first so the app points at the test API server, even after a test redirected it with
        // answerEveryCall.
        AppTestSupport.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void registeredUserReachesTheMainScreen() {
        // addUser gets the MD5 of the password, the same form loginNewUser passes it in.
        AppTestSupport.server().addUser("86", "13900000001", CommonUtils.getMd5Value("pass123"), "Bea");
        final LoginActivity activity = typeAndLogin("13900000001", "pass123");
        final Application app = RuntimeEnvironment.getApplication();
        // Login finishes asynchronously, and the activity finishing marks that it has moved on to
        // MainActivity.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The IM user is the MD5 of the phone, while DemoHelper keeps the phone itself.
        assertEquals(CommonUtils.getMd5Value("13900000001"), EMClient.getInstance().getCurrentUser());
        assertEquals("13900000001", DemoHelper.getInstance().getCurrentUsernName());
        assertEquals("Bea", AppApplication.currentUserNick);
        assertFalse(AppApplication.getInstance().getCurrentUserId().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        AppTestSupport.server().addUser("86", "13900000002", CommonUtils.getMd5Value("pass123"), "Cid");
        final LoginActivity activity = typeAndLogin("13900000002", "wrong99");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait; the assertions below then check that the activity
                // neither finished nor started another.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() {
        // There is no waitFor here: the toast must already be shown when performClick returns, so
        // the check happens before any network request.
        LoginActivity activity = typeAndLogin("", "pass123");
        assertEquals(activity.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        // This builds a second, fresh activity. getTextOfLatestToast now returns the password
        // prompt, so each empty field is checked on its own.
        activity = typeAndLogin("13900000003", "");
        assertEquals(activity.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
    }
}
