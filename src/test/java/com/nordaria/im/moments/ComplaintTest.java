/*
 * Drives the complaint screen under Robolectric and checks what reaches the test server. The
 * screen is opened with a complaint_id extra. Each test logs a user in, ticks a reason radio
 * button and may add a picture through AddPicView's source dialog, whose started activity is
 * answered by hand with receiveResult. It then taps the title bar's right button and waits for the
 * activity to finish before reading the newest stored complaint. The first test also checks the
 * toast shown when no reason is chosen. The second checks that a cancelled camera result sends an
 * empty image field.
 */
package com.nordaria.im.moments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belsaren.library.widgets.addpicview.AddPicView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.ComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A complaint about a contact, a group or a moment: a reason, optional text and picture. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /**
     * Robolectric's application, used only as the context for the launching intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void complaintNeedsAReasonAndIsSentWithAPicture() {
        // The phone number is the login and is expected back later as from_user of the stored
        // complaint.
        final String phone = TestData.newPhone();
        AppTestSupport.loginNewUser(phone, "secret1", "Mia");
        // as GroupDetailActivity opens it for a group
        final ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class,
                new Intent(app, ComplaintActivity.class).putExtra("complaint_id", "group-42")).setup().get();
        // No reason is checked yet, so submitting must stop at the reason toast instead of
        // sending.
        activity.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals(activity.getString(R.string.input_complaint_reason), ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.rb_complaint_2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_content)).setText("asks for money");
        AddPicView pictures = (AddPicView) activity.findViewById(R.id.add_pic_view);
        // Row 0 is tapped as the add cell while no picture has been chosen; it opens a list dialog
        // of picture sources.
        TestData.row(pictures, 0).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Row 1 of the source dialog starts the album picker; the camera case below uses row 0.
        rows.performItemClick(null, 1, 1);
        // The picker never runs; its result is fed straight back to the activity as if one photo
        // had been chosen.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        List<LocalMedia> picked = Collections.singletonList(new LocalMedia(TestData.jpeg("proof", 20, 20)));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The result must land in AddPicView before submitting, or the image check at the end
        // would test nothing.
        assertEquals(1, pictures.getListData().size());

        // With a reason now checked, submitting sends the complaint, and the activity finishes
        // itself after the answer.
        activity.findViewById(R.id.ib_rightTxt).performClick();
        // The toast and the server record are only read after the finish, when the request has
        // completed.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("Complaint submitted, thank you", ShadowToast.getTextOfLatestToast());
        // Complaints pile up on the test server across calls, so the newest is the last element.
        List<Map<String, Object>> stored = AppTestSupport.server().complaints();
        Map<String, Object> last = stored.get(stored.size() - 1);
        assertEquals(phone, last.get("from_user"));
        // to_user carries the complaint_id extra unchanged, here a group id.
        assertEquals("group-42", last.get("to_user"));
        // The stored reason is the checked button's label text, not its index.
        assertEquals(activity.getString(R.string.complaint_2), last.get("complaint"));
        assertEquals("asks for money", last.get("content"));
        // Only that some image value was sent is checked, not its form.
        assertFalse(String.valueOf(last.get("image")).isEmpty());
    }

    @Test
    public void aCancelledCameraLeavesThePictureOut() {
        TestData.login("Mia");
        TestData.cameraApp();
        final ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class,
                new Intent(app, ComplaintActivity.class).putExtra("complaint_id", "group-43")).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_complaint_1)).setChecked(true);
        TestData.row((AddPicView) activity.findViewById(R.id.add_pic_view), 0).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with null data must add nothing to the picture list.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);

        activity.findViewById(R.id.ib_rightTxt).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        List<Map<String, Object>> stored = AppTestSupport.server().complaints();
        // With no picture attached, the image field is the empty string rather than absent.
        assertEquals("", stored.get(stored.size() - 1).get("image"));
    }
}
