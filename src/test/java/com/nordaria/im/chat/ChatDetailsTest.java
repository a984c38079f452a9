/*
 * Checks the chat user-info screen for one contact: pin and mute against both the server record
 * and the app's local model, clearing the conversation, the complaint link, and the "+" button
 * that builds a group chat. setUp logs in a fresh user, makes Bob a contact through
 * ChatTestSupport, starts ChatUserInfoActivity for him and waits until his nick is shown, so each
 * test begins with the profile loaded. The server's view is read back through RetrofitService with
 * ChatTestSupport.await.
 */
package com.nordaria.im.chat;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.entity.UserInfoEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.DemoModel;
import com.nordaria.im.R;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.ChatUserInfoActivity;
import com.nordaria.im.activity.ComplaintActivity;
import com.nordaria.im.activity.GroupPickContactsActivity;
import com.nordaria.im.net.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat details: pin and mute on and off, clear history, complaint, a group chat with "+". */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsTest {

    private String me;
    private String peer;
    private ChatUserInfoActivity details;

    @Before
    public void setUp() throws Exception {
        // The phone is "135" plus nanoTime modulo 100000000; a remainder of 12345678 gives
        // 13512345678, while a smaller remainder gives a shorter number.
        me = AppTestSupport.loginNewUser("135" + (System.nanoTime() % 100000000), "secret1", "Alice");
        peer = ChatTestSupport.contact("Bob");
        details = Robolectric.buildActivity(ChatUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatUserInfoActivity.class)
                        .putExtra(ChatUserInfoActivity.USER_ID, peer)).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading view stands in for the page until the profile is in.
                TextView name = (TextView) details.findViewById(R.id.tv_name);
                return name != null && "Bob".equals(name.getText().toString());
            }
        });
    }

    private UserInfoEntity serverView() {
        // A blocking fetch of Bob's profile as seen by the logged-in user; this is where the
        // is_top and is_quiet flags come from.
        return ChatTestSupport.await(RetrofitService.getInstance(details).getUserInfo(peer, me)).getData();
    }

    private void tapAndWait(int row, final boolean on, final boolean top) {
        details.findViewById(row).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // top selects the pinned-id list, otherwise the muted list; the wait ends once the
                // list exists and its membership of peer equals on.
                List<String> ids = top ? DemoHelper.getInstance().getModel().getTopIds()
                        : DemoHelper.getInstance().getModel().getDisabledIds();
                return ids != null && ids.contains(peer) == on;
            }
        });
    }

    @Test
    public void pinAndMuteAreSavedOnTheServerAndLocallyOnAndOff() {
        tapAndWait(R.id.rl_get_top, true, true);
        // The server reports "1" for on and "2" for off, for both pin and mute.
        assertEquals("1", serverView().getIs_top());
        tapAndWait(R.id.rl_get_top, false, true);
        assertEquals("2", serverView().getIs_top());
        tapAndWait(R.id.rl_quite, true, false);
        assertEquals("1", serverView().getIs_quiet());
        tapAndWait(R.id.rl_quite, false, false);
        assertEquals("2", serverView().getIs_quiet());
        assertFalse(DemoHelper.getInstance().getModel().getTopIds().contains(peer));
        // Turning them off is stored too, not only in the live lists.
        DemoModel stored = new DemoModel(details);
        assertFalse(stored.getTopIds().contains(peer));
        assertFalse(stored.getDisabledIds().contains(peer));
    }

    @Test
    public void clearHistoryEmptiesTheConversationAndComplaintOpensItsScreen() {
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hi", peer));
        details.findViewById(R.id.tv_clear_massage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // One message was sent, and confirming the clear must leave the conversation with no
        // messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(peer).getAllMessages().size());
        details.findViewById(R.id.tv_complaint).performClick();
        Intent complaint = shadowOf(details).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen must get a non-empty complaint_id.
        assertTrue(complaint.getStringExtra("complaint_id").length() > 0);
    }

    @Test
    public void plusCreatesAGroupChatWithThePickedContacts() throws Exception {
        final String other = ChatTestSupport.contact("Carol");
        // The nicks of the new contacts come from the server.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Bob".equals(EaseUserUtils.getUserInfo(peer).getNickname()) && "Carol".equals(EaseUserUtils.getUserInfo(other).getNickname());
            }
        });
        details.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(GroupPickContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
        final GroupPickContactsActivity picker = Robolectric.buildActivity(GroupPickContactsActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // Only Carol is clicked; the assertion on members shows that Bob, the contact whose
        // details are open, must be added by the screen itself.
        for (int i = 0; i < list.getCount(); i++) {
            if (other.equals(((EaseUser) list.getItemAtPosition(i)).getUsername())) {
                list.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.ib_rightTxt).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker finishes only after the group exists, so the chat it started is read
                // after that.
                return picker.isFinishing();
            }
        });
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        // userId on the started chat is the new group's id, which groupManager must already know.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId"));
        assertTrue(group.getMembers().containsAll(Arrays.asList(peer, other)));
        // The name is new_group_name filled with the nicks Bob and Carol joined by "、", Bob first.
        assertEquals(picker.getString(R.string.new_group_name, "Bob、Carol"), group.getGroupName());
    }
}
