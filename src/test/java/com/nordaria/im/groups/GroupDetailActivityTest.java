/*
 * Robolectric tests for the group details screen, GroupDetailActivity, run against the test server
 * and the chat SDK. ownGroup and memberGroup each log in a fresh "Me" and build a group. In
 * ownGroup, Me owns it with Ann as admin and Ben as member; in memberGroup, Olga owns it and Me is
 * a plain member. Both set the me, ann and ben fields that the assertions use. open() builds the
 * screen from a groupId extra and waits until the member grid has the expected cells and second
 * name. Tests tap rows or cells, take the started intent with next(), and feed results back with
 * receiveResult. They then wait on SDK state, server answers, DemoModel lists or on-screen text.
 * The group must be built before open, since logging in happens inside ownGroup and memberGroup.
 */
package com.nordaria.im.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.hyphenate.chat.*;
import com.hyphenate.chat.EMGroupManager.EMGroupStyle;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.DemoModel;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import com.nordaria.im.net.RetrofitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group details: members grid, member actions, the rows, the switches, leave and dissolve, events. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    /**
     * The style used by most tests; the two public-open-join tests use the public style, where the
     * QR row shows.
     */
    private static final EMGroupStyle PRIVATE = EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    private final Application app = RuntimeEnvironment.getApplication();
    private String me;
    private String ann;
    private String ben;

    /** Me owns "Team" with Ann as admin and Ben as member; extra members are added after them. */
    private String ownGroup(EMGroupStyle style, int extraMembers) throws Exception {
        // Logging in here gives each test a new account, so server-side lists such as the quiet
        // and top ids start empty.
        me = AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        ann = GroupTestUsers.add("Ann");
        ben = GroupTestUsers.add("Ben");
        List<String> members = new ArrayList<>();
        members.add(ann);
        members.add(ben);
        for (int i = 0; i < extraMembers; i++) {
            // Extra members are named "User0", "User1" and so on, and are added after Ann and Ben,
            // so grid order stays Me, Ann, Ben.
            members.add(GroupTestUsers.add("User" + i));
        }
        EMGroupOptions options = new EMGroupOptions();
        options.style = style;
        String groupId = EMClient.getInstance().groupManager()
                .createGroup("Team", "", members.toArray(new String[0]), "", options).getGroupId();
        // Ann becomes admin only after the group exists; the grid's badge is then shown for Me and
        // Ann.
        EMClient.getInstance().groupManager().addGroupAdmin(groupId, ann);
        return groupId;
    }

    /** Olga owns "Club"; me and Ben are plain members. */
    private String memberGroup() {
        String phone = GroupTestUsers.phone();
        String olga = GroupTestUsers.add("Olga");
        ben = GroupTestUsers.add("Ben");
        // Olga invites Me by the chat id of a phone that logs in only afterwards, on the next
        // line.
        String groupId = GroupTestUsers.createGroup(olga, "Club", PRIVATE,
                GroupTestUsers.hx(phone), ben);
        me = AppTestSupport.loginNewUser(phone, "secret1", "Me");
        return groupId;
    }

    /** Opens the screen as the group chat does and waits for the grid's cells and names. */
    private GroupDetailActivity open(String groupId, final int cells, final String secondName) {
        Intent intent = new Intent(app, GroupDetailActivity.class).putExtra("groupId", groupId);
        final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) activity.findViewById(R.id.rv_users);
                // Checking the second cell's name as well as the count ensures the grid is bound
                // in the expected member order, not just sized.
                return grid != null && grid.getChildCount() == cells
                        && secondName.equals(name(grid.getChildAt(1)));
            }
        });
        return activity;
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
    }

    private static View cell(Activity activity, int position) {
        return ((GridView) activity.findViewById(R.id.rv_users)).getChildAt(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Each call takes the next started intent off the queue, so calls must follow the order in
        // which the screen starts activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last message of the conversation, once one has come (some are sent on a worker thread). */
    private static EMMessage lastMessage(final String id, final EMConversation.EMConversationType type) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returning false on a null conversation keeps polling until the worker thread has
                // created it.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id, type);
                return conversation != null && conversation.getLastMessage() != null;
            }
        });
        return EMClient.getInstance().chatManager().getConversation(id, type).getLastMessage();
    }

    @Test
    public void ownerSeesTheGridWithBadgesAndOpensProfiles() throws Exception {
        String groupId = ownGroup(PRIVATE, 0);
        // The 5 cells are Me, Ann, Ben and two action cells.
        GroupDetailActivity activity = open(groupId, 5, "Ann");
        assertEquals("Me", name(cell(activity, 0)));
        assertEquals("Ben", name(cell(activity, 2)));
        // Badges are shown for the owner and the admin, and hidden for a plain member.
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.VISIBLE, cell(activity, 1).findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.GONE, cell(activity, 2).findViewById(R.id.iv_icon).getVisibility());
        // The title is the group name followed by the member count.
        assertEquals("Team(3)", text(activity, R.id.tv_group_name));
        assertEquals(app.getString(R.string.delete_group), text(activity, R.id.tv_out));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_group_manager).getVisibility());
        // With only three members the "more" row is hidden; a private group hides the QR row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_more_user).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_group_qr).getVisibility());

        cell(activity, 2).performClick();
        assertEquals(ben, next(activity, UserInfoOtherActivity.class).getStringExtra("user_hx_id"));
        cell(activity, 0).performClick();
        // Tapping one's own cell opens one's own profile rather than the other-user screen.
        next(activity, UserInfoActivity.class);
    }

    @Test
    public void ownerAddsAndRemovesMembers() throws Exception {
        String groupId = ownGroup(PRIVATE, 0);
        final String cid = GroupTestUsers.add("Cid");
        GroupDetailActivity activity = open(groupId, 5, "Ann");

        // Cell 3, the first cell after the members, opens contact picking for this group.
        cell(activity, 3).performClick();
        Intent pick = next(activity, GroupPickContactsActivity.class);
        assertEquals(groupId, pick.getStringExtra("groupId"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{cid}));
        GroupTestUsers.waitMember(groupId, cid, true);
        // Adding a member posts a group message whose actionType is "1".
        assertEquals("1", lastMessage(groupId, EMConversation.EMConversationType.GroupChat).getStringAttribute("actionType", null));
        // The screen is reopened to see Cid; the grid grows to 6 cells, and cell 5 is the remove
        // action.
        activity = open(groupId, 6, "Ann");

        cell(activity, 5).performClick();
        Intent remove = next(activity, GroupRemoveActivity.class);
        // The remove screen receives 4 ids, the member count after Cid joined.
        assertEquals(4, remove.getStringArrayListExtra("user_id_list").size());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(ben);
        shadowOf(activity).receiveResult(remove, Activity.RESULT_OK, new Intent().putStringArrayListExtra("user_checked_id_list", picked));
        GroupTestUsers.waitMember(groupId, ben, false);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // With 12 extras the group has 15 members; the grid stops at 14 cells, while the
        // full-member screen's adapter holds all 15.
        String groupId = ownGroup(EMGroupStyle.EMGroupStylePublicOpenJoin, 12);
        GroupDetailActivity activity = open(groupId, 14, "Ann");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_more_user).getVisibility());
        activity.findViewById(R.id.ll_more_user).performClick();
        final GroupAllMemberActivity all = Robolectric.buildActivity(GroupAllMemberActivity.class,
                next(activity, GroupAllMemberActivity.class)).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) all.findViewById(R.id.rv_users);
                // More than two children must be laid out before cell 2 can be read.
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 15 && grid.getChildCount() > 2;
            }
        });
        assertEquals("Ben", name(cell(all, 2)));
        cell(all, 2).performClick();
        assertEquals(ben, next(all, UserInfoOtherActivity.class).getStringExtra("user_hx_id"));
        activity.findViewById(R.id.rl_group_qr).performClick();
        Intent qr = next(activity, MyQRActivity.class);
        // A public group shows the QR row, which opens MyQRActivity in group mode.
        assertTrue(qr.getBooleanExtra("isGroupQr", false));
        assertEquals(groupId, qr.getStringExtra("groupId"));
        activity.findViewById(R.id.rl_group_history).performClick();
        assertEquals(groupId, next(activity, GroupSearchMessageActivity.class).getStringExtra("groupId"));
        activity.findViewById(R.id.rl_group_complaint).performClick();
        assertEquals(groupId, next(activity, ComplaintActivity.class).getStringExtra("complaint_id"));
        activity.findViewById(R.id.rl_group_manager).performClick();
        Intent manager = next(activity, GroupManagerActivity.class);
        shadowOf(activity).receiveResult(manager, Activity.RESULT_OK, null);
        // An OK result from the manager screen closes the details screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerRenamesTheGroupAndEditsTheAnnouncement() throws Exception {
        final String groupId = ownGroup(PRIVATE, 0);
        final GroupDetailActivity activity = open(groupId, 5, "Ann");
        activity.findViewById(R.id.rl_name).performClick();
        Intent edit = next(activity, EditActivity.class);
        // The current name goes to EditActivity under "data", and the edited name comes back under
        // the same key.
        assertEquals("Team", edit.getStringExtra("data"));
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", "Crew"));
        // The title shows the new name with the unchanged count, 3.
        GroupTestUsers.waitText(activity, R.id.tv_group_name, "Crew(3)");

        activity.findViewById(R.id.rl_group_announcement).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Meet at 9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GroupTestUsers.waitText(activity, R.id.tv_group_announcement, "Meet at 9");
        assertEquals("Meet at 9", EMClient.getInstance().groupManager().getGroup(groupId).getAnnouncement());
    }

    @Test
    public void sharesTheGroupCardWithContactsAndGroups() throws Exception {
        String groupId = ownGroup(EMGroupStyle.EMGroupStylePublicOpenJoin, 0);
        GroupDetailActivity activity = open(groupId, 5, "Ann");
        activity.findViewById(R.id.rl_group_share).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        Intent pick = next(activity, GroupPickContactsActivity.class);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{ben}));
        EMMessage card = lastMessage(ben, EMConversation.EMConversationType.Chat);
        // The card sent to Ben is marked "card_group" and carries the group id.
        assertEquals("card_group", card.getStringAttribute("callingGroupCard", null));
        assertEquals(groupId, card.getStringAttribute("groupIdCard", null));

        activity.findViewById(R.id.rl_group_share).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        Intent groups = next(activity, GroupsActivity.class);
        assertTrue(groups.getBooleanExtra("FOR_FORWARD", false));
        String other = EMClient.getInstance().groupManager().createGroup("Other", "", new String[]{ann}, "", new EMGroupOptions()).getGroupId();
        shadowOf(activity).receiveResult(groups, Activity.RESULT_OK, new Intent().putExtra("forward_group", other));
        // Forwarding to another group sends a card carrying the group's name, "Team".
        assertEquals("Team", lastMessage(other, EMConversation.EMConversationType.GroupChat).getStringAttribute("groupNameCard", null));
    }

    /** Idles until the server has answered (no loading view) and the id is (or is not) in DemoModel's list. */
    private static void waitStored(final Activity activity, final boolean pinned, final String id, final boolean stored) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DemoModel model = DemoHelper.getInstance().getModel();
                // pinned picks the top-ids list, otherwise the disabled-groups list; a null list
                // counts as not containing the id.
                List<String> ids = pinned ? model.getTopIds() : model.getDisabledGroups();
                return activity.findViewById(R.id.fl_root) != null && (ids != null && ids.contains(id)) == stored;
            }
        });
    }

    @Test
    public void noDisturbAndPinAreSavedOnAndOff() throws Exception {
        String groupId = ownGroup(PRIVATE, 0);
        GroupDetailActivity activity = open(groupId, 5, "Ann");
        RetrofitService api = RetrofitService.getInstance(app);
        // Turning no-disturb on writes the group to DemoModel, the SDK's no-push groups and the
        // server's quiet list.
        activity.findViewById(R.id.sb_no_disturbing).performClick();
        waitStored(activity, false, groupId, true);
        assertTrue(EMClient.getInstance().pushManager().getNoPushGroups().contains(groupId));
        // The account is new, so this group is the only quiet entry.
        assertEquals(1, GroupTestUsers.await(api.getTopAndQuitUsers(me)).getData().getQuiet().size());
        activity.findViewById(R.id.sb_no_disturbing).performClick();
        waitStored(activity, false, groupId, false);
        assertFalse(EMClient.getInstance().pushManager().getNoPushGroups().contains(groupId));
        activity.findViewById(R.id.sb_stick).performClick();
        waitStored(activity, true, groupId, true);
        activity.findViewById(R.id.sb_stick).performClick();
        waitStored(activity, true, groupId, false);
        // After pinning and unpinning, the server's top list is empty again.
        assertTrue(GroupTestUsers.await(api.getTopAndQuitUsers(me)).getData().getTop().isEmpty());
    }

    @Test
    public void ownerClearsHistoryAndDissolvesTheGroup() throws Exception {
        String groupId = ownGroup(PRIVATE, 0);
        // A message is sent first so there is history to clear.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hi", groupId));
        final GroupDetailActivity activity = open(groupId, 5, "Ann");

        activity.findViewById(R.id.tv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(0, EMClient.getInstance().chatManager()
                .getConversation(groupId, EMConversation.EMConversationType.GroupChat).getAllMsgCount());
        // Clearing empties the local conversation and shows a "success" toast.
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // For the owner, tv_out dissolves the group; the screen finishes with RESULT_OK and the
        // SDK no longer caches the group.
        activity.findViewById(R.id.tv_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        GroupTestUsers.waitFinishing(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(EMClient.getInstance().groupManager().getGroup(groupId));
    }

    @Test
    public void memberCannotRenameReadsTheAnnouncementAndLeaves() {
        final String groupId = memberGroup();
        // Olga is first in the grid, so the second cell is Me; the member grid has 4 cells.
        final GroupDetailActivity activity = open(groupId, 4, "Me");
        assertEquals(app.getString(R.string.delete_out), text(activity, R.id.tv_out));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_group_manager).getVisibility());
        activity.findViewById(R.id.rl_name).performClick();
        // A plain member cannot rename: the tap only shows a toast.
        assertEquals(app.getString(R.string.group_name_no_change), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_group_announcement).performClick();
        // The member's announcement dialog has no custom view, so it is read-only.
        assertNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());

        activity.findViewById(R.id.tv_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        GroupTestUsers.waitFinishing(activity);
        // After leaving, the cached group is still there but no longer lists Me.
        assertFalse(EMClient.getInstance().groupManager().getGroup(groupId).getMembers().contains(me));
    }

    @Test
    public void groupEventsReachTheScreen() throws Exception {
        String groupId = ownGroup(PRIVATE, 0);
        final GroupDetailActivity activity = open(groupId, 5, "Ann");
        // The announcement is changed through the SDK, not the screen; the displayed text follows
        // without reopening.
        EMClient.getInstance().groupManager().updateGroupAnnouncement(groupId, "News");
        GroupTestUsers.waitText(activity, R.id.tv_group_announcement, "News");
    }

    @Test
    public void aGroupNotCachedClosesTheScreen() {
        AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        Intent intent = new Intent(app, GroupDetailActivity.class).putExtra("groupId", "no-such-group");
        // An id the SDK does not know makes the screen finish during setup.
        assertTrue(Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get().isFinishing());
    }
}
