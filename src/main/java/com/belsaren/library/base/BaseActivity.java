package com.belsaren.library.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belsaren.library.Constants;
import com.belsaren.library.utils.GsonUtils;
import com.belsaren.library.utils.OkGoUpdateHttpUtil;
import com.belsaren.library.widgets.Dialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nordaria.im.R;
import com.vector.update_app.HttpManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * The base of the app's screens: the shared title bar (layout common_title_bar), the MVP view
 * contract and the update check.
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {

    /** Title-bar views of layout common_title_bar; null when the layout has no title bar. */
    protected View leftBtn;
    protected TextView leftText;
    private TextView titleText;
    protected TextView rightText;

    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        leftBtn = findViewById(R.id.ib_leftBtn);
        leftText = findViewById(R.id.ib_leftTxt);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.ib_rightTxt);
    }

    /** Also writes the title into the title bar's tv_title. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        mDestroySubject.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    /** Removes any loading view and shows the message. */
    @Override
    public void showError(String msg) {
        hideLoading();
        showToast(msg);
    }

    /** Ends the stream when this screen is destroyed. */
    @Override
    public <T> ObservableTransformer<T, T> bindToLife() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(mDestroySubject);
            }
        };
    }

    protected void hideSoftKeyboard() {
        hideInputMethod();
    }

    /**
     * Asks the server for the latest version ("getVersion", form field version_type=android,
     * reply {"code", "data": {"version_code", "version_name", "url", "content"}}) and offers the
     * download only when its version_code is above this app's. Nothing shows otherwise.
     */
    protected void checkUpdate() {
        final int currentCode = getVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("version_type", "android");
        new OkGoUpdateHttpUtil().asyncPost(Constants.BASE_URL + "getVersion", params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                JsonObject reply = GsonUtils.getResultObject(result, new TypeToken<JsonObject>() {
                }.getType());
                if (reply == null || isFinishing() || !reply.has("data") || !reply.get("data").isJsonObject()) {
                    return;
                }
                JsonObject data = reply.getAsJsonObject("data");
                int latest;
                try {
                    latest = data.has("version_code") ? data.get("version_code").getAsInt() : 0;
                } catch (RuntimeException e) {
                    return;
                }
                if (latest <= currentCode) {
                    return;
                }
                final String url = text(data.get("url"));
                String message = text(data.get("version_name")) + "\n" + text(data.get("content"));
                Dialog.showSelectDialog(mContext, getString(R.string.makerlib_update_title), message,
                        new Dialog.DialogClickListener() {
                            @Override
                            public void confirm() {
                                if (url.length() > 0) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }

            @Override
            public void onError(String error) {
                // No update information: nothing to offer.
            }
        });
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
