/*
 * Covers the moments screen, MainActivity, under Robolectric in three launch modes: the own feed,
 * one user's moments through hx_id and user_self_id extras, and a single moment through for_detail
 * and moment_id. Data is seeded straight through TestData's API helpers. Then the screen is opened
 * and the tests poll the adapter's list until the asynchronous loads land. Taps in feed rows are
 * confirmed by reading the moment back from the server. One test swaps RxJava's error handler to
 * check that failures reaching an already recycled presenter raise nothing. The After hook calls
 * AppTestSupport.server() so a server made to fail does not carry into the next test.
 */
package com.nordaria.im.moments;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.circle.activity.MainActivity;
import com.nordaria.im.circle.adapter.CircleAdapter;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.mvp.presenter.CirclePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The moments feed: its pages, likes, comments, replies and deletions; one user's moments; one moment. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so its first load has begun
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static SuperRecyclerView list(MainActivity feed) {
        return (SuperRecyclerView) feed.findViewById(R.id.recyclerView);
    }

    private static List<CircleItem> items(MainActivity feed) {
        return ((CircleAdapter) list(feed).getAdapter()).getDatas();
    }

    private static void waitForItems(final MainActivity feed, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(feed).size() == count;
            }
        });
    }

    /** The feed row of the moment at this data index (the header is row 0). */
    private static View row(MainActivity feed, int index) {
        // One is added because the adapter puts a header in row 0, above the moments.
        return TestData.row(list(feed).getRecyclerView(), index + 1);
    }

    private static void waitFor(Callable<Boolean> condition) {
        AppTestSupport.waitFor(condition);
    }

    private static CircleItem onServer(String momentId) {
        // Reads the moment fresh from the server, independent of what the screen holds.
        return TestData.await(TestData.api().getCircleDetail(momentId)).getData();
    }

    @Test
    public void feedShowsNewestFirstAndLoadsTheNextPage() {
        String me = TestData.login("Mia");
        // Twelve moments against pages of ten: the first load shows m12 down to m3, and the next
        // page shows m2 and m1.
        for (int i = 1; i <= 12; i++) {
            TestData.publish(me, "m" + i);
        }
        final MainActivity feed = open(new Intent(app, MainActivity.class));
        waitForItems(feed, 10);
        assertEquals("m12", items(feed).get(0).getContent());
        assertEquals("m3", items(feed).get(9).getContent());
        // Row 0 is the header, which shows the logged-in user's nickname.
        assertEquals("Mia", ((TextView) TestData.row(list(feed).getRecyclerView(), 0).findViewById(R.id.tv_nick)).getText().toString());

        TestData.idleFor(100);
        // Scrolling far past the last row triggers loading the next page.
        list(feed).getRecyclerView().scrollBy(0, 100000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(feed).size() > 10;
            }
        });
        assertEquals("m2", items(feed).get(10).getContent());
        assertEquals("m1", items(feed).get(11).getContent());
    }

    @Test
    public void feedHoldsMyPostsAndMyContactsPostsOnly() throws Exception {
        String me = TestData.login("Ann");
        String ben = TestData.otherUser("Ben"), cid = TestData.otherUser("Cid");
        // Ben becomes a contact before the feed opens and Cid does not, so only Ann's and Ben's
        // posts show, newest first.
        EMClient.getInstance().contactManager().addContact(ben, "");
        TestData.publish(me, "a");
        TestData.publish(ben, "b");
        TestData.publish(cid, "c");
        MainActivity feed = open(new Intent(app, MainActivity.class));
        waitForItems(feed, 2);
        assertEquals("b", items(feed).get(0).getContent());
        assertEquals("a", items(feed).get(1).getContent());

        // After Cid is added, a new screen is opened, and his newer post heads the list.
        EMClient.getInstance().contactManager().addContact(cid, "");
        feed = open(new Intent(app, MainActivity.class));
        waitForItems(feed, 3);
        assertEquals("c", items(feed).get(0).getContent());
    }

    @Test
    public void likeUnlikeCommentReplyAndDeleteAreSavedOnTheServer() {
        final String me = TestData.login("Mia");
        final String leo = TestData.friend("Leo");
        final String id = TestData.publish(me, "hello");
        // Leo's comment is seeded before opening, so it is the first of the moment's comments.
        TestData.await(TestData.api().addComment(leo, "", id, "nice"));
        final MainActivity feed = open(new Intent(app, MainActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !items(feed).isEmpty() && id.equals(items(feed).get(0).getId());
            }
        });
        // The same CircleItem is kept: later waits watch it change in place as the screen updates
        // its data.
        final CircleItem item = items(feed).get(0);

        row(feed, 0).findViewById(R.id.tv_like).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getCurUserFavortId gives an empty value while the user has not liked, so a
                // non-empty one shows the like was applied.
                return !item.getCurUserFavortId(me).isEmpty();
            }
        });
        assertEquals(me, onServer(id).getLike().get(0).getHx_id());
        // The row is looked up again because after the like its label reads as the cancel text.
        TextView like = (TextView) row(feed, 0).findViewById(R.id.tv_like);
        assertEquals(feed.getString(R.string.circle_cancel_praise), like.getText().toString());
        like.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getCurUserFavortId(me).isEmpty();
            }
        });
        assertTrue(onServer(id).getLike().isEmpty());

        View body = feed.findViewById(R.id.editTextBodyLl);
        EditText input = (EditText) feed.findViewById(R.id.circleEt);
        row(feed, 0).findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        feed.findViewById(R.id.sendTv).performClick();
        // Sending with an empty input only shows this toast and adds no comment.
        assertEquals(feed.getString(R.string.circle_comment_empty), ShadowToast.getTextOfLatestToast());
        input.setText("first");
        feed.findViewById(R.id.sendTv).performClick();
        // Two comments now: Leo's seeded one and first; after a successful send the input panel is
        // hidden.
        waitForComments(item, 2);
        assertEquals(View.GONE, body.getVisibility());

        // Leo's comment is the first row: a tap replies to him
        ((LinearLayout) row(feed, 0).findViewById(R.id.ll_comments)).getChildAt(0).performClick();
        assertEquals(feed.getString(R.string.circle_reply) + " Leo:", input.getHint().toString());
        input.setText("thanks");
        feed.findViewById(R.id.sendTv).performClick();
        waitForComments(item, 3);
        // Index 2 is the reply after nice and first, and it is addressed to Leo through to_hx_id.
        CommentItem reply = onServer(id).getComment().get(2);
        assertEquals("thanks", reply.getComment());
        assertEquals(leo, reply.getTo_hx_id());

        // my own comment: a tap offers to delete it
        ((LinearLayout) row(feed, 0).findViewById(R.id.ll_comments)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForComments(item, 2);
        // Deleting first leaves nice and thanks on the server, in that order.
        assertEquals("nice", onServer(id).getComment().get(0).getComment());
        assertEquals("thanks", onServer(id).getComment().get(1).getComment());

        row(feed, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once deleted, the moment leaves position 0: the list is either empty or starts
                // with another moment.
                return items(feed).isEmpty() || !id.equals(items(feed).get(0).getId());
            }
        });
        BaseResultEntity<CircleItem> gone = TestData.await(TestData.api().getCircleDetail(id));
        // For a deleted id the server answers with this message instead of data.
        assertEquals("This moment has been deleted", gone.getMessage());
    }

    private static void waitForComments(final CircleItem item, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getComment().size() == count;
            }
        });
    }

    @Test
    public void aFailureAfterTheFeedClosedIsIgnored() throws Exception {
        String me = TestData.login("Mia");
        MainActivity feed = open(new Intent(app, MainActivity.class));
        final List<Throwable> crashes = new ArrayList<>();
        // RxJava sends any error it cannot deliver to this handler; collecting them turns a
        // would-be crash into a checked list.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                crashes.add(e);
            }
        });
        try {
            // a busy server (code 500 for the user and the list), then a failed call
            for (final int[] call : new int[][]{{200, 2}, {503, 1}}) {
                // serverFails returns a counter of answered requests; each round waits for call[1]
                // of them.
                final AtomicInteger answered = TestData.serverFails(call[0]);
                CirclePresenter presenter = new CirclePresenter(feed, feed);
                // Recycling before loadData means every answer arrives after the presenter was
                // released, which is the case under test.
                presenter.recycle();
                presenter.loadData(me, me, 1, 1, false);
                final long[] settled = {0};
                waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        if (settled[0] == 0 && answered.get() == call[1]) {
                            // After the expected answers, a further 300 ms passes so late
                            // callbacks can run before the next round or the assertion.
                            settled[0] = System.currentTimeMillis() + 300;
                        }
                        return settled[0] > 0 && System.currentTimeMillis() > settled[0];
                    }
                });
            }
            assertEquals(Collections.<Throwable>emptyList(), crashes);
        } finally {
            // Restores the default handler even when an assertion failed, so later tests are
            // unaffected.
            RxJavaPlugins.reset();
        }
    }

    @After
    public void serverBack() {
        AppTestSupport.server();
    }

    @Test
    public void anotherUsersMomentsAndOneMomentById() {
        String me = TestData.login("Mia");
        String leo = TestData.otherUser("Leo");
        String id = TestData.publish(leo, "leo post");
        TestData.publish(me, "mine");

        // as UserInfoOtherActivity opens them
        MainActivity his = open(new Intent(app, MainActivity.class).putExtra("hx_id", leo).putExtra("user_self_id", me));
        waitForItems(his, 1);
        assertEquals("leo post", items(his).get(0).getContent());
        // On another user's moments the compose button is hidden.
        assertEquals(View.GONE, his.findViewById(R.id.ib_rightTxt).getVisibility());

        // as a row of CircleMessageActivity opens it
        Intent detail = new Intent(app, MainActivity.class).putExtra("for_detail", true).putExtra("moment_id", id);
        MainActivity one = open(detail);
        waitForItems(one, 1);
        assertEquals(id, items(one).get(0).getId());
        // The adapter holds at most one row, so in detail mode no header sits above the moment.
        assertFalse(list(one).getAdapter().getItemCount() > 1);

        TestData.await(TestData.api().deleteCircle(leo, id));
        // After Leo deletes it, reopening the same detail intent shows the server's deletion
        // message as a toast.
        open(detail);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "This moment has been deleted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
