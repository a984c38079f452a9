// Stand-in for bga-qrcode's QRCodeView: the camera is a device, so this is a plain view that
// reports the results handed to it (deliverResult) and its open-camera error to its Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the camera preview; a device without a camera reports the open-camera error. */
    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            deliverOpenCameraError();
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public boolean isSpotting() {
        return mCameraOpen && mSpotting;
    }

    /**
     * A text the camera decoded: delivered once to the delegate on the main thread while the
     * view is spotting, after which spotting stops until startSpot() is called again.
     */
    public void deliverResult(final String result) {
        if (!isSpotting()) {
            return;
        }
        mSpotting = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The camera could not be opened. */
    public void deliverOpenCameraError() {
        mCameraOpen = false;
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }
}
