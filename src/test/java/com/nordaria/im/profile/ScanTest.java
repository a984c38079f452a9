package com.nordaria.im.profile;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.*;
import cn.bingoogolapple.qrcode.zxing.*;
import com.hyphenate.chat.*;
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

/** Scanning a code with the camera (J28, J29) or from a picture (J30). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ProfileTestBase {

    /**
     * Hx id of the logged-in user; scanning its own friend code must lead to the user's own
     * profile rather than another user's.
     */
    private String me;

    @Before
    public void setUp() {
        me = login("Scanner");
    }

    /** Opened as AddFriendsActivity opens it, on a device with or without a camera. */
    private ScanActivity open(boolean camera) {
        // Set before the activity is built, because noCameraSaysSo checks the toast as soon as
        // setup() returns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    /** What the scanner does with a text its camera decoded: the next screen, or null. */
    private static Intent scan(ScanActivity activity, String text) {
        ((ZXingView) activity.findViewById(R.id.zxingview)).deliverResult(text);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no activity started, which is what the plain-text case expects; reading
        // it also removes the intent from the queue, so each scan sees only its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cameraScanOfAFriendCodeOpensTheProfile() {
        String other = otherUser(newPhone(), "Scanned");
        ScanActivity activity = open(true);
        Intent next = scan(activity, "addFriend://" + other);
        assertEquals(UserInfoOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("user_hx_id"));
        // The scanner finishes itself once it has handed off to the profile.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedTextsLeadWhereTheirPrefixSays() throws Exception {
        // This user creates the group and so is already in it; its code must open the chat, while
        // an id that was never created must open the join screen.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Joined", "", new String[0], "", new EMGroupOptions());
        Intent next = scan(open(true), "addFriend://" + me);
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        next = scan(open(true), "addGroup://" + group.getGroupId());
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("chatType", 0));
        assertEquals(group.getGroupId(), next.getStringExtra("userId"));
        // No group with this id exists, so the scan must lead to the join screen instead of a
        // chat.
        next = scan(open(true), "addGroup://g-not-joined");
        assertEquals(GroupInfoAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-not-joined", next.getStringExtra("groupId"));
        // A text that matches neither prefix but is a web address is handed to the system viewer.
        next = scan(open(true), "https://example.org/page");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/page", next.getDataString());
        // plain text is shown, and the scanner spots again (S5)
        ScanActivity activity = open(true);
        assertEquals(null, scan(activity, "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // deliverResult clears spotting, so this holds only if the activity calls startSpot again
        // after showing the text.
        assertTrue(((ZXingView) activity.findViewById(R.id.zxingview)).isSpotting());
    }

    @Test
    public void noCameraSaysSo() {
        ScanActivity activity = open(false);
        assertEquals(activity.getString(R.string.QR_error), ShadowToast.getTextOfLatestToast());
    }

    /** Picks the picture from the album, as the picker returns it. */
    private static void pick(ScanActivity activity, Bitmap picture) throws Exception {
        // Taps the album row; 188 is the request code the picker is expected to be started with.
        ShadowActivity.IntentForResult request = tap(activity, R.id.tv_album, PictureSelectorActivity.class, 188);
        shadowOf(activity).getNextStartedActivity(); // the picker, also listed as started
        // The picture is written to a file, because the picker result carries a path and the
        // decoder reads from that path.
        LocalMedia media = new LocalMedia(writePng(picture).getPath());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
    }

    @Test
    public void albumPictureOfAGroupCodeOpensTheJoinScreen() throws Exception {
        final ScanActivity activity = open(true);
        pick(activity, QRCodeEncoder.syncEncodeQRCode("addGroup://g-from-album", 400, Color.BLACK));
        // One-element array, so the anonymous Callable can store the intent it finds.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(GroupInfoAddActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("g-from-album", next[0].getStringExtra("groupId"));
    }

    @Test
    public void albumPictureWithoutACodeSaysSo() throws Exception {
        ScanActivity activity = open(true);
        // Clears earlier toasts, so that only a toast raised by this pick can end the wait.
        ShadowToast.reset();
        // A blank white picture holds no code; the decoder then returns null, and the activity
        // must show QR_error.
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        pick(activity, plain);
        waitForToast(activity.getString(R.string.QR_error));
    }
}
