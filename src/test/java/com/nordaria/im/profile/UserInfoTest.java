package com.nordaria.im.profile;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belsaren.library.entity.UserInfoEntity;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.nordaria.im.R;
import com.nordaria.im.activity.ChangeNickNameRrSignatureActivity;
import com.nordaria.im.activity.MyQRActivity;
import com.nordaria.im.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My own profile (J1-J7). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends ProfileTestBase {

    private String me;

    @Before
    public void setUp() {
        me = login("Myself");
    }

    /** Opened as MineFragment opens it (my profile in "user_info"); waits for the server's copy. */
    private UserInfoActivity open(final String nick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("user_info", profile(me, me));
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ll_root is back in place once the loading view goes
                return activity.findViewById(R.id.ll_root) != null && nick.equals(text(activity, R.id.tv_name));
            }
        });
        return activity;
    }

    @Test
    public void opensWithMyDataFromTheServer() {
        UserInfoActivity activity = open("Myself");
        UserInfoEntity mine = profile(me, me);
        assertEquals(mine.getPhone(), text(activity, R.id.tv_num));
        assertEquals(mine.getUnique_id(), text(activity, R.id.tv_boovi_id));
        assertEquals(activity.getString(R.string.female), text(activity, R.id.tv_gender));
    }

    @Test
    public void pickedAvatarUploadedAndShown() throws Exception {
        UserInfoActivity activity = open("Myself");
        ShadowActivity.IntentForResult pick = tap(activity, R.id.rl_icon, PictureSelectorActivity.class, 188);
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        LocalMedia media = new LocalMedia(writePng(picture).getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceManager.getInstance().getCurrentUserAvatar() != null;
            }
        });
        String photo = profile(me, me).getUser_photo();
        assertTrue(photo != null && photo.length() > 0);
        assertEquals(photo, PreferenceManager.getInstance().getCurrentUserAvatar());
    }

    @Test
    public void nameSignatureAndGenderRowsEditAndReload() {
        UserInfoActivity activity = open("Myself");
        int[] rows = {R.id.rl_name, R.id.rl_signature, R.id.rl_gender};
        ShadowActivity.IntentForResult edit = null;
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
        waitForText(activity, R.id.tv_gender, activity.getString(R.string.man));
    }

    @Test
    public void qrRowOpensMyCode() {
        UserInfoActivity activity = open("Myself");
        click(activity, R.id.rl_qr);
        assertEquals(null, started(activity, MyQRActivity.class).getExtras());
    }

    @Test
    public void longPressCopiesTheUniqueId() {
        UserInfoActivity activity = open("Myself");
        activity.findViewById(R.id.rl_boovi_id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(profile(me, me).getUnique_id(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
