/*
 * Shows the members named by the incoming id list as a searchable checkbox list and returns the
 * ids of the members the user ticks. Member details are fetched once over the network, and the
 * logged-in user is dropped from the reply before the adapter is built. The adapter keeps two
 * lists: data, which the search filter rewrites in place, and copyUserList, the full set that
 * never shrinks and that carries the checked state read on finish. The finish button hashes each
 * checked member's phone to MD5 and puts that list in the result intent.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupRemoveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extras key for the incoming ArrayList of user ids; these ids are sent unchanged to the
	 * user-info request.
	 */
	public static final String  USER_ID_LIST = "user_id_list";
	/**
	 * Result key for the ArrayList of MD5 hashes of the checked members' phone numbers, set only
	 * when at least one member is checked.
	 */
	public static final String USER_CHECKED_ID_LIST = "user_checked_id_list";

	/**
	 * Null when the activity starts without extras or without the key, in which case
	 * initViewsAndEvents stops right after setting the title.
	 */
	private ArrayList<String> userIdList;
	/**
	 * Stays null until a user-info reply succeeds with data, so the search watcher and the finish
	 * button both check it first.
	 */
	private UserAdapter userAdapter;

	@BindView(R.id.rv)
	RecyclerView recyclerView;

	@BindView(R.id.query)
	EditText query;
	@BindView(R.id.search_clear)
	ImageButton clearSearch;

	@Override
	protected void getBundleExtras(Bundle extras) {
		if(extras != null){
			userIdList = extras.getStringArrayList(USER_ID_LIST);
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return recyclerView;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_group_remove;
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

		setTitle(getString(R.string.group_member));
		// With no ids there is nothing to load, so the finish button stays hidden and neither the
		// request nor the search watcher is set up.
		if(userIdList == null || userIdList.size() == 0){
			return;
		}

		// rightText comes from the base activity; here it acts as the finish button, and its
		// clicks go to onClick below.
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		rightText.setText(R.string.finish);
		rightText.setBackgroundResource(R.drawable.ease_chat_send_btn_selector);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

		loadUsersInfo();

		initSearch();
	}

	private void initSearch(){
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Before the members have loaded there is no adapter; the query is applied once it
				// comes.
				if(userAdapter != null){
					userAdapter.getFilter().filter(s);
				}
				if(s.length() > 0){
					clearSearch.setVisibility(View.VISIBLE);
				} else{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which restores the
				// full list and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	private void loadUsersInfo(){
		showLoading("", true);
		// The current user's name is MD5-hashed and sent along with the requested ids; the reply
		// is delivered on the main thread and passed through the base class's bindToLife
		// transformer.
		RetrofitService.getInstance(mContext).getUsersInfo(userIdList, CommonUtils.getMd5Value(DemoHelper.getInstance().getCurrentUsernName()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<BaseResultEntity<ArrayList<UserInfoEntity>>>bindToLife())
				.subscribe(new Observer<BaseResultEntity<ArrayList<UserInfoEntity>>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BaseResultEntity<ArrayList<UserInfoEntity>> value) {
						if(value != null){
							if(CommonUtils.isSuccess(value.getCode())){
								hideLoading();
								ArrayList<UserInfoEntity> userList = value.getData();
								// A successful reply with no data leaves the list empty with no
								// adapter, so the finish button simply closes the screen.
								if(userList != null){
									// Removes the member whose MD5-hashed phone equals the
									// logged-in chat user id, so the user cannot tick themselves;
									// the break right after remove ends the loop before the
									// iterator is used again on the changed list.
									for(UserInfoEntity user : userList){
										if(EMClient.getInstance().getCurrentUser().equals(CommonUtils.getMd5Value(user.getPhone()))){
											userList.remove(user);
											break;
										}
									}

									userAdapter = new UserAdapter(mContext, userList);
									recyclerView.setAdapter(userAdapter);
									// Replays any query typed while loading, since the watcher
									// skipped filtering while userAdapter was null.
									if(query.length() > 0){
										userAdapter.getFilter().filter(query.getText());
									}
								}
							}else{
								hideLoading();
								showError(value.getMessage());
							}
						}else{
							hideLoading();
							showError("failed");
						}
					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						showError("failed");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// copyUserList is read rather than data, so members hidden by the current search still
		// count. Example: with 5 members and 2 of them ticked, a search that shows only 1 of those
		// 2 still returns both ids.
		List<UserInfoEntity> userList = userAdapter == null ? null : userAdapter.getCopyUserList();
		if(userList != null && userList.size() > 0){
			ArrayList<String> checkedUserIdList = new ArrayList<>();
			for(UserInfoEntity user : userList){
				if(user.isChecked()){
					checkedUserIdList.add(CommonUtils.getMd5Value(user.getPhone()));
				}
			}

			// Without a ticked member the screen closes without setResult, so the caller gets the
			// default cancelled result.
			if(checkedUserIdList.size() > 0){
				Intent intent = new Intent();
				intent.putExtra(USER_CHECKED_ID_LIST, checkedUserIdList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				finish();
			}

		}else{
			finish();
		}


	}

	/**
	 * Holds data for display and copyUserList as the unfiltered set; both lists refer to the same
	 * entity objects, so a tick shows in either one.
	 */
	class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> implements Filterable{

		private Context context;
		private List<UserInfoEntity> data, copyUserList;
		private boolean notifyByFilter;
		private MyFilter myFilter;

		public UserAdapter(Context context, List<UserInfoEntity> data) {
			this.context = context;
			this.data = data;
			// A null list becomes an empty copy, but data itself stays null, which getItemCount
			// treats as zero rows.
			List<UserInfoEntity> list = data == null ? new ArrayList<UserInfoEntity>() : data;
			copyUserList = new ArrayList<>();
			copyUserList.addAll(list);
		}

		public List<UserInfoEntity> getData(){
			return this.data;
		}

		public List<UserInfoEntity> getCopyUserList(){
			return this.copyUserList;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.em_row_contact_with_checkbox, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			UserInfoEntity userInfoEntity = data.get(position);
			holder.checkBox.setChecked(userInfoEntity.isChecked());
			holder.name.setText(userInfoEntity.getNike_name());
			ImageLoadUtils.loadAvatar(mContext, userInfoEntity.getUser_photo(), holder.imageView);
			// The listener is set on every bind and captures this position's entity, so a recycled
			// row writes to the member it currently shows.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userInfoEntity.setChecked(holder.checkBox.isChecked());
					checkForData(userInfoEntity);
				}
			});
		}

		private void checkForData(UserInfoEntity userInfoEntity){
			// Finds the member in copyUserList by getId and stores the same checked flag, stopping
			// at the first match.
			for(UserInfoEntity user : copyUserList){
				if(user.getId().equals(userInfoEntity.getId())){
					user.setChecked(userInfoEntity.isChecked());
					return;
				}
			}
		}

		@Override
		public int getItemCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Filter getFilter() {
			// Created once, over the data list itself, which is the same list publishResults
			// clears and refills.
			if(myFilter == null){
				myFilter = new MyFilter(data);
			}
			return myFilter;
		}

		public class ViewHolder extends RecyclerView.ViewHolder{

			private CheckBox checkBox;
			private ImageView imageView;
			private TextView name;

			public ViewHolder(View itemView) {
				super(itemView);
				checkBox = itemView.findViewById(R.id.checkbox);
				imageView = itemView.findViewById(R.id.avatar);
				name = itemView.findViewById(R.id.name);
			}
		}

		protected class MyFilter extends Filter{
			List<UserInfoEntity> mOriginalList = null;

			public MyFilter(List<UserInfoEntity> mOriginalList) {
				this.mOriginalList = mOriginalList;
			}

			@Override
			protected synchronized FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (mOriginalList == null) {
					mOriginalList = new ArrayList<>();
				}
				// An empty query returns the whole copyUserList, which brings back every member.
				if (constraint == null || constraint.length() == 0) {
					filterResults.values = copyUserList;
					filterResults.count = copyUserList.size();
				} else {
					// mOriginalList is the same list as data, so an earlier filter shrinks it; a
					// larger copyUserList means the last search narrowed it, and matching moves to
					// the full set. Example: with 5 members, query "a" leaves 2 in data; the query
					// "ab" then sees 5 > 2 and searches all 5. Once swapped, mOriginalList stays
					// on copyUserList.
					if(copyUserList.size() > mOriginalList.size()){
						mOriginalList = copyUserList;
					}
					String prefixString = constraint.toString();
					final int count = mOriginalList.size();
					final List<UserInfoEntity> newValues = new ArrayList<UserInfoEntity>();

					for (int i = 0; i < count; i++) {
						final UserInfoEntity value = mOriginalList.get(i);
						final String valueText = value.getNike_name();

						// First match against the whole, non-splitted value
						if (valueText.contains(prefixString)) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case valueText starts with space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].contains(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}

					filterResults.values = newValues;
					filterResults.count = newValues.size();
				}

				return filterResults;
			}

			@Override
			protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
				// data is cleared before the copy, so the results must never be data itself; they
				// are either copyUserList or the new list built in performFiltering.
				data.clear();
				data.addAll((List<UserInfoEntity>) results.values);
				notifyDataSetChanged();
			}

		}
	}
}
