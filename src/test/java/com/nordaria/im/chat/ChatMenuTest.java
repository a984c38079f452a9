/*
 * Sends media items, a strong reminder, ticked messages and a burn-after-reading message from
 * Alice to Bob through ChatActivity, then checks each on the receiving side by logging in as the
 * other user. Screens that the chat starts for a result are answered by hand through answer.
 * Messages are read straight from the SDK's conversation store with messages and texts. Extend
 * items are chosen by number through ChatTest.clickExtendItem, and after each
 * AppTestSupport.login, reads and openChat calls act as the newly logged-in user.
 */
package com.nordaria.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.belsaren.library.previewphoto.PhotoPreviewActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseShowVideoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.ContextMenuActivity;
import com.nordaria.im.activity.DownloadFileActivity;
import com.nordaria.im.activity.ForwardMessageActivity;
import com.nordaria.im.activity.RemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat's picture, photo, video, file and strong reminder items, the select bar and burn after reading, between two users. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

    private String me;
    private String peer;

    @Before
    public void setUp() throws Exception {
        // The phone is built the same way as in ChatDetailsTest: "135" plus nanoTime modulo
        // 100000000.
        me = AppTestSupport.loginNewUser("135" + (System.nanoTime() % 100000000), "secret1", "Alice");
        peer = ChatTestSupport.contact("Bob");
    }

    private static List<EMMessage> messages(String conversationId) {
        return EMClient.getInstance().chatManager().getConversation(conversationId).getAllMessages();
    }

    private static void writePicture(FileOutputStream out) throws Exception {
        // Writes a 4×4 JPEG at quality 90 and closes the stream; the same bytes go into the .mp4
        // and .pdf files, and only their names differ.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePicture(new FileOutputStream(file));
        return file;
    }

    /** Hands the screen the chat started for a result this result. */
    private static void answer(Activity chat, Intent data) {
        // Takes the most recent request the chat started for a result and returns RESULT_OK with
        // data to it; the camera case passes null because the photo lies at the EXTRA_OUTPUT path.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static View row(Activity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        list.setSelection(position);
        // Idling the main looper lets the list lay out after setSelection, so the wanted row
        // exists as a child.
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is relative to the first visible row: position 3 with row 2 first
        // visible gives child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.tv_chatcontent);
    }

    @Test
    public void aPictureAPhotoAVideoAndAFileAreSentReceivedAndOpened() throws Exception {
        ChatActivity chat = ChatTest.openChat(peer, 1);
        ChatTest.clickExtendItem(chat, 13);
        // The picture comes back as a PictureSelector result holding one LocalMedia for a cache
        // file.
        answer(chat, PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(file("p.jpg").getPath()))));
        AppTestSupport.forgetFileProviderFolders();
        ChatTest.clickExtendItem(chat, 14);
        Uri photo = shadowOf(chat).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written at the camera folder path with the output Uri's last segment as its
        // name, before the chat gets its empty result.
        writePicture(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "PictureSelector/CameraImage/" + photo.getLastPathSegment())));
        answer(chat, null);
        ChatTest.clickExtendItem(chat, 15);
        answer(chat, PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(file("v.mp4").getPath()))));
        ChatTest.clickExtendItem(chat, 16);
        // The file item gets its choice as the result's data Uri.
        answer(chat, new Intent().setData(Uri.fromFile(file("report.pdf"))));

        AppTestSupport.login(peer, "pw");
        ChatActivity received = ChatTest.openChat(me, 1);
        // The four messages arrive in sending order, so index i matches types[i] and opens[i].
        List<EMMessage> got = messages(me);
        Class<?>[] opens = {PhotoPreviewActivity.class, PhotoPreviewActivity.class, EaseShowVideoActivity.class, DownloadFileActivity.class};
        EMMessage.Type[] types = {EMMessage.Type.IMAGE, EMMessage.Type.IMAGE, EMMessage.Type.VIDEO, EMMessage.Type.FILE};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], got.get(i).getType());
            // Each message carries the sender's nick Alice in its nickName attribute.
            assertEquals("Alice", got.get(i).getStringAttribute("nickName", null));
            row(received, i).performClick();
            assertEquals(opens[i].getName(), shadowOf(received).getNextStartedActivity().getComponent().getClassName());
        }
        // The file keeps "pdf", taken from report.pdf, in its fileType attribute.
        assertEquals("pdf", got.get(3).getStringAttribute("fileType", null));
    }

    @Test
    public void aStrongReminderOpensTheRemindScreenOnBothSidesAndGotItReachesTheSender() {
        ChatActivity chat = ChatTest.openChat(peer, 1);
        ChatTest.clickExtendItem(chat, 17);
        // Item 17 starts RemindActivity straight away, with from 1 and the receiver's id in
        // nameHx.
        Intent mine = shadowOf(chat).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("from", -1));
        assertEquals(peer, mine.getStringExtra("nameHx"));

        AppTestSupport.login(peer, "pw");
        // When Bob logs in, the app starts his remind screen from the application context, with
        // from 0 and the sender's id.
        Intent theirs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, theirs.getIntExtra("from", -1));
        assertEquals(me, theirs.getStringExtra("nameHx"));
        // The default ringtone is registered with ShadowMediaPlayer, lasting 2000 ms, before the
        // remind screen is built, because the shadow player needs media info for any source it
        // prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Robolectric.buildActivity(RemindActivity.class, theirs).setup().get().findViewById(R.id.tv_know).performClick();

        AppTestSupport.login(me, "pw");
        List<EMMessage> sent = messages(peer);
        // After Bob presses got it, the last message in Alice's conversation has forceAlertType
        // "2".
        assertEquals("2", sent.get(sent.size() - 1).getStringAttribute("forceAlertType", null));
    }

    /** Long-presses a row and gives the chat the menu's "select" result, then ticks the first two rows. */
    private static void tickFirstTwo(ChatActivity chat) {
        // The long press starts the context menu for a result; answering with
        // RESULT_CODE_SELECT_MULTI turns on the select bar, after which taps tick rows instead of
        // opening them.
        row(chat, 0).performLongClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                ContextMenuActivity.RESULT_CODE_SELECT_MULTI, null);
        row(chat, 0).performClick();
        row(chat, 1).performClick();
    }

    private static List<String> texts(String conversationId) {
        List<String> texts = new ArrayList<>();
        for (EMMessage message : messages(conversationId)) {
            // Every message here is plain text, so the body is cast without a check.
            texts.add(((EMTextMessageBody) message.getBody()).getMessage());
        }
        return texts;
    }

    @Test
    public void tickedMessagesAreDeletedOrForwarded() throws Exception {
        String other = ChatTestSupport.contact("Carol");
        ChatActivity chat = ChatTest.openChat(peer, 1);
        for (String text : new String[]{"one", "two", "three", "four"}) {
            ChatTest.send(chat, text);
        }
        tickFirstTwo(chat);
        chat.findViewById(R.id.select_delete).performClick();
        // Deleting the first two ticked rows leaves "three" and "four" and hides the select bar.
        assertEquals(Arrays.asList("three", "four"), texts(peer));
        assertEquals(View.GONE, chat.findViewById(R.id.select_bar).getVisibility());

        // After the delete, rows 0 and 1 hold "three" and "four", so those are the pair forwarded.
        tickFirstTwo(chat);
        chat.findViewById(R.id.select_forward).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, pick.intent).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.list);
        for (int i = 0; i < contacts.getCount(); i++) {
            if (other.equals(((EaseUser) contacts.getItemAtPosition(i)).getUsername())) {
                contacts.performItemClick(null, i, i);
            }
        }
        // The picker's result, with Carol chosen, is fed back to the chat, which then starts a
        // chat with her; opening that chat sends the ticked texts.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ChatTest.openChatWith(shadowOf(chat).getNextStartedActivity());
        assertEquals(Arrays.asList("three", "four"), texts(other));
    }

    @Test
    public void aBurnMessageIsGoneFromTheReceiverOnceSeenAndLeftButStaysWithTheSender() {
        ChatActivity chat = ChatTest.openChat(peer, 1);
        // Item 12 turns burn after reading on before the text is sent.
        ChatTest.clickExtendItem(chat, 12);
        ChatTest.send(chat, "secret");

        AppTestSupport.login(peer, "pw");
        ActivityController<ChatActivity> received = Robolectric.buildActivity(ChatActivity.class,
                new Intent(chat, ChatActivity.class).putExtra("userId", me).putExtra("chatType", 1)).setup();
        // The message is there for Bob while his chat is open.
        assertEquals(Collections.singletonList("secret"), texts(me));
        received.get().onBackPressed();
        // The message is gone only after back and the full pause, stop, destroy sequence.
        received.pause().stop().destroy();
        assertEquals(0, messages(me).size());

        AppTestSupport.login(me, "pw");
        // After Alice logs in again, the message is still in her conversation.
        assertEquals(Collections.singletonList("secret"), texts(peer));
    }
}
