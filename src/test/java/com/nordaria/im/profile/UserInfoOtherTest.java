/*
 * Tests UserInfoOtherActivity, the profile of another user, opened by hx id or with a ready
 * profile extra. The tests cover the stranger and contact layouts, sending a friend request,
 * refusing the user's own id, and editing the remark. They also cover the tag, moments and intro
 * rows, sharing the card with contacts or a group, moments permissions, the blacklist and copying
 * the id. setUp logs in a viewer and registers a second user. befriend makes that user a contact
 * through the contact manager, and open waits for the name because the profile arrives after
 * setup() returns. Child screens report back through receiveResult, sometimes from a real child
 * activity that is built from the outgoing intent and driven in the test.
 */
package com.nordaria.im.profile;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.belsaren.library.entity.*;
import com.hyphenate.chat.*;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile (J8-J17). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoOtherTest extends ProfileTestBase {

    /**
     * The viewer's hx id, from login.
     */
    private String me;
    /**
     * Hx id of the second user, a stranger until befriend is called.
     */
    private String other;

    @Before
    public void setUp() throws Exception {
        me = login("Viewer");
        other = otherUser(newPhone(), "Other");
    }

    /**
     * Adds the contact with the greeting "hi"; tests that need the contact layout call this before
     * opening the profile.
     */
    private void befriend(String hxId) throws Exception {
        EMClient.getInstance().contactManager().addContact(hxId, "hi");
    }

    /** Opened as ChatActivity, ScanActivity and the group screens open it: by hx id. */
    private UserInfoOtherActivity open(String hxId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoOtherActivity.class).putExtra("user_hx_id", hxId);
        UserInfoOtherActivity activity = Robolectric.buildActivity(UserInfoOtherActivity.class, intent).setup().get();
        // Waits because the profile is looked up after setup() returns; the name appearing shows
        // that the load has finished.
        waitForText(activity, R.id.tv_name, name);
        return activity;
    }

    /**
     * Befriends first, so the screen opens in its contact layout, with the remark and more-info
     * rows.
     */
    private UserInfoOtherActivity openContact() throws Exception {
        befriend(other);
        return open(other, "Other");
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void strangerOpenedByHxIdOffersAddFriendOnly() {
        UserInfoOtherActivity activity = open(other, "Other");
        UserInfoEntity seen = profile(other, me);
        // The signature label, then an en quad (U+2000) and the user's moment, as the server
        // returns it to this viewer.
        assertEquals(activity.getString(R.string.signature) + ":\u2000" + seen.getMoment(), text(activity, R.id.tv_info));
        assertEquals(seen.getUnique_id(), text(activity, R.id.tv_boovi_id));
        assertEquals(activity.getString(R.string.add_friend), text(activity, R.id.type_info));
        // Rows that only contacts see are hidden for a stranger, and so is the second name line
        // that appears under a remark.
        assertEquals(View.GONE, visibility(activity, R.id.rl_remark));
        assertEquals(View.GONE, visibility(activity, R.id.rl_more_info));
        assertEquals(View.GONE, visibility(activity, R.id.tv_name_backups));
    }

    @Test
    public void openedWithAProfileShowsItAtOnce() throws Exception {
        befriend(other);
        // as AddContactActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoOtherActivity.class)
                .putExtra("user_info_other", profile(other, me));
        // No wait is needed, because the name comes from the parcelable profile in the extra.
        UserInfoOtherActivity activity = Robolectric.buildActivity(UserInfoOtherActivity.class, intent).setup().get();
        assertEquals("Other", text(activity, R.id.tv_name));
        assertEquals(activity.getString(R.string.send_message), text(activity, R.id.type_info));
    }

    @Test
    public void unknownUserShowsTheFailedQuery() {
        // No user "nobody" is registered, so the lookup fails and the screen must show
        // search_faild in error_msg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoOtherActivity.class).putExtra("user_hx_id", "nobody");
        UserInfoOtherActivity activity = Robolectric.buildActivity(UserInfoOtherActivity.class, intent).setup().get();
        waitForText(activity, R.id.error_msg, activity.getString(R.string.search_faild));
    }

    @Test
    public void addFriendSendsTheRequestAndCloses() throws Exception {
        UserInfoOtherActivity activity = open(other, "Other");
        // For a stranger, the bottom button sends a friend request; the screen toasts and then
        // closes.
        click(activity, R.id.ll_send_message);
        waitForFinish(activity);
        assertEquals(activity.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
        // The server's contact list must now hold the other user.
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(other));
        // reopened at once: a contact's profile
        UserInfoOtherActivity again = open(other, "Other");
        assertEquals(activity.getString(R.string.send_message), text(again, R.id.type_info));
        assertEquals(View.VISIBLE, visibility(again, R.id.rl_remark));
        // myself: refused
        UserInfoOtherActivity mine = open(me, "Viewer");
        click(mine, R.id.ll_send_message);
        assertEquals(mine.getString(R.string.not_add_myself), ShadowToast.getTextOfLatestToast());
        assertFalse(mine.isFinishing());
    }

    @Test
    public void theNickSavedFromTheProfileStaysWhenHeBecomesAContact() throws Exception {
        // Opening the profile as a stranger must leave the nickname stored where EaseUserUtils
        // finds it, and it must still be there after befriend.
        open(other, "Other");
        befriend(other);
        assertEquals("Other", EaseUserUtils.getUserInfo(other).getNickname());
    }

    @Test
    public void remarkShownWithTheNicknameBelow() throws Exception {
        UserInfoOtherActivity activity = openContact();
        // The remark row is expected to open the edit screen with request code 256.
        ShadowActivity.IntentForResult edit = tap(activity, R.id.rl_remark, ChangeNickNameRrSignatureActivity.class, 256);
        // Change type 4 is the remark; UserInfoTest shows 1 to 3 for name, signature and gender.
        assertEquals(4, edit.intent.getIntExtra("change_type", 0));
        assertEquals(other, edit.intent.getStringExtra("user_hx_id"));
        // With no remark set yet, the current value passed along is the nickname.
        assertEquals("Other", edit.intent.getStringExtra("user_mark_info"));
        // The real edit screen is built from the same intent and driven here, so its actual result
        // is what gets fed back.
        ChangeNickNameRrSignatureActivity change = Robolectric.buildActivity(ChangeNickNameRrSignatureActivity.class, edit.intent).setup().get();
        ((android.widget.EditText) change.findViewById(R.id.et_signature)).setText("Buddy");
        click(change, R.id.tv_finish);
        waitForFinish(change);
        // Hands the edit screen's own result code and intent back to the profile, as the system
        // would.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("Buddy", text(activity, R.id.tv_name));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_name_backups));
        // The nickname label, an en quad, then the nickname shown under the remark.
        assertEquals(activity.getString(R.string.nickname) + ":\u2000Other", text(activity, R.id.tv_name_backups));
    }

    @Test
    public void tagsMomentsAndIntroRowsOpenTheirScreens() throws Exception {
        UserInfoOtherActivity activity = openContact();
        click(activity, R.id.rl_mark);
        // Checks only that the tags screen started; the intent itself is not inspected.
        started(activity, GroupTagsActivity.class);
        click(activity, R.id.rl_circle);
        Intent circle = started(activity, com.nordaria.im.circle.activity.MainActivity.class);
        // The moments screen gets both the profile owner's id and the viewer's own id.
        assertEquals(other, circle.getStringExtra("hx_id"));
        assertEquals(me, circle.getStringExtra("user_self_id"));
        // The intro row is expected to be started for result with 0x1001.
        ShadowActivity.IntentForResult intro = tap(activity, R.id.rl_intro, UserIntroActivity.class, 0x1001);
        assertEquals(other, intro.intent.getStringExtra("user_hx_id"));
        // The intro sent back in other_info is kept and passed on the next time the row is tapped.
        shadowOf(activity).receiveResult(intro.intent, Activity.RESULT_OK, new Intent().putExtra("other_info", "Chess player"));
        intro = tap(activity, R.id.rl_intro, UserIntroActivity.class, 0x1001);
        assertEquals("Chess player", intro.intent.getStringExtra("other_info"));
    }

    @Test
    public void cardSharedWithContactsAndWithAGroup() throws Exception {
        String friend = otherUser(newPhone(), "Friend");
        befriend(friend);
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Club", "", new String[0], "", new EMGroupOptions());
        UserInfoOtherActivity activity = openContact();
        click(activity, R.id.rl_share);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The first dialog item shares the card with contacts.
        items.performItemClick(items.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Class name and request code are joined into one string, so one assertion checks both
        // (0x1011).
        assertEquals(GroupPickContactsActivity.class.getName() + 0x1011, pick.intent.getComponent().getClassName() + pick.requestCode);
        assertFalse(pick.intent.getBooleanExtra("keep_exist", true));
        assertTrue(pick.intent.getBooleanExtra("from_GroupMembersActivity", false));
        // Returning a picked friend must send the card into that friend's conversation.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{friend}));
        EMMessage card = EMClient.getInstance().chatManager().getConversation(friend).getLastMessage();
        assertEquals("card", card.getStringAttribute("callingCard"));
        assertEquals(other, card.getStringAttribute("userIdCard"));
        // The card message carries the card marker, the shared user's id and that user's nickname
        // as attributes.
        assertEquals("Other", card.getStringAttribute("nickNameCard"));

        click(activity, R.id.rl_share);
        items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The second item shares the card with a group.
        items.performItemClick(items.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult groups = shadowOf(activity).getNextStartedActivityForResult();
        // The groups list is expected to be started for result with request code 273 and the
        // forward flag.
        assertEquals(GroupsActivity.class.getName() + 273, groups.intent.getComponent().getClassName() + groups.requestCode);
        assertTrue(groups.intent.getBooleanExtra("FOR_FORWARD", false));
        shadowOf(activity).receiveResult(groups.intent, Activity.RESULT_OK, new Intent().putExtra("forward_group", group.getGroupId()));
        card = EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, card.getChatType());
        assertEquals(other, card.getStringAttribute("userIdCard"));
        // In the group card, userId is the sender (the viewer), and userIdCard is the user being
        // shared.
        assertEquals(me, card.getStringAttribute("userId"));
    }

    @Test
    public void momentsPermissionSetAndShown() throws Exception {
        UserInfoOtherActivity activity = openContact();
        // The permission screen is expected to be started for result with 0x1111.
        ShadowActivity.IntentForResult perm = tap(activity, R.id.rl_circle_permission, CirclePermissionActivity.class, 0x1111);
        assertEquals(other, perm.intent.getStringExtra("userId"));
        // getBooleanExtra defaults to true here, so this passes only if both flags are present and
        // false: neither permission is set yet.
        assertFalse(perm.intent.getBooleanExtra("not_he", true) || perm.intent.getBooleanExtra("not_me", true));
        CirclePermissionActivity screen = Robolectric.buildActivity(CirclePermissionActivity.class, perm.intent).setup().get();
        click(screen, R.id.rl_permission_not_he);
        // The loading view appears once the permission request is under way; the screen is
        // finished after that and its result passed back.
        waitForView(screen, R.id.ll_loading);
        screen.finish();
        shadowOf(activity).receiveResult(perm.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String notHe = activity.getString(R.string.not_he);
        assertEquals(notHe, text(activity, R.id.tv_circle_permission_type));
        // kept by the server: the next visit shows it too (the permission merged into the profile)
        assertEquals(notHe, text(open(other, "Other"), R.id.tv_circle_permission_type));
        shadowOf(activity).receiveResult(perm.intent, Activity.RESULT_OK, new Intent().putExtra("not_he", true).putExtra("not_me", true));
        // Both flags give both labels joined by "&", for example "not_he&not_me" using the string
        // resources.
        assertEquals(notHe + "&" + activity.getString(R.string.not_me), text(activity, R.id.tv_circle_permission_type));
    }

    @Test
    public void blacklistSwitchAndTheBottomButton() throws Exception {
        UserInfoOtherActivity activity = openContact();
        click(activity, R.id.ll_send_message);
        // For a contact, the bottom button opens the chat with that user.
        assertEquals(other, started(activity, ChatActivity.class).getStringExtra("userId"));
        click(activity, R.id.rl_more_info);
        // The more-info switch blacklists the contact, and the bottom button then changes to
        // go_blacklist.
        waitForText(activity, R.id.type_info, activity.getString(R.string.go_blacklist));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(other));
        // While the contact is blacklisted, the bottom button opens BlacklistActivity with request
        // code 0x1000.
        tap(activity, R.id.ll_send_message, BlacklistActivity.class, 0x1000);
        click(activity, R.id.rl_more_info);
        // A second tap on the switch takes the contact off the blacklist and restores
        // send_message.
        waitForText(activity, R.id.type_info, activity.getString(R.string.send_message));
        assertFalse(EMClient.getInstance().contactManager().getBlackListUsernames().contains(other));
    }

    @Test
    public void removedOnTheBlacklistScreenShowsTheSwitchClosed() throws Exception {
        UserInfoOtherActivity activity = openContact();
        click(activity, R.id.rl_more_info);
        waitForText(activity, R.id.type_info, activity.getString(R.string.go_blacklist));
        ShadowActivity.IntentForResult blacklist = tap(activity, R.id.ll_send_message, BlacklistActivity.class, 0x1000);
        // what the blacklist screen does on removal, then it reports RESULT_OK
        EMClient.getInstance().contactManager().removeUserFromBlackList(other);
        shadowOf(activity).receiveResult(blacklist.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.send_message), text(activity, R.id.type_info));
        // After that result the profile must read the blacklist again, so both the button and the
        // switch show that the user has been removed.
        assertFalse(((com.hyphenate.easeui.widget.EaseSwitchButton) activity.findViewById(R.id.sw_black)).isSwitchOpen());
    }

    @Test
    public void longPressCopiesTheUniqueId() {
        UserInfoOtherActivity activity = open(other, "Other");
        // A long press on the id row copies the unique id to the clipboard and shows the copied
        // toast.
        activity.findViewById(R.id.rl_boovi_id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(profile(other, me).getUnique_id(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
