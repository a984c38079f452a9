package com.nordaria.im.moments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;


import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The moments tests' users and server data: other users registered on the API stand-in, calls
 * made as them through the app's RetrofitService, and what the stand-in stored where the API has
 * no call to read it back (feedback, complaints).
 */
final class TestData {

    private static int phones;

    private TestData() {
    }

    static String newPhone() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
    }

    /** Registers and logs in the app's user; returns the hx id. */
    static String login(String nick) {
        return AppTestSupport.loginNewUser(newPhone(), "secret1", nick);
    }

    /** Registers another user on the API stand-in only; returns the hx id. */
    static String otherUser(String nick) {
        String phone = newPhone();
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("secret1"), nick);
        return CommonUtils.getMd5Value(phone);
    }

    /** Another user on the API stand-in who is also the app user's contact on the IM service, with its nick known. */
    static String friend(String nick) {
        String hxId = otherUser(nick);
        try {
            EMClient.getInstance().contactManager().addContact(hxId, "");
        } catch (HyphenateException e) {
            throw new AssertionError(e);
        }
        EaseUser user = new EaseUser(hxId, nick, "");
        user.setIsFriend(1);
        DemoHelper.getInstance().saveContact(user);
        return hxId;
    }

    /** A real JPEG of this size in the app's cache folder, as a picked picture would be. */
    static String jpeg(String name, int width, int height) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".jpg");
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes the file where a camera app would for this FileProvider Uri (moments_file_paths); returns that file. */
    static File writeTo(Uri uri, String path) {
        String[] segments = uri.getPath().split("/", 3);
        Context app = RuntimeEnvironment.getApplication();
        File root = "external_files".equals(segments[1]) ? app.getExternalFilesDir(null)
                : "external_cache".equals(segments[1]) ? app.getExternalCacheDir() : Environment.getExternalStorageDirectory();
        File file = new File(root, segments[2]);
        try {
            Files.copy(new File(path).toPath(), file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Lets a camera app answer ACTION_IMAGE_CAPTURE, with FileProvider knowing this test's folders. */
    static void cameraApp() {
        AppTestSupport.forgetFileProviderFolders();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The row a RecyclerView shows at this position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Lets the main looper's clock run, so delayed work and layout frames happen. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Points the app at a loopback server of the tests' own that answers every call with code 500
     * "Server busy" under this HTTP status (200, or 503 for a failed call); returns how many calls
     * it answered. AppTestSupport.server() points the app back at the API stand-in.
     */
    static AtomicInteger serverFails(int status) throws IOException {
        return AppTestSupport.answerEveryCall(status, "{\"code\":\"500\",\"message\":\"Server busy\",\"data\":null}");
    }

    static RetrofitService api() {
        return RetrofitService.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Subscribes and idles the main looper until the reply arrives. */
    static <T> T await(Observable<T> observable) {
        final List<T> reply = Collections.synchronizedList(new ArrayList<T>());
        observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) {
                reply.add(value);
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reply.isEmpty();
            }
        });
        return reply.get(0);
    }

    /** Publishes a text moment as this user; returns its id. */
    @SuppressWarnings("unchecked")
    static String publish(String hxId, String txt) {
        BaseResultEntity reply = await(api().publishCircle(hxId, hxId, txt, "", "", new ArrayList<String>()));
        return String.valueOf(((Map<String, Object>) reply.getData()).get("id"));
    }
}
