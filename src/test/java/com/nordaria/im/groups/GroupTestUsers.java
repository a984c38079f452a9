package com.nordaria.im.groups;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.nordaria.im.AppTestSupport;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Other users of the group tests: registered on the API stand-in only; their hx id is MD5(phone). */
final class GroupTestUsers {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private GroupTestUsers() {
    }

    /** A phone number no test has used yet. */
    static String phone() {
        return "139" + String.format("%08d", NEXT.incrementAndGet());
    }

    /**
     * Creates a group on the IM stand-in as ownerHx (signed in for the call; the test then signs in
     * its own user with AppTestSupport.loginNewUser) and returns its id.
     */
    static String createGroup(String ownerHx, String name, EMGroupManager.EMGroupStyle style, String... members) {
        AppTestSupport.login(ownerHx, "pwd");
        EMGroupOptions options = new EMGroupOptions();
        options.style = style;
        try {
            return EMClient.getInstance().groupManager().createGroup(name, "", members, "", options).getGroupId();
        } catch (HyphenateException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the screen is closing. */
    static void waitFinishing(final Activity activity) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Idles the main looper until the text view (looked up each time: loading views stand in) shows text. */
    static void waitText(final Activity activity, final int id, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && text.equals(((TextView) view).getText().toString());
            }
        });
    }

    /** Idles the main looper until user is (in true) or is not a member of the group. */
    static void waitMember(final String groupId, final String user, final boolean in) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EMClient.getInstance().groupManager().getGroup(groupId).getMembers().contains(user) == in;
            }
        });
    }

    /** The first item of an API call that delivers on the main thread, idling the main looper for it. */
    static <T> T await(Observable<T> source) {
        final List<T> items = new ArrayList<>();
        source.subscribe(new Consumer<T>() {
            @Override
            public void accept(T item) {
                items.add(item);
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !items.isEmpty();
            }
        });
        return items.get(0);
    }

    /** The hx id of this phone. */
    static String hx(String phone) {
        return CommonUtils.getMd5Value(phone);
    }

    /** Registers a user with this nick and returns its hx id. */
    static String add(String nick) {
        String phone = phone();
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("secret1"), nick);
        return CommonUtils.getMd5Value(phone);
    }
}
