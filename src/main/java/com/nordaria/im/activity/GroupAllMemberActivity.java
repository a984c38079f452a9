/*
 * Shows every member of a group as a grid of avatars and names. The caller passes the member list
 * under ALL_MEMBER_LIST, and initViewsAndEvents closes the screen if it is missing. Otherwise it
 * shows loading and fetches all members' profiles in one request on an IO thread, with the result
 * delivered on the main thread. The returned profiles fill GridAdapter. Tapping a cell opens
 * either the current user's own profile or another user's profile, depending on whether the
 * member's hashed phone matches the logged-in account.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：群组界面成员列表
 */

public class GroupAllMemberActivity extends BaseActivity {

	public static final String ALL_MEMBER_LIST = "all_member_list";
	@BindView(R.id.rv_users)
	GridView users;

	private GridAdapter membersAdapter;
	/**
	 * Entries as passed by the caller, sent unchanged to getUsersInfo; null when the bundle or the
	 * extra is absent, which makes initViewsAndEvents finish.
	 */
	private ArrayList<String> memberList;

	@Override
	protected void getBundleExtras(Bundle extras) {
		if (extras != null) {
			memberList = extras.getStringArrayList(ALL_MEMBER_LIST);
		}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_group_all_member;
	}

	@Override
	protected View getLoadingTargetView() {
		return users;
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		if (memberList == null) {
			finish();
			return;
		}
		//界面操作显示
		showLoading("", true);
		// The adapter starts empty and is attached to the grid only after profiles arrive.
		membersAdapter = new GridAdapter(mContext, R.layout.em_grid_owner, new ArrayList<UserInfoEntity>());
		loadUsers();
	}

	private void loadUsers() {
		RetrofitService retrofitService = RetrofitService.getInstance(mContext);
		retrofitService.getUsersInfo(memberList, EMClient.getInstance().getCurrentUser())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseResultEntity<ArrayList<UserInfoEntity>>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BaseResultEntity<ArrayList<UserInfoEntity>> value) {
						// Loading is hidden before the result is checked; a null value is then
						// ignored and the screen stays open with no grid adapter.
						hideLoading();
						if (value != null) {
							if (CommonUtils.isSuccess(value.getCode())) {
								ArrayList<UserInfoEntity> friends = value.getData();
								if (friends != null) {
									membersAdapter.addAll(friends);
									membersAdapter.notifyDataSetChanged();
									// The adapter is attached after addAll, so the grid draws all
									// members at once; a success code with null data leaves the
									// grid without an adapter.
									users.setAdapter(membersAdapter);
								}
							} else {
								// A non-success code closes the screen and shows the same generic
								// toast as a request or parsing error in onError.
								finish();
								ToastUtils.showLongToast(mContext, "Failed");
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						finish();
						ToastUtils.showLongToast(mContext, "Failed");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	public class GridAdapter extends ArrayAdapter<UserInfoEntity> {

		private int res;

		public GridAdapter(Context context, int resource, List<UserInfoEntity> objects) {
			super(context, resource, objects);
			res = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Recycled cells reuse the holder stored as the view tag, so the avatar and name
			// lookups happen once per cell; button_avatar is still looked up on every call.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(res, null);
				holder.imageView = view.findViewById(R.id.iv_avatar);
				holder.textView = view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			LinearLayout buttonAvatar = view.findViewById(R.id.button_avatar);

			members(position, holder, buttonAvatar);
			return view;
		}

		private void members(final int position, ViewHolder holder, LinearLayout buttonAvatar) {
			// Hash of the member's phone, the same form that is compared with EMClient's current
			// user below.
			String hxUserName = CommonUtils.getMd5Value(getItem(position).getPhone());
			// With no mark stored for this user, the server nick name is shown; otherwise
			// EaseUserUtils fills the label from its own user data.
			if (TextUtils.isEmpty(EaseUserUtils.getUserInfo(hxUserName).getMark())) {
				holder.textView.setText(getItem(position).getNike_name());
			} else {
				EaseUserUtils.setUserNick(hxUserName, holder.textView);
			}
			ImageLoadUtils.loadAvatar(mContext, getItem(position).getUser_photo(), holder.imageView);
			// A new listener is set each time a cell is bound, so it refers to the current
			// position, not the one the recycled cell was first created for.
			buttonAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String hxId = CommonUtils.getMd5Value(getItem(position).getPhone());
					// Equal hashes mean the tapped member is the logged-in user, who goes to
					// UserInfoActivity; anyone else goes to UserInfoOtherActivity, and both
					// receive the hashed ID as user_hx_id.
					if (hxId.equals(EMClient.getInstance().getCurrentUser())) {
						Intent intent = new Intent(getContext(), UserInfoActivity.class);
						intent.putExtra("user_hx_id", hxId);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getContext(), UserInfoOtherActivity.class);
						intent.putExtra("user_hx_id", hxId);
						startActivity(intent);
					}
				}
			});

		}

		private class ViewHolder {
			ImageView imageView;
			TextView textView;
			ImageView badgeDeleteView;
		}

	}
}
