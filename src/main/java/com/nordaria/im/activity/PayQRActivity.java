/*
 * Shows a payment QR code for a recharge item. startAction packs the item and pay type into the
 * intent, and getBundleExtras unpacks them. initViewsAndEvents then covers the content with a
 * loading view, asks the presenter for the payment URL and labels the screen for Alipay or WeChat.
 * When the URL arrives through the RechargeQRView callback getPayQrSuccess, setQRCode encodes it
 * with a centered logo off the main thread and shows the image, while the loading view is removed.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.bean.RechargeItem;
import com.nordaria.im.presenter.impl.RechargeQRPresenterImpl;
import com.nordaria.im.view.RechargeQRView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class PayQRActivity extends BaseActivity implements RechargeQRView{

    @BindView(R.id.flQRContent)
    View flQRContent;
    @BindView(R.id.ivPayQR)
    ImageView ivPayQR;
    @BindView(R.id.tvPayQRTitle)
    TextView tvPayQRTitle;
    @BindView(R.id.tvStrScreenshot)
    TextView tvStrScreenshot;
    private RechargeQRPresenterImpl qrPresenter;
    private RechargeItem data;
    private int payType;//0支付宝，其他微信

    /**
     * The bundle keys "item" and "type" must match the ones read back in getBundleExtras.
     */
    public static void startAction(Context context, int payType, RechargeItem data){
        Intent intent = new Intent(context, PayQRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", data);
        bundle.putInt("type", payType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "type" reads as 0, which selects the Alipay labels.
        payType = extras.getInt("type");
        data = extras.getParcelable("item");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay_qr;
    }

    @Override
    protected View getLoadingTargetView() {
        return flQRContent;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The activity is both the context and the view the presenter reports back to.
        qrPresenter = new RechargeQRPresenterImpl(this, this);
        // This covers flQRContent, the loading target. It is hidden in getPayQrSuccess, or by
        // showError when the request fails.
        showLoading("", true);
        String username = DemoHelper.getInstance().getCurrentUsernName();
        // Needs the item passed in by startAction; its money and goodsId go into the request along
        // with the current user and the fixed currency "CNY".
        qrPresenter.getPayQRUrl(data.money, username, "CNY", data.goodsId);
        // Only 0 means Alipay; any other value, such as 1 or -1, gets the WeChat texts.
        if(payType == 0){
            tvPayQRTitle.setText(R.string.str_alipay);
            tvStrScreenshot.setText(R.string.str_take_screenshot_to_alipay_app);
        }else{
            tvPayQRTitle.setText(R.string.str_weipay);
            tvStrScreenshot.setText(R.string.str_take_screenshot_to_weixin_app);
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * 生成二维码图片
     * @param url 二维码中包含的内容
     */
    private void setQRCode(final String url){
        // The logo is decoded here, on the calling thread, and captured for the encoder that runs
        // later on the io thread.
        final Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_logo);
        // Posted to the view so the width is read on the main thread after pending layout, not
        // immediately, when the measured width may still be 0.
        ivPayQR.post(new Runnable() {
            @Override
            public void run() {

                final int qrWidth = ivPayQR.getMeasuredWidth();

                // The QR image is square and qrWidth pixels wide. The logo is drawn into its
                // center. It is encoded on the io thread.
                Observable.fromCallable(new Callable<Bitmap>() {
                            @Override
                            public Bitmap call() {
                                return QRCodeEncoder.syncEncodeQRCode(url, qrWidth, Color.BLACK, logoBitmap);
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
                                // Runs on the main thread because of observeOn, so setting the
                                // image on the view is allowed here.
                                ivPayQR.setImageBitmap(value);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An encoding failure only produces a toast; the image stays empty
                                // and the loading view has already been hidden.
                                showToast(e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {


                            }
                        });
            }
        });
    }

    @Override
    public void back(View view) {
        // Closes the screen without setting any result for the caller.
        finish();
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
    public void getPayQrSuccess(String url) {
        // setQRCode only schedules the encoding, so hideLoading runs before the image is set and
        // the area can be blank for a moment.
        setQRCode(url);
        hideLoading();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


}
