/*
 * Shows the current user's saved items in a paged list, opens an item on tap, and offers delete or
 * forward on long press; a multi-select mode forwards every checked item at once. The presenter
 * fetches pages by userId and page and reports back through getDataSuccess and getDataFailed,
 * which fill the shared data list the adapter shows. Forwarding sends text and location at once,
 * but image, video and file items first go through DownloadFileActivity and are sent from
 * onActivityResult, so the isGroup flag carries the chat type across that round trip. When opened
 * from a chat with FROM_CHAT set, a tap forwards straight to hxId and the page closes after
 * sending.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.AppApplication;
import com.nordaria.im.PhotoPreviewIntent;
import com.nordaria.im.R;
import com.nordaria.im.adapter.CollectsAdapter;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.circle.widgets.DivItemDecoration;
import com.nordaria.im.presenter.impl.CollectListPresenterImpl;
import com.nordaria.im.view.CollectListtView;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.util.PathUtil;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.ContextExtend;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.previewphoto.PrePhotoInfo;
import com.belsaren.library.utils.DensityUtils;
import com.belsaren.library.utils.GsonUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.widgets.Dialog;
import com.belsaren.library.widgets.delegates.AbsTypeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//收藏页面
public class CollectsActivity extends BaseActivity implements CollectListtView,
		AbsTypeAdapter.OnItemClickListener,
		AbsTypeAdapter.OnItemLongClickListener, View.OnClickListener {

	/**
	 * These views are bound from R.layout.activity_collects by the BindView annotations;
	 * recyclerView hosts the list with pull-to-refresh and load-more, and collectRoot is where the
	 * loading view is shown.
	 */
	@BindView(R.id.supRecyclerViewCollect) SuperRecyclerView recyclerView;
	@BindView(R.id.flCollect) RelativeLayout collectRoot;

	/**
	 * rightTv enters multi-select mode; selectMultiLl is the bar that replaces it, holding the
	 * cancel and transmit buttons.
	 */
	@BindView(R.id.tv_right) TextView rightTv;
	@BindView(R.id.ll_select_multi) LinearLayout selectMultiLl;
	@BindView(R.id.fl_select_multi_cancel) FrameLayout cancelFl;
	@BindView(R.id.fl_select_multi_transmit) FrameLayout transmitFl;

	/**
	 * Starts the page with no extras, so fromChat stays false and taps open items instead of
	 * forwarding them.
	 */
	public static void startAction(Context mContext) {
		Intent starter = new Intent(mContext, CollectsActivity.class);
		mContext.startActivity(starter);
	}

	/**
	 * The two public codes mark multi-select forwarding; the private codes below mark single-item
	 * forwarding and the download round trip, and all five values are distinct, so
	 * onActivityResult can tell them apart.
	 */
	public static final int REQUEST_CODE_SHARE = 115;
	public static final int REQUEST_CODE_GROUP_SHARE = 116;
	private CollectListPresenterImpl listPresenter;
	private CollectsAdapter collectsAdapter;
	private int REQUEST_CODE = 0x100;
	private int REQUEST_CODE_DOWNLOAD = 0x110;
	private int REQUEST_CODE_GROUP = 0x111;
	private String userId;
	/**
	 * Holds the number of the page last requested: reset to 1 on refresh, raised before each
	 * load-more and lowered again if that request fails.
	 */
	private int page = 1; //第一页数据
	/**
	 * Backs the adapter; every position passed to the click handlers, forward and the delete path
	 * indexes into this list.
	 */
	private List<CollectItem> data = new ArrayList<>();
	private boolean fromChat; //是否是聊天页面过来的
	private boolean fromChatGroup; //聊天页面过来 转发群组
	private String hxId; //接收方帐号id
	public static final String FROM_CHAT = "from_chat";
	public static final String FROM_CHAT_GROUP = "from_chat_group";
	public static final String FROM_CHAT_HX_ID = "from_chat_hx_id";
	/**
	 * The burn-after-reading flag is copied into the "fire" attribute of every message that goes
	 * through sendMessage.
	 */
	public static final String FROM_IS_BURN = "from_is_burn"; //阅后即焚
	private boolean isBurn; //阅后即焚

	@Override
	protected void getBundleExtras(Bundle extras) {

		// Without extras the fields keep their defaults: both flags false and hxId null.
		if (extras != null)
		{
			fromChat = extras.getBoolean(FROM_CHAT, false);
			fromChatGroup = extras.getBoolean(FROM_CHAT_GROUP, false);
			hxId = extras.getString(FROM_CHAT_HX_ID);
			isBurn = extras.getBoolean(FROM_IS_BURN);
		}
	}

	@Override protected View getLoadingTargetView() {
		return collectRoot;
	}

	@Override protected void initViewsAndEvents() {
		// The presenter gets this activity as its view, so its results come back through
		// getDataSuccess, getDataFailed, deleteItemSuccess and deleteItemFailed.
		listPresenter=new CollectListPresenterImpl(this,this);

		// Every list and delete request is made for this user id.
		userId = AppApplication.getInstance().getCurrentUserId();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DivItemDecoration(2, true));
		// Stretches the load-more progress view across the full width of the list.
		recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		collectsAdapter=new CollectsAdapter(this,data);
		recyclerView.setAdapter(collectsAdapter);
		collectsAdapter.setOnItemClickListener(this);
		collectsAdapter.setOnItemLongClickListener(this);

		//刷新&加载的监听回调
		SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener(){

			// Refresh waits 2000 ms, then asks for page 1 again; getDataSuccess sees page 1 and
			// replaces the whole list instead of appending.
			@Override public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;
						listPresenter.getData(userId, page);
					}
				}, 2000);

			}
		};

		recyclerView.setRefreshListener(onRefreshListener);
		addLoadMoreListener();
		//下拉刷新
		recyclerView.getSwipeToRefresh().post(new Runnable() {

			// The first load goes through the same delayed path, so the first page arrives about
			// two seconds after the page opens.
			@Override public void run() {
				//设置SwipeRefreshLayout进入刷新状态，并不会触发下拉刷新回调（onRefresh只在手指触屏屏幕后下拉才会被触发）。
				recyclerView.setRefreshing(true);
				onRefreshListener.onRefresh();
			}
		});

		// The title bar's right text becomes the multi-select toggle handled in onClick.
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(R.string.select_multi);
		rightTv.setOnClickListener(this);
		cancelFl.setOnClickListener(this);
		transmitFl.setOnClickListener(this);
	}

	/**
	 * 添加加载更多
	 */
	private void addLoadMoreListener() {
		// The 15 is the threshold given to SuperRecyclerView for when it asks for more items as
		// the user scrolls.
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The page is raised before the request so getDataSuccess appends; for
						// example, after page 2 loads, the next scroll asks for page 3.
						page=page+1;
						//请求网络
						listPresenter.getData(userId, page);
					}
				}, 2000);
			}
		}, 15);
	}

	@Override protected int getContentViewLayoutID() {
		return R.layout.activity_collects;
	}

	/**
	 * No events are handled because isBindEventBusHere returns false.
	 */
	@Override protected void onEventComming(EventCenter eventCenter) {

	}

	@Override protected boolean isBindEventBusHere() {
		return false;
	}

	@Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	/**
	 * Page 1 replaces the list and registers load-more again, since an earlier empty page may have
	 * removed it. For example, page 3 returning nothing removes load-more; a pull-to-refresh then
	 * reloads page 1 and restores it. A null page 1 clears the list and leaves load-more
	 * unregistered. On later pages an empty result ends load-more, and page keeps the empty page's
	 * number until the next refresh.
	 */
	@Override
	public void getDataSuccess(List<CollectItem> list) {
		if(page==1)
		{
			recyclerView.setRefreshing(false);
			data.clear();
			if(list!=null) {
				data.addAll(list);
				addLoadMoreListener();
			}
			collectsAdapter.notifyDataSetChanged();
		}else
		{
			if (list == null || list.isEmpty()) {
				recyclerView.removeMoreListener();
			}else {
				data.addAll(list);
				collectsAdapter.notifyDataSetChanged();
			}
			recyclerView.hideMoreProgress();
		}


	}

	@Override
	public void getDataFailed(String msg) {
		// Only the indicator matching the request is stopped. A failed later page is stepped
		// back, so the next load-more asks for it again.
		if(page==1)
		{
			recyclerView.setRefreshing(false);
		}else
		{
			page=page-1;
			recyclerView.hideMoreProgress();
		}
	}

	/**
	 * Only hides the loading view and shows a toast; the row was already removed when the request
	 * was sent.
	 */
	@Override
	public void deleteItemSuccess() {
		hideLoading();
		showToast(getResources().getString(R.string.success_deletions));

	}

	@Override
	public void deleteItemFailed(String msg) {
		hideLoading();
		showToast(getResources().getString(R.string.failed_deletions));
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
		// When opened from a chat, a tap forwards the item to hxId instead of opening it: as a
		// group message when that chat is a group chat, otherwise one-to-one.
		if (fromChat)
		{//是从聊天页面过来的
			forward(hxId, position, fromChatGroup);
			return;
		}
		// The item type picks the action; "text", "voice" and "filepic" do nothing on tap.
		CollectItem item = data.get(position);
		String dataType = item.objType;

		switch (dataType)
		{
			case "text":
				break;
			case "image":
				// The item's context string is JSON parsed into ContextExtend, which supplies
				// image size, file name or coordinates depending on the type.
				ContextExtend contextExtend = GsonUtils
						.getResultObject(item.context, new TypeToken<ContextExtend>() {}.getType());

				ArrayList<PrePhotoInfo> photoInfos = new ArrayList<>();
				PrePhotoInfo photoInfo = new PrePhotoInfo();
				// The full and small paths use the same URL, formed by prefixing
				// BASE_URL_IMAGE_VIDEO to the stored file value.
				photoInfo.setPath(Constants.BASE_URL_IMAGE_VIDEO
						+ item.file);
				photoInfo.setSmallPath(Constants.BASE_URL_IMAGE_VIDEO
						+ item.file);
				// A missing context or a zero size falls back to 200; for example, a stored width
				// of 0 and height of 480 gives 200 by 480.
				photoInfo.setSmallHeight(contextExtend != null && contextExtend.getHeight() != 0 ? contextExtend.getHeight()
						: 200);
				photoInfo.setSmallWidth(
						contextExtend != null && contextExtend.getWidth() != 0 ? contextExtend.getWidth() : 200);
				photoInfos.add(photoInfo);

				// The preview holds this one photo, so it starts at index 0.
				new PhotoPreviewIntent(CollectsActivity.this).setPhotoPaths(photoInfos)
						.setSmallWidth(contextExtend != null && contextExtend.getWidth() != 0 ? contextExtend.getWidth() : 200)
						.setSmallHeight(contextExtend != null && contextExtend.getHeight() != 0 ? contextExtend.getHeight() : 200)
						.setCurrentItem(0)
						.setDefaultDrawable(R.drawable.ic_placeholder).launch();
				break;
			case "video":
				ContextExtend contextEx = GsonUtils
						.getResultObject(item.context, new TypeToken<ContextExtend>() {}.getType());
				// The video player gets the thumbnail URL, the stored file value and the size
				// taken from the parsed context.
				startActivity(new Intent(mContext, VideoPlayActivity.class)
						.putExtra("video_img_url", item.videoImage).putExtra("video_url", item.file)
						.putExtra("video_width", contextEx.getWidth()).putExtra("video_height", contextEx.getHeight()));
				break;
			case "voice":
				break;
			case "file":
				ContextExtend extend = GsonUtils
						.getResultObject(item.context, new TypeToken<ContextExtend>() {}.getType());
				// Opening a file hands its display name and stored path to DownloadFileActivity.
				startActivity(new Intent(mContext, DownloadFileActivity.class)
						.putExtra("file_name", extend.getFileName()).putExtra("file_path", item.file));
				break;
			case "filepic":
				break;
			case "loc":
				//点击地图
				ContextExtend locExtend = GsonUtils
						.getResultObject(item.context, new TypeToken<ContextExtend>() {}.getType());
				Intent intent = new Intent(mContext, EaseBaiduMapActivity.class);
				// Coordinates are stored as strings and parsed with Double.valueOf before being
				// passed to the map screen.
				intent.putExtra("latitude", Double.valueOf(locExtend.getLatitude()));
				intent.putExtra("longitude", Double.valueOf(locExtend.getLongitude()));
				intent.putExtra("address", locExtend.getAddress());
				startActivity(intent);
				break;
		}

	}

	@Override
	public void onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
		// The chosen option is recognised by comparing its displayed text with these strings, so
		// the order here fixes which branch runs.
		final String[] items = {

				mContext.getResources().getString(R.string.delete), mContext.getResources()
				.getString(R.string.forward), mContext.getResources().getString(R.string.forward_group)
		};

		Dialog.showListViewDialog(mContext, "", items, new Dialog.DialogItemClickListener() {
			@Override public void confirm(String itemName) {
				// Any text other than delete or forward falls to the last branch, which forwards
				// to groups.
				if (itemName.equals(items[0]))
				{

					Dialog.showAffirmDialog(mContext, getResources().getString(R.string.confirm_deletions),
							new Dialog.DialogItemClickListener() {
								@Override public void confirm(String text) {
									showLoading("",false);
									// The item is read at the time the deletion is confirmed,
									// using the position captured when the row was long-pressed.
									CollectItem item = data.get(position);

										listPresenter.delete(userId, item.id);

									// The row is removed locally right after the delete request is
									// sent, without waiting for the result. deleteItemSuccess and
									// deleteItemFailed hide the loading view and show a toast.
									data.remove(position);
									collectsAdapter.notifyItemRemoved(position);
									collectsAdapter.notifyItemRangeChanged(position,
											data.size()-position);
								}
							});
				} else if (itemName.equals(items[1]))
				{
					// The contact picker gets the row position and is expected to return it with
					// the chosen members; onActivityResult reads it with a default of -1 and does
					// nothing if it is missing.
					Intent intent = new Intent(mContext, GroupPickContactsActivity.class);
					intent.putExtra("keep_exist", false);
					intent.putExtra("from_GroupMembersActivity", true);
					intent.putExtra("forward_collect_position", position);
					intent.putExtra("forward_limit_num", true);
					startActivityForResult(intent, REQUEST_CODE);
				}
				else {
					// The group picker returns the chosen group ids under forward_group_list,
					// which onActivityResult reads for REQUEST_CODE_GROUP.
					Intent intent = new Intent(mContext, GroupsMultActivity.class);
					intent.putExtra("FOR_FORWARD",true);
					intent.putExtra("forward_collect_position",position);
					intent.putExtra("forward_limit_num", true);
					startActivityForResult(intent, REQUEST_CODE_GROUP);
				}

			}
		});
	}

	@Override protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override protected void onNetworkDisConnected() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is cleared on every result, even a cancelled one, so a later download result
		// never sees a value from an earlier request.
		fromChatGroup=false;

		// A cancelled pick or an empty result ends here with no message sent.
		if (resultCode != RESULT_OK) return; //返回
		if (data == null) return;//返回空
		// Every checked item is forwarded one-to-one to every chosen member, so two checked items
		// and three members make six forward calls. indexOf returns the first matching position in
		// the list.
		if (requestCode == REQUEST_CODE_SHARE) {

				String[] members = data.getStringArrayExtra("newmembers");

				List<String> newmembersId = Arrays.asList(members);
				TLog.e("newmembersId==", newmembersId.toString());

				for (CollectItem item : this.data)
				{
					if (!item.isChecked) continue;

					for (String userId:newmembersId){

						forward(userId,this.data.indexOf(item),false);
					}
				}

			// Each image, video or file forwarded in the loop above starts its own
			// DownloadFileActivity, and each of those results comes back through the final branch.
			isGroup=false;
		} else if (requestCode == REQUEST_CODE_GROUP_SHARE) {

			// Groups are the outer loop here and every checked item is forwarded to each group as
			// a group message.
			ArrayList<String> groupIds = data.getStringArrayListExtra("forward_group_list");
			for (String groupId:groupIds){

				for (CollectItem item : this.data)
				{
					if (!item.isChecked) continue;

					forward(groupId,this.data.indexOf(item),true);
				}

			}
		} else if ((requestCode == REQUEST_CODE)){

			// A position of -1 means the picker did not return which row to forward, and nothing
			// is sent.
			int forward_collect_position = data.getIntExtra("forward_collect_position", -1);
			String[] members = data.getStringArrayExtra("newmembers");
			if (members == null || members.length == 0)
			{
				return;
			} else
			{
				if (forward_collect_position == -1) return;
				for (String member : members)
				{
					forward(member, forward_collect_position,false);
				}
			}

		}else if ((requestCode == REQUEST_CODE_GROUP)){

			int forward_collect_position = data.getIntExtra("forward_collect_position", -1);
			ArrayList<String> groupIds = data.getStringArrayListExtra("forward_group_list");
			// Text and location items are sent by forward right away; image, video and file items
			// set isGroup there and are sent when their download returns.
			fromChatGroup=true;
			if (groupIds == null || groupIds.size() == 0)
			{
				return;
			} else
			{
				if (forward_collect_position == -1) return;
				for (String groupId : groupIds)
				{
					forward(groupId, forward_collect_position,true);
				}
			}

		}else
		{
			// Reached by any request code not matched above, which in this class is
			// REQUEST_CODE_DOWNLOAD from forward; the result carries the recipient, the file path
			// and the item type.
			String hx_id = data.getStringExtra("hx_id");
			String file_path = data.getStringExtra("file_path");
			String type = data.getStringExtra("type");
			String myselfIds = EMClient.getInstance().getCurrentUser();
			// A type outside image, video and file sends nothing but still reaches
			// finishIfFromChat below.
			switch (type)
			{
				case "image":
					// The boolean asks the chat SDK to send the original image rather than a
					// compressed one.
					EMMessage message_image = EMMessage.createImageSendMessage(file_path, true, hx_id);
					// Because fromChatGroup was cleared at the top of this method, isGroup decides
					// the chat type here; it was set by forward before the download started. With
					// neither flag set the message stays one-to-one.
					if (fromChatGroup){
						message_image.setChatType(EMMessage.ChatType.GroupChat);
						message_image.setFrom(myselfIds);
						message_image.setTo(hx_id);
					}else if (isGroup)
					{ //发送type
						message_image.setChatType(EMMessage.ChatType.GroupChat);
						message_image.setFrom(myselfIds);
						message_image.setTo(hx_id);
					}
					sendMessage(message_image);
					break;
				case "video":
					// The thumbnail is written as a full-quality JPEG named "thvideo" plus the
					// current millis, and the video length is passed as 0. Any exception,
					// including a null thumbnail, skips the send, tells the user and keeps the page
					// open. The stream is closed in finally either way.
					File thumbFile =
							new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(thumbFile);
						Bitmap thumb = DensityUtils.getVideoThumb(file_path);
						thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						EMMessage message = EMMessage.createVideoSendMessage(file_path, thumbFile.getAbsolutePath(), 0, hx_id);
						if (fromChatGroup){
							message.setChatType(EMMessage.ChatType.GroupChat);
							message.setFrom(myselfIds);
							message.setTo(hx_id);
						}else if (isGroup)
						{ //发送type
							message.setChatType(EMMessage.ChatType.GroupChat);
							message.setFrom(myselfIds);
							message.setTo(hx_id);
						}
						sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.forward_failed));
						return;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case "file":
					EMMessage message_file = EMMessage.createFileSendMessage(file_path, hx_id);
					// The extension is the text after the last dot; for example,
					// "report.final.pdf" gives "pdf", and a path with no dot gives an empty
					// string.
					String fileType = "";
					if (file_path.contains(".")) {
						fileType = file_path.substring(file_path.lastIndexOf(".") + 1);
					}
					if (fromChatGroup){
						message_file.setChatType(EMMessage.ChatType.GroupChat);
						message_file.setFrom(myselfIds);
						message_file.setTo(hx_id);
					}else if (isGroup)
					{ //发送type
						message_file.setChatType(EMMessage.ChatType.GroupChat);
						message_file.setFrom(myselfIds);
						message_file.setTo(hx_id);
					}
					message_file.setAttribute("fileType", fileType);
					sendMessage(message_file);
					break;
			}
			// Runs once for any download type that was sent and closes the page when it was opened
			// from a chat.
			finishIfFromChat();
		}
	}

	private boolean isGroup;
	/**
	 * Text and location are sent at once and close the page when it was opened from a chat; image,
	 * video and file hand off to DownloadFileActivity. The group paths send through chatManager
	 * directly, so they set the avatar, nick and user id attributes themselves and carry no "fire"
	 * attribute.
	 */
	private void forward(String username, int position, boolean isGroupChat)
	{

		// The position must be a valid index into data at the time of the call.
		CollectItem collectItem = data.get(position);
		String dataType=collectItem.objType;
		switch (dataType)
		{
			case "text":
				String context = collectItem.context;
				if (isGroupChat)
				{
					String myselfIds = EMClient.getInstance().getCurrentUser();

					EMMessage txtSendMessage = EMMessage.createTxtSendMessage(context, username);
					txtSendMessage.setChatType(EMMessage.ChatType.GroupChat);
					txtSendMessage.setFrom(myselfIds);
					txtSendMessage.setTo(username);
					txtSendMessage.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
					txtSendMessage.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
					txtSendMessage.setAttribute("userId", EMClient.getInstance().getCurrentUser());
					EMTextMessageBody txtBody = new EMTextMessageBody(context);
					txtSendMessage.addBody(txtBody);
					EMClient.getInstance().chatManager().sendMessage(txtSendMessage);
				} else
				{
					sendMessage(EMMessage.createTxtSendMessage(context, username));
				}


				finishIfFromChat();
				break;
			case "loc":
				ContextExtend locExtend = GsonUtils
						.getResultObject(collectItem.context, new TypeToken<ContextExtend>() {}.getType());

				if (isGroupChat)
				{
					String myselfId = EMClient.getInstance().getCurrentUser();
					EMMessage message_location = EMMessage
							.createLocationSendMessage(Double.valueOf(locExtend.getLatitude()), Double.valueOf(locExtend.getLongitude()),
									locExtend.getSubTitle(), username);
					message_location.setChatType(EMMessage.ChatType.GroupChat);
					message_location.setFrom(myselfId);//发送方
					message_location.setTo(username);//接收方
					message_location.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
					message_location.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
					message_location.setAttribute("userId", EMClient.getInstance().getCurrentUser());
					EMClient.getInstance().chatManager().sendMessage(message_location);

				} else
				{
					EMMessage message_location = EMMessage
							.createLocationSendMessage(Double.valueOf(locExtend.getLatitude()), Double.valueOf(locExtend.getLongitude()),
									locExtend.getSubTitle(), username);
					message_location.setAttribute("subAddress", locExtend.getAddress());
					sendMessage(message_location);
				}
				finishIfFromChat();
				break;
			//图片，视频，文件发送到下载类进行下载
			case "image":
				// Nothing is sent yet and finishIfFromChat is not called here. The message is built in
				// onActivityResult once DownloadFileActivity returns.
				Intent intent_image = new Intent(mContext, DownloadFileActivity.class);
				intent_image.putExtra("type", dataType).putExtra("for_path_position", position)
						.putExtra("hx_id", username).putExtra("file_path", collectItem.file);
				// Kept in a field because the message is built later in onActivityResult, after
				// the download returns.
				isGroup = isGroupChat;
				startActivityForResult(intent_image, REQUEST_CODE_DOWNLOAD);
				break;
			case "video":
				Intent intent_video = new Intent(mContext, DownloadFileActivity.class);
				intent_video.putExtra("type", dataType).putExtra("for_path_position", position)
						.putExtra("hx_id", username).putExtra("video_thumbnail", collectItem.videoImage)
						.putExtra("file_path", collectItem.file);
				isGroup = isGroupChat;
				startActivityForResult(intent_video, REQUEST_CODE_DOWNLOAD);
				break;
			case "file":
				ContextExtend contextExtend = GsonUtils
						.getResultObject(collectItem.context, new TypeToken<ContextExtend>() {}.getType());
				Intent intent_file = new Intent(mContext, DownloadFileActivity.class);
				intent_file.putExtra("type", dataType).putExtra("for_path_position", position)
						.putExtra("hx_id", username).putExtra("file_name", contextExtend.getFileName())
						.putExtra("file_path", collectItem.file);
				isGroup = isGroupChat;
				startActivityForResult(intent_file, REQUEST_CODE_DOWNLOAD);
				break;
		}
	}

	private void finishIfFromChat()
	{
		// Used after a send so that a page opened from a chat returns to that chat.
		if (fromChat)
			finish(); //从聊天页面过来的，关闭自己
	}
	/**
	 * 发送消息
	 *
	 * @param message
	 */
	protected void sendMessage(EMMessage message) {
		// A null message is ignored; otherwise sender avatar, nickname, user id and the burn flag
		// are attached before sending.
		if (message == null) {
			return;
		}

		message.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
		message.setAttribute("nickName", PreferenceManager.getInstance().getCurrentUserNick());
		message.setAttribute("userId", EMClient.getInstance().getCurrentUser());
		message.setAttribute("fire", isBurn);

		EMClient.getInstance().chatManager().sendMessage(message);
	}

	@Override public void onClick(View v) {

		// Holds the opposite of the adapter's current mode, so each of the cancel and right-text
		// buttons flips the mode instead of setting it. For example, with the mode off, tapping
		// the right text turns it on with the checks left as they are; tapping cancel then turns
		// it off and clears every check.
		boolean isTransmit = !collectsAdapter.isTransmit();

		switch (v.getId())
		{
			case R.id.fl_select_multi_cancel:
				rightTv.setVisibility(View.VISIBLE);
				selectMultiLl.setVisibility(View.GONE);

				if (!isTransmit)
				{
					for (CollectItem item : data)
					{
						item.isChecked = false;
					}
				}

				collectsAdapter.setIsTransmit(isTransmit);
				collectsAdapter.notifyDataSetChanged();
				break;
			case R.id.fl_select_multi_transmit:
				// The chosen targets come back in onActivityResult, which then forwards every item
				// whose isChecked is set.
				forwardDialog();

				break;
			case R.id.tv_right:
				// With an empty list the mode stays off and the bar stays hidden.
				if (data == null || data.size() == 0) return; //没有数据不能触发

				rightTv.setVisibility(View.GONE);
				selectMultiLl.setVisibility(View.VISIBLE);
				if (!isTransmit)
				{
					for (CollectItem item : data)
					{
						item.isChecked = false;
					}
				}
				collectsAdapter.setIsTransmit(isTransmit);
				collectsAdapter.notifyDataSetChanged();
				break;
		}
	}
	private void forwardDialog(){
		// Neither option passes a row position: the targets chosen here receive every checked
		// item, handled under REQUEST_CODE_SHARE or REQUEST_CODE_GROUP_SHARE.
		final String[] items = {getResources().getString(R.string.share_forward),
				getResources().getString(R.string.share_forward_group)
		};
		// Kept in a local so the dialog listener below can build its intents with this activity as
		// the context.
		CollectsActivity context = this;
			Dialog.showListViewDialog(CollectsActivity.this, "", items, new Dialog.DialogItemClickListener() {
				@Override public void confirm(String itemName) {
					if (itemName.equals(items[0]))
					{
						//选中好友分享
						Intent intent = new Intent(context, GroupPickContactsActivity.class);
						intent.putExtra("keep_exist", false);
						intent.putExtra("from_GroupMembersActivity", true);
						intent.putExtra("forward_limit_num", true);
						startActivityForResult(intent, REQUEST_CODE_SHARE);
					} else if (itemName.equals(items[1]))
					{
						Intent intent = new Intent(context, GroupsMultActivity.class);
						intent.putExtra("forward_limit_num", true);
						intent.putExtra("FOR_FORWARD",true);
						startActivityForResult(intent, REQUEST_CODE_GROUP_SHARE);
					}

				}
			});

	}
}
