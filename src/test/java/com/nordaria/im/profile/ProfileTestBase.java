package com.nordaria.im.profile;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import cn.bingoogolapple.qrcode.zxing.*;
import com.belsaren.library.entity.*;
import com.belsaren.library.utils.*;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.base.*;
import com.nordaria.im.net.*;
import io.reactivex.functions.*;
import java.io.*;
import java.util.concurrent.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile tests: a logged-in user per test, profiles read back from the API stand-in, QR decoding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ProfileTestBase {

    private static int counter;

    static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + counter++) % 100000000);
    }

    /** Registers and logs in a new user; returns the hx id. */
    static String login(String nick) {
        return AppTestSupport.loginNewUser(newPhone(), "secret1", nick);
    }

    /** Registers another user on the API stand-in (not logged in); returns the hx id. */
    static String otherUser(String phone, String nick) {
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("secret2"), nick);
        return CommonUtils.getMd5Value(phone);
    }

    /** The target's profile as the viewer sees it, from the API stand-in. */
    static UserInfoEntity profile(String target, String viewer) {
        final UserInfoEntity[] result = new UserInfoEntity[1];
        RetrofitService.getInstance(RuntimeEnvironment.getApplication()).getUserInfo(target, viewer)
                .subscribe(new Consumer<BaseResultEntity<UserInfoEntity>>() {
                    @Override
                    public void accept(BaseResultEntity<UserInfoEntity> r) {
                        result[0] = r.getData();
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    static void waitFor(Callable<Boolean> condition) {
        AppTestSupport.waitFor(condition);
    }

    static void waitForFinish(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the view is back in place (no loading view stands there). */
    static void waitForView(final Activity activity, final int id) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id) != null;
            }
        });
    }

    static void waitForText(final Activity activity, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    /** Taps the view and returns what it started for a result, checking the screen and request code. */
    static ShadowActivity.IntentForResult tap(Activity activity, int id, Class<?> expected, int requestCode) {
        click(activity, id);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The screen started last, checking its class. */
    static Intent started(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The image view once it is back in place and shows a bitmap. */
    static ImageView waitForImage(final Activity activity, final int id) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
            }
        });
        return activity.findViewById(id);
    }

    /** The text of the QR code shown by the image view (through a picture file, as a scan reads it). */
    static String decode(ImageView view) throws Exception {
        return QRCodeDecoder.syncDecodeQRCode(writePng(((BitmapDrawable) view.getDrawable()).getBitmap()).getPath());
    }

    static File writePng(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picture", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The view's text, or null while a loading or error view stands in its place. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
