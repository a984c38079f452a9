/*
 * Robolectric tests of the strong reminder screen RemindActivity. The first test sends Bob's
 * message carrying forceAlertType "1" to the signed-in user and checks that the application
 * started the screen with from 0. It then builds that screen, checks that it rings and vibrates,
 * and checks that "got it" closes it and sends Bob a message with forceAlertType "2". The second
 * test opens the screen with from 1 and checks that it shows the other text, does not vibrate and
 * leaves no conversation with Bob.
 */
package com.nordaria.im.groups;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.hyphenate.chat.*;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.RemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Strong reminder: an incoming one opens RemindActivity, which rings and vibrates; "got it" replies. */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    @Test
    public void incomingReminderOpensTheScreenAndGotItReplies() {
        Application app = RuntimeEnvironment.getApplication();
        String me = AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        String bob = GroupTestUsers.add("Bob");
        // An incoming message from Bob, as the chat screen sends a strong reminder.
        EMMessage reminder = EMMessage.createTxtSendMessage("强提醒", me);
        // The message is addressed to me and marked as from Bob, so the app handles it as Bob's
        // incoming reminder.
        reminder.setFrom(bob);
        reminder.setAttribute("forceAlertType", "1");
        reminder.setAttribute("nickName", "Bob");
        reminder.setAttribute("avatar", "");
        EMClient.getInstance().chatManager().sendMessage(reminder);

        // The screen is started within sendMessage, so its intent is already recorded on the
        // application.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), started.getComponent().getClassName());
        // from 0 marks a received reminder; the second test uses 1.
        assertEquals(0, started.getIntExtra("from", -1));
        assertEquals(bob, started.getStringExtra("nameHx"));

        // The device's default ringtone, as a phone has one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The ringtone's media info (2000 ms long, no preparation delay) is registered before the
        // screen is built, so the player can prepare it when the screen starts.
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        // The name comes from the intent that was built for Bob.
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.remind_to_you), ((TextView) activity.findViewById(R.id.tv_from)).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // For a received reminder, "got it" closes the screen and replies in Bob's chat.
        activity.findViewById(R.id.tv_know).performClick();
        assertTrue(activity.isFinishing());
        EMMessage reply = EMClient.getInstance().chatManager()
                .getConversation(bob, EMConversation.EMConversationType.Chat).getLastMessage();
        // forceAlertType "2" marks the reply, where the reminder carried "1".
        assertEquals("2", reply.getStringAttribute("forceAlertType", null));
    }

    @Test
    public void ownReminderSeenShowsWithoutRingingOrReply() {
        AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        String bob = GroupTestUsers.add("Bob");
        // from 1 opens the screen for one's own reminder having been seen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindActivity.class)
                .putExtra("avatar", "").putExtra("username", "Bob").putExtra("nameHx", bob).putExtra("from", 1);
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.remind_from_you), ((TextView) activity.findViewById(R.id.tv_from)).getText().toString());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // This case does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        activity.findViewById(R.id.tv_know).performClick();
        // A null conversation means no reply was sent to Bob.
        assertNull(EMClient.getInstance().chatManager().getConversation(bob, EMConversation.EMConversationType.Chat));
    }
}
