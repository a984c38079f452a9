/*
 * Drives the feedback screen and the per-contact moments permission screen under Robolectric
 * against the server that AppTestSupport.server() returns, checking both what the screens show and
 * what that server ends up storing. Each test logs in a fresh user, and the permission tests also
 * register a second user. The pair's permission is read back through the app's own
 * RetrofitService, polling with AppTestSupport.waitFor until the server and the screen agree. The
 * After method points the app back at the usual server, so a test that switched to a failing one
 * does not pass that on to later tests.
 */
package com.nordaria.im.moments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.library.entity.CircleForbidden;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.CirclePermissionActivity;
import com.nordaria.im.activity.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, and one contact's moments permission. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Application context used to build the intents that start the permission screen directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackCountsDownIgnoresEmptyTextAndSendsText() {
        final String phone = TestData.newPhone();
        AppTestSupport.loginNewUser(phone, "secret1", "Mia");
        // FeedbackActivity is opened through its own startAction from a plain activity, and the
        // intent that call started is used to build it, so the test uses the real launch extras.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.startAction(mine);
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView num = (TextView) activity.findViewById(R.id.tvNum);
        // The counter shows characters left out of 30 and counts raw length, spaces included: "
        // great app " has 12 characters, so 30 - 12 = 18 below.
        assertEquals("30", num.getText().toString());

        // With no text entered, tapping complete must not close the screen.
        activity.findViewById(R.id.tvComplete).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etContent)).setText("  great app ");
        assertEquals("18", num.getText().toString());
        activity.findViewById(R.id.tvComplete).performClick();
        // The screen finishes only after the send is answered, so waiting for isFinishing puts the
        // read of stored feedback after the send.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        List<Map<String, Object>> stored = AppTestSupport.server().feedbacks();
        Map<String, Object> last = stored.get(stored.size() - 1);
        // The content is stored trimmed and tied to the sender's phone number as user_name.
        assertEquals("great app", last.get("content"));
        assertEquals(phone, last.get("user_name"));
    }

    @Test
    public void permissionSwitchesAreSavedWithTheServerTypesAndReturned() {
        final String me = TestData.login("Mia");
        final String other = TestData.otherUser("Leo");
        // Both switches start off, and each row tap flips one switch and saves it at once. not_he
        // maps to forbidden_others_look and not_me to forbidden_look_others, so the three taps
        // give 1/0, then 1/1, then 0/1.
        Intent intent = new Intent(app, CirclePermissionActivity.class).putExtra("userId", other)
                .putExtra("not_he", false).putExtra("not_me", false);
        final CirclePermissionActivity activity = Robolectric.buildActivity(CirclePermissionActivity.class, intent).setup().get();
        EaseSwitchButton notHe = (EaseSwitchButton) activity.findViewById(R.id.not_he);
        assertFalse(notHe.isSwitchOpen());

        activity.findViewById(R.id.rl_permission_not_he).performClick();
        assertTrue(notHe.isSwitchOpen());
        waitForPermission(activity, me, other, "1", "0");
        activity.findViewById(R.id.rl_permission_not_me).performClick();
        waitForPermission(activity, me, other, "1", "1");
        activity.findViewById(R.id.rl_permission_not_he).performClick();
        waitForPermission(activity, me, other, "0", "1");

        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The defaults are the opposite of the expected values, so a missing result extra fails
        // the check.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("not_he", true));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("not_me", false));
    }

    @Test
    public void aFailedPermissionChangeTurnsTheSwitchBack() throws Exception {
        TestData.login("Mia");
        Intent intent = new Intent(app, CirclePermissionActivity.class).putExtra("userId", TestData.otherUser("Leo"));
        final CirclePermissionActivity activity = Robolectric.buildActivity(CirclePermissionActivity.class, intent).setup().get();
        // The failing server is switched in after setup, so the first load succeeds and only the
        // tap's save fails.
        TestData.serverFails(503);
        activity.findViewById(R.id.rl_permission_not_he).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "fail".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failed save the switch is back off, and the result still reports not_he as
        // false.
        assertFalse(((EaseSwitchButton) activity.findViewById(R.id.not_he)).isSwitchOpen());
        activity.finish();
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("not_he", true));
    }

    @After
    public void serverBack() {
        // Points the app back at the usual server, undoing serverFails before the next test.
        AppTestSupport.server();
    }

    /**
     * Polls until the server reports the given forbidden_others_look and forbidden_look_others
     * strings ("0" or "1") and the not_me row is back in the layout; each poll makes a fresh
     * getUserpermission request as me about other.
     */
    private static void waitForPermission(final Activity activity, final String me, final String other, final String othersLook, final String lookOthers) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CircleForbidden f = TestData.await(TestData.api().getUserpermission(me, other)).getData();
                // the rows are back once the loading view is gone
                return othersLook.equals(f.getForbidden_others_look()) && lookOthers.equals(f.getForbidden_look_others())
                        && activity.findViewById(R.id.rl_permission_not_me) != null;
            }
        });
    }
}
