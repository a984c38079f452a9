/*
 * Shows the user's contacts, minus the signed-in user, sorted by nickname in one list, and acts on
 * a single tap. initViewsAndEvents builds the contacts list once, and ContactAdapter draws its
 * rows from that same list. The item click either hands the message id to the chat screen or
 * returns the pick, and both paths end the screen.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks one contact. With "forward_msg_id" it opens the chat with that contact, which forwards
 * the message; otherwise it returns the contact as "userId" (and "forward_collect_position" as
 * given).
 */
public class ForwardMessageActivity extends BaseActivity {

    private String forwardMsgId;
    /**
     * Set to -1 when the extra is absent, and to 0 when no extras arrived at all, because the
     * field then keeps its default.
     */
    private int forwardCollectPosition;
    private final List<EaseUser> contacts = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            forwardMsgId = extras.getString("forward_msg_id");
            forwardCollectPosition = extras.getInt("forward_collect_position", -1);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // Reuses the groups screen layout, which supplies the list with id list.
        return R.layout.activity_groups;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.pick_contacts));
        for (String name : DemoHelper.getInstance().getContactList(true).keySet()) {
            // Any entry equal to the signed-in user is skipped, so the user is never offered as a
            // target.
            if (!name.equals(EMClient.getInstance().getCurrentUser())) {
                contacts.add(EaseUserUtils.getUserInfo(name));
            }
        }
        Collections.sort(contacts, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Plain String.compareTo, so ordering is by UTF-16 code unit and case-sensitive:
                // "Zoe" sorts before "adam".
                return lhs.getNickname().compareTo(rhs.getNickname());
            }
        });
        ListView listView = findViewById(R.id.list);
        final ContactAdapter adapter = new ContactAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the adapter, which wraps the same sorted list, so the position
                // matches the row that was drawn.
                String userId = adapter.getItem(position).getUsername();
                if (forwardMsgId != null) {
                    // Forward mode starts the chat with both ids and sets no result.
                    startActivity(new Intent(mContext, ChatActivity.class)
                            .putExtra("userId", userId)
                            .putExtra("forward_msg_id", forwardMsgId));
                } else {
                    setResult(RESULT_OK, new Intent()
                            .putExtra("userId", userId)
                            .putExtra("forward_collect_position", forwardCollectPosition));
                }
                // Finishing in both branches takes the picker off the back stack once a contact is
                // chosen.
                finish();
            }
        });
    }

    /**
     * Passes 0 as the layout because getView inflates the row itself. It is static because it
     * needs nothing from the activity.
     */
    private static class ContactAdapter extends ArrayAdapter<EaseUser> {

        ContactAdapter(Context context, List<EaseUser> users) {
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the list offers no recycled row. A recycled row is refilled
            // below, so its avatar and nick are set on every call.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
            }
            String username = getItem(position).getUsername();
            EaseUserUtils.setUserAvatar(getContext(), username, (ImageView) convertView.findViewById(R.id.avatar));
            EaseUserUtils.setUserNick(username, (TextView) convertView.findViewById(R.id.name));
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
