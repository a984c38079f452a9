package com.nordaria.im.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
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

    static void waitForImage(final ImageView view) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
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
        View view = activity.findViewById(id);
        view.performClick();
    }
}
