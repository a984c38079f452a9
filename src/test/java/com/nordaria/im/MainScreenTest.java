/*
 * Robolectric tests that log in a fresh user against the local API server, build MainActivity and
 * check each tab. They cover the chat list's order, unread badge and taps, the contact list and
 * its shortcuts, the profile tab's rows, retry after a failed load, and finishing when a bus event
 * is posted. Loading runs asynchronously, so the helpers poll with AppTestSupport.waitFor until a
 * view shows a text, a contact's nick is known or a list row matches. row renders an adapter row
 * directly, and tap returns the next start recorded on the application. Each test registers a
 * different phone number.
 */
package com.nordaria.im;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.Constants;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseContactList;
import com.nordaria.im.activity.AddFriendsActivity;
import com.nordaria.im.activity.BlacklistActivity;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.CollectsActivity;
import com.nordaria.im.activity.FeedbackActivity;
import com.nordaria.im.activity.GroupsActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.MemberRechargeActivity;
import com.nordaria.im.activity.SettingActivity;
import com.nordaria.im.activity.UserInfoActivity;
import com.nordaria.im.activity.UserInfoOtherActivity;
import com.nordaria.im.chat.ChatTestSupport;
import com.nordaria.im.net.RetrofitService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its tabs, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Polls until the view exists, is shown and its text contains the given text. The view can be
     * missing before the tab's layout is inflated, hence the null check. Matching on contains lets
     * a label that holds more than the name still match.
     */
    private static void waitForText(final MainActivity activity, final int id, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) activity.findViewById(id);
                return view != null && view.isShown() && view.getText().toString().contains(text);
            }
        });
    }

    /** A new contact, once the app knows the nick the API server gives. */
    private static String contact(final String nick) throws Exception {
        // The contact's chat id. The wait below holds until EaseUserUtils resolves that id to the
        // given nick, so rows rendered afterwards show the nick and not the id.
        final String hx = ChatTestSupport.contact(nick);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.equals(EaseUserUtils.getUserInfo(hx).getNickname());
            }
        });
        return hx;
    }

    /** The texts of a list's row, by view id. */
    private static String row(ListView list, int position, int... ids) {
        // A null convertView makes the adapter build a new row from its current data, not from
        // whatever the ListView last laid out.
        View row = list.getAdapter().getView(position, null, list);
        String text = "";
        for (int id : ids) {
            TextView view = (TextView) row.findViewById(id);
            // Only visible views count, each followed by a space, and trim drops the last space.
            // For example, name "Bob", message "hi bob" and a hidden unread badge give "Bob hi
            // bob", while a shown badge of 1 adds " 1".
            text += view.getVisibility() == View.VISIBLE ? view.getText() + " " : "";
        }
        return text.trim();
    }

    private static Intent tap(ListView list, int position) {
        // Fires the list's item click listener with no row view, passing the position as both
        // position and id. Reading the next start consumes it, so the following tap sees only its
        // own start.
        list.performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chatsTabListsChatsNewestFirstAndOpensThem() throws Exception {
        AppTestSupport.loginNewUser("13700000004", "pass123", "Hal");
        String bob = contact("Bob");
        // Bob is the only invited member, and the returned group id also serves as the
        // conversation id of the group's messages.
        String group = EMClient.getInstance().groupManager().createGroup("Team", "", new String[]{bob}, "", new EMGroupOptions()).getGroupId();
        EMMessage toGroup = EMMessage.createTxtSendMessage("hello team", group);
        toGroup.setChatType(EMMessage.ChatType.GroupChat);
        // Times 2 s and 1 s in the past make the chat with Bob the newer one, so it is row 0 and
        // Team is row 1.
        toGroup.setMsgTime(System.currentTimeMillis() - 2000);
        EMClient.getInstance().chatManager().sendMessage(toGroup);
        EMMessage toBob = EMMessage.createTxtSendMessage("hi bob", bob);
        toBob.setMsgTime(System.currentTimeMillis() - 1000);
        EMClient.getInstance().chatManager().sendMessage(toBob);
        // Built after both messages exist, so the first load already lists both chats.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // Both messages are outgoing and the unread badge is hidden, so only the name and the last
        // message appear in the row.
        assertEquals("Bob hi bob", row(list, 0, R.id.name, R.id.message, R.id.unread_msg_number));
        assertEquals("Team hello team", row(list, 1, R.id.name, R.id.message, R.id.unread_msg_number));
        Intent chat = tap(list, 0);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob, chat.getStringExtra("userId"));
        // The group row's chat intent carries chatType 2; a missing extra would read as the
        // default 0 and fail.
        assertEquals(2, tap(list, 1).getIntExtra("chatType", 0));

        // Bob writes in the group: its chat moves to the top with one unread message.
        EMMessage fromBob = EMMessage.createTxtSendMessage("hi all", group);
        fromBob.setChatType(EMMessage.ChatType.GroupChat);
        // setFrom makes the group message come from Bob, so it counts as unread. The list re-sorts
        // by itself, and the poll below waits until Team heads it with a badge of 1.
        fromBob.setFrom(bob);
        EMClient.getInstance().chatManager().sendMessage(fromBob);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 0, R.id.name, R.id.message, R.id.unread_msg_number).equals("Team hi all 1");
            }
        });

        // The chat history cleared in the settings.
        EMClient.getInstance().chatManager().deleteConversation(bob, true);
        EMClient.getInstance().chatManager().deleteConversation(group, true);
        // The count is read right after posting, with no wait, so the list must reload on the
        // posting thread; with both conversations deleted it then has no rows.
        EventBus.getDefault().post(new EventCenter<>(17895697));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void contactsTabShowsContactsByNickAndOpensTheirScreens() throws Exception {
        AppTestSupport.loginNewUser("13700000005", "pass123", "Ida");
        // Zoe is added before Ann, so Ann in row 0 comes from ordering by nick and not from the
        // order of adding.
        contact("Zoe");
        String ann = contact("Ann");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_contacts).performClick();
        // Running the main looper's pending work lets the tab switch fill the contact list before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((EaseContactList) activity.findViewById(R.id.contact_list)).getListView();
        assertEquals("Ann", row(list, 0, R.id.name));
        assertEquals("Zoe", row(list, 1, R.id.name));
        Intent profile = tap(list, 0);
        assertEquals(UserInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann, profile.getStringExtra("user_hx_id"));
        activity.findViewById(R.id.tv_add_friends).performClick();
        // getNextStartedActivity consumes each start, so the group-chat check below sees only its
        // own start.
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_group_chats).performClick();
        Intent groups = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupsActivity.class.getName(), groups.getComponent().getClassName());
        // The groups screen is started with no extras at all.
        assertNull(groups.getExtras());
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreens() {
        AppTestSupport.loginNewUser("13700000001", "pass123", "Eve");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_me).performClick();
        waitForText(activity, R.id.tv_name, "Eve");
        // the membership period from getService reaches the tab through event 17895696
        waitForText(activity, R.id.tv_vip_info, activity.getString(R.string.expire));
        // ... and the Moments tab opens the user's own feed
        int[] rows = {R.id.ll_avatar, R.id.ll_setting, R.id.rl_feedback, R.id.ll_recharge, R.id.rl_collect, R.id.rl_black_list, R.id.tab_moments};
        // screens[i] is the screen expected from clicking rows[i], so both arrays must keep the
        // same order and length.
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, FeedbackActivity.class,
                MemberRechargeActivity.class, CollectsActivity.class, BlacklistActivity.class, com.nordaria.im.circle.activity.MainActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each click's start is consumed right away; a row that starts nothing leaves next
            // null and fails the test.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void retryAfterAnErrorLoadsAgain() throws Exception {
        AppTestSupport.loginNewUser("13700000002", "pass123", "Fay");
        // the API server cannot be reached at first
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        String dead = "http://localhost:" + closed.getLocalPort() + "/index.php/api/";
        // The constant, the stored http_address and the Retrofit instance are all reset before the
        // activity is built, so its first load goes to the closed port and ends on the error view.
        Constants.BASE_URL = dead;
        SharePreferencesUtil.putPreferences("http_address", dead, RuntimeEnvironment.getApplication());
        RetrofitService.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_me).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View retry = activity.findViewById(R.id.error_retry);
                return retry != null && retry.isShown();
            }
        });
        // Points the app at the local API server again before the retry click, so the same
        // activity can then load and show the user's name.
        AppTestSupport.server();
        activity.findViewById(R.id.error_retry).performClick();
        waitForText(activity, R.id.tv_name, "Fay");
    }

    @Test
    public void logoutEventClosesTheMainScreen() {
        AppTestSupport.loginNewUser("13700000003", "pass123", "Gus");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No looper idling follows, so the activity must start finishing while the post is
        // handled.
        EventBus.getDefault().post(new EventCenter<>(272));
        assertTrue(activity.isFinishing());
    }
}
