package com.nordaria.im.presenter;

import java.util.List;

/**
 * Member lookup, tag update and tag creation; friend ids go as lists.
 */
public interface GroupMembersPresenter {
    void getMembers(String userId, String groupId);

    void updateGroup(String userId, String groupId, String name, String type, List<String> friendIds);

    void createGroupTag(String tagName, String tagType, String userId, List<String> friendIds);

}
