/*
 * Lets the current user pick group members either to set the group's admins or to hand group
 * ownership to one member, chosen by the IS_ADMIN extra. A background thread loads the group, its
 * admins and every page of members from the chat server. Members with no stored profile are looked
 * up through the web service before inflate builds the sorted, checkable list. The adapter's check
 * listener edits the shared fields adminList, groupOwner, groupOwnerName and enough. save then
 * reads them, along with the adapter's check record, so it depends on inflate having run first.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群主移交权限或者添加群管理员
 */
public class GroupPickContactsAllActivity extends EaseBaseActivity {

	@BindView(R.id.list)
	ListView listView;
	@BindView(R.id.rl_root)
	View root;
	public static final String GROUP_ID = "group_id";
	public static final String IS_ADMIN = "is_admin";
	private PickContactAdapter contactAdapter;
	/**
	 * True when the next check must be refused: in admin mode when adminList holds 9 users, in
	 * transfer mode once a new owner is picked.
	 */
	private boolean enough;
	/**
	 * Edited live by the checkboxes, while adminListCopy keeps the list as loaded from the server
	 * so save can diff the two.
	 */
	private ArrayList<String> adminList = new ArrayList<>();
	private ArrayList<String> adminListCopy = new ArrayList<>();
	private String groupId;
	private EMGroup group;
	/**
	 * Starts as the real owner from the server. In transfer mode the check listener overwrites it
	 * with the picked user and resets it to selfId on uncheck.
	 */
	private String groupOwner;
	private String groupOwnerName;
	private String selfId;
	private ArrayList<EaseUser> contactsList = new ArrayList<>();
	/**
	 * Usernames with no stored profile, sent to the web service in loadUserFromWeb.
	 */
	private ArrayList<String> notContactsList = new ArrayList<>();
	private boolean isAdmin=true;

