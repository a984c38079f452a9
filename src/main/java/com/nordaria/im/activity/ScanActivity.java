/*
 * Scans QR codes from the camera or from a gallery picture and routes the decoded text by its
 * prefix. Camera preview and spotting start in onStart and stop in onStop. Gallery images are
 * decoded in an AsyncTask, and the result goes through the same onScanQRCodeSuccess path as camera
 * scans. Friend codes open a profile, group codes open the chat or a join screen, and web links
 * open through ACTION_VIEW. Any other text is shown as a toast and scanning resumes.
 */
package com.nordaria.im.activity;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseConstant;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.thread.ThreadPoolFactory;
import com.belsaren.library.utils.TLog;

import java.util.List;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate,View.OnClickListener{

	@BindView(R.id.zxingview)
	ZXingView mZxingview;
	@BindView(R.id.tv_album)
	TextView albumTv;

	/**
	 * Kept so that onDestroy can cancel a gallery decode that is still running.
	 */
	private AsyncTask decodeTask;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_scan;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected void initViewsAndEvents() {
		mZxingview.setDelegate(this);
		albumTv.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		mZxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

		mZxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
	}

	@Override
	protected void onStop() {
		super.onStop();

		mZxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
	}

	@Override
	protected void onDestroy() {
		if(decodeTask!=null){
			decodeTask.cancel(true);
		}
		mZxingview.onDestroy(); // 销毁二维码扫描控件

		super.onDestroy();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType netType) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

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
	public void onScanQRCodeSuccess(String result) {
		if(result.startsWith("addFriend://")){
			Intent intent_userinfo;
			String userHxId=result.replace("addFriend://","");
			if(!EMClient.getInstance().getCurrentUser().equals(userHxId)){
				intent_userinfo=new Intent(mContext,UserInfoOtherActivity.class);
			}else{
				intent_userinfo = new Intent(mContext,UserInfoActivity.class);
			}
			intent_userinfo.putExtra("user_hx_id",userHxId);
			startActivity(intent_userinfo);
			finish();
		}else if(result.startsWith("addGroup://")){
			// A group already in the local group list opens straight into its chat; otherwise the
			// id goes to GroupInfoAddActivity.
			List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
			for (EMGroup item : groups) {
				if (item.getGroupId().equals(result.replace("addGroup://",""))) {
					Intent chatIntent = new Intent(this, ChatActivity.class);
					chatIntent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
					chatIntent.putExtra("userId", item.getGroupId());
					startActivity(chatIntent);
					finish();
					// return stops the search and skips the join screen below.
					return;
				}
			}
			Intent intent_group = new Intent(mContext, GroupInfoAddActivity.class);
			intent_group.putExtra("groupId", result.replace("addGroup://",""));
			startActivity(intent_group);
			finish();
		}else if(result.startsWith("http://")||result.startsWith("https://")){
			Uri uri = Uri.parse(result);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			finish();
		}else{
			showToast(result);
			// Not a code of this app: vibrate and spot again (the scanner stops after a result).
			handleResult(result);
		}

	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		// The same QR_error text is used for camera failures and for gallery images with no code.
		showToast(mContext.getString(R.string.QR_error));
	}

	@Override
	public void onClick(View view) {
		// Opens the gallery picker for images in single-selection mode; 188 is the request code
		// checked in onActivityResult.
		if(view.getId()==R.id.tv_album){
			PictureSelector.create(ScanActivity.this)
					.openGallery(PictureMimeType.ofImage())
					.selectionMode(1)
					.forResult(188);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&requestCode==188){
			final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			// A null or empty selection is ignored, and only the first picked item is decoded.
			if (selectList != null&&selectList.size()>0) {
				// The pool thread only creates and starts the AsyncTask; decoding itself runs in
				// doInBackground.
				ThreadPoolFactory.getNormalPool().execute(new Runnable() {
					@Override
					public void run() {
						TLog.e("scan///",selectList.get(0).getPath());

						decodeTask=new AsyncTask<String, Integer, String>(){
							@Override
							protected String doInBackground(String... strings) {
								return QRCodeDecoder.syncDecodeQRCode(selectList.get(0).getPath());
							}
							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);

								// A decode that ends after the screen began closing shows no toast
								// and starts no navigation.
								if(isFinishing()){
									return;
								}

								// A null result means no QR code was found in the picture.
								if(null==result) {
									showToast(mContext.getString(R.string.QR_error));
								} else {
									onScanQRCodeSuccess(result);
								}
							}

						}.execute(selectList.get(0).getPath());
					}
				});
			}
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// A single 200 ms pulse.
		vibrator.vibrate(200);
	}

	private void handleResult(String result) {
		vibrate();
		// startSpot resumes recognition on the preview that onStart already opened.
		mZxingview.startSpot();
	}
}
