/*
 * Declares three calls: fetching a group's members for a user, updating a group's name,
 * description and members, and creating a group tag.
 */
package com.nordaria.im.presenter;

import java.util.List;

public interface GroupMembersPresenter {
    void getMembers(String groupId, String userId);

    void updateGroup(String groupId, String name, String desc, String hxIds, List<String> members);

    void createGroupTag(String emId, String name, String hxIds, List<String> members);

}