	@Override
	protected void getBundleExtras(Bundle extras) {
		if (extras != null){
			groupId = extras.getString(GROUP_ID);
			// A missing IS_ADMIN key means admin mode.
			isAdmin = extras.getBoolean(IS_ADMIN,true);
		}else {
			// Without extras groupId stays null and the activity closes.
			finish();
		}
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.em_activity_group_pick_contacts;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected View getLoadingTargetView() {
		return listView;
	}

	@Override
	protected void initViewsAndEvents() {
		this.selfId = EMClient.getInstance().getCurrentUser();
		// The chat server calls block, so they run on a worker thread, and results return to the
		// UI through runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ArrayList<String> candidates = new ArrayList<>();
					ArrayList<String> memberList = new ArrayList<>();
					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					groupOwner = group.getOwner();

					adminList.addAll(group.getAdminList());
					adminListCopy.addAll(group.getAdminList());
					// Needs groupOwner, which is set just above.
					updateEnough();
					EMCursorResult<String> result =null;
					// The first call passes an empty cursor and later calls pass the previous one.
					// The loop stops when the server returns a null or empty cursor.
					do {
						result= EMClient.getInstance().groupManager().fetchGroupMembers(groupId,result!=null?result.getCursor():"", Integer.MAX_VALUE);
						memberList.addAll(result.getData());
					} while (result.getCursor()!=null&&!result.getCursor().isEmpty());
					// Admins are placed ahead of plain members.
					candidates.addAll(adminList);
					candidates.addAll(memberList);
					for (String userName : candidates) {
						EaseUser user = EaseUserUtils.getUserInfo(userName);
						// The current user and the current owner are skipped, so neither can be
						// picked.
						if (selfId.equals(user.getUsername()) || groupOwner.equals(user.getUsername()))
							continue;
						// A username equal to the saved nickname is treated as a user with no
						// local profile, so the user is fetched from the web instead.
						if (user.getUsername().equals(user.getNicknameSave())){
							notContactsList.add(userName);
						}else {
							contactsList.add(user);
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if (notContactsList.size()>0){
								loadUserFromWeb();
							}else {
								inflate();
							}
						}
					});
				} catch (HyphenateException e) {
					// Any server failure closes the picker with a toast.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							finish();
							ToastUtils.showLongToast(mContext,"Failed");
						}
					});
				}
			}
		}).start();
	}

	private void loadUserFromWeb() {
		showLoading("",true);
		RetrofitService.getInstance(mContext).getUsersInfo(notContactsList,EMClient.getInstance().getCurrentUser()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResultEntity<ArrayList<UserInfoEntity>>>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BaseResultEntity<ArrayList<UserInfoEntity>> baseResultEntity) {
				// Hides the loading view shown by showLoading above.
				hideLoading();
				if (baseResultEntity!=null) {

					if (CommonUtils.isSuccess(baseResultEntity.getCode())) {
						ArrayList<UserInfoEntity> list = baseResultEntity.getData();
						if (list!=null&&list.size()>0) {
							for (UserInfoEntity p : list) {
								// Ids here are the MD5 of the phone number, so the current user is
								// found by comparing that hash with selfId.
								if (CommonUtils.getMd5Value(p.getPhone()).equals(selfId))
									continue;
								EaseUser user = new EaseUser(CommonUtils.getMd5Value(p.getPhone()),p.getNike_name(),p.getUser_photo());
								// Stored so that later EaseUserUtils lookups find the nickname and
								// photo.
								DemoHelper.getInstance().saveContact(user);
								contactsList.add(user);
							}
						}
						// The list is built with the members known here as well when the server
						// returns no user.
						inflate();
					} else {
						finish();
						ToastUtils.showLongToast(mContext,"Failed");
					}
				}

			}

			@Override
			public void onError(Throwable e) {
				finish();
				ToastUtils.showLongToast(mContext,"Failed");
			}

			@Override
			public void onComplete() {

			}
		});
	}

	private void inflate() {
		// Users are grouped by initial letter, with "#" after every letter and ties ordered by
		// nickname. For example, "A" sorts before "B", and "B" before "#".
		Collections.sort(contactsList, new Comparator<EaseUser>(){
			@Override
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
		});
		contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, contactsList);
		listView.setAdapter(contactAdapter);
		((EaseSidebar)findViewById(R.id.sidebar)).setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row click toggles the checkbox, which runs the adapter's check listener just
				// as a direct tap does.
				CheckBox checkBox=view.findViewById(R.id.checkbox);
				checkBox.toggle();
			}
		});
	}

	private void updateEnough(){
		// With 9 admins checked, enough is true and a tenth check is undone. After one uncheck (8
		// admins) checks are allowed again.
		if (isAdmin){
			if (adminList.size()==9){
				enough = true;
			}else {
				enough = false;
			}
		}else {
			// If the current user is still the owner, nobody is picked yet and a check is allowed.
			// Once a user A is picked, groupOwner is A and further checks are refused until A is
			// unchecked.
			enough = !groupOwner.equals(selfId);
		}

	}

	private List<String> getCheckedMembers(){
		List<String> members = new ArrayList<String>();
		// The array has one slot per row, shown or not, indexed like adapter positions.
		int length = contactAdapter.isCheckedArray.length;
		for(int i = 0; i < length; i++){
			String username = contactAdapter.getItem(i).getUsername();
			if(contactAdapter.isCheckedArray[i]){
				members.add(username);
			}
		}
		return members;
	}

	/**
	 * 保存管理员变更或移交群主
	 * 
	 * @param view
	 */
	public void save(View view) {
		// Only the owner in admin mode edits admins. Otherwise the user held in groupOwner is
		// offered as the new owner.
		if (isAdmin&&selfId.equals(groupOwner)){
			List<String> checkedMembers = getCheckedMembers();
			List<String> adminsToAdd = new ArrayList<>();
			List<String> adminsToRemove = new ArrayList<>();
			adminsToAdd.addAll(checkedMembers);
			// With a server list of [a, b] and checked [b, c], adminsToAdd becomes [c] and
			// adminsToRemove becomes [a].
			adminsToAdd.removeAll(adminListCopy);
			adminsToRemove.addAll(adminListCopy);
			adminsToRemove.removeAll(checkedMembers);
			TLog.e("var=1======",adminsToAdd.toString());
			TLog.e("var=2======",adminsToRemove.toString());
			// Each change runs on its own thread and is not awaited. The activity finishes at
			// once, and a failed call is only printed.
			for (String s : adminsToRemove) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMClient.getInstance().groupManager().removeGroupAdmin(groupId,s);
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			for (String s : adminsToAdd) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMClient.getInstance().groupManager().addGroupAdmin(groupId,s);
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			setResult(RESULT_OK);
			finish();
		}else {
			TLog.e("var=0======",groupOwner);
			// The prompt names groupOwnerName, taken from the last checked user.
			new EaseAlertDialog(this,null, getString(R.string.confirm_change_group_owner_to,groupOwnerName),
					   null, new EaseAlertDialog.AlertDialogUser() {
				@Override
				public void onResult(boolean confirmed, Bundle bundle) {
					// groupOwner holds the picked candidate. Unchecking resets it to selfId, which
					// means no pick.
					if (confirmed && !TextUtils.isEmpty(groupOwner) && !groupOwner.equals(selfId)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									EMClient.getInstance().groupManager().changeOwner(groupId, groupOwner);
									// Runs only after changeOwner succeeds. On failure no message
									// is sent and the picker stays open.
									sendMessage();
									setResult(RESULT_OK);
									finish();
								} catch (HyphenateException e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											ToastUtils.showLongToast(mContext,"Failed");
										}
									});
								}
							}
						}).start();
					}
				}

			},true).show();
		}


	}

	private void sendMessage() {
		String stringChangeOwner = mContext.getString(R.string.change_group_owner);
		String from = EMClient.getInstance().getCurrentUser();
		// The group chat message goes from the current user to groupId, tagged with actionType "1"
		// and the sender's avatar, nickname and id as attributes.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setAttribute("actionType","1");//消息是特殊的非消息用来标识用户变更群名师还是添加管理员
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setFrom(from);
		message.setTo(groupId);
		message.setAttribute("avatar",PreferenceManager.getInstance().getCurrentUserAvatar());
		message.setAttribute("nickName",PreferenceManager.getInstance().getCurrentUserNick());
		message.setAttribute("userId",EMClient.getInstance().getCurrentUser());
		// The text joins the change_group_owner string and the new owner's nickname.
		message.addBody(new EMTextMessageBody(stringChangeOwner + " " + groupOwnerName));
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType netType) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	private class PickContactAdapter extends EaseContactAdapter {

		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
			super(context, resource, users);
			 // One flag per user, which getCheckedMembers reads at save time.
			 isCheckedArray = new boolean[users.size()];
			// Current admins start checked, also in rows that are never shown before a save.
			for (int i = 0; isAdmin && i < users.size(); i++) {
				isCheckedArray[i] = adminList.contains(users.get(i).getUsername());
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final ImageView avatarView=view.findViewById(R.id.avatar);
			final TextView nameView=view.findViewById(R.id.name);
			CheckBox checkBox = view.findViewById(R.id.checkbox);
			if(checkBox != null){
				checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				// The checked state is restored with no listener attached, so a rebind of a row
				// changes no pick; the listener is attached after it.
				checkBox.setOnCheckedChangeListener(null);
				// Only admin mode restores a row's checked state here.
				if(isAdmin) {
					// Users in adminList are always shown checked, and the record is updated to
					// match.
					if (adminList.contains(username)) {
						checkBox.setChecked(true);
						isCheckedArray[position] = true;
					} else {
						checkBox.setChecked(isCheckedArray[position]);
					}
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							// In transfer mode this is the case where an owner is already picked,
							// so the user must uncheck first.
							if(enough){
								// Reverts the refused check. CompoundButton does not call the
								// listener again while it is still broadcasting, so no pick changes.
								checkBox.toggle();
								if (isAdmin){
									showToast(mContext.getResources().getString(R.string.enough));
								}else {
									showToast(mContext.getResources().getString(R.string.owner_just_one));
								}
								return;
							}else {
								if (isAdmin){
									// Guards against adding the same username twice.
									if (!adminList.contains(userList.get(position).getUsername()))
										adminList.add(userList.get(position).getUsername());
								}else {
									groupOwner=userList.get(position).getUsername();
									groupOwnerName = userList.get(position).getNickname();
								}
							}
							// Recomputes the limit after each accepted check, so the 9th admin or
							// the first owner pick closes further checks.
							updateEnough();

						}else {
							if (isAdmin){
								adminList.remove(userList.get(position).getUsername());
							}else {
								// Resetting to selfId marks that no owner is picked, which makes
								// enough false again.
								groupOwner=selfId;
							}
							updateEnough();

						}
						// Kept per position so that checks in rows scrolled out of view still
						// count in getCheckedMembers.
						isCheckedArray[position] = isChecked;
					}
				});
			}
			return view;
		}

	}
}
