// Stand-in for the EaseUI kit's EaseContactList: a list of users (rows ease_row_contact) with a letter sidebar.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class EaseContactList extends RelativeLayout {
    private final ListView listView;
    private final EaseSidebar sidebar;
    private EaseContactAdapter adapter;

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_contact_list, this);
        listView = findViewById(R.id.list);
        sidebar = findViewById(R.id.sidebar);
    }

    /**
     * Shows the given list (kept by reference: call refresh() after changing it). The flag is taken as the
     * callers pass it and has no effect here.
     */
    public void init(List<EaseUser> contactList, boolean flag) {
        adapter = new EaseContactAdapter(getContext(), R.layout.ease_row_contact, contactList);
        listView.setAdapter(adapter);
        sidebar.setListView(listView);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ListView getListView() {
        return listView;
    }
}
