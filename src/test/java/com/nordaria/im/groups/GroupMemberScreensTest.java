/*
 * Robolectric tests of the member screens. They cover GroupRemoveActivity with its search and tick
 * list, the search bar of the GroupsMultActivity picker, GroupManagerActivity, and the admin and
 * owner picker GroupPickContactsAllActivity. ownGroup signs in a new user, registers the given
 * nicks and makes that user the owner of a group holding them, listing the ids with the owner
 * first. The pickers are driven through their adapter: openPicker waits for the row count, tick
 * toggles a row's check box and ticked reads one back. Saved changes reach the group
 * asynchronously, so the tests idle the main looper until the admin list or owner shows them.
 */
package com.nordaria.im.groups;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.belsaren.library.utils.SharePreferencesUtil;
import com.hyphenate.chat.*;
import com.hyphenate.chat.EMGroupManager.EMGroupStyle;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import com.nordaria.im.net.RetrofitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The member screens the details open: all members, remove members, group manager with its picker. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Me owns a group with the given members (nicks) and returns its id; ids are put in out. */
    private String ownGroup(List<String> out, String... nicks) throws Exception {
        // The owner's id goes in first, so out.get(0) is the owner and the member ids start at
        // index 1.
        out.add(AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me"));
        for (String nick : nicks) {
            out.add(GroupTestUsers.add(nick));
        }
        // Only the ids after the owner are passed as members, and the options are left at their
        // defaults.
        return EMClient.getInstance().groupManager().createGroup("Team", "",
                out.subList(1, out.size()).toArray(new String[0]), "", new EMGroupOptions()).getGroupId();
    }

    @Test
    public void removeScreenSearchesTicksAndReturnsTheTicked() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        // ids becomes [me, Ann, Ben, Cid].
        ownGroup(ids, "Ann", "Ben", "Cid");
        Intent intent = new Intent(app, GroupRemoveActivity.class).putStringArrayListExtra("user_id_list", ids);
        final GroupRemoveActivity activity = Robolectric.buildActivity(GroupRemoveActivity.class, intent).setup().get();
        // The list is out of the window while the loading view stands in its place.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv);
                // Four ids are passed but three rows are expected, so one of the ids is not
                // listed.
                return list != null && list.getAdapter() != null && list.getChildCount() == 3;
            }
        });
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv);
        EditText query = (EditText) activity.findViewById(R.id.query);
        // Of the listed nicks only Ben matches "Be", which leaves one row.
        query.setText("Be");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());
        // The tick is taken while the list is filtered and must survive the query being cleared.
        rows.getChildAt(0).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.search_clear).performClick();
        assertEquals("", query.getText().toString());

        // ib_rightTxt hands the ticked ids back; ids.get(2) is Ben, the only row ticked.
        activity.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> ticked = shadowOf(activity).getResultIntent().getStringArrayListExtra("user_checked_id_list");
        assertEquals(1, ticked.size());
        assertEquals(ids.get(2), ticked.get(0));
    }

    @Test
    public void removeScreenTakesASearchAndTheFinishButtonWhenTheMembersFailToLoad() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ownGroup(ids, "Ann");
        // the API server cannot be reached
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // The API address preference is pointed at the closed port and the RetrofitService
        // instance is cleared, both before the screen is built.
        SharePreferencesUtil.putPreferences("http_address", "http://localhost:" + closed.getLocalPort() + "/index.php/api/", app);
        RetrofitService.getInstance(app).clearInstance();
        Intent intent = new Intent(app, GroupRemoveActivity.class).putStringArrayListExtra("user_id_list", ids);
        GroupRemoveActivity activity = Robolectric.buildActivity(GroupRemoveActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Search and finish are tried only after the member load has failed and shown its
                // toast.
                return "failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) activity.findViewById(R.id.query)).setText("An");
        // Finishing must still work with the list unloaded and a query typed.
        activity.findViewById(R.id.ib_rightTxt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupPickerSearchBarKeepsOneWatcherWhenBoundAgain() {
        AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        ListView list = (ListView) Robolectric.buildActivity(GroupsMultActivity.class).setup().get().findViewById(R.id.list);
        // Row 0 is the search bar; passing null as the convert view builds it fresh.
        View bar = list.getAdapter().getView(0, null, list);
        EditText query = (EditText) bar.findViewById(R.id.query);
        // The watcher count after the first bind is the baseline that each later bind must keep.
        int watchers = shadowOf(query).getWatchers().size();
        // bound again, as each filter pass's refresh does
        list.getAdapter().getView(0, bar, list);
        list.getAdapter().getView(0, bar, list);
        // Binding the same view twice more must add no watcher; otherwise each refresh would stack
        // another one on the query.
        assertEquals(watchers, shadowOf(query).getWatchers().size());
    }

    @Test
    public void managerOpensTheAdminAndOwnerPickersAndClosesOnAResult() throws Exception {
        String groupId = ownGroup(new ArrayList<String>(), "Ann");
        Intent intent = new Intent(app, GroupManagerActivity.class).putExtra("groupId", groupId);
        GroupManagerActivity activity = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_group_admin).performClick();
        // getNextStartedActivity hands back the started intents in the order they were started.
        Intent admins = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupPickContactsAllActivity.class.getName(), admins.getComponent().getClassName());
        // The default here is true, so this check passes whether is_admin is true or missing.
        assertTrue(admins.getBooleanExtra("is_admin", true));
        activity.findViewById(R.id.rl_group_manager_power).performClick();
        Intent owner = shadowOf(activity).getNextStartedActivity();
        assertEquals(groupId, owner.getStringExtra("group_id"));
        // With a default of true, this check only passes when is_admin is sent as false.
        assertFalse(owner.getBooleanExtra("is_admin", true));
        // A RESULT_OK from the owner picker makes the manager close and pass RESULT_OK on.
        shadowOf(activity).receiveResult(owner, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static GroupPickContactsAllActivity openPicker(Intent intent, final int rows) {
        final GroupPickContactsAllActivity activity = Robolectric.buildActivity(GroupPickContactsAllActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.list);
                // This waits on the adapter count rather than on laid-out children, so rows off
                // screen are counted too.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        return activity;
    }

    /** Ticks the row's check box, as a tap on the row does. */
    private static void tick(GroupPickContactsAllActivity activity, int position) {
        // Each call builds a new row view from a null convert view, so the tick lasts only if it
        // reaches the adapter's state.
        ListView list = (ListView) activity.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox)).toggle();
    }

    @Test
    public void adminPickerAllowsNineAdminsAndSavesThem() throws Exception {
        // Ten members, one more than the nine admins that the picker lets through.
        final String groupId = ownGroup(new ArrayList<String>(), "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "B1");
        Intent intent = new Intent(app, GroupPickContactsAllActivity.class).putExtra("group_id", groupId);
        GroupPickContactsAllActivity activity = openPicker(intent, 10);
        for (int i = 0; i < 10; i++) {
            tick(activity, i);
        }
        // The tenth tick is refused with the enough toast.
        assertEquals(app.getString(R.string.enough), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The group ends with nine admins, so the refused tenth tick was not saved.
                return group.getAdminList().size() == 9;
            }
        });
    }

    /**
     * Rebinding from null reads the tick from the adapter's state, as scrolling back to the row
     * would.
     */
    private static boolean ticked(GroupPickContactsAllActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void adminPickerHoldsTheCapWhenRowsAreBoundAgain() throws Exception {
        List<String> ids = new ArrayList<>();
        // ids is [me, A1..A9, B1, B2], and picker row i holds ids.get(i + 1).
        final String groupId = ownGroup(ids, "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "B1", "B2");
        // A1 to A9 are admins before the picker opens, so the cap of nine is already reached.
        for (int i = 1; i <= 9; i++) {
            EMClient.getInstance().groupManager().addGroupAdmin(groupId, ids.get(i));
        }
        Intent intent = new Intent(app, GroupPickContactsAllActivity.class).putExtra("group_id", groupId);
        GroupPickContactsAllActivity activity = openPicker(intent, 11);
        // Row 9 (B1) is refused because nine admins are already ticked.
        tick(activity, 9);
        assertEquals(app.getString(R.string.enough), ShadowToast.getTextOfLatestToast());
        // Unticking row 0 (A1) frees a place that row 9 (B1) then takes, and row 10 (B2) is
        // refused again, which leaves nine ticked.
        tick(activity, 0);
        tick(activity, 9);
        tick(activity, 10);
        // saved with rows that were never shown: their admins stay
        activity.findViewById(R.id.btn_save).performClick();
        // every row bound again, as scrolling does, keeps its tick
        for (int i = 0; i < 11; i++) {
            // Rows 0 and 10 are unticked and the other nine are ticked.
            assertEquals(i != 0 && i != 10, ticked(activity, i));
        }
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        // B1 is ids.get(10) and A1 is ids.get(1).
        final String added = ids.get(10), removed = ids.get(1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return group.getAdminList().contains(added) && !group.getAdminList().contains(removed);
            }
        });
        // Swapping one admin for another keeps the count at nine.
        assertEquals(9, group.getAdminList().size());
    }

    @Test
    public void ownerPickerTransfersToOneMemberAfterConfirmation() throws Exception {
        List<String> ids = new ArrayList<>();
        final String groupId = ownGroup(ids, "Ann", "Ben");
        // Sending is_admin as false turns the picker into the owner picker.
        Intent intent = new Intent(app, GroupPickContactsAllActivity.class).putExtra("group_id", groupId).putExtra("is_admin", false);
        final GroupPickContactsAllActivity activity = openPicker(intent, 2);
        // Row 0 is Ann, ids.get(1); the second tick is refused with the owner_just_one toast.
        tick(activity, 0);
        tick(activity, 1);
        assertEquals(app.getString(R.string.owner_just_one), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_save).performClick();
        // Saving asks for confirmation in a dialog, and the transfer follows its btn_ok.
        ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.btn_ok).performClick();
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        GroupTestUsers.waitFinishing(activity);
        // Ann, from the first tick that was kept, is the new owner.
        assertEquals(ids.get(1), group.getOwner());
    }
}
