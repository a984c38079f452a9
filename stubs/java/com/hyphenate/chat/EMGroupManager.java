// Stand-in for the Hyphenate IM SDK's EMGroupManager: the groups of the in-process IM service. Calls act for
// the current user, check its role, change the one shared EMGroup of the id in place and tell every group change
// listener of the change (onUserRemoved only when the current user is the one removed).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 100);
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    private static String me() {
        return EMClient.getInstance().getCurrentUser();
    }

    EMGroup groupOf(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    private EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = groupOf(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " not found");
        }
        return group;
    }

    private static void requireOwnerOrAdmin(EMGroup group) throws HyphenateException {
        if (!group.isOwnerOrAdmin(me())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "permission denied: owner or admin only");
        }
    }

    private static void requireOwner(EMGroup group) throws HyphenateException {
        if (!me().equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "permission denied: owner only");
        }
    }

    private static void requireIn(EMGroup group, String user) throws HyphenateException {
        if (!group.isIn(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not in the group");
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Creates a group owned by the current user with the given members in it. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        // The reason and option.inviteNeedConfirm are never read in this stub, which puts every
        // listed member straight into the group; the SDK passes them on to the server.
        if (me() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()));
        group.groupName = groupName;
        group.description = desc;
        group.owner = me();
        // maxUsers is only stored and is never checked when members are added later, unlike the
        // SDK's server, which refuses members beyond the group's limit.
        group.maxUsers = option.maxUsers;
        group.extension = option.extField;
        group.isPublic = option.style == EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                || option.style == EMGroupStyle.EMGroupStylePublicOpenJoin;
        group.memberOnly = option.style != EMGroupStyle.EMGroupStylePublicOpenJoin;
        group.allowInvites = option.style == EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
        for (String member : allMembers) {
            if (!group.isIn(member)) {
                group.members.add(member);
            }
        }
        synchronized (groups) {
            groups.put(group.groupId, group);
        }
        return group;
    }

    /** The group with this id, or null when there is none. */
    public EMGroup getGroup(String groupId) {
        return groupOf(groupId);
    }

    /** The groups the current user is in. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<EMGroup>();
        synchronized (groups) {
            for (EMGroup group : groups.values()) {
                if (group.isIn(me())) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    /**
     * Returns the same in-memory list as getAllGroups with no server request, unlike the SDK,
     * which fetches the joined groups from the Hyphenate server.
     */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return getAllGroups();
    }

    /** Kept in memory: nothing to load. */
    public void loadAllGroups() {
    }

    /**
     * Reads the group kept in memory with no server request, unlike the SDK, which fetches its
     * details from the server.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return group(groupId);
    }

    /** A page of the ordinary members (not the owner or admins); the cursor is "" after the last page. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        EMGroup group = group(groupId);
        synchronized (group) {
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = (int) Math.min((long) from + pageSize, group.members.size());
            List<String> page = new ArrayList<String>(group.members.subList(Math.min(from, to), to));
            return new EMCursorResult<String>(page, to < group.members.size() ? String.valueOf(to) : "");
        }
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = (int) Math.min((long) (Math.max(pageNum, 1) - 1) * pageSize, all.size());
        int to = (int) Math.min((long) from + pageSize, all.size());
        return new ArrayList<T>(all.subList(from, to));
    }

    /** Muted users whose mute has not ended -> end of the mute (ms); page numbers start at 1 (0 is taken as 1). */
    public Map<String, Long> fetchGroupMuteList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        EMGroup group = group(groupId);
        Map<String, Long> result = new LinkedHashMap<String, Long>();
        synchronized (group) {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<String, Long>> it = group.mutes.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue() <= now) {
                    it.remove();
                }
            }
            for (String user : page(new ArrayList<String>(group.mutes.keySet()), pageNum, pageSize)) {
                result.put(user, group.mutes.get(user));
            }
        }
        return result;
    }

    public List<String> fetchGroupBlackList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        EMGroup group = group(groupId);
        synchronized (group) {
            return page(group.blackList, pageNum, pageSize);
        }
    }

    /**
     * Reads the announcement held in memory, where the SDK fetches it from the server.
     */
    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        return group(groupId).getAnnouncement();
    }

    public void updateGroupAnnouncement(String groupId, String announcement) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            group.announcement = announcement;
        }
        for (EMGroupChangeListener l : listeners) {
            l.onAnnouncementChanged(groupId, announcement);
        }
    }

    /** updateGroupAnnouncement on a background thread, with the result to the callback there. */
    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateGroupAnnouncement(groupId, announcement);
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        }).start();
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            group.groupName = changedGroupName;
        }
    }

    public void changeGroupDescription(String groupId, String changedDescription) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            group.description = changedDescription;
        }
    }

    public EMGroup updateGroupExtension(String groupId, String extension) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            group.extension = extension;
        }
        return group;
    }

    private void addMembers(EMGroup group, String[] users, String reason, boolean invitation) {
        List<String> added = new ArrayList<String>();
        synchronized (group) {
            for (String user : users) {
                if (!group.isIn(user)) {
                    group.blackList.remove(user);
                    group.applications.remove(user);
                    group.members.add(user);
                    added.add(user);
                }
            }
        }
        for (String user : added) {
            for (EMGroupChangeListener l : listeners) {
                if (invitation) {
                    l.onInvitationAccepted(group.groupId, user, reason);
                }
                l.onMemberJoined(group.groupId, user);
            }
        }
    }

    /** Owner or admin: puts the users straight into the group. */
    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        addMembers(group, newmembers, null, false);
    }

    /** Owner, admin, or a member when members may invite: the invitees join at once (they accept). */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        EMGroup group = group(groupId);
        if (!group.isOwnerOrAdmin(me()) && !(group.isMemberAllowToInvite() && group.isIn(me()))) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "permission denied: members may not invite");
        }
        addMembers(group, beInvitedUsernames, reason, true);
    }

    private void exit(EMGroup group, String user) {
        for (EMGroupChangeListener l : listeners) {
            if (user.equals(me())) {
                l.onUserRemoved(group.groupId, group.getGroupName());
            }
            l.onMemberExited(group.groupId, user);
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        requireIn(group, username);
        if (username.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can not be removed");
        }
        group.removeUser(username);
        exit(group, username);
    }

    /** Removes the user from the group and keeps the user out (group black list). */
    public void blockUser(String groupId, String username) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        if (username.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can not be blocked");
        }
        boolean was = group.removeUser(username);
        synchronized (group) {
            if (!group.blackList.contains(username)) {
                group.blackList.add(username);
            }
        }
        if (was) {
            exit(group, username);
        }
    }

    public void unblockUser(String groupId, String username) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            group.blackList.remove(username);
        }
    }

    /** The owner can not leave (it dissolves the group instead). */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = group(groupId);
        requireIn(group, me());
        if (me().equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can not leave the group");
        }
        group.removeUser(me());
        for (EMGroupChangeListener l : listeners) {
            l.onMemberExited(groupId, me());
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwner(group);
        synchronized (groups) {
            groups.remove(groupId);
        }
        // onGroupDestroyed tells the other members; the owner who dissolves it is not told.
    }

    private void requireNotJoined(EMGroup group) throws HyphenateException {
        if (group.isIn(me())) {
            throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "User already joined the group");
        }
        if (group.getBlackList().contains(me())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "user is in the group's black list");
        }
    }

    /** Joins a group that anyone may join. */
    public void joinGroup(String groupId) throws HyphenateException {
        EMGroup group = group(groupId);
        requireNotJoined(group);
        if (group.isMemberOnly()) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "joining this group needs approval");
        }
        addMembers(group, new String[]{me()}, null, false);
    }

    /** Asks to join a group that approves joining: the application waits for the owner. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        EMGroup group = group(groupId);
        requireNotJoined(group);
        synchronized (group) {
            group.applications.put(me(), reason);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onRequestToJoinReceived(groupId, me(), reason);
        }
    }

    /** Owner only; the old owner becomes an ordinary member. */
    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwner(group);
        requireIn(group, newOwner);
        String oldOwner;
        synchronized (group) {
            oldOwner = group.owner;
            group.removeUser(newOwner);
            group.owner = newOwner;
            group.members.add(0, oldOwner);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onOwnerChanged(groupId, newOwner, oldOwner);
        }
        return group;
    }

    public EMGroup addGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwner(group);
        requireIn(group, admin);
        synchronized (group) {
            if (group.members.remove(admin)) {
                group.admins.add(admin);
            }
        }
        for (EMGroupChangeListener l : listeners) {
            l.onAdminAdded(groupId, admin);
        }
        return group;
    }

    public EMGroup removeGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwner(group);
        synchronized (group) {
            if (!group.admins.remove(admin)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, admin + " is not an admin");
            }
            group.members.add(admin);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onAdminRemoved(groupId, admin);
        }
        return group;
    }

    public EMGroup muteGroupMembers(String groupId, List<String> muteMembers, long duration) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        long expire = System.currentTimeMillis() + duration;
        synchronized (group) {
            for (String user : muteMembers) {
                requireIn(group, user);
                group.mutes.put(user, expire);
            }
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMuteListAdded(groupId, new ArrayList<String>(muteMembers), expire);
        }
        return group;
    }

    public EMGroup unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        EMGroup group = group(groupId);
        requireOwnerOrAdmin(group);
        synchronized (group) {
            for (String user : members) {
                group.mutes.remove(user);
            }
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMuteListRemoved(groupId, new ArrayList<String>(members));
        }
        return group;
    }

    /** Shares a file in the group (a member only), on a background thread. */
    public void uploadGroupSharedFile(final String groupId, final String filePath, final EMCallBack callback) {
        // Only records the local path and size of the file, with no upload. The callback gets
        // onSuccess or onError but never onProgress, unlike the SDK, which uploads the file to the
        // server and reports progress as it goes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup group = group(groupId);
                    requireIn(group, me());
                    File file = new File(filePath);
                    if (!file.isFile()) {
                        throw new HyphenateException(EMError.FILE_NOT_FOUND, "file not found: " + filePath);
                    }
                    EMMucSharedFile shared = new EMMucSharedFile(String.valueOf(NEXT_ID.incrementAndGet()),
                            file.getName(), me(), System.currentTimeMillis(), file.length(), filePath);
                    synchronized (group) {
                        group.sharedFiles.add(shared);
                    }
                    for (EMGroupChangeListener l : listeners) {
                        l.onSharedFileAdded(groupId, shared);
                    }
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        }).start();
    }

    public List<EMMucSharedFile> fetchGroupSharedFileList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        EMGroup group = group(groupId);
        synchronized (group) {
            return page(group.sharedFiles, pageNum, pageSize);
        }
    }

    /** The owner, an admin or the one who shared it may delete a shared file. */
    public void deleteGroupSharedFile(String groupId, String fileId) throws HyphenateException {
        EMGroup group = group(groupId);
        synchronized (group) {
            for (EMMucSharedFile file : group.sharedFiles) {
                if (file.getFileId().equals(fileId)) {
                    if (!group.isOwnerOrAdmin(me()) && !file.getFileOwner().equals(me())) {
                        throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "permission denied");
                    }
                    group.sharedFiles.remove(file);
                    break;
                }
            }
        }
        for (EMGroupChangeListener l : listeners) {
            l.onSharedFileDeleted(groupId, fileId);
        }
    }
}
