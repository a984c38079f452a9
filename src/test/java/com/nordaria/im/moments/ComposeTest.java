/*
 * Exercises publishing a moment end to end under Robolectric. The feed's title button starts
 * EditCircleActivity for a result. Pictures arrive through AddPicView's source dialog and the
 * album or camera result, and visibility is set through CircleCompetenceActivity and its contact
 * picker. Each next screen is built by hand from the intent the previous one started, and its
 * result is handed back with receiveResult, so the steps must follow the real chain of screens.
 * After publishing, the test reads the feed and asks the server, per viewer, whether the moment is
 * listed. Two more tests cover an empty post and a camera photo.
 */
package com.nordaria.im.moments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.widgets.addpicview.AddPicView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.CircleCompetenceActivity;
import com.nordaria.im.activity.EditCircleActivity;
import com.nordaria.im.circle.activity.MainActivity;
import com.nordaria.im.circle.adapter.CircleAdapter;
import com.nordaria.im.circle.bean.CircleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Composing a moment from the feed: text, pictures from the album or the camera, who may see it, the upload. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps AddPicView's add cell and picks this row of the list dialog. */
    private static void addFrom(EditCircleActivity edit, int dialogRow) {
        AddPicView pictures = (AddPicView) edit.findViewById(R.id.add_pic_view);
        // The add cell is the last entry, so its row is the list size minus one; with two pictures
        // the list has three entries and the add cell is row 2.
        TestData.row(pictures, pictures.getListData().size() - 1).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The row index is also passed as the item id; in these tests row 0 starts the camera and
        // row 1 the album.
        rows.performItemClick(null, dialogRow, dialogRow);
    }

    private static List<CircleItem> items(MainActivity feed) {
        // Reads the adapter's backing list through SuperRecyclerView, so checks see the data even
        // before rows are laid out.
        return ((CircleAdapter) ((SuperRecyclerView) feed.findViewById(R.id.recyclerView)).getAdapter()).getDatas();
    }

    @Test
    public void picturesForSomeContactsArePublishedAndShownInTheFeed() {
        TestData.login("Mia");
        String leo = TestData.friend("Leo");
        String zoe = TestData.otherUser("Zoe");
        final MainActivity feed = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        feed.findViewById(R.id.ib_rightTxt).performClick();
        // The feed starts composing for a result; the same intent is used later to deliver that
        // result back to the feed.
        ShadowActivity.IntentForResult compose = shadowOf(feed).getNextStartedActivityForResult();
        final EditCircleActivity edit = Robolectric.buildActivity(EditCircleActivity.class, compose.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("sunny day");

        addFrom(edit, 1);
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // Row 1 must open the PictureSelector library's album screen.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", album.intent.getComponent().getClassName());
        List<LocalMedia> picked = Arrays.asList(new LocalMedia(TestData.jpeg("beach", 64, 48)), new LocalMedia(TestData.jpeg("sea", 32, 32)));
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Two picked photos plus the add cell make three entries.
        assertEquals(3, ((AddPicView) edit.findViewById(R.id.add_pic_view)).getListData().size());

        // who may see it: only Leo, picked with the contact picker
        edit.findViewById(R.id.rl_edit_circle_type).performClick();
        ShadowActivity.IntentForResult type = shadowOf(edit).getNextStartedActivityForResult();
        // The visibility screen is built from the exact intent the compose screen started, so it
        // gets the same extras as a real launch.
        CircleCompetenceActivity competence = Robolectric.buildActivity(CircleCompetenceActivity.class, type.intent).setup().get();
        competence.findViewById(R.id.ll_portion).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(competence).getNextStartedActivityForResult();
        assertEquals("com.nordaria.im.activity.GroupPickContactsActivity", picker.intent.getComponent().getClassName());
        // The picker answers with the chosen ids as a String array under newmembers, and the
        // screen shows their nicknames, here Leo.
        shadowOf(competence).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{leo}));
        assertEquals("Leo", ((TextView) competence.findViewById(R.id.tv_portion)).getText().toString());
        competence.findViewById(R.id.ib_rightTxt).performClick();
        assertTrue(competence.isFinishing());
        // The visibility screen's own result code and intent are relayed unchanged, carrying the
        // choice back to the compose screen.
        shadowOf(edit).receiveResult(type.intent, shadowOf(competence).getResultCode(), shadowOf(competence).getResultIntent());
        assertEquals("Leo", ((TextView) edit.findViewById(R.id.tv_edit_circle_type)).getText().toString());

        edit.findViewById(R.id.ib_rightTxt).performClick();
        // uploadShowsProgress drives the main looper itself, so it can see the percentage text
        // appear before the screen closes.
        assertTrue(uploadShowsProgress(edit));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The feed reloads on this result; the new moment becomes item 0 once the reload arrives.
        shadowOf(feed).receiveResult(compose.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !items(feed).isEmpty() && "sunny day".equals(items(feed).get(0).getContent());
            }
        });
        CircleItem posted = items(feed).get(0);
        // Both photos were uploaded, and the first keeps the 64-pixel width of its 64 by 48 JPEG.
        assertEquals(2, posted.getPhotos().size());
        assertEquals(64, posted.getPhotos().get(0).getWidth());
        // Each viewer's list on the server decides visibility: Leo, the one picked, sees it, while
        // Zoe does not.
        assertTrue(visibleTo(leo, posted.getId()));
        assertFalse(visibleTo(zoe, posted.getId()));
    }

    /** Runs the main looper one task at a time until the screen closes, watching the loading text. */
    private static boolean uploadShowsProgress(EditCircleActivity edit) {
        // The expected text is this string followed by digits and a percent sign, such as the
        // string then 42%.
        String progress = edit.getString(R.string.upload_progress);
        boolean seen = false;
        // A ten-second wall-clock limit makes a stuck upload fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            TextView text = (TextView) edit.findViewById(R.id.loading_msg);
            // Progress counts as seen if any single pass shows it, since later tasks replace the
            // text.
            seen |= text != null && text.getText().toString().matches(progress + "\\d+%");
            // An idle main looper means the upload is still working elsewhere, so the loop sleeps
            // briefly instead of spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // Running one task at a time lets each intermediate progress text be checked
                // before the next task overwrites it.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // False if the deadline passed before the screen finished, or if the progress text never
        // appeared.
        return seen && edit.isFinishing();
    }

    private static boolean visibleTo(String hxId, String momentId) {
        // Only page 1 of that user's list on the server is searched for the moment id.
        for (CircleItem item : TestData.await(TestData.api().getCircleList(hxId, 1)).getData()) {
            if (item.getId().equals(momentId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEmptyPostShowsTheServersCheck() {
        TestData.login("Mia");
        final EditCircleActivity edit = Robolectric.buildActivity(EditCircleActivity.class, new Intent(app, EditCircleActivity.class)).setup().get();
        // Nothing has been entered, yet the request is still sent; the refusal toast comes from
        // the server's answer.
        edit.findViewById(R.id.ib_rightTxt).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Nothing to publish".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused post keeps the screen open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aCameraPhotoIsAddedOnceCompressed() {
        TestData.login("Mia");
        TestData.cameraApp();
        EditCircleActivity edit = Robolectric.buildActivity(EditCircleActivity.class, new Intent(app, EditCircleActivity.class)).setup().get();

        // Row 0 of the source dialog starts the camera.
        addFrom(edit, 0);
        ShadowActivity.IntentForResult shot = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(909, shot.requestCode);
        // The camera is handed a content Uri under the app's own provider authority to write the
        // photo to.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.nordaria.im.provider", output.getAuthority());
        // the camera writes the photo where the Uri points
        File photo = TestData.writeTo(output, TestData.jpeg("shot", 40, 30));
        // The result's data is a separate media Uri, not the output Uri the photo was written to.
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));

        final List<Uri> pictures = ((AddPicView) edit.findViewById(R.id.add_pic_view)).getListData();
        // The added photo appears asynchronously, so the test polls until it and the add cell make
        // two entries.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pictures.size() == 2;
            }
        });
        // Idling another 500 ms and counting again catches a second, late insertion of the same
        // photo.
        TestData.idleFor(500);
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).getPath().endsWith(".jpg"));
        // The entry is a new file, and the camera's original was deleted once compressed.
        assertFalse(pictures.get(0).getPath().equals(photo.getPath()));
        assertFalse(photo.exists());
    }
}
