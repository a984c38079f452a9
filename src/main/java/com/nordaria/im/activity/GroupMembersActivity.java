/*
 * Edits a tag of contacts, either creating a new one or changing the name and members of an
 * existing one. getBundleExtras picks the mode from whether a group was passed in.
 * initViewsAndEvents wires the label, add, complete and cancel controls and, when editing, asks
 * the presenter for the current member ids. The ids live in memberIds, and getMembers rebuilds the
 * displayed memberList from the local contacts by keeping only those whose username is in the ids.
 * Picker and rename results come back through onActivityResult, and presenter callbacks either end
 * the screen with RESULT_OK or show an error toast.
 */
package com.nordaria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.presenter.impl.GroupMembersPresenterImpl;
import com.nordaria.im.view.GroupMembersView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseContactList;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * update group member。
 * input the group tag name.
 * if is create group,<code>isCreate</code> == true;
 * else update group member.
 *
 */
public class GroupMembersActivity extends BaseActivity implements GroupMembersView {

    /**
     * Request codes that let onActivityResult tell the member picker's result from the rename
     * screen's result.
     */
    private static final int REQUEST_CODE_CHECK_MEMBER_TAG = 4096;
    private static final int REQUEST_CODE_CREATE_TAG = 4097;
    @BindView(R.id.memberList) EaseContactList memberListLayout;
    @BindView(R.id.tvAddMember) TextView tvAddMember;
    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.tvComplete) TextView tvComplete;
    @BindView(R.id.tvGroup) TextView tvGroup;
    @BindView(R.id.llGroupAddRoot) LinearLayout llGroupAddRoot;
    /**
     * ids of the group members.
     */
    private ArrayList<String> memberIds = new ArrayList<>();
    /**
     * Contacts shown in the list, rebuilt by getMembers from memberIds; its order is the list
     * order, so item positions index into it.
     */
    private List<EaseUser> memberList = new ArrayList<>();
    /**
     * is create group or not.
     */
    private boolean isCreate;
    /**
     * Receives this activity as both context and view, and reports back through the
     * GroupMembersView callbacks below.
     */
    private GroupMembersPresenterImpl memberPresenter;
    /**
     * current group.
     */
    private GroupItem group;
    /**
     * The contact long-pressed last, saved when the context menu opens and removed if the menu's
     * remove item is chosen.
     */
    private EaseUser userToRemove;

    /**
     * Passing a null group makes the new screen run in create mode, since getBundleExtras treats a
     * missing group as a new tag.
     */
    public static void startAction(Activity activity, int requestCode, GroupItem group) {
        Intent intent = new Intent(activity, GroupMembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void getBundleExtras(Bundle extras) {
        // A group in the extras means editing it; otherwise an empty GroupItem is made so later
        // steps can set its name. The extras themselves must be present here.
        group = extras.getParcelable("group");
        if (group != null) {
            isCreate = false;
        } else {
            isCreate = true;
            group = new GroupItem();
        }
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_group_members;
    }

    @Override protected View getLoadingTargetView() {
        // The root layout is handed to the base class as the area the loading view covers.
        return llGroupAddRoot;
    }

    @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override protected void onNetworkDisConnected() {

    }

    @Override protected void onEventComming(EventCenter eventCenter) {

    }

    @Override protected boolean isBindEventBusHere() {
        return false;
    }

    @Override protected void initViewsAndEvents() {
        // Complete starts unselected and acts only once selected, which happens after a picker or
        // rename result or after a removal.
        tvComplete.setSelected(false);
        memberPresenter = new GroupMembersPresenterImpl(this, this);

        if (!isCreate) {
            // Builds the label as the name followed by the count in brackets, e.g. "Friends" with
            // 5 gives "Friends(5)"; MessageFormat formats the number with locale grouping, so 1234
            // shows as "1,234" in an English locale.
            String tagName = MessageFormat.format("{0}{1}{2}{3}", group.name, "(", group
                .count, ")");
            tvGroup.setText(tagName);
        }
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the rename screen with the current name, which is still null in create
                // mode until a name comes back.
                CreateGroupTagActivity.startAction(GroupMembersActivity.this, REQUEST_CODE_CREATE_TAG, group.name);
            }
        });
        memberListLayout.init(memberList, false);
        tvAddMember.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Adding members needs a non-empty label, which is set above for an existing tag
                // and by onActivityResult after a pick or rename.
                if (TextUtils.isEmpty(tvGroup.getText())) {
                    showToast(mContext.getResources().getString(R.string.pre_has_name));
                    return;
                }
                Intent intent = new Intent(GroupMembersActivity.this, GroupPickContactsActivity.class);
                // The current ids go to the picker; its result replaces memberIds outright.
                intent.putStringArrayListExtra("groupTagMembers", memberIds);
                intent.putExtra("keep_exist", false);
                intent.putExtra("from_GroupMembersActivity", true);
                startActivityForResult(intent, REQUEST_CODE_CHECK_MEMBER_TAG);
            }
        });
        // Only an existing tag has members to load; the loading view stays up until
        // getGroupMemberIdsSuccess or getGroupMemberIdsFailed hides it.
        if (!isCreate) {
            showLoading("",false);
            String currentUser = EMClient.getInstance().getCurrentUser();
            memberPresenter.getMembers(group.groupId, currentUser);
        }
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (view.isSelected()) {
                    showLoading("",true);
                    String owner = EMClient.getInstance().getCurrentUser();
                        // The name is checked only after the loading view is shown, so the empty
                        // case must hide it again before returning.
                        if (TextUtils.isEmpty(group.name)) {
                            hideLoading();
                            showToast(getString(R.string.input_tag_name));
                            return;
                        }
                        if(isCreate){
                            // Member ids go both as a JSON array string and as the list; the
                            // presenter answers through createSuccess or createFailed, and
                            // updateGroup answers through updateGroupSuccess or updateGroupFailed.
                            memberPresenter.createGroupTag(owner, group.name, new Gson().toJson(memberIds), memberIds);
                        }else {
                            memberPresenter.updateGroup(group.groupId, group.name, owner, new Gson().toJson(memberIds), memberIds);
                        }

                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        memberListLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes memberList directly, and a chat opens with that
            // contact's username.
            startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", memberList.get(position).getUsername()));
          }
        });
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(memberListLayout.getListView());
    }

    @Override public void updateGroupSuccess(GroupItem group) {
        Intent intent = getIntent();
        intent.putExtra("group", group);
        if (memberIds != null) {
            // The returned group's count is overwritten with the local id count before the result
            // is sent back.
            group.count = memberIds.size();
        }
        setResult(RESULT_OK, intent);
        hideLoading();
        finish();
    }

    @Override public void updateGroupFailed(String message) {
        hideLoading();
        ToastUtils.showShortToast(this, message);
    }

    @Override public void getGroupMemberIdsSuccess(List<String> memberIds) {
        // Replaces the ids in place, then rebuilds memberList from them and refreshes the list
        // view that was initialised with memberList.
        this.memberIds.clear();
        this.memberIds.addAll(memberIds);
        getMembers();
        memberListLayout.refresh();
        hideLoading();
    }

    @Override public void getGroupMemberIdsFailed() {
        hideLoading();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result with data replaces the member ids whatever its result code, and relabels
        // the tag with the new count, e.g. name "Team" and three ids gives "Team(3)".
        if(data!=null && requestCode == REQUEST_CODE_CHECK_MEMBER_TAG){
            String[] members = data.getStringArrayExtra("newmembers");
            List<String> newMembers = Arrays.asList(members);

            memberIds.clear();
            memberIds.addAll(newMembers);
            getMembers();
            memberListLayout.refresh();
            String tagName = MessageFormat.format("{0}{1}{2}{3}", group.name, "(", members.length, ")");
            tvGroup.setText(tagName);
        }
        // A rename is applied only on RESULT_OK, and the label keeps the previous count.
        if(data != null && resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_CREATE_TAG){
                String groupName = data.getStringExtra("groupName");
                group.name = groupName;
                String tagName = MessageFormat.format("{0}{1}{2}{3}", group.name, "(", group.count, ")");
                tvGroup.setText(tagName);
            }
        }
        // Any return from either screen enables Complete, even one without data.
        tvComplete.setSelected(true);
    }

    /**
     * Clears memberList and refills it with the contacts whose usernames are in memberIds, then
     * sorts it.
     */
    private void getMembers() {
        memberList.clear();
        Map<String, EaseUser> map = DemoHelper.getInstance().getContactList(false);
        if(map instanceof Hashtable<?, ?>)
        {
            // A Hashtable contact map is cloned so the loop walks a snapshot rather than the
            // shared map; other map types are iterated as returned.
            map = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>)map).clone();
        }
        // The lock is taken on whichever map is iterated, the clone or the returned map.
        synchronized (map) {
            Iterator<Map.Entry<String, EaseUser>> iterator = map.entrySet().iterator();
            List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
            while (iterator.hasNext()) {
                Map.Entry<String, EaseUser> entry = iterator.next();
                Log.e("entry==", entry.getKey());
                // These four keys are list entries rather than contacts, and blacklisted usernames
                // are dropped too, so an id in memberIds with no matching contact is not shown.
                if (!entry.getKey().equals("item_new_friends")
                        && !entry.getKey().equals("item_groups")
                        && !entry.getKey().equals("item_chatroom")
                        && !entry.getKey().equals("item_robots")
                         && !blackList.contains(entry.getKey())) {
                    EaseUser user = entry.getValue();
                    // Fills in the user's initial letter, which the sort below reads.
                    EaseCommonUtils.setUserInitialLetter(user);
                    if(memberIds.contains(user.getUsername())){
                        memberList.add(user);
                    }
                    TLog.e("user==", user.getUsername()  + "__"+user.getNickname());

                }
            }
            // 排序
            Collections.sort(memberList, new Comparator<EaseUser>() {
                @Override
                public int compare(EaseUser lhs, EaseUser rhs) {
                    // A shared initial letter orders by nickname; otherwise "#" sorts after every
                    // other initial and the rest sort by initial, e.g. initials "B", "#", "A"
                    // order as A, B, #.
                    if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                        return lhs.getNickname().compareTo(rhs.getNickname());
                    } else {
                        if ("#".equals(lhs.getInitialLetter())) {
                            return 1;
                        } else if ("#".equals(rhs.getInitialLetter())) {
                            return -1;
                        }
                        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                    }

                }
            });




        }
    }

    @Override public void createSuccess(GroupItem group) {
        Intent intent = getIntent();
        intent.putExtra("group", group);
        if (memberIds != null) {
            group.count = memberIds.size();
        }
        setResult(RESULT_OK, intent);
        hideLoading();
        finish();
    }

    @Override public void createFailed(String message) {
        System.out.println("Create group failed " + message);
        hideLoading();
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Saves which contact was long-pressed, since onContextItemSelected receives only the menu
        // item.
        this.userToRemove = (EaseUser) memberListLayout.getListView().getItemAtPosition(info.position);
        getMenuInflater().inflate(R.menu.remove_from_tag_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.remove) {
            memberList.remove(userToRemove);
            // Only the first matching id is removed, and the break also ends the for-each before
            // its next step, which would otherwise throw ConcurrentModificationException on the
            // changed list.
            for(String uid:memberIds){
                if(userToRemove.getUsername().equals(uid)){
                    memberIds.remove(uid);
                    break;
                }
            }
            memberListLayout.refresh();
            // The removal counts as a change, so Complete becomes active.
            tvComplete.setSelected(true);
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
