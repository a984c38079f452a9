package com.nordaria.im;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.nordaria.im.server.ApiServer;
import com.nordaria.im.server.ApiServerSettings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API stand-in server (one per test run, pointed at by the app's
 * settings), a registered and logged-in user, and waiting for background work.
 */
public final class AppTestSupport {

    private static ApiServer server;

    private AppTestSupport() {
    }

    /** Starts the API stand-in once and points the current application at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        ApiServerSettings.pointAppAt(server, RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * Registers a user with this phone on the API stand-in and logs in as LoginActivity does on
     * success: the IM stand-in, DemoHelper's account, the user id and the nick. Returns the hx id.
     */
    public static String loginNewUser(String phone, String password, String nick) {
        String userId = server().addUser("86", phone, CommonUtils.getMd5Value(password), nick);
        String hxId = CommonUtils.getMd5Value(phone);
        login(hxId, CommonUtils.getMd5Value(password));
        DemoHelper.getInstance().setCurrentUserName(phone);
        AppApplication.getInstance().setUserId(userId);
        AppApplication.currentUserNick = nick;
        PreferenceManager.getInstance().setCurrentUserNick(nick);
        return hxId;
    }

    /** Signs this user in to the IM stand-in, which makes it the user the app acts as (its phone is online). */
    public static void login(String hxId, String password) {
        EMClient.getInstance().login(hxId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                fail(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * FileProvider keeps the folders of the first application that asked it for an address for the
     * whole JVM, while each test's application has folders of its own: a test that hands the camera
     * such an address makes it forget them first.
     */
    public static void forgetFileProviderFolders() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
