/*
 * Exercises the menu a long-pressed chat message opens and what the chat does with each choice:
 * copy, delete, recall, forwarding to a contact or to groups, saving a picture, and collecting.
 * setUp gives each test a chat with Bob holding one sent text, hello Bob. The menu is a
 * ContextMenuActivity started for result. The tests build it from the recorded intent and click a
 * choice. returnToChat then hands the menu's result code and intent to the chat, and the effects
 * are read from SDK conversations, the clipboard, the gallery folder or the server's favourites.
 */
package com.nordaria.im.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.nordaria.im.AppApplication;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.ContextMenuActivity;
import com.nordaria.im.activity.ForwardMessageActivity;
import com.nordaria.im.activity.GroupsMultActivity;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.net.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The long-press menu of a message and what the chat does with each choice. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    private String peer;
    private String other;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.loginNewUser("137" + (System.nanoTime() % 100000000), "secret1", "Alice");
        peer = ChatTestSupport.contact("Bob");
        other = ChatTestSupport.contact("Carol");
        chat = ChatTest.openChat(peer, 1);
        // Every test starts from this single message, so the last row is hello Bob until a test
        // sends more.
        ChatTest.send(chat, "hello Bob");
    }

    private EMConversation conversation(String id) {
        return EMClient.getInstance().chatManager().getConversation(id);
    }

    /** Long-presses the last row and opens the menu it asks for. */
    private ContextMenuActivity longPressLastMessage() {
        // Idling lets the list lay out its rows, because getChildAt returns only rows that have
        // been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_chatcontent).performLongClick();
        // peek leaves the request queued, so returnToChat can later take that same request and
        // answer it.
        Intent intent = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(ContextMenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContextMenuActivity.class, intent).setup().get();
    }

    /** Hands the menu's result back to the chat. */
    private void returnToChat(Activity menu) {
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        // The chat receives the menu's own result code and data as if the menu had finished.
        shadowOf(chat).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        ContextMenuActivity menu = longPressLastMessage();
        menu.findViewById(R.id.menu_copy).performClick();
        // Copying reports RESULT_CODE_COPY. The clipboard is checked only after that result has
        // reached the chat.
        assertEquals(ContextMenuActivity.RESULT_CODE_COPY, shadowOf(menu).getResultCode());
        returnToChat(menu);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello Bob", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteAndRecallTakeTheMessageAway() {
        ContextMenuActivity menu = longPressLastMessage();
        menu.findViewById(R.id.menu_delete).performClick();
        returnToChat(menu);
        // Both the stored conversation and the adapter must be empty. This holds because setUp
        // sent exactly one message.
        assertEquals(0, conversation(peer).getAllMessages().size());
        assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getAdapter().getCount());

        // A new message is needed because the delete above left the chat empty.
        ChatTest.send(chat, "oops");
        menu = longPressLastMessage();
        menu.findViewById(R.id.recall).performClick();
        assertEquals(ContextMenuActivity.RESULT_CODE_RECALL, shadowOf(menu).getResultCode());
        returnToChat(menu);
        // The recall completes after the result is handled, so the test polls until the
        // conversation is empty.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return conversation(peer).getAllMessages().isEmpty();
            }
        });
    }

    @Test
    public void forwardToAContactSendsItInThatChat() {
        ContextMenuActivity menu = longPressLastMessage();
        menu.findViewById(R.id.forward).performClick();
        // The forward choice opens a list dialog. Choosing forward rather than forward_group makes
        // the chat start the contact picker.
        ChatTestSupport.choose(menu.getString(R.string.forward));
        returnToChat(menu);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), pick.getComponent().getClassName());
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, pick).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.list);
        // Carol is found by user name rather than by a fixed row position.
        for (int i = 0; i < contacts.getCount(); i++) {
            if (other.equals(((com.hyphenate.easeui.domain.EaseUser) contacts.getItemAtPosition(i)).getUsername())) {
                contacts.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(picker).getNextStartedActivity();
        // Opening the chat the picker started is what sends the forwarded copy, so Carol's
        // conversation is read only afterwards.
        ChatTest.openChatWith(open);
        assertEquals("hello Bob", ((EMTextMessageBody) conversation(other).getLastMessage().getBody()).getMessage());
    }

    @Test
    public void forwardToGroupsSendsACopyToEachPickedGroup() throws Exception {
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Team", "", new String[]{peer}, "", new EMGroupOptions());
        ContextMenuActivity menu = longPressLastMessage();
        menu.findViewById(R.id.forward).performClick();
        ChatTestSupport.choose(menu.getString(R.string.forward_group));
        // Here the menu, not the chat, starts the group picker for result, so the picker's answer
        // goes to the menu first.
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        GroupsMultActivity groups = Robolectric.buildActivity(GroupsMultActivity.class, pick.intent).setup().get();
        ((ListView) groups.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Row 1 of the group list is selected and ib_rightTxt confirms the choice.
        groups.findViewById(R.id.ib_rightTxt).performClick();
        shadowOf(menu).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        // Receiving the picked groups makes the menu set RESULT_CODE_FORWARD_GROUP, which
        // returnToChat then passes on to the chat.
        assertEquals(ContextMenuActivity.RESULT_CODE_FORWARD_GROUP, shadowOf(menu).getResultCode());
        returnToChat(menu);
        EMMessage copy = conversation(group.getGroupId()).getLastMessage();
        assertEquals("hello Bob", ((EMTextMessageBody) copy.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, copy.getChatType());
        // The copy is a group chat message and keeps Alice's nickName attribute.
        assertEquals("Alice", copy.getStringAttribute("nickName", null));
    }

    /** The menu of a picture sent to Bob; without a local path it has to be downloaded. */
    private ContextMenuActivity imageMenu(boolean localPath) throws Exception {
        // A real 4 by 4 JPEG at quality 90 is written so the image message points at an existing
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        EMMessage image = EMMessage.createImageSendMessage(picture.getAbsolutePath(), true, peer);
        EMClient.getInstance().chatManager().sendMessage(image);
        // Clearing the local URL after sending leaves the message with no local file, which forces
        // the save path that downloads.
        if (!localPath) {
            ((EMImageMessageBody) image.getBody()).setLocalUrl(null);
        }
        // The menu is built directly with the message extra, skipping the long press.
        return Robolectric.buildActivity(ContextMenuActivity.class,
                new Intent(chat, ContextMenuActivity.class).putExtra("message", image)).setup().get();
    }

    private static int inGallery() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        // A missing DCIM/Camera folder counts as 0, so a first save shows as going from 0 to 1.
        return files == null ? 0 : files.length;
    }

    @Test
    public void saveCopiesAPictureIntoTheGallery() throws Exception {
        ContextMenuActivity menu = imageMenu(true);
        int before = inGallery();
        menu.findViewById(R.id.menu_save).performClick();
        // Saving a local picture is checked without waiting, so the copy must exist by the time
        // the click returns.
        assertEquals(before + 1, inGallery());
    }

    @Test
    public void savingAPictureWithoutALocalPathDownloadsItIntoTheGallery() throws Exception {
        ContextMenuActivity menu = imageMenu(false);
        final int before = inGallery();
        menu.findViewById(R.id.menu_save).performClick();
        // The downloaded picture arrives later, so the count is polled.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inGallery() == before + 1;
            }
        });
    }

    @Test
    public void collectSavesTheMessageOnTheServer() {
        final ContextMenuActivity menu = longPressLastMessage();
        menu.findViewById(R.id.menu_collect).performClick();
        // The menu finishes itself once collecting is done; that is the signal to query the
        // server.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.isFinishing();
            }
        });
        List<CollectItem> collects = ChatTestSupport.await(RetrofitService.getInstance(menu)
                .getCollects(AppApplication.getInstance().getCurrentUserId(), 1)).getData();
        // Page 1 of the favourites holds exactly this one item because each test logs in a new
        // user.
        assertEquals(1, collects.size());
        assertEquals("text", collects.get(0).objType);
        assertEquals("hello Bob", collects.get(0).context);
        assertEquals("Alice", collects.get(0).nikeNameFrom);
        // Collecting leaves no result intent for the chat.
        assertNull(shadowOf(menu).getResultIntent());
    }
}
