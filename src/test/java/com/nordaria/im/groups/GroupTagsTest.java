/*
 * Robolectric tests of contact tags across GroupTagsActivity, the member screen
 * GroupMembersActivity and the naming screen CreateGroupTagActivity. loginWithContacts signs in a
 * new user whose saved contacts are Ann and Ben. One test builds a tag through the screens; the
 * other seeds three tags through the RetrofitService API, then edits them, opens a chat from one
 * and deletes two. Screens started from others are built from the intent that
 * getNextStartedActivity returns, and their results are passed back by hand with receiveResult.
 * Tag rows read "name(member count)", and GroupTestUsers.await queries the API to check what was
 * saved.
 */
package com.nordaria.im.groups;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.net.RetrofitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact tags: list, create with a name and members, edit, remove a member, open a chat, delete. */
@RunWith(RobolectricTestRunner.class)
public class GroupTagsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Two contacts of the signed-in user, Ann and Ben, with their nicks saved. */
    private String[] loginWithContacts() throws Exception {
        AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        String ann = GroupTestUsers.add("Ann");
        String ben = GroupTestUsers.add("Ben");
        // Both users are added as contacts, then the contact list is loaded and each contact is
        // saved with its nick, so the member rows and the chat check can find "Ann" and "Ben".
        EMClient.getInstance().contactManager().addContact(ann, "");
        EMClient.getInstance().contactManager().addContact(ben, "");
        DemoHelper.getInstance().getContactList(true);
        DemoHelper.getInstance().saveContact(new EaseUser(ann, "Ann", ""));
        DemoHelper.getInstance().saveContact(new EaseUser(ben, "Ben", ""));
        return new String[]{ann, ben};
    }

    /** The tag rows once count of them show (the list is out of the window while loading). */
    private static RecyclerView tagRows(final GroupTagsActivity activity, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.groupsList);
                // Both the adapter count and the laid-out children must match, because rowText
                // needs a view holder for each position.
                return list != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        return (RecyclerView) activity.findViewById(R.id.groupsList);
    }

    private static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait with tagRows first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvGroup)).getText().toString();
    }

    private static GroupMembersActivity openMembers(Intent intent, final int members) {
        final GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = memberList(activity);
                // The container may be absent while the screen loads, so memberList can return
                // null.
                return list != null && list.getAdapter().getCount() == members;
            }
        });
        return activity;
    }

    private static ListView memberList(Activity activity) {
        View contacts = activity.findViewById(R.id.memberList);
        // memberList is a container, and the ListView with id list sits inside it.
        return contacts == null ? null : (ListView) contacts.findViewById(R.id.list);
    }

    @Test
    public void createsATagWithANameAndMembers() throws Exception {
        String[] contacts = loginWithContacts();
        GroupTagsActivity tags = Robolectric.buildActivity(GroupTagsActivity.class).setup().get();
        final GroupTagsActivity t = tags;
        // With no tags, the empty view llNoGroups shows once loading ends.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View empty = t.findViewById(R.id.llNoGroups);
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });

        tags.findViewById(R.id.tvCreateGroup).performClick();
        Intent createIntent = shadowOf(tags).getNextStartedActivity();
        GroupMembersActivity members = openMembers(createIntent, 0);
        // A tag with no name: members cannot be picked yet.
        members.findViewById(R.id.tvAddMember).performClick();
        assertEquals(app.getString(R.string.pre_has_name), ShadowToast.getTextOfLatestToast());

        members.findViewById(R.id.tvGroup).performClick();
        Intent nameIntent = shadowOf(members).getNextStartedActivity();
        CreateGroupTagActivity name = Robolectric.buildActivity(CreateGroupTagActivity.class, nameIntent).setup().get();
        name.findViewById(R.id.ib_rightTxt).performClick();
        // Saving with an empty name is refused with a toast.
        assertEquals(app.getString(R.string.input_tag_name), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_tag_name)).setText("Friends");
        name.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        // The name screen's result is handed back by hand, and the title then shows the name with
        // its member count of 0.
        shadowOf(members).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("Friends(0)", ((TextView) members.findViewById(R.id.tvGroup)).getText().toString());

        members.findViewById(R.id.tvAddMember).performClick();
        Intent pickIntent = shadowOf(members).getNextStartedActivity();
        assertEquals(GroupPickContactsActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker itself is not run; its result is given directly, with both contact ids under
        // newmembers.
        shadowOf(members).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putExtra("newmembers", contacts));
        assertEquals(2, memberList(members).getAdapter().getCount());

        // Complete saves the tag and closes the screen.
        members.findViewById(R.id.tvComplete).performClick();
        final GroupMembersActivity m = members;
        GroupTestUsers.waitFinishing(m);
        shadowOf(tags).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        RecyclerView list = tagRows(tags, 1);
        // Two members were picked, hence Friends(2).
        assertEquals("Friends(2)", rowText(list, 0));
    }

    @Test
    public void editsATagOpensAChatAndDeletesTags() throws Exception {
        String[] contacts = loginWithContacts();
        String me = EMClient.getInstance().getCurrentUser();
        RetrofitService api = RetrofitService.getInstance(app);
        // The presenter's argument order: owner first, then the tag name.
        for (String tag : new String[]{"Alpha", "Beta", "Gamma"}) {
            // Each tag gets both contacts, so every row starts at (2).
            GroupTestUsers.await(api.createGroup(me, tag, Arrays.asList(contacts)));
        }
        GroupTagsActivity tags = Robolectric.buildActivity(GroupTagsActivity.class).setup().get();
        RecyclerView list = tagRows(tags, 3);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editIntent = shadowOf(tags).getNextStartedActivity();
        // The edit screen lists the tag's two members.
        GroupMembersActivity members = openMembers(editIntent, 2);
        ListView rows = memberList(members);
        // A tap on the first member opens a chat whose userId maps to Ann in the contact list.
        rows.performItemClick(null, 0, 0);
        Intent chat = shadowOf(members).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann", DemoHelper.getInstance().getContactList(false).get(chat.getStringExtra("userId")).getNickname());

        // Long press on Ann, then "remove from tag", then Complete saves the tag with Ben only.
        rows.getChildAt(0).performLongClick();
        // The context menu item is chosen by calling onContextItemSelected directly after the long
        // press.
        members.onContextItemSelected(new RoboMenuItem(R.id.remove));
        assertEquals(1, rows.getAdapter().getCount());
        members.findViewById(R.id.tvComplete).performClick();
        final GroupMembersActivity m = members;
        GroupTestUsers.waitFinishing(m);
        // The tag's id comes from the group parcelable in the edit intent, and the API is asked
        // what was saved under it.
        List<?> saved = GroupTestUsers.await(api.getGroupMembers(((GroupItem) editIntent.getParcelableExtra("group")).groupId, me)).getData();
        assertEquals(1, saved.size());
        // Once the result is passed back, the list reloads and the first row drops to Alpha(1).
        shadowOf(tags).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        final GroupTagsActivity t = tags;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = (RecyclerView) t.findViewById(R.id.groupsList);
                return rows.getChildCount() == 3 && "Alpha(1)".equals(rowText(rows, 0));
            }
        });
        list = tagRows(tags, 3);

        // Deleting the middle tag, then the tag that moved into its place (its row is rebound).
        for (int i = 0; i < 2; i++) {
            // The first pass deletes Beta; Gamma then moves up to position 1 and is deleted on the
            // second pass, so the rows go from 3 to 2 to 1.
            list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
            list = tagRows(tags, 2 - i);
        }
        assertEquals("Alpha(1)", rowText(list, 0));
        // On the server, too, Alpha is the only tag left.
        assertEquals(1, GroupTestUsers.await(api.getGroups(me)).getData().size());
    }
}
