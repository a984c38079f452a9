/*
 * Receives the results of creating and updating a group (the GroupItem, or a message) and of
 * loading its member ids.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.nordaria.im.bean.GroupItem;
import java.util.List;

public interface GroupMembersView extends BaseView {
    void createSuccess(GroupItem group);

    void createFailed(String message);

    void updateGroupSuccess(GroupItem group);

    void updateGroupFailed(String message);

    void getGroupMemberIdsSuccess(List<String> memberIds);

    void getGroupMemberIdsFailed();
}
