/*
 * Receives the loaded groups and, after a delete, the group id together with its list position.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.nordaria.im.bean.GroupItem;
import java.util.List;

public interface GroupView extends BaseView {
    void getGroupsSuccess(List<GroupItem> groupItemList);

    void deleteSuccess(String groupId, int position);
}
