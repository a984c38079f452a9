/*
 * Robolectric tests of the group card screen GroupInfoAddActivity, which is opened with a groupId
 * extra. The open helper builds the screen and idles until the name view has text. joinAndWait
 * taps btn_add and idles until the screen is closing. Groups are made with
 * GroupTestUsers.createGroup, which signs in as the owner, so each test signs in its own user only
 * after its groups exist. Results are read from the latest toast and from the group's member list.
 */
package com.nordaria.im.groups;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager.EMGroupStyle;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.GroupInfoAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** Joining a group from its card: join an open group, apply to a members-only one, already a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoAddActivityTest {

    private GroupInfoAddActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoAddActivity.class).putExtra("groupId", groupId);
        final GroupInfoAddActivity activity = Robolectric.buildActivity(GroupInfoAddActivity.class, intent).setup().get();
        // The card fills in after the group loads, so without this wait the assertions below would
        // see empty views.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_name)).length() > 0;
            }
        });
        return activity;
    }

    private void joinAndWait(final GroupInfoAddActivity activity) {
        activity.findViewById(R.id.btn_add).performClick();
        GroupTestUsers.waitFinishing(activity);
    }

    @Test
    public void joinsAnOpenGroupFromItsCard() {
        String owner = GroupTestUsers.add("Olga");
        String groupId = GroupTestUsers.createGroup(owner, "Hikers", EMGroupStyle.EMGroupStylePublicOpenJoin);
        String me = AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        GroupInfoAddActivity activity = open(groupId);
        // The assertion expects only the first letter of "Hikers" in this view.
        assertEquals("H", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        // The group was made with no members passed, so the count is one: the owner.
        assertEquals("(共 1 人)", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());

        joinAndWait(activity);
        assertEquals(activity.getString(R.string.send_the_request_is), ShadowToast.getTextOfLatestToast());
        // The toast here is the same text the members-only case shows, so the member list is what
        // tells the two outcomes apart.
        assertTrue(EMClient.getInstance().groupManager().getGroup(groupId).getMembers().contains(me));
    }

    @Test
    public void appliesToAMembersOnlyGroupAndTellsAMemberHeIsIn() {
        String owner = GroupTestUsers.add("Olga");
        String phone = GroupTestUsers.phone();
        String closed = GroupTestUsers.createGroup(owner, "Board", EMGroupStyle.EMGroupStylePublicJoinNeedApproval);
        // hx(phone) is the id that the next sign-in with this phone gets, so Family already holds
        // the user before it signs in.
        String mine = GroupTestUsers.createGroup(owner, "Family", EMGroupStyle.EMGroupStylePublicOpenJoin, GroupTestUsers.hx(phone));
        String me = AppTestSupport.loginNewUser(phone, "secret1", "Me");

        GroupInfoAddActivity activity = open(closed);
        joinAndWait(activity);
        assertEquals(activity.getString(R.string.send_the_request_is), ShadowToast.getTextOfLatestToast());
        // Joining a group that needs approval only sends a request, so the user is not yet a
        // member.
        assertFalse(EMClient.getInstance().groupManager().getGroup(closed).getMembers().contains(me));

        activity = open(mine);
        joinAndWait(activity);
        assertEquals(activity.getString(R.string.already_in_group), ShadowToast.getTextOfLatestToast());
    }
}
