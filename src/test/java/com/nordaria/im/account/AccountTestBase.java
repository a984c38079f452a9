package com.nordaria.im.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.AppTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small steps the account tests share: start a screen as the app does, type, follow a start. */
abstract class AccountTestBase {

    private static int phones;

    /** Every test talks to the API stand-in: point this test's application at it. */
    @Before
    public void pointAtServer() {
        AppTestSupport.server();
    }

    /** A phone number no other test of the run has registered. */
    static synchronized String newPhone() {
        return String.format(Locale.US, "177%08d", ++phones);
    }

    /** Registers a new user and logs in; returns the phone. */
    static String logInNewUser(String password) {
        String phone = newPhone();
        AppTestSupport.loginNewUser(phone, password, "User" + phone);
        return phone;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the activity started, which must be of the given class. */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started after " + activity.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits (idling the main looper) until the activity starts a screen, then checks it. */
    static Intent waitForNext(final Activity activity, Class<?> expected) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return next(activity, expected);
    }

    /** The screen the activity started for a result (of the given class and request code). */
    static Intent nextForResult(Activity activity, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result after " + activity.getClass().getSimpleName(), forResult);
        assertEquals(requestCode, forResult.requestCode);
        // The same start is also in the list of plain starts: take it off that one too.
        return next(activity, expected);
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    static String md5(String s) {
        return CommonUtils.getMd5Value(s);
    }
}
