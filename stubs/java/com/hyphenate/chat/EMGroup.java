// Stand-in for the Hyphenate IM SDK's EMGroup: a group of the in-process IM service. There is one EMGroup per
// group id and EMGroupManager changes it in place, so an object fetched earlier shows later changes.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroup {
    final String groupId;
    String groupName;
    String description;
    String extension;
    String owner;
    final List<String> admins = new ArrayList<String>();
    /** Ordinary members: neither the owner nor an admin. */
    final List<String> members = new ArrayList<String>();
    /** user -> end of the mute (ms since the epoch) */
    final Map<String, Long> mutes = new LinkedHashMap<String, Long>();
    final List<String> blackList = new ArrayList<String>();
    /** applicant -> reason, for groups that approve joining */
    final Map<String, String> applications = new LinkedHashMap<String, String>();
    final List<EMMucSharedFile> sharedFiles = new ArrayList<EMMucSharedFile>();
    String announcement = "";
    boolean isPublic;
    boolean memberOnly;
    boolean allowInvites;
    boolean msgBlocked;
    int maxUsers;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public synchronized String getDescription() {
        return description;
    }

    public synchronized String getExtension() {
        return extension;
    }

    public synchronized String getOwner() {
        return owner;
    }

    /** A copy of the admins. */
    public synchronized List<String> getAdminList() {
        return new ArrayList<String>(admins);
    }

    /** A new list of everyone in the group: the owner, the admins, then the ordinary members. */
    public synchronized List<String> getMembers() {
        List<String> all = new ArrayList<String>();
        if (owner != null) {
            all.add(owner);
        }
        all.addAll(admins);
        all.addAll(members);
        return all;
    }

    /** The owner, admins and ordinary members together. */
    public synchronized int getMemberCount() {
        return (owner == null ? 0 : 1) + admins.size() + members.size();
    }

    public synchronized List<String> getBlackList() {
        return new ArrayList<String>(blackList);
    }

    public synchronized List<EMMucSharedFile> getShareFileList() {
        return new ArrayList<EMMucSharedFile>(sharedFiles);
    }

    public synchronized String getAnnouncement() {
        return announcement;
    }

    public synchronized boolean isPublic() {
        return isPublic;
    }

    /** Whether joining needs the owner's approval (or an invitation). */
    public synchronized boolean isMemberOnly() {
        return memberOnly;
    }

    public synchronized boolean isMemberAllowToInvite() {
        return allowInvites;
    }

    public synchronized boolean isMsgBlocked() {
        return msgBlocked;
    }

    public synchronized int getMaxUserCount() {
        return maxUsers;
    }

    synchronized boolean isIn(String user) {
        return user != null && (user.equals(owner) || admins.contains(user) || members.contains(user));
    }

    synchronized boolean isOwnerOrAdmin(String user) {
        return user != null && (user.equals(owner) || admins.contains(user));
    }

    /** Takes a user out of every role; returns whether the user was in the group. */
    synchronized boolean removeUser(String user) {
        boolean was = isIn(user);
        admins.remove(user);
        members.remove(user);
        mutes.remove(user);
        return was;
    }

    @Override
    public String toString() {
        return getGroupName();
    }
}
