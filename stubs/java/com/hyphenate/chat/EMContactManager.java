// Stand-in for the Hyphenate IM SDK's EMContactManager: contacts, friend invitations and the black list of each
// user of the in-process IM service, acting for the current user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
    /** invitee -> (inviter -> reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<EMContactListener>();

    EMContactManager() {
    }

    private static <V> V of(Map<String, V> map, String user, V empty) {
        V value = map.get(user);
        if (value == null) {
            value = empty;
            map.put(user, value);
        }
        return value;
    }

    private static String me() throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<String>(of(contacts, me(), new ArrayList<String>()));
    }

    /** Any user's contacts, as the app's server asks the IM service for them. */
    public synchronized List<String> getContactsOf(String user) {
        return new ArrayList<String>(of(contacts, user, new ArrayList<String>()));
    }

    private synchronized void link(String a, String b) {
        List<String> ofA = of(contacts, a, new ArrayList<String>());
        List<String> ofB = of(contacts, b, new ArrayList<String>());
        if (!ofA.contains(b)) {
            ofA.add(b);
        }
        if (!ofB.contains(a)) {
            ofB.add(a);
        }
    }

    /**
     * Invites a user to be a contact. With EMOptions' acceptInvitationAlways (the default) both become contacts
     * at once; otherwise the invitation waits for the other user's acceptInvitation.
     */
    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        String me = me();
        if (toAddUsername == null || toAddUsername.isEmpty() || toAddUsername.equals(me)) {
            throw new HyphenateException(EMError.CONTACT_ADD_FAILED, "can not add " + toAddUsername + " as a contact");
        }
        if (EMClient.getInstance().getOptions().getAcceptInvitationAlways()) {
            link(me, toAddUsername);
            for (EMContactListener l : listeners) {
                l.onFriendRequestAccepted(toAddUsername);
                l.onContactAdded(toAddUsername);
            }
        } else {
            synchronized (this) {
                of(invitations, toAddUsername, new LinkedHashMap<String, String>()).put(me, reason);
            }
        }
    }

    /** Accepts the invitation the user sent to the current user. */
    public void acceptInvitation(String username) throws HyphenateException {
        String me = me();
        synchronized (this) {
            if (of(invitations, me, new LinkedHashMap<String, String>()).remove(username) == null) {
                throw new HyphenateException(EMError.CONTACT_NOT_FOUND, "no invitation from " + username);
            }
        }
        link(me, username);
        for (EMContactListener l : listeners) {
            l.onContactAdded(username);
        }
    }

    public void declineInvitation(String username) throws HyphenateException {
        String me = me();
        synchronized (this) {
            if (of(invitations, me, new LinkedHashMap<String, String>()).remove(username) == null) {
                throw new HyphenateException(EMError.CONTACT_NOT_FOUND, "no invitation from " + username);
            }
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        String me = me();
        synchronized (this) {
            if (!of(contacts, me, new ArrayList<String>()).remove(username)) {
                throw new HyphenateException(EMError.CONTACT_NOT_FOUND, username + " is not a contact");
            }
            of(contacts, username, new ArrayList<String>()).remove(me);
        }
        for (EMContactListener l : listeners) {
            l.onContactDeleted(username);
        }
    }

    /** A copy of the current user's black list (empty when not logged in). */
    public synchronized List<String> getBlackListUsernames() {
        String me = EMClient.getInstance().getCurrentUser();
        return me == null ? new ArrayList<String>() : new ArrayList<String>(of(blackLists, me, new ArrayList<String>()));
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        me();
        return getBlackListUsernames();
    }

    /** Adds the user to the current user's black list ("both" is accepted; there is one list per user). */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String me = me();
        synchronized (this) {
            List<String> list = of(blackLists, me, new ArrayList<String>());
            if (!list.contains(username)) {
                list.add(username);
            }
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        String me = me();
        synchronized (this) {
            if (!of(blackLists, me, new ArrayList<String>()).remove(username)) {
                throw new HyphenateException(EMError.CONTACT_NOT_FOUND, username + " is not in the black list");
            }
        }
    }

    /** addUserToBlackList on a background thread, with the result to the callback there (the SDK's spelling). */
    public void aysncAddUserToBlackList(final String username, final boolean both, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    addUserToBlackList(username, both);
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        }).start();
    }

    /** removeUserFromBlackList on a background thread, with the result to the callback there (the SDK's spelling). */
    public void aysncRemoveUserFromBlackList(final String username, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    removeUserFromBlackList(username);
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        }).start();
    }
}
