/*
 * Tests UserInfoActivity, the user's own profile, opened with the profile in "user_info" as the
 * main screen opens it. open then waits for the nickname, which shows the server's copy has
 * loaded. The tests cover the fields shown, avatar upload through the picker, the name, signature
 * and gender edit rows and a round trip through the real edit screen, the QR row and copying the
 * unique id. Child screens report back through receiveResult.
 */
package com.nordaria.im.profile;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import com.belsaren.library.entity.*;
import com.hyphenate.easeui.utils.*;
import com.luck.picture.lib.*;
import com.luck.picture.lib.entity.*;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My own profile (J1-J7). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends ProfileTestBase {

    /**
     * The user's hx id, from login; it is used both as the profile owner and as the viewer.
     */
    private String me;

    @Before
    public void setUp() {
        me = login("Myself");
    }

    /** Opened as MineFragment opens it (my profile in "user_info"); waits for the server's copy. */
    private UserInfoActivity open(String nick) {
        // The user's own profile as seen by the user, the same shape the caller would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("user_info", profile(me, me));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Waits for the reload from the server that follows opening, not just for the copy passed
        // in the extra.
        waitForText(activity, R.id.tv_name, nick);
        return activity;
    }

    @Test
    public void opensWithMyDataFromTheServer() {
        UserInfoActivity activity = open("Myself");
        UserInfoEntity mine = profile(me, me);
        assertEquals(mine.getPhone(), text(activity, R.id.tv_num));
        assertEquals(mine.getUnique_id(), text(activity, R.id.tv_boovi_id));
        // Before any edit the profile is expected to show female; the gender round trip below
        // changes it to man.
        assertEquals(activity.getString(R.string.female), text(activity, R.id.tv_gender));
    }

    @Test
    public void pickedAvatarUploadedAndShown() throws Exception {
        UserInfoActivity activity = open("Myself");
        // The icon row is expected to start the picker with request code 188.
        ShadowActivity.IntentForResult pick = tap(activity, R.id.rl_icon, PictureSelectorActivity.class, 188);
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // A small green PNG written to a file, since the picker result carries only a path.
        LocalMedia media = new LocalMedia(writePng(picture).getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The upload runs after receiveResult returns, so the test polls until the stored avatar
        // is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceManager.getInstance().getCurrentUserAvatar() != null;
            }
        });
        String photo = profile(me, me).getUser_photo();
        assertTrue(photo != null && photo.length() > 0);
        // The stored avatar must equal the photo that the server's profile now reports.
        assertEquals(photo, PreferenceManager.getInstance().getCurrentUserAvatar());
    }

    @Test
    public void nameSignatureAndGenderRowsEditAndReload() {
        UserInfoActivity activity = open("Myself");
        int[] rows = {R.id.rl_name, R.id.rl_signature, R.id.rl_gender};
        ShadowActivity.IntentForResult edit = null;
        // Row i must start the edit screen with request code and change type i + 1: name 1,
        // signature 2, gender 3. It must also pass the current profile. After the loop, edit holds
        // the gender request.
        for (int i = 0; i < rows.length; i++) {
            edit = tap(activity, rows[i], ChangeNickNameRrSignatureActivity.class, i + 1);
            assertEquals(i + 1, edit.intent.getIntExtra("change_type", 0));
            assertNotNull(edit.intent.getParcelableExtra("change_user_info"));
        }
        // the gender screen saves "male"; its result reloads the profile
        ChangeNickNameRrSignatureActivity change = Robolectric.buildActivity(ChangeNickNameRrSignatureActivity.class, edit.intent).setup().get();
        click(change, R.id.rl_gender_man);
        click(change, R.id.tv_finish);
        waitForFinish(change);
        shadowOf(activity).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // The result makes the profile reload, so the test waits for the new gender rather than
        // reading it at once.
        waitForText(activity, R.id.tv_gender, activity.getString(R.string.man));
    }

    @Test
    public void qrRowOpensMyCode() {
        UserInfoActivity activity = open("Myself");
        click(activity, R.id.rl_qr);
        // The QR row starts MyQRActivity with no extras at all.
        assertEquals(null, started(activity, MyQRActivity.class).getExtras());
    }

    @Test
    public void longPressCopiesTheUniqueId() {
        UserInfoActivity activity = open("Myself");
        // A long press on the id row copies the user's unique id and shows the copied toast.
        activity.findViewById(R.id.rl_boovi_id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(profile(me, me).getUnique_id(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
