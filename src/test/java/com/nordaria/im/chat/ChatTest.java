/*
 * Drives the chat screen under Robolectric with a logged-in Alice and a contact Bob made fresh for
 * each test. setUp registers Bob with the test server and adds him as a contact. openChat or
 * openChatWith then builds a ChatActivity and idles the main looper. The tests act through its
 * views, the default EventBus or the back key, and read results from the chat SDK's conversation
 * with the peer or from the intents the activity starts.
 */
package com.nordaria.im.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.GroupInfoAddActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.UserInfoOtherActivity;
import com.nordaria.im.domain.EmojiconNavGroupData5;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen: send a text, emoji, burn after reading, the profile and group events, back. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private String me;
    private String peer;

    @Before
    public void setUp() throws Exception {
        // A 3-digit prefix plus the nanosecond clock modulo 100000000 gives at most 11 digits: 139
        // and 12345678 make 13912345678. Each test usually gets a different phone this way.
        String phone = "139" + (System.nanoTime() % 100000000);
        me = AppTestSupport.loginNewUser(phone, "secret1", "Alice");
        String peerPhone = "138" + (System.nanoTime() % 100000000);
        AppTestSupport.server().addUser("86", peerPhone, CommonUtils.getMd5Value("secret2"), "Bob");
        // Bob's chat id is the MD5 of his phone, the same id ChatTestSupport.contact builds. It is
        // the conversation id that openChat and lastMessage use.
        peer = CommonUtils.getMd5Value(peerPhone);
        EMClient.getInstance().contactManager().addContact(peer, "");
    }

    /**
     * Chat type 1 is what these tests pass for a one-to-one chat with a contact. The group launch
     * checked in profileAndGroupEventsOpenTheirScreens carries 2.
     */
    static ChatActivity openChat(String userId, int chatType) {
        return openChatWith(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", userId).putExtra("chatType", chatType));
    }

    static ChatActivity openChatWith(Intent intent) {
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs work the activity posted, so its views hold their data before a test
        // asserts.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    static void clickExtendItem(ChatActivity activity, int itemId) {
        AdapterView<?> menu = (AdapterView<?>) activity.findViewById(R.id.extend_menu);
        // Items are matched by adapter item id, not by position. A missing id fails the test with
        // an AssertionError instead of clicking nothing.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == itemId) {
                menu.performItemClick(null, i, itemId);
                return;
            }
        }
        throw new AssertionError("no extend item " + itemId);
    }

    private static EMMessage lastMessage(String conversationId) {
        return EMClient.getInstance().chatManager().getConversation(conversationId).getLastMessage();
    }

    @Test
    public void aTypedTextReachesTheConversationWithTheSenderAttributesAndShows() {
        ChatActivity activity = openChat(peer, 1);
        send(activity, "hello Bob");
        EMMessage sent = lastMessage(peer);
        assertEquals("hello Bob", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(me, sent.getStringAttribute("userId", null));
        assertEquals("Alice", sent.getStringAttribute("nickName", null));
        // The default of true makes this pass only when the message carries a fire attribute set
        // to false, not when the attribute is missing.
        assertFalse(sent.getBooleanAttribute("fire", true));
        assertEquals(1, ((ListView) activity.findViewById(R.id.message_list)).getAdapter().getCount());
    }

    @Test
    public void anEmojiOfTheAppsGroupsGoesIntoTheTextBox() {
        ChatActivity activity = openChat(peer, 1);
        activity.findViewById(R.id.btn_emoji).performClick();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.emoji_grid);
        // The box starts empty, so after clicking grid position 0 its text must equal exactly the
        // first emoji of EmojiconNavGroupData5.
        grid.performItemClick(null, 0, 0);
        assertEquals(EmojiconNavGroupData5.getData().getEmojiconList().get(0).getEmojiText(),
                ((EditText) activity.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void burnAfterReadingShowsTheBannerAndMarksWhatIsSent() {
        ChatActivity activity = openChat(peer, 1);
        // Extend item 12 shows the burn banner. The second click below hides it again.
        clickExtendItem(activity, 12);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.burn_root).getVisibility());
        send(activity, "secret");
        // With a default of false, this holds only if the send really set fire to true.
        assertTrue(lastMessage(peer).getBooleanAttribute("fire", false));
        clickExtendItem(activity, 12);
        assertEquals(View.GONE, activity.findViewById(R.id.burn_root).getVisibility());
    }

    @Test
    public void profileAndGroupEventsOpenTheirScreens() throws Exception {
        ChatActivity activity = openChat(peer, 1);
        // The open activity receives this on the default EventBus. Each getNextStartedActivity
        // call takes the oldest started intent, so the three checks below see the three launches
        // in order.
        EventBus.getDefault().post(new EventCenter<>(1118480, peer));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(peer, profile.getStringExtra("user_hx_id"));

        // Alice creates the group, so she is a member and the event opens a group chat rather than
        // the join screen.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Team", "", new String[]{peer}, "", new EMGroupOptions());
        EventBus.getDefault().post(new EventCenter<>(1118481, "addGroup://" + group.getGroupId()));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));

        // A group the user is not in opens its join screen with the bare id.
        EventBus.getDefault().post(new EventCenter<>(1118481, "addGroup://4711"));
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupInfoAddActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("4711", join.getStringExtra("groupId"));
    }

    @Test
    public void backAsTheOnlyActivityFinishesAndOpensTheMainScreen() {
        ChatActivity activity = openChat(peer, 1);
        // The fake task list reports one activity in the task, so back behaves as if the chat were
        // the last screen left.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
