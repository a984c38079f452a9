/*
 * Lists the signed-in user's contacts under two shortcut rows. The shortcuts start the add-friends
 * or groups screen, and a tapped contact row starts the profile screen with that contact's id. The
 * views are wired once in initViewsAndEvents. Each time the fragment becomes visible, refresh
 * refills the shared contacts list in place and asks the list widget to redraw.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belsaren.library.base.BaseFragment;
import com.belsaren.library.eventbus.EventCenter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseContactList;
import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The contacts tab: "add friends" and "group chats", then the user's contacts by nick (read again
 * whenever the tab shows); a tap on a contact opens the profile.
 */
public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    private EaseContactList contactList;
    /**
     * Handed to the list widget once in init, so later changes must be made in place for the
     * widget to keep seeing the same list object.
     */
    private final List<EaseUser> contacts = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        View view = getView();
        view.findViewById(R.id.tv_add_friends).setOnClickListener(this);
        view.findViewById(R.id.tv_group_chats).setOnClickListener(this);
        contactList = view.findViewById(R.id.contact_list);
        contactList.init(contacts, false);
        contactList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes contacts directly, so the widget's rows must stay in
                // the same order as this list.
                startActivity(new Intent(mContext, UserInfoOtherActivity.class)
                        .putExtra(UserInfoOtherActivity.USER_HX_ID, contacts.get(position).getUsername()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two shortcut rows use this listener, so any id other than add-friends means
        // groups.
        startActivity(new Intent(mContext, v.getId() == R.id.tv_add_friends ? AddFriendsActivity.class : GroupsActivity.class));
    }

    /**
     * Needs contactList already set by initViewsAndEvents. It clears first so repeated visits add
     * no duplicates, and it sorts before the redraw so rows follow the initial-letter order.
     */
    private void refresh() {
        contacts.clear();
        contacts.addAll(DemoHelper.getInstance().getContactList(false).values());
        Collections.sort(contacts, GroupPickContactsActivity.BY_INITIAL_LETTER);
        contactList.refresh();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onFirstUserVisible() {
        refresh();
    }

    @Override
    protected void onUserVisible() {
        refresh();
    }

    @Override
    protected void onUserInvisible() {
    }
}
