package com.nordaria.im.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small steps the account tests share: start a screen as the app does, type, follow a start. */
abstract class AccountTestBase {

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
        AppTestSupport.waitFor(new AppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return next(activity, expected);
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    static String md5(String s) {
        return CommonUtils.getMd5Value(s);
    }
}
