package com.nordaria.im.profile;

import android.content.*;
import android.widget.*;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import static org.junit.Assert.*;

/** My QR code and a group's (J25-J27). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest extends ProfileTestBase {

    private String me;

    @Before
    public void setUp() {
        me = login("Coder");
    }

    @Test
    public void myCodeAddsMeAsFriend() throws Exception {
        // UserInfoActivity and AddFriendsActivity start it with no extras
        MyQRActivity activity = Robolectric.buildActivity(MyQRActivity.class).setup().get();
        // The code is drawn after the screen loads, so the test waits for a bitmap before decoding
        // it.
        ImageView qr = waitForImage(activity, R.id.qr_iv);
        assertEquals("Coder", text(activity, R.id.tv_name));
        assertEquals("addFriend://" + me, decode(qr));
        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupCodeJoinsTheGroup() throws Exception {
        // as GroupDetailActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQRActivity.class)
                .putExtra("isGroupQr", true).putExtra("groupName", "Team chess").putExtra("groupId", "g1001");
        MyQRActivity activity = Robolectric.buildActivity(MyQRActivity.class, intent).setup().get();
        ImageView qr = waitForImage(activity, R.id.qr_iv);
        assertEquals("Team chess", text(activity, R.id.tv_name));
        // The group's badge shows the first character of the group name: "Team chess" gives "T".
        assertEquals("T", text(activity, R.id.tv_group_name));
        assertEquals("addGroup://g1001", decode(qr));
    }
}
