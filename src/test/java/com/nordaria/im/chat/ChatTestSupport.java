package com.nordaria.im.chat;

import android.app.Dialog;
import android.widget.AdapterView;

import com.belsaren.library.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** What the chat and favourites tests share beyond AppTestSupport. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** A new user on the API stand-in, made a contact of the logged-in user; returns the hx id. */
    public static String contact(String nick) throws Exception {
        String phone = "136" + (System.nanoTime() % 100000000);
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("pw1234"), nick);
        String hx = CommonUtils.getMd5Value(phone);
        EMClient.getInstance().contactManager().addContact(hx, "");
        return hx;
    }

    /** The first value of an app API call, which delivers on the main thread, so the looper is idled meanwhile. */
    public static <T> T await(Observable<T> call) {
        final Object[] value = new Object[1];
        call.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                value[0] = t;
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        T result = (T) value[0];
        return result;
    }

    /** Picks an entry of the maker library's list dialog by its label. */
    public static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(R.id.dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }
}
