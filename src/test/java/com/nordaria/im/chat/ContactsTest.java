/*
 * Tests contact search from the add-friends screen, the black list, and how a message from someone
 * outside the contacts names its sender in the chat. Each test logs in a new Alice. openSearch
 * walks from AddFriendsActivity to AddContactActivity. search types a query, fires the keyboard's
 * search action and waits until the activity either starts a profile screen or shows its empty
 * notice.
 */
package com.nordaria.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.AddContactActivity;
import com.nordaria.im.activity.AddFriendsActivity;
import com.nordaria.im.activity.BlacklistActivity;
import com.nordaria.im.activity.ChatActivity;
import com.nordaria.im.activity.UserInfoActivity;
import com.nordaria.im.activity.UserInfoOtherActivity;
import com.nordaria.im.net.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add friends and the contact search, the black list, and the nick a stranger's message brings. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private String myPhone;
    private String me;

    @Before
    public void setUp() {
        myPhone = "134" + (System.nanoTime() % 100000000);
        me = AppTestSupport.loginNewUser(myPhone, "secret1", "Alice");
    }

    private AddContactActivity openSearch() {
        AddFriendsActivity friends = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        // The account line must read the my_account string followed directly by the logged-in
        // phone.
        assertEquals(friends.getString(R.string.my_account) + myPhone,
                ((TextView) friends.findViewById(R.id.tv_phone)).getText().toString());
        friends.findViewById(R.id.tv_search).performClick();
        // Robolectric records the started intent but does not launch it, so the search activity is
        // built from that intent by hand.
        return Robolectric.buildActivity(AddContactActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
    }

    private static Intent search(final AddContactActivity activity, String text) {
        EditText box = (EditText) activity.findViewById(R.id.edit_note);
        box.setText(text);
        // The search is triggered by the IME search action, not by a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                View empty = activity.findViewById(R.id.ll_empty);
                // A found user starts a profile screen and an unknown one makes ll_empty visible;
                // either outcome ends the wait.
                return next[0] != null || (empty != null && empty.getVisibility() == View.VISIBLE);
            }
        });
        // Null when only the empty notice appeared, which the unknown-user test asserts.
        return next[0];
    }

    @Test
    public void searchByPhoneOrIdOpensTheProfile() {
        String phone = "133" + (System.nanoTime() % 100000000);
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("pw1234"), "Bob");
        AddContactActivity activity = openSearch();
        Intent profile = search(activity, phone);
        assertEquals(UserInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoEntity bob = profile.getParcelableExtra("user_info_other");
        assertEquals(phone, bob.getPhone());

        // Bob's unique id comes from the user info API, looked up by his chat id (the MD5 of his
        // phone). The second search shows the box also finds a user by that id.
        String booviId = ChatTestSupport.await(RetrofitService.getInstance(activity).getUserInfo(CommonUtils.getMd5Value(phone), me)
                ).getData().getUnique_id();
        Intent byId = search(activity, booviId);
        assertEquals(phone, ((UserInfoEntity) byId.getParcelableExtra("user_info_other")).getPhone());

        // Searching the logged-in user's own phone opens UserInfoActivity rather than
        // UserInfoOtherActivity.
        Intent mine = search(activity, myPhone);
        assertEquals(UserInfoActivity.class.getName(), mine.getComponent().getClassName());
    }

    @Test
    public void anUnknownUserShowsTheNoticeAndAnEmptyBoxAsksForAName() {
        AddContactActivity activity = openSearch();
        // None of these tests registers a phone starting with 130, so this search finds nobody and
        // returns null.
        assertEquals(null, search(activity, "13000000000"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        ((EditText) activity.findViewById(R.id.edit_note)).setText("");
        // searchContact is called directly on an empty box to reach its empty-input check, which
        // shows the toast.
        activity.searchContact();
        assertEquals(activity.getString(R.string.Please_enter_a_username), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBlackListShowsItsUsersAndRemovesThem() throws Exception {
        final String bob = ChatTestSupport.contact("Bob");
        EMClient.getInstance().contactManager().addUserToBlackList(bob, true);
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // onContextItemSelected reads the row from the item's menu info. This RoboMenuItem
        // therefore returns context info for row 0, Bob's only row.
        RoboMenuItem remove = new RoboMenuItem(R.id.remove) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list, 0, 0);
            }
        };
        assertTrue(activity.onContextItemSelected(remove));
        // The removal completes after the call returns, so the test waits for the adapter to empty
        // before checking the SDK's black list.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
        activity.finish();
        // Finishing the black list reports RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aStrangersMessageBringsHisNickToTheChatTitleAndRow() {
        String dan = CommonUtils.getMd5Value("137" + (System.nanoTime() % 100000000));
        EMMessage hi = EMMessage.createTxtSendMessage("hi", me);
        // The message goes to Alice but is marked as from Dan, who is no contact. Its nickName
        // attribute is the only source of the name the chat must show.
        hi.setFrom(dan);
        hi.setAttribute("nickName", "Dan");
        hi.setAttribute("avatar", "");
        EMClient.getInstance().chatManager().sendMessage(hi);
        ChatActivity chat = ChatTest.openChat(dan, 1);
        assertEquals("Dan", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        ListView rows = (ListView) chat.findViewById(R.id.message_list);
        // getView builds row 0 directly, so no layout pass is needed to read the sender field.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Dan", ((TextView) row.findViewById(R.id.tv_userid)).getText().toString());
    }
}
