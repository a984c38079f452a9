/*
 * Lists the groups the user has joined and acts on a tap in one of two modes, chosen by the
 * FOR_FORWARD extra. In forward mode the tapped group's id goes back to the caller and the screen
 * closes. Otherwise a tap opens that group's chat, and the fixed second row starts group creation.
 * The click handler subtracts the header rows from the list position to find the group in the
 * adapter.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseConstant;
import com.nordaria.im.R;
import com.nordaria.im.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user has joined. With "FOR_FORWARD" a tapped group is returned as
 * "forward_group"; otherwise it opens the group's chat, and the second row starts a new group.
 */
public class GroupsActivity extends BaseActivity {

    public static final String FOR_FORWARD = "FOR_FORWARD";
    public static final String FORWARD_GROUP = "forward_group";

    private ListView listView;
    private GroupAdapter groupAdapter;
    private boolean forForward;
    /**
     * Filled once in initViewsAndEvents; groups joined later do not show until the screen is
     * opened again.
     */
    private final List<EMGroup> groups = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            // Missing extras leave forForward false, which means browse mode.
            forForward = extras.getBoolean(FOR_FORWARD, false);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_groups;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.group_chats));
        listView = findViewById(R.id.list);
        groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        // forForward also goes to the adapter; the click handler counts one header row in forward
        // mode and two otherwise.
        groupAdapter = new GroupAdapter(this, R.layout.em_row_group, groups, forForward);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the search bar; without FOR_FORWARD row 1 is "new group chat".
                int headers = forForward ? 1 : 2;
                if (position == 0) {
                    return;
                }
                if (!forForward && position == 1) {
                    // Group creation is started with "from_ChatInfoActivity" set to true.
                    startActivity(new Intent(mContext, GroupPickContactsActivity.class)
                            .putExtra("from_ChatInfoActivity", true));
                    return;
                }
                // Example: in browse mode position 3 gives adapter item 1, the second group; in
                // forward mode position 3 gives item 2.
                EMGroup group = groupAdapter.getItem(position - headers);
                if (forForward) {
                    // The caller reads the chosen group's id under FORWARD_GROUP.
                    setResult(RESULT_OK, new Intent().putExtra(FORWARD_GROUP, group.getGroupId()));
                    finish();
                } else {
                    // The chat opens in group mode, with the group id passed as "userId".
                    startActivity(new Intent(mContext, ChatActivity.class)
                            .putExtra("chatType", EaseConstant.CHATTYPE_GROUP)
                            .putExtra("userId", group.getGroupId()));
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
