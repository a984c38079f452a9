/*
 * Tests the video player. Opening it copies a video into myvideos on external storage, and its
 * transmit menu saves the video into DCIM/Camera or forwards it to a contact or a group. setUp
 * collects a local file through the favourites API and keeps the path the server returns. play
 * opens the player on that path, waits for the local copy and registers a first frame for it. The
 * tests then drive the list dialogs with ChatTestSupport.choose and answer the pickers' requests
 * with receiveResult.
 */
package com.nordaria.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.nordaria.im.AppApplication;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.ForwardMessageActivity;
import com.nordaria.im.activity.GroupsActivity;
import com.nordaria.im.activity.VideoPlayActivity;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.net.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player: plays (fetches) a video, saves it to the gallery, forwards it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    private String peer;
    private String videoPath;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.loginNewUser("132" + (System.nanoTime() % 100000000), "secret1", "Alice");
        peer = ChatTestSupport.contact("Bob");
        // A video on the file server: a favourite's file is kept there.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        FileOutputStream out = new FileOutputStream(video);
        // 2048 zero bytes are enough: the content is never decoded, and the frame comes from the
        // retriever.
        out.write(new byte[2048]);
        out.close();
        String userId = AppApplication.getInstance().getCurrentUserId();
        RetrofitService api = RetrofitService.getInstance(RuntimeEnvironment.getApplication());
        // Width 2 and height 1 match the extras play passes and the 2 by 1 frame it registers.
        ChatTestSupport.await(api.collect(userId, "x", "x", "Alice", "video", "{\"width\":2,\"height\":1}", "file://" + video.getAbsolutePath(),
                "file://" + video.getAbsolutePath()));
        CollectItem item = ChatTestSupport.await(api.getCollects(userId, 1)).getData().get(0);
        // The player gets the path the server stored, not the local file, so it must fetch the
        // video.
        videoPath = item.file;
    }

    private VideoPlayActivity play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.VIDEO_URL, videoPath).putExtra(VideoPlayActivity.VIDEO_IMG_URL, videoPath)
                .putExtra(VideoPlayActivity.VIDEO_WIDTH, 2).putExtra(VideoPlayActivity.VIDEO_HEIGHT, 1);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The player's copy keeps the server file's name. Waiting for it ensures the fetch has
        // finished.
        final File copy = new File(Environment.getExternalStorageDirectory(), "myvideos/" + new File(videoPath).getName());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return copy.exists();
            }
        });
        // The frame is registered at time 1, keyed by the copy's absolute path, so it can only be
        // added once the copy exists.
        Bitmap frame = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // The host has no video decoder: the first frame is given to the retriever as a device would.
        ShadowMediaMetadataRetriever.addFrame(copy.getAbsolutePath(), 1, frame);
        return activity;
    }

    @Test
    public void playingFetchesTheVideoAndSaveCopiesItIntoTheGallery() {
        VideoPlayActivity activity = play();
        activity.findViewById(R.id.tv_transmit).performClick();
        ChatTestSupport.choose(activity.getString(R.string.save_gallery));
        // The gallery copy keeps the video's file name and is checked right after the choice,
        // without waiting.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + new File(videoPath).getName()).exists());
    }

    @Test
    public void forwardSendsTheVideoToTheChosenContactAndGroup() throws Exception {
        VideoPlayActivity activity = play();
        activity.findViewById(R.id.tv_transmit).performClick();
        // transmit opens a second dialog, where forward picks a contact and forward_group picks a
        // group.
        ChatTestSupport.choose(activity.getString(R.string.transmit));
        ChatTestSupport.choose(activity.getString(R.string.forward));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForwardMessageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The request to the contact picker must carry forward_collect_position set to -2.
        assertEquals(-2, pick.intent.getIntExtra("forward_collect_position", 0));
        // The contact picker is not run. The test answers its request with RESULT_OK and Bob's id,
        // and the player then sends the video to him.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("userId", peer));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(peer).getLastMessage();
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        assertEquals("Alice", sent.getStringAttribute("nickName", null));

        // The group is created after the first forward so the second pass has a group to pick.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Team", "", new String[]{peer}, "", new EMGroupOptions());
        activity.findViewById(R.id.tv_transmit).performClick();
        ChatTestSupport.choose(activity.getString(R.string.transmit));
        ChatTestSupport.choose(activity.getString(R.string.forward_group));
        pick = shadowOf(activity).getNextStartedActivityForResult();
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, pick.intent).setup().get();
        ((ListView) groups.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Clicking row 1 makes GroupsActivity set its result, which is handed straight back to the
        // player.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        sent = EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
    }
}
