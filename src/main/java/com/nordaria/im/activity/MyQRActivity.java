package com.nordaria.im.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.DensityUtils;
import com.belsaren.library.utils.TLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 显示二维码的页面
 */
public class MyQRActivity extends BaseActivity{

    @BindView(R.id.root)
    View root;
    @BindView(R.id.qr_iv)
    ImageView qrIv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_group_name)
    TextView groupInitialTv;

    /**
     * Without extras this stays false, and groupName and groupId stay null, which gives the
     * personal code.
     */
    private boolean isGroupQr;
    private String groupName;
    private String groupId;

    @Override
    protected void initViewsAndEvents() {
        // Hidden only by the encoding observers in setQRCode, on completion or on error.
        showLoading("",false);
        if (isGroupQr){
            //群头像
            ImageLoadUtils.loadGroupBgAvatar(mContext,headImg,groupId);
            //群组名称
            nameTv.setText(groupName);
            // First letter for the group badge, e.g. "Team" gives "T"; a null or empty name gives
            // an empty badge instead of a substring exception.
            groupInitialTv.setText(groupName == null || groupName.isEmpty() ? "" : groupName.substring(0,1));
            setQRCode("addGroup://"+groupId);
        }else {
            //自己的头像
            ImageLoadUtils.loadAvatar(mContext,PreferenceManager.getInstance().getCurrentUserAvatar(), headImg);
            //名称
            nameTv.setText(PreferenceManager.getInstance().getCurrentUserNick());
            // The friend payload uses the EMClient login name, not the nickname shown above it.
            setQRCode("addFriend://"+ EMClient.getInstance().getCurrentUser());
        }

    }

    private void setQRCode(final String content){
        // Logo side length, 50dp converted to pixels, used as the requested size of the Glide
        // target.
        int logoSize = DensityUtils.dip2px(mContext,50);
        // Only addFriend payloads request an image: BASE_URL_IMAGE_VIDEO plus the stored avatar
        // path; group payloads pass an empty string. Both callbacks below encode the same content,
        // so only the centre logo differs between them.
        Glide.with(mContext)
                .asBitmap()
                .load(content.startsWith("addFriend") ? (Constants.BASE_URL_IMAGE_VIDEO + PreferenceManager.getInstance().getCurrentUserAvatar()) : "")
                .into(new SimpleTarget<Bitmap>(logoSize, logoSize) {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        TLog.e("onResourceReady","onResourceReady");
                        // The 250dp black code is encoded on the io thread. resource is drawn as
                        // the logo.
                        Observable.fromCallable(new Callable<Bitmap>() {
                                    @Override
                                    public Bitmap call() {
                                        // syncEncodeQRCode blocks, which is why it sits inside
                                        // fromCallable on the io scheduler instead of running
                                        // directly in this Glide callback on the main thread.
                                        return QRCodeEncoder.syncEncodeQRCode(content, DensityUtils.dip2px(mContext,250),Color.BLACK, resource);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Bitmap>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bitmap value) {
                                        // observeOn delivers this on the main thread, so setting
                                        // the bitmap on qrIv is allowed here.
                                        qrIv.setImageBitmap(value);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // An encoding error is reported as a toast and ends the loading view.
                                        showToast(e.getLocalizedMessage());
                                        hideLoading();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // fromCallable emits one value and then completes, so a
                                        // successful encode ends the loading view here after
                                        // onNext.
                                        hideLoading();
                                    }
                                });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // After the base handling, the code is encoded without a logo so a QR
                        // image is still shown.
                        super.onLoadFailed(errorDrawable);
                        Observable.fromCallable(new Callable<Bitmap>() {
                                    @Override
                                    public Bitmap call() {
                                        // Same content and 250dp size as the logo path, but the
                                        // three-argument encode adds no logo.
                                        return QRCodeEncoder.syncEncodeQRCode(content, DensityUtils.dip2px(mContext,250),Color.BLACK);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Bitmap>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bitmap value) {
                                        qrIv.setImageBitmap(value);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        showToast(e.getLocalizedMessage());
                                        hideLoading();
                                    }

                                    @Override
                                    public void onComplete() {
                                        hideLoading();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras, all three fields keep their defaults.
        if (extras != null){
            isGroupQr = extras.getBoolean("isGroupQr");
            groupName = extras.getString("groupName");
            groupId = extras.getString("groupId");
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return root;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_qr;
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
