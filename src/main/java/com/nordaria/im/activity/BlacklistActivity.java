/*
 * Shows the chat SDK's blacklisted users as a sorted list and lets a long-press remove one.
 * onCreate reads the blacklist usernames, wraps each in an EaseUser, sorts them, and attaches a
 * BlacklistAdapter. The context menu action calls removeOutBlacklist, which calls the SDK on a
 * background thread and updates the adapter on the UI thread. Finishing always reports RESULT_OK
 * to the caller.
 */
package com.nordaria.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlacklistActivity extends EaseBaseActivity {

    /**
     * Set in onCreate. The context-menu handler and the removal callbacks read it.
     */
    private BlacklistAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_black_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = findViewById(R.id.list);

        // 获取到黑名单列表
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();

        // Each blacklisted username becomes an EaseUser looked up through EaseUserUtils.
        final List<EaseUser> blackEaseUsers = new ArrayList<EaseUser>();
        for(String name : blackList){
            blackEaseUsers.add(EaseUserUtils.getUserInfo(name));
        }
        // Users with the same initial letter are ordered by nickname. Otherwise "#" goes after
        // every letter, and the remaining initials compare as strings. For example, initials "B",
        // "#", "A" sort to A, B, #.
        Comparator<EaseUser> usernameComparator = new Comparator<EaseUser>() {
            public int compare(EaseUser lhs, EaseUser rhs) {
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNickname().compareTo(rhs.getNickname());
                }else{
                    if("#".equals(lhs.getInitialLetter())){
                        return 1;
                    }else if("#".equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        };
        Collections.sort(blackEaseUsers, usernameComparator);

        if (blackList != null) {
            // The adapter shows blackEaseUsers, so the row order comes from the comparator above,
            // not from this name sort.
            Collections.sort(blackList);
            adapter = new BlacklistAdapter(this, blackEaseUsers);
            listView.setAdapter(adapter);
        }
        // Enables the long-press menu on list rows, which is built in onCreateContextMenu.
        registerForContextMenu(listView);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remove) {
            // The long-pressed row's position selects the user from the adapter's current
            // contents.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            EaseUser tobeRemoveUser = adapter.getItem(info.position);
            removeOutBlacklist(tobeRemoveUser);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 移出黑名单
     *
     * @param tobeRemoveUser
     */
    void removeOutBlacklist(final EaseUser tobeRemoveUser) {
        // The dialog cannot be dismissed by an outside touch; only the success or failure callback
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.be_removing));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The SDK removal call runs off the main thread, and both outcomes post their UI work back
        // with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 移出黑名单
                    EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser.getUsername());
                    // On success the user is removed from the adapter, which refreshes the visible
                    // list.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // 刷新黑名单列表
                            adapter.remove(tobeRemoveUser);
                        }
                    });
                } catch (HyphenateException e) {
                    // On failure the row stays in the list and a short toast reports the error.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every exit, whether or not anything was removed.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * adapter
     *
     */
    private class BlacklistAdapter extends ArrayAdapter<EaseUser> {

        public BlacklistAdapter(Context context, List<EaseUser> users) {
            // Resource ID 0 is passed because getView inflates ease_row_contact itself.
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so only new rows are inflated.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
            }

            EaseUser user = getItem(position);

            TextView nameTextview = convertView.findViewById(R.id.name);
            ImageView avatar = convertView.findViewById(R.id.avatar);

            // The avatar and the displayed name are both looked up by username through
            // EaseUserUtils, not read from the EaseUser's own fields.
            EaseUserUtils.setUserAvatar(getContext(), user.getUsername(), avatar);

            EaseUserUtils.setUserNick(user.getUsername(), nameTextview);

            return convertView;
        }

    }

    public void toGroupDetails(View view) {
    }
}
