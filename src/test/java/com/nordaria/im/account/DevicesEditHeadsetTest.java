/*
 * Robolectric tests, built on AccountTestBase, of MultiDeviceActivity, EditActivity and
 * HeadsetReceiver. MultiDeviceActivity opens NamePasswordActivity for a result when it starts.
 * answer builds that screen from the recorded intent, types the credentials, confirms, and
 * delivers the result back by hand with receiveResult. A right password lists the account's single
 * device, a wrong one shows a failure toast and an empty list, and cancelling finishes the device
 * screen. EditActivity returns the edited text, and the headset test finds the receiver on the
 * application and sends it both broadcasts.
 */
package com.nordaria.im.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.EditActivity;
import com.nordaria.im.activity.MultiDeviceActivity;
import com.nordaria.im.activity.NamePasswordActivity;
import com.nordaria.im.receiver.HeadsetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in devices of an account, the single-text editor and the headset receiver. */
@RunWith(RobolectricTestRunner.class)
public class DevicesEditHeadsetTest extends AccountTestBase {

    @Test
    public void devicesOfTheAccountAreListed() {
        String phone = logInNewUser("devices1");
        MultiDeviceActivity devices = start(MultiDeviceActivity.class, new Intent());
        final ListView list = (ListView) devices.findViewById(R.id.list);
        // The device list fills asynchronously after the credentials are answered, so the wait
        // below polls for the first row.
        answer(devices, phone, "devices1");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // A freshly registered user who logged in once has exactly one device.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.multi_device_name);
        // Only a non-empty name is checked, since the name comes from the server.
        assertFalse(row.getText().toString().isEmpty());
    }

    @Test
    public void wrongPasswordOrCancelListsNothing() {
        String phone = logInNewUser("devices1");
        MultiDeviceActivity devices = start(MultiDeviceActivity.class, new Intent());
        answer(devices, phone, "wrong-password");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "get logged in devices failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure toast the adapter still has no rows.
        assertEquals(0, ((ListView) devices.findViewById(R.id.list)).getAdapter().getCount());

        MultiDeviceActivity cancelled = start(MultiDeviceActivity.class, new Intent());
        // The device screen asks for credentials as soon as it starts, with request code 0, before
        // anything is typed.
        Intent ask = nextForResult(cancelled, NamePasswordActivity.class, 0);
        NamePasswordActivity namePassword = start(NamePasswordActivity.class, ask);
        namePassword.findViewById(R.id.btn_cancel).performClick();
        // Passing the cancel result back is what makes the device screen finish.
        shadowOf(cancelled).receiveResult(ask, shadowOf(namePassword).getResultCode(), shadowOf(namePassword).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(namePassword).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void editReturnsTheEditedText() {
        // The editable extra enables the field and the save button; without it, as in the
        // read-only case below, both are disabled.
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("data", "Old name").putExtra("editable", true));
        assertEquals("Old name", ((TextView) edit.findViewById(R.id.edittext)).getText().toString());
        type(edit, R.id.edittext, "New name");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edited text comes back under the same data key it was passed in with.
        assertEquals("New name", shadowOf(edit).getResultIntent().getStringExtra("data"));
        assertTrue(edit.isFinishing());

        EditActivity readOnly = start(EditActivity.class, new Intent().putExtra("data", "Fixed"));
        assertFalse(readOnly.findViewById(R.id.edittext).isEnabled());
        assertFalse(readOnly.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void headsetReceiverIsRegisteredForPlugAndNoisy() {
        Application app = RuntimeEnvironment.getApplication();
        HeadsetReceiver receiver = null;
        // Every HeadsetReceiver registered on the application must listen for both the plug and
        // the noisy action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof HeadsetReceiver) {
                assertTrue(wrapper.getIntentFilter().hasAction(Intent.ACTION_HEADSET_PLUG));
                assertTrue(wrapper.getIntentFilter().hasAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                receiver = (HeadsetReceiver) wrapper.getBroadcastReceiver();
            }
        }
        assertTrue(receiver != null);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // No assertion follows: sending a plug state of 1 and the noisy action, then running the
        // deliveries, only checks that handling them does not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers NamePasswordActivity, which MultiDeviceActivity opens for a result. */
    private static void answer(MultiDeviceActivity devices, String phone, String password) {
        Intent ask = nextForResult(devices, NamePasswordActivity.class, 0);
        NamePasswordActivity namePassword = start(NamePasswordActivity.class, ask);
        type(namePassword, R.id.et_username, phone);
        type(namePassword, R.id.et_password, password);
        namePassword.findViewById(R.id.btn_ok).performClick();
        // The result code and intent that NamePasswordActivity set are passed to the device screen
        // as if it had returned.
        shadowOf(devices).receiveResult(ask, shadowOf(namePassword).getResultCode(), shadowOf(namePassword).getResultIntent());
    }
}
