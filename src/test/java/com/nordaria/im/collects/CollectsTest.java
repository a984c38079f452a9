/*
 * Robolectric tests for the favourites screen, CollectsActivity, run against the test server.
 * setUp logs in a fresh user "Alice", registers "Bob" as a contact, and writes a small pdf into
 * the cache dir. It then posts six favourites, one of each type, through the REST api. Each test
 * builds the screen, waits in waitForRows until the adapter holds the expected number of rows, and
 * clicks or long-clicks rows fetched through row(). It then checks the started intents, the last
 * message in a chat conversation, or the server's list via onServer. Tests that seed extra items
 * do so before building the activity.
 */
package com.nordaria.im.collects;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsaren.library.previewphoto.PhotoPreviewActivity;
import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.AppApplication;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.CollectsActivity;
import com.nordaria.im.activity.DownloadFileActivity;
import com.nordaria.im.activity.GroupPickContactsActivity;
import com.nordaria.im.activity.VideoPlayActivity;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.chat.ChatTestSupport;
import com.nordaria.im.net.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: the list, opening an item, sending items to chats, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CollectsTest {

    /** Seeded oldest first, so the list shows them in the reverse order. */
    private static final String[] TYPES = {"voice", "loc", "file", "video", "image", "text"};

    /**
     * Id of the logged-in user, who owns every favourite that collect posts.
     */
    private String userId;
    /**
     * Bob's chat id, the MD5 of his phone number; conversations with him are read back under this
     * id.
     */
    private String peer;
    private RetrofitService api;
    private String url;

    @Before
    public void setUp() throws Exception {
        // The nanoTime remainder mod 100000000 gives at most eight digits, so each run registers a
        // new phone number; for example 123456789012 gives "13156789012".
        AppTestSupport.loginNewUser("131" + (System.nanoTime() % 100000000), "secret1", "Alice");
        String phone = "130" + (System.nanoTime() % 100000000);
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("pw1234"), "Bob");
        peer = CommonUtils.getMd5Value(phone);
        EMClient.getInstance().contactManager().addContact(peer, "");
        userId = AppApplication.getInstance().getCurrentUserId();
        api = RetrofitService.getInstance(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc" + System.nanoTime() + ".pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[64]);
        out.close();
        url = "file://" + file.getAbsolutePath();
        // Seeding order matters: the server returns newest first, so rows 0 to 5 are text, image,
        // video, file, loc and voice, the reverse of TYPES.
        collect("voice", "", null);
        // The address and latitude in this JSON are what the map intent is later checked against.
        collect("loc", "{\"address\":\"Main St 1\",\"subTitle\":\"Town\",\"latitude\":\"52.5\",\"longitude\":\"13.4\"}", null);
        collect("file", "{\"fileName\":\"doc.pdf\",\"fileType\":\"pdf\"}", url);
        collect("video", "{\"width\":2,\"height\":1}", url);
        collect("image", "{\"width\":20,\"height\":10}", url);
        collect("text", "hello favourites", null);
    }

    private void collect(String type, String context, String file) {
        // Blocks until the server has answered; the same url is passed for both file arguments.
        ChatTestSupport.await(api.collect(userId, "me", "x", "Bob", type, context, file, file));
    }

    private List<CollectItem> onServer() {
        // First page of the user's favourites, in the same newest-first order as the list, so
        // index i matches row i.
        return ChatTestSupport.await(api.getCollects(userId, 1)).getData();
    }

    private static CollectsActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, then waits for all six
        // seeded rows.
        return waitForRows(Robolectric.buildActivity(CollectsActivity.class, intent).setup().get(), TYPES.length);
    }

    /** Lets the list's delayed loading run until it shows this many rows. */
    private static CollectsActivity waitForRows(final CollectsActivity activity, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances 500 ms of main-looper time so delayed posts run; the count
                // must match exactly, so a count that goes past rows never satisfies it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return list(activity).getAdapter().getItemCount() == rows;
            }
        });
        // A last idle drains work posted after the final poll, so the rows are bound before tests
        // read their view holders.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CollectsActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CollectsActivity.class));
    }

    private static RecyclerView list(CollectsActivity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.supRecyclerViewCollect)).getRecyclerView();
    }

    private static RecyclerView.ViewHolder row(CollectsActivity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolling first and idling lets the row be laid out; findViewHolderForAdapterPosition
        // returns null for positions with no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theListShowsEachTypeInItsOwnRowNewestFirst() {
        CollectsActivity activity = open();
        // Each view id exists only in the layout of one type, in row order from text to voice; the
        // voice row is recognised by tvAuthor.
        int[] marks = {R.id.tvText, R.id.ivImage, R.id.ivVideo, R.id.tvFile1, R.id.tvLoc1, R.id.tvAuthor};
        for (int i = 0; i < marks.length; i++) {
            assertNotNull("row " + i, row(activity, i).itemView.findViewById(marks[i]));
        }
        // The voice row has no cb_transmit check box, unlike the others.
        assertNull(row(activity, 5).itemView.findViewById(R.id.cb_transmit));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 15 more notes bring the total to 21; the first page shows 20 rows, leaving the oldest,
        // voice, for page two.
        for (int i = 0; i < 15; i++) {
            collect("text", "note " + i, null);
        }
        CollectsActivity activity = waitForRows(Robolectric.buildActivity(CollectsActivity.class).setup().get(), 20);
        // Scrolling to the last loaded row, index 19, is what triggers the request for page two;
        // the wait then expects all 21 rows.
        list(activity).scrollToPosition(19);
        waitForRows(activity, TYPES.length + 15);
        // The oldest item, a voice row (no check box), comes with the second page.
        assertNull(row(activity, 20).itemView.findViewById(R.id.cb_transmit));
    }

    @Test
    public void openingAnItemShowsItInItsScreen() {
        CollectsActivity activity = open();
        // The text row starts no screen when tapped outside a chat.
        row(activity, 0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 1).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        // The preview's current photo must be the file the server stored for row 1, the image.
        assertTrue(photo.getCurrentPhoto().getPath().endsWith(onServer().get(1).file));
        // A single photo is shown, so the current index is 0.
        assertEquals(0, preview.getIntExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, -1));
        row(activity, 2).itemView.performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(activity, 3).itemView.performClick();
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("doc.pdf", file.getStringExtra("file_name"));
        row(activity, 4).itemView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(EaseBaiduMapActivity.class.getName(), map.getComponent().getClassName());
        // The "52.5" string in the loc JSON reaches the map intent as a double.
        assertEquals(52.5, map.getDoubleExtra("latitude", 0), 0.001);
        assertEquals("Main St 1", map.getStringExtra("address"));
    }

    @Test
    public void fromAChatATapSendsTheItemThereWithTheBurnFlag() {
        // With FROM_CHAT set, a tap sends the item to FROM_CHAT_HX_ID instead of opening it;
        // FROM_IS_BURN becomes the "fire" attribute.
        CollectsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CollectsActivity.class)
                .putExtra(CollectsActivity.FROM_CHAT, true).putExtra(CollectsActivity.FROM_CHAT_HX_ID, peer)
                .putExtra(CollectsActivity.FROM_IS_BURN, true));
        row(activity, 0).itemView.performClick();
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(peer).getLastMessage();
        assertEquals("hello favourites", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertTrue(sent.getBooleanAttribute("fire", false));
        // The sender's nickname attribute is the logged-in user's name, and the screen closes
        // after sending.
        assertEquals("Alice", sent.getStringAttribute("nickName", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromAGroupChatATapSendsTheItemToTheGroup() throws Exception {
        // A group with Bob is created so that FROM_CHAT_GROUP has a real group id to send to.
        String group = EMClient.getInstance().groupManager().createGroup("Team", "", new String[]{peer}, "", new EMGroupOptions()).getGroupId();
        CollectsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CollectsActivity.class)
                .putExtra(CollectsActivity.FROM_CHAT, true).putExtra(CollectsActivity.FROM_CHAT_GROUP, true)
                .putExtra(CollectsActivity.FROM_CHAT_HX_ID, group));
        row(activity, 0).itemView.performClick();
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(group).getLastMessage();
        assertEquals("hello favourites", ((EMTextMessageBody) sent.getBody()).getMessage());
        // The group flag makes the message a GroupChat rather than a one-to-one chat.
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
    }

    @Test
    public void aFileWithoutATypeStillShowsItsName() {
        // This file item is the newest, so it appears in row 0; its JSON has a name but no
        // fileType.
        collect("file", "{\"fileName\":\"notes\"}", url);
        CollectsActivity activity = waitForRows(Robolectric.buildActivity(CollectsActivity.class).setup().get(), TYPES.length + 1);
        assertEquals("notes", ((TextView) row(activity, 0).itemView.findViewById(R.id.tvFile1)).getText().toString());
    }

    @Test
    public void aLongPressForwardsAFileToThePickedContacts() {
        final CollectsActivity activity = open();
        // Row 3 is the file item; its long-press menu offers forward.
        row(activity, 3).itemView.performLongClick();
        ChatTestSupport.choose(activity.getString(R.string.forward));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GroupPickContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The result names the picked contact and points back to row 3 through
        // forward_collect_position.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("newmembers", new String[]{peer}).putExtra("forward_collect_position", 3));
        // Forwarding the file first starts DownloadFileActivity for a result; the downloader is
        // run for real and its result fed back by hand.
        final ShadowActivity.IntentForResult download = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DownloadFileActivity.class.getName(), download.intent.getComponent().getClassName());
        final DownloadFileActivity downloader = Robolectric.buildActivity(DownloadFileActivity.class, download.intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloader.isFinishing();
            }
        });
        shadowOf(activity).receiveResult(download.intent, shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(peer).getLastMessage();
        assertEquals(EMMessage.Type.FILE, sent.getType());
        // The file message keeps the fileType from the favourite's JSON.
        assertEquals("pdf", sent.getStringAttribute("fileType", null));
    }

    @Test
    public void deleteRemovesTheItemFromTheServerAndTheList() {
        final CollectsActivity activity = open();
        RecyclerView list = list(activity);
        // Row 0 is the text item, the newest.
        row(activity, 0).itemView.performLongClick();
        ChatTestSupport.choose(activity.getString(R.string.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The row leaves the adapter straight after the confirm, before the server has answered.
        assertEquals(TYPES.length - 1, list.getAdapter().getItemCount());
        // The loading view stands in for the list until the server has answered.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.flCollect) != null;
            }
        });
        assertEquals(TYPES.length - 1, onServer().size());
        // With the text item gone, the image item becomes the newest on the server.
        assertEquals("image", onServer().get(0).objType);
    }
}
