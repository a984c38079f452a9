/*
 * Exercises the profile editing screens: ChangeNickNameRrSignatureActivity in its nickname,
 * signature, gender and remark modes, and UserIntroActivity, each started with the extras its
 * callers pass. The tests check that empty input is refused with a toast, then type a value and
 * finish. They then read the saved result back from the server with profile(target, viewer) and,
 * where the app keeps one, from its local cache or the result intent. A new logged-in user and a
 * second user who is not logged in are created before each test.
 */
package com.nordaria.im.profile;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.belsaren.library.entity.*;
import com.hyphenate.easeui.utils.*;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing nickname, signature, gender (J20-J22), a remark (J23) and an intro (J18, J19). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends ProfileTestBase {

    private String me;
    private String other;

    /**
     * Runs before each test, so me and other are fresh users and no saved value carries over.
     */
    @Before
    public void setUp() {
        me = login("Editor");
        other = otherUser(newPhone(), "Friend");
    }

    /** Started as UserInfoActivity starts it: the change type and my profile. */
    private ChangeNickNameRrSignatureActivity change(int type) {
        // change_type picks the mode (1 nickname, 2 signature, 3 gender), and the current profile
        // is fetched from the server to fill change_user_info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNickNameRrSignatureActivity.class)
                .putExtra("change_type", type).putExtra("change_user_info", profile(me, me));
        return Robolectric.buildActivity(ChangeNickNameRrSignatureActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Tapping finish sends the change; the screen finishes only once the server has answered, and
     * RESULT_OK is checked after that wait.
     */
    private static void finishAndWait(Activity activity) {
        click(activity, R.id.tv_finish);
        waitForFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void nicknameSavedOnServerAndCached() {
        ChangeNickNameRrSignatureActivity activity = change(1);
        assertEquals(activity.getString(R.string.set_nickname), text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_nickname).getVisibility());
        // Finishing with an empty nickname gives the input_nickname toast and leaves the screen
        // open.
        click(activity, R.id.tv_finish);
        assertEquals(activity.getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_nickname, "New Nick");
        finishAndWait(activity);
        assertEquals("New Nick", profile(me, me).getNike_name());
        // The new nick is also cached locally as the current user's nick.
        assertEquals("New Nick", PreferenceManager.getInstance().getCurrentUserNick());
    }

    @Test
    public void signatureSavedOnServer() {
        ChangeNickNameRrSignatureActivity activity = change(2);
        assertEquals(activity.getString(R.string.set_signature), text(activity, R.id.tv_title));
        type(activity, R.id.et_signature, "Hello world");
        // The counter shows characters left out of 30: "Hello world" is 11 characters, leaving 19.
        assertEquals("19", text(activity, R.id.tv_num));
        finishAndWait(activity);
        assertEquals("Hello world", profile(me, me).getMoment());
    }

    @Test
    public void genderSavedOnServer() {
        ChangeNickNameRrSignatureActivity activity = change(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gender).getVisibility());
        click(activity, R.id.rl_gender_man);
        // The chosen gender row shows a check mark and the other row is cleared; choosing female
        // then moves the mark, and female is saved as sex 2.
        assertEquals("√", text(activity, R.id.tv_gender_man_check));
        assertEquals("", text(activity, R.id.tv_gender_female_check));
        click(activity, R.id.rl_gender_female);
        assertEquals("√", text(activity, R.id.tv_gender_female_check));
        finishAndWait(activity);
        assertEquals(2, profile(me, me).getSex());
    }

    @Test
    public void remarkSavedForThePairAndReturned() {
        // started as UserInfoOtherActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNickNameRrSignatureActivity.class)
                .putExtra("change_type", 4).putExtra("user_hx_id", other).putExtra("user_mark_info", "Friend");
        ChangeNickNameRrSignatureActivity activity = Robolectric.buildActivity(ChangeNickNameRrSignatureActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.set_remark), text(activity, R.id.tv_title));
        // The remark limit is 15: the passed remark "Friend" has 6 characters, leaving 9.
        assertEquals("9", text(activity, R.id.tv_num));
        // A remark of only spaces counts as empty and gets the input_mark toast.
        type(activity, R.id.et_signature, "   ");
        click(activity, R.id.tv_finish);
        assertEquals(activity.getString(R.string.input_mark), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_signature, "Old pal from school days");
        // Input is cut at 15 characters, so the longer remark is kept as "Old pal from sc".
        assertEquals("Old pal from sc", ((EditText) activity.findViewById(R.id.et_signature)).getText().toString());
        finishAndWait(activity);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The remark is returned as user_mark, cached for the contact, and stored on the server as
        // other's other_name as seen by me.
        assertEquals("Old pal from sc", shadowOf(activity).getResultIntent().getStringExtra("user_mark"));
        assertEquals("Old pal from sc", EaseUserUtils.getUserInfo(other).getMark());
        assertEquals("Old pal from sc", profile(other, me).getOther_name());
    }

    @Test
    public void introSavedForThePairAndReturned() {
        // started as UserInfoOtherActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserIntroActivity.class)
                .putExtra("other_info", "Met at work").putExtra("user_hx_id", other);
        UserIntroActivity activity = Robolectric.buildActivity(UserIntroActivity.class, intent).setup().get();
        // The intro limit is 100: "Met at work" has 11 characters, leaving 89, and clearing it
        // shows the full 100.
        assertEquals("89", text(activity, R.id.tv_num));
        type(activity, R.id.et_intro, "");
        assertEquals("100", text(activity, R.id.tv_num));
        click(activity, R.id.tv_finish);
        assertEquals(activity.getString(R.string.input_intro), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_intro, "Plays chess");
        finishAndWait(activity);
        assertEquals("Plays chess", shadowOf(activity).getResultIntent().getStringExtra("other_info"));
        // Reads other's profile as seen by me, where the intro for this pair is stored.
        UserInfoEntity seen = profile(other, me);
        assertEquals("Plays chess", seen.getOther_info());
    }
}
