package com.nordaria.im;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.nordaria.im.server.ApiServer;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.server.ApiServerSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API stand-in server (one per test run, pointed at by the app's
 * settings), a registered and logged-in user, and waiting for background work.
 */
public final class AppTestSupport {

    private static ApiServer server;
    private static HttpServer canned;
    private static volatile int cannedStatus;
    private static volatile byte[] cannedBody;
    private static final AtomicInteger cannedCalls = new AtomicInteger();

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
     * Points the app at a loopback server of the tests' own that answers every call with this
     * HTTP status and JSON body; returns how many calls it answered. server() points the app back
     * at the API stand-in.
     */
    public static synchronized AtomicInteger answerEveryCall(int status, String body) throws IOException {
        if (canned == null) {
            canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            canned.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] answer = cannedBody;
                    exchange.getRequestBody().close();
                    exchange.sendResponseHeaders(cannedStatus, answer.length);
                    exchange.getResponseBody().write(answer);
                    exchange.close();
                    cannedCalls.incrementAndGet();
                }
            });
            canned.start();
        }
        cannedStatus = status;
        cannedBody = body.getBytes("UTF-8");
        cannedCalls.set(0);
        SharePreferencesUtil.putPreferences("http_address", "http://127.0.0.1:" + canned.getAddress().getPort() + "/index.php/api/",
                RuntimeEnvironment.getApplication());
        RetrofitService.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        return cannedCalls;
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
