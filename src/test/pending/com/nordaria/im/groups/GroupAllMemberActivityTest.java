package com.nordaria.im.groups;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.GroupAllMemberActivity;
import com.nordaria.im.activity.UserInfoOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** All members of a group: the grid of profiles and a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class GroupAllMemberActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitUntil(Callable<Boolean> condition) {
        AppTestSupport.waitFor(condition);
    }

    /** Me owns a group with the given members (nicks) and returns its id; ids are put in out. */
    private String ownGroup(List<String> out, String... nicks) throws Exception {
        out.add(AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me"));
        for (String nick : nicks) {
            out.add(GroupTestUsers.add(nick));
        }
        return EMClient.getInstance().groupManager().createGroup("Team", "",
                out.subList(1, out.size()).toArray(new String[0]), "", new EMGroupOptions()).getGroupId();
    }

    @Test
    public void allMembersShowsEveryoneAndOpensAProfile() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ownGroup(ids, "Ann", "Ben");
        Intent intent = new Intent(app, GroupAllMemberActivity.class).putStringArrayListExtra("all_member_list", ids);
        GroupAllMemberActivity activity = Robolectric.buildActivity(GroupAllMemberActivity.class, intent).setup().get();
        final GroupAllMemberActivity a = activity;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) a.findViewById(R.id.rv_users);
                return grid != null && grid.getChildCount() == 3;
            }
        });
        GridView grid = (GridView) activity.findViewById(R.id.rv_users);
        assertEquals("Ben", ((TextView) grid.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        grid.getChildAt(2).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ids.get(2), profile.getStringExtra("user_hx_id"));
    }

}
