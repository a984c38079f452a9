/*
 * Tests the screen that lists likes and comments on the user's moments, CircleMessageActivity, and
 * its adapter under Robolectric. Data is seeded through the API. The screen is reached from the
 * feed's tv_circle_message button or built directly, and the tests poll the RecyclerView's item
 * count as pages of ten arrive on scrolling. One test binds the adapter by hand to check that a
 * reused holder is cleared. Another makes the server fail to check the error toasts, the retry of
 * a failed page and the stopped refresh spinner.
 */
package com.nordaria.im.moments;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.belsaren.library.entity.CircleMessageEntity;
import com.nordaria.im.activity.CircleMessageActivity;
import com.nordaria.im.adapter.CircleMessageAdapter;
import com.nordaria.im.circle.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // One like and ten comments make eleven messages: a first page of ten, then one more.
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

        // Scrolling to the last of ten rows asks for the next page, and idling over two seconds
        // lets scheduled work run before polling for the eleventh row.
        rows.scrollToPosition(9);
        TestData.idleFor(2100);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 11;
            }
        });

        // Newest first: the last comment, c10, heads the list.
        assertEquals("c10", ((TextView) TestData.row(rows, 0).findViewById(R.id.tv_content)).getText().toString());
        TestData.row(rows, 0).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a row opens MainActivity in detail mode for that row's moment.
        assertTrue(open.getBooleanExtra("for_detail", false));
        assertEquals(id, open.getStringExtra("moment_id"));
    }

    @Test
    public void aRecycledRowKeepsNoCommentOrPictureOfTheLastOne() {
        String me = TestData.login("Mia");
        CircleMessageAdapter adapter = new CircleMessageAdapter(app);
        adapter.setDatas(Arrays.asList(message(me, 0, TestData.jpeg("pic", 8, 8)), message(me, 1, "")));
        CircleMessageAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        ImageView picture = (ImageView) holder.itemView.findViewById(R.id.iv_bg);
        // The first message has a picture, so the holder's iv_bg receives a drawable.
        assertNotNull(picture.getDrawable());

        adapter.bindViewHolder(holder, 1);
        assertEquals(app.getString(R.string.success_deletions), ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        // Rebinding the same holder to a deleted message shows the deletion text and must clear
        // the previous picture.
        assertNull(picture.getDrawable());
    }

    private static CircleMessageEntity message(String hxId, int deleted, String image) {
        // Builds a message with fixed text, where only the deleted flag and the image vary; an
        // empty image means no picture.
        CircleMessageEntity message = new CircleMessageEntity();
        message.setHx_id(hxId);
        message.setType(2);
        message.setComment("nice");
        message.setIs_delete(deleted);
        message.setMoment_txt("hello");
        message.setMoment_images(image);
        return message;
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndIsAskedForAgain() throws Exception {
        String me = TestData.login("Mia");
        String leo = TestData.friend("Leo");
        String id = TestData.publish(me, "hello");
        // Eleven comments: a full first page and one left for the second.
        for (int i = 1; i <= 11; i++) {
            TestData.await(TestData.api().addComment(leo, "", id, "c" + i));
        }
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class).setup().get();
        final RecyclerView rows = ((SuperRecyclerView) messages.findViewById(R.id.recyclerView)).getRecyclerView();
        TestData.idleFor(300);
        waitForRows(rows, 10);

        // From here the server fails, so the second-page request gets the busy answer.
        TestData.serverFails(200);
        rows.scrollToPosition(9);
        TestData.idleFor(2100);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Server busy".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        AppTestSupport.server();
        // With the server back, scrolling to the top and then down again asks for the failed page
        // once more, and the eleventh row arrives.
        rows.scrollToPosition(0);
        TestData.idleFor(100);
        rows.scrollToPosition(9);
        TestData.idleFor(2100);
        waitForRows(rows, 11);

        // a first page that fails: the refresh spinner stops
        TestData.serverFails(503);
        // A fresh screen whose first page fails with 503 must stop its spinner and show the search
        // failure toast.
        final SuperRecyclerView list = (SuperRecyclerView) Robolectric.buildActivity(CircleMessageActivity.class).setup().get()
                .findViewById(R.id.recyclerView);
        TestData.idleFor(300);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.getSwipeToRefresh().isRefreshing()
                        && app.getString(R.string.search_faild).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForRows(final RecyclerView rows, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count;
            }
        });
    }

    @After
    public void serverBack() {
        // Restores the test server after each test, since serverFails can leave it failing past
        // the end of a test.
        AppTestSupport.server();
    }
}
