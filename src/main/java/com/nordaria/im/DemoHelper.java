/*
 * Holds one process-wide helper that initialises the IM client and its UI kit. It keeps the
 * contact list, a cache of non-contact users and the login name in step with SDK events. init must
 * run before the other methods, because it sets appContext and registers the contact and message
 * listeners and the profile provider used to show names and avatars. User data arrives from
 * incoming messages and from the app's server, and saveUser places it in either contactList or
 * userCache. logout clears the session state through reset.
 */
package com.nordaria.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.nordaria.im.activity.RemindActivity;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Wraps the IM SDK and keeps the login, contact and settings state of the app.
 */
public class DemoHelper {

    /**
     * Preference key of the logged-in account, read and written through SharePreferencesUtil.
     */
    private static final String KEY_CURRENT_USER = "current_username";

    /**
     * Created lazily under the class lock, so concurrent first calls get the same helper.
     */
    private static DemoHelper instance;

    private Context appContext;
    /**
     * reset replaces this with a fresh DemoModel, so getModel returns a new object after logout.
     */
    private DemoModel demoModel;
    /**
     * Null until first loaded and again after reset; getContactList(false) then loads it.
     */
    private Map<String, EaseUser> contactList;
    /** Users seen who are not contacts (a profile, a group member, a sender): their nick, avatar and mark. */
    private final Map<String, EaseUser> userCache = new Hashtable<>();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        demoModel = new DemoModel(context);
        EMOptions options = new EMOptions();
        // The SDK client is initialised before the listeners below are registered on its managers.
        EMClient.getInstance().init(context, options);
        // A new, removed or accepted friend reloads the contact list at once.
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override public void onContactAdded(String username) { getContactList(true); }
            @Override public void onContactDeleted(String username) { getContactList(true); }
            @Override public void onContactInvited(String username, String reason) {}
            @Override public void onFriendRequestAccepted(String username) { getContactList(true); }
            @Override public void onFriendRequestDeclined(String username) {}
        });
        // Every sender puts his nick and avatar on the message: they are saved for him. An incoming
        // strong reminder (attribute forceAlertType "1") opens RemindActivity, which rings.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    String nick = message.getStringAttribute("nickName", null);
                    if (!TextUtils.isEmpty(nick)) {
                        saveUser(message.getFrom(), nick, message.getStringAttribute("avatar", ""));
                    }
                    if ("1".equals(message.getStringAttribute("forceAlertType", null))) {
                        // appContext need not be an Activity, and starting an activity from a
                        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The username extra
                        // falls back to the sender's IM id when no nickName is attached.
                        appContext.startActivity(new Intent(appContext, RemindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("avatar", message.getStringAttribute("avatar", "")).putExtra("from", 0)
                                .putExtra("username", message.getStringAttribute("nickName", message.getFrom())).putExtra("nameHx", message.getFrom()));
                    }
                }
            }
            @Override public void onCmdMessageReceived(List<EMMessage> messages) {}
            @Override public void onMessageRead(List<EMMessage> messages) {}
            @Override public void onMessageDelivered(List<EMMessage> messages) {}
            @Override public void onMessageRecalled(List<EMMessage> messages) {}
            @Override public void onMessageChanged(EMMessage message, Object change) {}
        });
        EaseUI.getInstance().init(context, options);
        // Contacts show with the nick and avatar the app has saved for them.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUser user = getContactList(false).get(username);
                // Contacts win over userCache entries, and null is returned for a user found in
                // neither.
                return user != null ? user : userCache.get(username);
            }
        });
    }

    /**
     * The plain phone/account of the logged-in user; the IM user name is its MD5.
     */
    public String getCurrentUsernName() {
        // Empty string when no account has been stored; after reset it is the stored empty string.
        return SharePreferencesUtil.getPreferences(KEY_CURRENT_USER, "", appContext);
    }

    public void setCurrentUserName(String phone) {
        SharePreferencesUtil.putPreferences(KEY_CURRENT_USER, phone, appContext);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public synchronized Map<String, EaseUser> getContactList(boolean reload) {
        if (contactList == null || reload) {
            // The new map starts as a copy of the old one, so saved nicks, avatars and remarks
            // survive a reload. Readers of the old map never see the new one half built, because
            // it is swapped in only at the end.
            Map<String, EaseUser> contacts = new Hashtable<>();
            if (contactList != null) {
                contacts.putAll(contactList);
            }
            if (isLoggedIn()) {
                try {
                    List<String> names = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // Example: cached {a, b} and server list [b, c] give {b, c}. retainAll drops
                    // a, and c comes from userCache or as a blank EaseUser; if c has no nick, it
                    // is fetched through loadUsersInfo.
                    contacts.keySet().retainAll(names);
                    List<String> noNick = new ArrayList<>();
                    for (String name : names) {
                        if (!contacts.containsKey(name)) {
                            contacts.put(name, userCache.containsKey(name) ? userCache.get(name) : new EaseUser(name));
                        }
                        if (TextUtils.isEmpty(contacts.get(name).getJustNick())) {
                            noNick.add(name);
                        }
                    }
                    if (!noNick.isEmpty()) {
                        loadUsersInfo(noNick);
                    }
                } catch (HyphenateException e) {
                    // On a server error, the copy of the previous list is kept unchanged, as it is
                    // when no one is logged in.
                    e.printStackTrace();
                }
            }
            contactList = contacts;
        }
        return contactList;
    }

    public synchronized void saveContact(EaseUser user) {
        // Only contacts go into the contact list (UserInfoOtherActivity offers "add friend" to
        // anyone not in it); anyone else is kept in the user cache.
        if (getContactList(false).containsKey(user.getUsername())) {
            // contactList is non-null here because getContactList(false) has just loaded it.
            contactList.put(user.getUsername(), user);
        } else {
            userCache.put(user.getUsername(), user);
        }
    }

    /** Saves the nick and avatar of the user, keeping his remark. */
    private void saveUser(String username, String nick, String avatar) {
        EaseUser user = EaseUserUtils.getUserInfo(username);
        user.setNick(nick);
        user.setAvatar(avatar);
        // saveContact decides whether the user lands in contactList or in userCache.
        saveContact(user);
    }

    /** Contacts without a nick get nick and avatar from the app's server. */
    private void loadUsersInfo(List<String> hxIds) {
        RetrofitService.getInstance(appContext).getUsersInfo(hxIds, EMClient.getInstance().getCurrentUser())
                .subscribe(new Observer<BaseResultEntity<ArrayList<UserInfoEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResultEntity<ArrayList<UserInfoEntity>> resultEntity) {
                        // Only a success code that comes with data is applied; otherwise the
                        // contacts keep their empty nick.
                        if (CommonUtils.isSuccess(resultEntity.getCode()) && resultEntity.getData() != null) {
                            for (UserInfoEntity eachUser : resultEntity.getData()) {
                                // Server users are keyed by the MD5 of their phone, the same form
                                // as the IM user name, so the saved entry matches the contact key.
                                saveUser(CommonUtils.getMd5Value(eachUser.getPhone()), eachUser.getNike_name(), eachUser.getUser_photo());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * reset runs only when the SDK logout succeeds; on error the contact list and stored name
     * stay. The caller's callback, which may be null, receives the same result.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    private synchronized void reset() {
        // Clearing contactList makes the next getContactList load from the server again, while
        // userCache keeps its entries.
        contactList = null;
        // Stores an empty string rather than removing the key, so getCurrentUsernName returns "".
        setCurrentUserName("");
        demoModel = new DemoModel(appContext);
    }
}
