package com.nordaria.im.moments;

import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The moments tests' users and server data: other users registered on the API stand-in, calls
 * made as them through the app's RetrofitService, and what the stand-in stored where the API has
 * no call to read it back (feedback, complaints).
 */
final class StoredOnServer {

    private static int phones;

    private StoredOnServer() {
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

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        try {
            Object server = AppTestSupport.server();
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field listField = store.getClass().getDeclaredField(name);
            listField.setAccessible(true);
            synchronized (store) {
                return new ArrayList<>((List<Map<String, Object>>) listField.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
