/*
 * Exercises the settings screen for a freshly logged-in user, plus the password change it leads
 * to. setUp logs in through logInNewUser, registers an Events collector on the default EventBus,
 * then starts SettingActivity; tearDown unregisters the collector. Tests click rows, check and
 * confirm dialogs through confirm, then check the started intents, toasts, the chat SDK's login
 * and push state, stored rows, and the event codes posted on the bus. The password-change test
 * ends by logging in twice through RegisterFlowTest.logIn.
 */
package com.nordaria.im.account;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.Constants;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.LoginActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.RegisterActivity;
import com.nordaria.im.activity.ResetPassword;
import com.nordaria.im.activity.SetLanguageActivity;
import com.nordaria.im.activity.SettingActivity;
import com.nordaria.im.base.BaseWebActivity;
import com.nordaria.im.db.DbOpenHelper;
import com.nordaria.im.db.InviteMessgeDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (J28-J39) and changing the password from it, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    /** Collects the EventCenter codes posted on the app's bus. */
    public static class Events {
        /**
         * Codes are kept in posting order, duplicates included, so the tests check for membership.
         */
        final List<Integer> codes = new ArrayList<>();

        /**
         * EventBus calls this for every EventCenter posted while the collector is registered; by
         * default it runs on the posting thread.
         */
        @Subscribe
        public void on(EventCenter event) {
            codes.add(event.getEventCode());
        }
    }

    /**
     * JUnit builds a new test object per test method, so each test starts with an empty code list.
     */
    private final Events events = new Events();
    private static final String PASSWORD = "settings1";
    private String phone;
    private SettingActivity settings;

    @Before
    public void setUp() {
        // The phone is kept for the final logins in changePasswordThenOnlyTheNewOneLogsIn.
        phone = logInNewUser(PASSWORD);
        // Registered before the screen starts, so events posted while it starts up are caught too.
        EventBus.getDefault().register(events);
        settings = start(SettingActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; without this, collectors from earlier tests would keep
        // receiving events.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void pagesOpenInTheWebScreen() {
        assertEquals("(1.1.1)", ((TextView) settings.findViewById(R.id.tv_version_name)).getText().toString());
        // The three arrays are parallel: row i must open BaseWebActivity with urls[i] and the text
        // of titles[i].
        int[] rows = {R.id.rl_about, R.id.tv_agreement, R.id.tv_privacy};
        String[] urls = {Constants.ABOUT_US_URL, Constants.REGISTRATION_AGREEMENT_URL, Constants.PRIVACY_POLICY_URL};
        int[] titles = {R.string.str_about_us, R.string.agreement, R.string.privacy};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent web = next(settings, BaseWebActivity.class);
            assertEquals(urls[i], web.getStringExtra("BUNDLE_KEY_URL"));
            assertEquals(text(titles[i]), web.getStringExtra("BUNDLE_KEY_TITLE"));
        }
    }

    @Test
    public void logOut() {
        settings.findViewById(R.id.tv_logout).performClick();
        confirm(text(R.string.logout_affirm));
        waitForNext(settings, LoginActivity.class);
        // Logging out must post code 272, the same code the password change below posts.
        assertTrue(events.codes.contains(272));
        assertTrue(settings.isFinishing());
        // isLoggedInBefore turning false shows the chat SDK session was ended, not just the screen
        // closed.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void newMessageSwitchTurnsOfflinePushOffAndOn() {
        EaseSwitchButton button = (EaseSwitchButton) settings.findViewById(R.id.sb_new_notifition);
        boolean open = button.isSwitchOpen();
        // Clicking the row, not the button itself, flips the switch.
        settings.findViewById(R.id.rl_new_notifition).performClick();
        assertEquals(!open, button.isSwitchOpen());
        // An open switch must mean no-disturb on at the server: if the switch started closed, one
        // click opens it, and the server flag must become true.
        final boolean noDisturb = button.isSwitchOpen();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getPushConfigsFromServer is declared to throw, hence the throws clause on call.
                return EMClient.getInstance().pushManager().getPushConfigsFromServer().isNoDisturbOn() == noDisturb;
            }
        });
        settings.findViewById(R.id.rl_new_notifition).performClick();
        // The second click only restores the switch; the server flag is not checked again.
        assertEquals(open, button.isSwitchOpen());
    }

    /** On a Chinese system: English shows the restarted screens in English; 跟随系统 brings Chinese back. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void chosenLanguageShowsInTheRestartedScreens() {
        // Under the zh-rCN configuration, list position 2 stores "en" in the language preference;
        // position 0 later brings Chinese text back.
        MainActivity main = pickLanguage(settings, 2);
        assertEquals("en", SharePreferencesUtil.getPreferences("language", "", main));
        // The VIP line fills in later, so the test waits for its English ending rather than
        // reading it at once.
        waitForText(main, R.id.tv_vip_info, " expires");
        assertEquals("Settings", ((TextView) ((ViewGroup) main.findViewById(R.id.ll_setting)).getChildAt(0)).getText().toString());
        main.findViewById(R.id.ll_setting).performClick();
        // The restarted main screen opens a new settings screen, which must also be in English.
        SettingActivity english = start(SettingActivity.class, next(main, SettingActivity.class));
        assertEquals("Log out", ((TextView) english.findViewById(R.id.tv_logout)).getText().toString());
        waitForText(pickLanguage(english, 0), R.id.tv_vip_info, " 到期");
    }

    /** Picks a language in the list the settings screen opens; returns the main screen it restarts. */
    private static MainActivity pickLanguage(SettingActivity from, int position) {
        // The screen built from the started intent picks the item; it must start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and finish itself, and the main screen is then started from
        // that intent.
        from.findViewById(R.id.rl_language).performClick();
        SetLanguageActivity language = start(SetLanguageActivity.class, next(from, SetLanguageActivity.class));
        shadowOf((ListView) language.findViewById(R.id.lv_language)).performItemClick(position);
        Intent main = next(language, MainActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(language.isFinishing());
        return start(MainActivity.class, main);
    }

    private static void waitForText(final MainActivity main, final int id, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view may not be laid out yet, so a null view keeps the wait going; only the
                // end of the text is compared.
                TextView view = (TextView) main.findViewById(id);
                return view != null && view.getText().toString().endsWith(text);
            }
        });
    }

    @Test
    public void contactUsAndNotificationPermission() {
        settings.findViewById(R.id.rl_information).performClick();
        // The contact row only shows the address in a dialog; pressing confirm closes it without
        // starting a screen.
        assertEquals("contact@mail.example", dialogText(R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        settings.findViewById(R.id.rl_notification).performClick();
        assertEquals(text(R.string.setting_info), dialogText(R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming the notification dialog must open the system app-details page, with a
        // package: Uri for this app.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + settings.getPackageName(), intent.getData().toString());
    }

    @Test
    public void clearCache() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "BOOVi");
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left over from an earlier run.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "cached.jpg").createNewFile());
        settings.findViewById(R.id.rl_clear).performClick();
        confirm(text(R.string.str_clear_cache));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The whole folder must be gone after the success toast, not only the file inside it.
        assertFalse(dir.exists());
    }

    @Test
    public void clearChatHistoryDeletesConversationsAndInvitations() {
        // One sent message gives the SDK a conversation to clear; the invitation row is written
        // straight into the app database beside it.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hi", md5("17799999999")));
        SQLiteDatabase db = DbOpenHelper.getInstance(settings).getWritableDatabase();
        ContentValues invitation = new ContentValues();
        invitation.put(InviteMessgeDao.COLUMN_NAME_FROM, md5("17799999999"));
        invitation.put(InviteMessgeDao.COLUMN_NAME_REASON, "hello");
        db.insert(InviteMessgeDao.TABLE_NAME, null, invitation);

        settings.findViewById(R.id.rl_clear_message).performClick();
        confirm(text(R.string.str_clear_cache_messages));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.string.clear_messages_cache_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Clearing must empty the SDK conversations, post code 17895697 on the bus and leave the
        // invitation table with no rows.
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().isEmpty());
        assertTrue(events.codes.contains(17895697));
        Cursor rows = db.query(InviteMessgeDao.TABLE_NAME, null, null, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        settings.findViewById(R.id.rl_change_psw).performClick();
        Intent toRegister = next(settings, RegisterActivity.class);
        // The password change reuses RegisterActivity, marked by is_change_psw; there it shows the
        // phone_num title and asks for the current password in a dialog.
        assertTrue(toRegister.getBooleanExtra("is_change_psw", false));
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        assertEquals(text(R.string.phone_num), ((TextView) register.findViewById(R.id.tv_title)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Confirming the dialog while it is empty is refused with a toast; the same dialog then
        // takes the real password.
        assertEquals(text(R.string.input_password), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(PASSWORD);
        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent toReset = next(register, ResetPassword.class);
        // The password typed in the dialog travels on as psw_old; the server checks it only when
        // ResetPassword submits.
        assertEquals(PASSWORD, toReset.getStringExtra("psw_old"));

        // A wrong old password is refused by the server, and the user stays logged in.
        ResetPassword refused = start(ResetPassword.class, new Intent(toReset).putExtra("psw_old", "not-it"));
        type(refused, R.id.et_psw, "changed1");
        type(refused, R.id.et_psw_again, "changed1");
        refused.findViewById(R.id.btn).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Old password is wrong".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal, the SDK session is still active.
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        ResetPassword reset = start(ResetPassword.class, toReset);
        type(reset, R.id.et_psw, "changed1");
        type(reset, R.id.et_psw_again, "changed1");
        reset.findViewById(R.id.btn).performClick();
        // A successful change ends on LoginActivity, posts code 272 and logs the SDK out, the same
        // as logging out.
        waitForNext(reset, LoginActivity.class);
        assertTrue(events.codes.contains(272));
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        assertFalse(RegisterFlowTest.logIn(phone, PASSWORD));
        assertTrue(RegisterFlowTest.logIn(phone, "changed1"));
    }

    /**
     * Reads from the dialog shown most recently, so it must be called after the click that opens
     * that dialog.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Checks the affirm dialog's message and presses OK. */
    private static void confirm(String message) {
        assertEquals(message, dialogText(R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }
}
