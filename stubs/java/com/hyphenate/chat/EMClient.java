// Stand-in for the Hyphenate IM SDK's EMClient: an in-memory IM service in this process. Its sign-in is a plain
// stand-in that accepts the account the app logs in with; the logged-in user is kept in SharedPreferences so
// isLoggedInBefore() survives a restart of the app. Everything else lives in memory for the process.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMClient {
    private static final String PREFS = "hyphenate_stand_in";
    private static final String KEY_USER = "current_user";
    private static final EMClient INSTANCE = new EMClient();
    /** This device, as the service lists it among an account's devices. */
    private static final EMDeviceInfo DEVICE = new EMDeviceInfo("android_" + UUID.randomUUID(),
            UUID.randomUUID().toString(), Build.MANUFACTURER + " " + Build.MODEL);

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    /** user -> password of the last login; user -> devices logged in */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<EMDeviceInfo>> devices = new HashMap<String, List<EMDeviceInfo>>();
    private Context context;
    private EMOptions options = new EMOptions();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and options and restores the user logged in before. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        if (options != null) {
            this.options = options;
        }
        currentUser = prefs().getString(KEY_USER, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public EMOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    /** Signs in: any non-empty user name and password are accepted; the callback runs on the calling thread. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_PASSWORD, "invalid password");
            return;
        }
        synchronized (this) {
            passwords.put(username, password);
            List<EMDeviceInfo> list = devices.get(username);
            if (list == null) {
                list = new ArrayList<EMDeviceInfo>();
                devices.put(username, list);
            }
            if (!list.contains(DEVICE)) {
                list.add(DEVICE);
            }
            currentUser = username;
            if (context != null) {
                prefs().edit().putString(KEY_USER, username).commit();
            }
        }
        callback.onSuccess();
        chatManager.onLogin(username);
    }

    /** Signs out (unbindToken: whether to stop push to this device; nothing to stop here). */
    public synchronized int logout(boolean unbindToken) {
        if (currentUser != null) {
            List<EMDeviceInfo> list = devices.get(currentUser);
            if (list != null) {
                list.remove(DEVICE);
            }
        }
        currentUser = null;
        if (context != null) {
            prefs().edit().remove(KEY_USER).commit();
        }
        return 0;
    }

    /** logout(unbindToken), then the callback on the calling thread. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /** The devices the account is logged in on; the password must be the one of its last login. */
    public synchronized List<EMDeviceInfo> getLoggedInDevicesFromServer(String username, String password) throws HyphenateException {
        String known = passwords.get(username);
        if (known == null || !known.equals(password)) {
            throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "wrong user name or password");
        }
        List<EMDeviceInfo> list = devices.get(username);
        return list == null ? new ArrayList<EMDeviceInfo>() : new ArrayList<EMDeviceInfo>(list);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
