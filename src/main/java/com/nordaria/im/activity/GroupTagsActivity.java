/*
 * Lists the current user's group tags and lets the user create, open or delete one. A
 * GroupTagsPresenterImpl does the loading and deleting and reports back through the GroupView
 * callbacks getGroupsSuccess and deleteSuccess. Creating and opening a tag both launch
 * GroupMembersActivity for a result, and any RESULT_OK return reloads the whole list. items is the
 * list handed to GroupsAdapter, so each change to it is followed by a notify call.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.adapter.GroupsAdapter;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.presenter.impl.GroupTagsPresenterImpl;
import com.nordaria.im.view.GroupView;
import com.hyphenate.chat.EMClient;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.widgets.Dialog;

import java.util.ArrayList;
import java.util.List;

public class GroupTagsActivity extends BaseActivity implements GroupView {
	/**
	 * Request codes for creating a tag and for opening an existing one; onActivityResult treats
	 * both the same way.
	 */
	private static final int REQUEST_CODE_CREATE_TAG = 0x1000;
	private static final int REQUEST_CODE_MEMBER_TAG = 0x1001;
	private int updatePosition;

	@BindView(R.id.llNoGroups)
	View llNoGroups;


	@BindView(R.id.llGroupsRoot)
	LinearLayout llGroupsRoot;

	private GroupTagsPresenterImpl groupsPresenter;
	private GroupsAdapter adapter;
	private List<GroupItem> items = new ArrayList<>();

	public static void startAction(Context context) {
		Intent intent = new Intent(context, GroupTagsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected View getLoadingTargetView() {
		return llGroupsRoot;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_group_tags;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType netType) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void initViewsAndEvents() {
		groupsPresenter = new GroupTagsPresenterImpl(this, this);
		// The loading view covers llGroupsRoot until getGroupsSuccess hides it.
		showLoading("", false);
		RecyclerView recyclerView = findViewById(R.id.groupsList);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		adapter = new GroupsAdapter(items);
		recyclerView.setAdapter(adapter);
		findViewById(R.id.tvCreateGroup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes no GroupItem, unlike the item click below, which passes the tapped tag.
				GroupMembersActivity.startAction(GroupTagsActivity.this, REQUEST_CODE_CREATE_TAG, null);
			}
		});

		// Tags are requested for the logged-in chat user id.
		String curUserName = EMClient.getInstance().getCurrentUser();
		groupsPresenter.getGroupTags(curUserName);

		adapter.setOnItemClickListener(new GroupsAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(GroupItem item, int position) {
				updatePosition = position;
				GroupMembersActivity.startAction(GroupTagsActivity.this, REQUEST_CODE_MEMBER_TAG, item);
			}

			@Override
			public void onItemLongClick(final GroupItem item, final int position) {
				String message = getResources().getString(R.string.confirm_dele);
				Dialog.showAffirmDialog(mContext, message, new Dialog.DialogItemClickListener() {
					@Override
					public void confirm(String content) {
						// Deletion runs only after confirmation; the position is passed through so
						// deleteSuccess can remove that same row.
						groupsPresenter.deleteGroup(item.groupId, position);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result, such as backing out, keeps the current list without a reload.
		if (resultCode == RESULT_OK) {
			showLoading("", false);
			groupsPresenter.getGroupTags(EMClient.getInstance().getCurrentUser());
		}
	}

	@Override
	public void getGroupsSuccess(List<GroupItem> groupItemList) {
		hideLoading();
		//如果没有群组的话就显示空页面
		if (groupItemList == null || groupItemList.isEmpty()) {
			// Both branches clear items, so rows from an earlier load never remain.
			llNoGroups.setVisibility(View.VISIBLE);
			items.clear();
			adapter.notifyDataSetChanged();
		} else {

			llNoGroups.setVisibility(View.GONE);
			items.clear();
			items.addAll(groupItemList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void deleteSuccess(String groupId, int position) {
		//动画
		items.remove(position);
		adapter.notifyItemRemoved(position);
		// Rows after the removed one are rebound so they capture their new positions; items has
		// already shrunk, so position == items.size() means the last row was removed.
		if (position != items.size()) {
			// Example: with 5 rows, deleting position 2 leaves 4 and rebinds rows 2 and 3;
			// deleting position 4 leaves 4 rows, and this call is skipped.
			adapter.notifyItemRangeChanged(position, items.size() - position);
		}
	}
}
