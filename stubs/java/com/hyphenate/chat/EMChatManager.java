// Stand-in for the Hyphenate IM SDK's EMChatManager: conversations and messages of the in-process IM service.
// Sending stores the message in the sender's conversation, keeps a copy of any attachment in the service's
// store (its remote URL is a file: URL of that copy) and delivers a copy to the peer's or every group member's
// conversation, so a user who logs in later in this process finds it there; the message listeners get it at
// once when that user is logged in, else at that user's next login (as messages received while offline).
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** user -> messages delivered while that user was not logged in, not yet given to the listeners */
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        synchronized (conversations) {
            Map<String, EMConversation> map = conversations.get(user);
            if (map == null) {
                map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                conversations.put(user, map);
            }
            return map;
        }
    }

    private EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = conversationsOf(user);
        synchronized (map) {
            EMConversation conversation = map.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type);
                map.put(id, conversation);
            }
            return conversation;
        }
    }

    private static String me() {
        return String.valueOf(EMClient.getInstance().getCurrentUser());
    }

    /** The current user's conversations: a live synchronized map (hold its lock to iterate). */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(me());
    }

    /** Kept in memory: nothing to load. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return conversationsOf(me()).get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversationOf(me(), id, type, createIfNotExists);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversationsOf(me()).remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                conversation.markAllMessagesAsRead();
            }
        }
    }

    /** A message of the current user's conversations, or null. */
    public EMMessage getMessage(String msgId) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                EMMessage message = conversation.getMessage(msgId, false);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Sends on the calling thread: stores the message in the current user's conversation (id = to), keeps the
     * attachment, marks it SUCCESS (or FAIL when its file is missing), tells the status callback, then delivers.
     */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(me());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        message.setUnread(false);
        if (message.getType() != EMMessage.Type.CMD) {
            EMConversation conversation = conversationOf(me(), message.getTo(), EMConversation.typeOf(message.getChatType()), true);
            if (conversation.getMessage(message.getMsgId(), false) == null) {
                conversation.insertMessage(message);
            }
        }
        EMCallBack callback = message.getMessageStatusCallback();
        try {
            if (message.getBody() instanceof EMFileMessageBody) {
                upload(message);
            }
        } catch (IOException e) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.FILE_NOT_FOUND, e.getMessage());
            }
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onProgress(100, "");
            callback.onSuccess();
        }
        deliver(message);
    }

    private void upload(EMMessage message) throws IOException {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        if (body.getRemoteUrl() == null) {
            body.setRemoteUrl(store(message.getMsgId(), body.getLocalUrl()));
        }
        if (body instanceof EMImageMessageBody && ((EMImageMessageBody) body).thumbnailUrl == null) {
            ((EMImageMessageBody) body).thumbnailUrl = body.getRemoteUrl();
        }
        if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (video.thumbnailUrl == null && video.localThumb != null && new File(video.localThumb).exists()) {
                video.thumbnailUrl = store(message.getMsgId() + "_thumb", video.localThumb);
            }
        }
    }

    /** Copies a local file into the service's store and returns its file: URL. */
    private static String store(String key, String localPath) throws IOException {
        File source = localPath == null ? null : new File(localPath);
        if (source == null || !source.isFile()) {
            throw new IOException("file not found: " + localPath);
        }
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(), "hyphenate/server");
        dir.mkdirs();
        File target = new File(dir, key + "_" + source.getName());
        copy(new FileInputStream(source), target, source.length(), null);
        return Uri.fromFile(target).toString();
    }

    private void deliver(EMMessage message) {
        List<String> recipients = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().groupOf(message.getTo());
            if (group != null) {
                recipients.addAll(group.getMembers());
            }
        }
        recipients.remove(message.getFrom());
        for (String user : recipients) {
            EMMessage copy = message.copy();
            copy.setDirection(EMMessage.Direct.RECEIVE);
            copy.setStatus(EMMessage.Status.SUCCESS);
            copy.setUnread(true);
            if (copy.getBody() instanceof EMFileMessageBody) {
                planLocalFiles(copy);
            }
            if (copy.getType() != EMMessage.Type.CMD) {
                conversationOf(user, copy.conversationId(), EMConversation.typeOf(copy.getChatType()), true).insertMessage(copy);
            }
            if (user.equals(EMClient.getInstance().getCurrentUser())) {
                tellListeners(copy);
            } else {
                synchronized (offline) {
                    List<EMMessage> list = offline.get(user);
                    if (list == null) {
                        list = new ArrayList<EMMessage>();
                        offline.put(user, list);
                    }
                    list.add(copy);
                }
            }
        }
    }

    private void tellListeners(EMMessage message) {
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(list);
            } else {
                listener.onMessageReceived(list);
            }
        }
    }

    /** At login: the listeners get the messages delivered to this user while offline, oldest first. */
    void onLogin(String user) {
        List<EMMessage> list;
        synchronized (offline) {
            list = offline.remove(user);
        }
        if (list != null) {
            for (EMMessage message : list) {
                tellListeners(message);
            }
        }
    }

    /** A received attachment is not on this device yet: its local path is planned in the IM folders. */
    private static void planLocalFiles(EMMessage message) {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File dir;
        switch (message.getType()) {
            case IMAGE:
                dir = PathUtil.getInstance().getImagePath();
                ((EMImageMessageBody) body).setThumbnailLocalPath(null);
                break;
            case VIDEO:
                dir = PathUtil.getInstance().getVideoPath();
                ((EMVideoMessageBody) body).setLocalThumb(null);
                break;
            case VOICE:
                dir = PathUtil.getInstance().getVoicePath();
                break;
            default:
                dir = PathUtil.getInstance().getFilePath();
        }
        body.setLocalUrl(new File(dir, message.getMsgId() + "_" + body.getFileName()).getPath());
    }

    /** Recalls a message the current user sent: it leaves every conversation it was delivered to. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        EMConversation own = getConversation(message.conversationId());
        if (message.direct() != EMMessage.Direct.SEND || own == null || own.getMessage(message.getMsgId(), false) == null) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "message can not be recalled");
        }
        own.removeMessage(message.getMsgId());
        List<Map<String, EMConversation>> all;
        synchronized (conversations) {
            all = new ArrayList<Map<String, EMConversation>>(conversations.values());
        }
        for (Map<String, EMConversation> map : all) {
            synchronized (map) {
                for (EMConversation conversation : map.values()) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    /**
     * Fetches the attachment on a background thread into "temp_" + name beside its local path, then moves it
     * to the local path; progress and the result go to the message's status callback.
     */
    public void downloadAttachment(final EMMessage message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                File local = new File(body.getLocalUrl());
                File temp = new File(local.getParentFile(), "temp_" + local.getName());
                try {
                    local.getParentFile().mkdirs();
                    URLConnection connection = new URL(body.getRemoteUrl()).openConnection();
                    copy(connection.getInputStream(), temp, connection.getContentLength(), callback);
                    local.delete();
                    if (!temp.renameTo(local)) {
                        throw new IOException("can not move " + temp + " to " + local);
                    }
                } catch (Exception e) {
                    temp.delete();
                    if (callback != null) {
                        callback.onError(EMError.FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    private static void copy(InputStream in, File target, long length, EMCallBack progress) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && length > 0) {
                    progress.onProgress((int) (done * 100 / length), "");
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
