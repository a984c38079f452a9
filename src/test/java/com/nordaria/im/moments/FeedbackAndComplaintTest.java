package com.nordaria.im.moments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (MineFragment's row) and complaints about a contact, a group or a moment. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndComplaintTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String login() {
        String phone = "139" + (System.nanoTime() % 100000000L);
        AppTestSupport.loginNewUser(phone, "secret1", "Mia");
        return phone;
    }

    @Test
    public void feedbackCountsDownIgnoresEmptyTextAndSendsText() {
        final String phone = login();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.startAction(mine);
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView num = (TextView) activity.findViewById(R.id.tvNum);
        assertEquals("30", num.getText().toString());

        activity.findViewById(R.id.tvComplete).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etContent)).setText("  great app ");
        assertEquals("18", num.getText().toString());
        activity.findViewById(R.id.tvComplete).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        List<Map<String, Object>> stored = StoredOnServer.list("feedbacks");
        Map<String, Object> last = stored.get(stored.size() - 1);
        assertEquals("great app", last.get("content"));
        assertEquals(phone, last.get("user_name"));
    }
}
