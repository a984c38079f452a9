/*
 * Builds a checkable list of contacts, plus any pre-checked ids, around three pieces of shared
 * state. These are the sorted contacts list drawn by PickAdapter, the checked usernames changed by
 * row taps, and the locked usernames taken from an existing group. initViewsAndEvents fills them
 * from the fields that getBundleExtras read, and save reads them through pickedMembers. Outside
 * the chat-details mode, save just returns the picks. In that mode it builds a group name, creates
 * the group on a worker thread and switches to the new group's chat.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks contacts with check boxes. "groupTagMembers" come checked; with "groupId" the group's
 * members come checked and locked and are left out of the result. The title bar's confirm (or the save button) returns
 * the checked ids as "newmembers" (and "forward_collect_position" as given); with
 * "from_ChatInfoActivity" it creates a group of them itself and opens its chat.
 */
public class GroupPickContactsActivity extends BaseActivity {

    /** Most contacts one forward may go to when "forward_limit_num" is set. */
    public static final int FORWARD_LIMIT = 9;
    /** Contacts by initial letter ("#" last), then by shown name; the contacts tab sorts so too. */
    static final Comparator<EaseUser> BY_INITIAL_LETTER = new Comparator<EaseUser>() {
        @Override
        public int compare(EaseUser lhs, EaseUser rhs) {
            // Example: initials "B" and "#" give -1, putting B first, because "#" is forced last.
            // Equal initials fall back to nickname, so "Anna" precedes "Axel". Other initials
            // compare as strings.
            if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                return lhs.getNickname().compareTo(rhs.getNickname());
            } else if ("#".equals(lhs.getInitialLetter())) {
                return 1;
            } else if ("#".equals(rhs.getInitialLetter())) {
                return -1;
            }
            return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
        }
    };

    private ListView listView;
    private final List<EaseUser> contacts = new ArrayList<>();
    /**
     * Usernames currently checked. It may hold ids that are also locked or not listed, and every
     * one counts toward the forward limit.
     */
    private final Set<String> checked = new HashSet<>();
    /**
     * Filled only when groupId names a group that the group manager returns; otherwise it stays
     * empty and nothing is locked.
     */
    private final Set<String> locked = new HashSet<>();
    private ArrayList<String> preChecked;
    private String groupId;
    private boolean limitNum;
    private boolean fromChatInfo;
    private int forwardCollectPosition;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            preChecked = extras.getStringArrayList("groupTagMembers");
            groupId = extras.getString("groupId");
            limitNum = extras.getBoolean("forward_limit_num", false);
            fromChatInfo = extras.getBoolean("from_ChatInfoActivity", false);
            // Set to -1 when the extra is absent and to 0 when no extras came; it is returned
            // unchanged.
            forwardCollectPosition = extras.getInt("forward_collect_position", -1);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_group_pick_contacts;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.rl_root);
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.pick_contacts));
        if (preChecked != null) {
            checked.addAll(preChecked);
        }
        if (groupId != null) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            if (group != null) {
                locked.addAll(group.getMembers());
                // The owner is added separately; the set absorbs the duplicate if getMembers
                // already includes them.
                locked.add(group.getOwner());
            }
        }
        // Copied into a new set so the additions and removal below leave the helper's contact map
        // untouched. The set also merges ids that are both a contact and pre-checked.
        Set<String> names = new HashSet<>(DemoHelper.getInstance().getContactList(true).keySet());
        // Pre-checked ids that are no contacts still show, so they can be unchecked.
        names.addAll(checked);
        // The signed-in user is never listed. If pre-checked, the user stays in checked, but
        // pickedMembers walks only the listed contacts and so never returns them.
        names.remove(EMClient.getInstance().getCurrentUser());
        for (String name : names) {
            contacts.add(EaseUserUtils.getUserInfo(name));
        }
        Collections.sort(contacts, BY_INITIAL_LETTER);
        listView = findViewById(R.id.list);
        final PickAdapter adapter = new PickAdapter(this, contacts);
        listView.setAdapter(adapter);
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username = adapter.getItem(position).getUsername();
                if (locked.contains(username)) {
                    return;
                }
                if (checked.contains(username)) {
                    checked.remove(username);
                } else if (limitNum && checked.size() >= FORWARD_LIMIT) {
                    showToast(getString(R.string.pick_limit, FORWARD_LIMIT));
                } else {
                    checked.add(username);
                }
                // Redraws after every tap, refused ones included, because the check boxes are set
                // only in getView.
                adapter.notifyDataSetChanged();
            }
        });
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.pick_confirm);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The save button of the layout as the groups screens have it (android:onClick="save"). */
    public void save(View view) {
        save();
    }

    /** The checked ids in list order, without the locked group members. */
    private String[] pickedMembers() {
        List<String> members = new ArrayList<>();
        for (EaseUser user : contacts) {
            // Walks contacts rather than checked, so the order matches the sorted list and only
            // listed ids come out.
            if (checked.contains(user.getUsername()) && !locked.contains(user.getUsername())) {
                members.add(user.getUsername());
            }
        }
        return members.toArray(new String[members.size()]);
    }

    private void save() {
        final String[] members = pickedMembers();
        // Ordinary mode returns even an empty array and leaves the caller to decide what no picks
        // mean.
        if (!fromChatInfo) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("newmembers", members)
                    .putExtra("forward_collect_position", forwardCollectPosition));
            finish();
            return;
        }
        // In chat-details mode, nothing happens with no picks and the screen stays open.
        if (members.length == 0) {
            return;
        }
        // Opened from the chat details: the group is made here and its chat opened.
        StringBuilder nicks = new StringBuilder();
        // Joins up to three nicknames with "、". Picks a, b, c, d with nicks Ann, Bo, Cy, Di give
        // "Ann、Bo、Cy", which goes into the new_group_name text.
        for (int i = 0; i < members.length && i < 3; i++) {
            if (i > 0) {
                nicks.append("、");
            }
            nicks.append(EaseUserUtils.getUserInfo(members[i]).getNickname());
        }
        final String groupName = getString(R.string.new_group_name, nicks.toString());
        // Shown before the worker starts and hidden in both outcomes below.
        showLoading("", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupOptions options = new EMGroupOptions();
                    options.maxUsers = 200;
                    options.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    // createGroup waits on the network, which is why it runs on the worker thread.
                    // The members are passed exactly as picked.
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, "", members, "", options);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // Opens the new group's chat as a group chat by its id, then also
                            // returns the picks to the caller before finishing.
                            startActivity(new Intent(mContext, ChatActivity.class)
                                    .putExtra("chatType", EaseConstant.CHATTYPE_GROUP)
                                    .putExtra("userId", group.getGroupId()));
                            setResult(RESULT_OK, new Intent().putExtra("newmembers", members));
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast(getString(R.string.group_create_failed));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Non-static so getView can read the activity's checked and locked sets.
     */
    private class PickAdapter extends ArrayAdapter<EaseUser> {

        PickAdapter(Context context, List<EaseUser> users) {
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.em_row_contact_with_checkbox, null);
            }
            String username = getItem(position).getUsername();
            EaseUserUtils.setUserAvatar(getContext(), username, (ImageView) convertView.findViewById(R.id.avatar));
            EaseUserUtils.setUserNick(username, (TextView) convertView.findViewById(R.id.name));
            CheckBox checkBox = convertView.findViewById(R.id.checkbox);
            // Locked rows show checked whether or not they are in checked, and are disabled. The
            // box only mirrors state; taps are handled by the list's item listener.
            checkBox.setChecked(checked.contains(username) || locked.contains(username));
            checkBox.setEnabled(!locked.contains(username));
            return convertView;
        }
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
