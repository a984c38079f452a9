package com.nordaria.im.moments;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.CircleMessageActivity;
import com.nordaria.im.circle.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Likes and comments on my moments, by page, opened from the feed; a tap opens that moment. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void likesAndCommentsOnMyMomentsByPageOpenTheMoment() {
        String me = TestData.login("Mia");
        String leo = TestData.friend("Leo");
        String id = TestData.publish(me, "hello");
        TestData.await(TestData.api().addLike(leo, id));
        for (int i = 1; i <= 10; i++) {
            TestData.await(TestData.api().addComment(leo, "", id, "c" + i));
        }

        MainActivity feed = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        feed.findViewById(R.id.tv_circle_message).performClick();
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        final RecyclerView rows = ((SuperRecyclerView) messages.findViewById(R.id.recyclerView)).getRecyclerView();
        TestData.idleFor(300);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 10;
            }
        });

        rows.scrollToPosition(9);
        TestData.idleFor(2100);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 11;
            }
        });

        assertEquals("c10", ((TextView) TestData.row(rows, 0).findViewById(R.id.tv_content)).getText().toString());
        TestData.row(rows, 0).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("for_detail", false));
        assertEquals(id, open.getStringExtra("moment_id"));
    }
}
