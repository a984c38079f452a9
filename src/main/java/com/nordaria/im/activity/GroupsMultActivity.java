/*
 * Lets the user tick several joined groups and returns their ids to the caller. Taps toggle
 * entries in selectedGroups, a map the adapter shares so it can draw the ticks. When
 * "forward_limit_num" is set, new picks stop at FORWARD_LIMIT. The confirm button in the title bar
 * gathers the ids marked true and finishes with RESULT_OK.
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
import com.nordaria.im.R;
import com.nordaria.im.adapter.GroupMultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks several joined groups; the title bar's confirm returns them as "forward_group_list"
 * with "forward_collect_position" passed back as given.
 */
public class GroupsMultActivity extends BaseActivity {

    /** Most groups one forward may go to when "forward_limit_num" is set. */
    public static final int FORWARD_LIMIT = 9;

    private ListView listView;
    private GroupMultAdapter adapter;
    private boolean limitNum;
    /**
     * -1 when the caller gives none; it is never read here, only passed back.
     */
    private int forwardCollectPosition;
    private final List<EMGroup> groups = new ArrayList<>();
    /**
     * Keyed by group id. Deselected groups stay in the map with false, so anything reading it must
     * test for TRUE and not just check whether the key is there.
     */
    private final HashMap<String, Boolean> selectedGroups = new HashMap<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            limitNum = extras.getBoolean("forward_limit_num", false);
            forwardCollectPosition = extras.getInt("forward_collect_position", -1);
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
        setTitle(getString(R.string.pick_groups));
        listView = findViewById(R.id.list);
        groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        adapter = new GroupMultAdapter(this, R.layout.em_row_group_mult, groups, selectedGroups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the search bar.
                if (position == 0) {
                    return;
                }
                // Subtracting 1 skips the search row, so position 1 is the first group.
                String groupId = adapter.getItem(position - 1).getGroupId();
                // A group with no entry yet counts as not selected.
                boolean selected = Boolean.TRUE.equals(selectedGroups.get(groupId));
                // The limit only blocks adding. Example: with 9 groups picked and the limit on,
                // ticking a tenth shows the toast, but tapping a picked one still clears it.
                if (!selected && limitNum && selectedIds().size() >= FORWARD_LIMIT) {
                    showToast(getString(R.string.pick_limit, FORWARD_LIMIT));
                    return;
                }
                selectedGroups.put(groupId, !selected);
                // Redraws the list so the adapter, reading the same map, shows the new tick state.
                adapter.notifyDataSetChanged();
            }
        });
        // rightText is the title bar's right-hand text view, from the base class.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.pick_confirm);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is still returned with RESULT_OK when nothing is picked.
                setResult(RESULT_OK, new Intent()
                        .putStringArrayListExtra("forward_group_list", selectedIds())
                        .putExtra("forward_collect_position", forwardCollectPosition));
                finish();
            }
        });
    }

    /**
     * Rebuilt on every call by scanning the whole map; the ids come in HashMap order, not the
     * order they were tapped.
     */
    private ArrayList<String> selectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : selectedGroups.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                ids.add(entry.getKey());
            }
        }
        return ids;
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
