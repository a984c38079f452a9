/*
 * Runs the launch screen: it fades in the layout, gates start-up on a stored agreement flag, then
 * on five runtime permissions, then waits and opens either the main screen or the login screen.
 * The order is fixed: the agreement dialog's confirm leads to getPermissions, and getPermissions
 * or a granted result leads to onStartJump. Separately, initViewsAndEvents fetches the server base
 * address and writes it to the "http_address" preference and the static Constants URLs. A
 * background thread also pulls push settings from the chat server, and its failure does not affect
 * navigation.
 */
package com.nordaria.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.nordaria.im.DemoHelper;
import com.nordaria.im.R;
import com.nordaria.im.base.BaseWebActivity;
import com.nordaria.im.conference.ConferenceActivity;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.vector.update_app.HttpManager;
import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.entity.HttpAddress;
import com.belsaren.library.entity.HttpAddressInner;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.GsonUtils;
import com.belsaren.library.utils.OkGoUpdateHttpUtil;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.belsaren.library.utils.ToastUtils;
import com.belsaren.library.widgets.Dialog;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions and checked in onPermissionsGranted, so only this
     * request's results can trigger the jump.
     */
    private static final int PERMISSIONS = 100;
    /**
     * Minimum splash time in milliseconds. For a logged-in user the loading time is subtracted: if
     * loading takes 1200 ms the thread sleeps 1800 ms, and if it takes 3500 ms it does not sleep.
     */
    private static final int SLEEP_TIME = 3000;//闪屏时间,毫秒为单位

    @Override
    protected boolean isBindEventBusHere() {return false;}
    @Override
    protected View getLoadingTargetView() {return null;}
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {return null;}
    @Override
    protected boolean toggleOverridePendingTransition() {return false;}
    @Override
    protected void onEventComming(EventCenter eventCenter) {}
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {}
    @Override
    protected void onNetworkDisConnected() {}
    @Override
    protected void getBundleExtras(Bundle extras) {}
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.em_activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Contacts are loaded only when the chat client reports a session from an earlier login.
        if (EMClient.getInstance().isLoggedInBefore()) {
            // 加载联系人
            DemoHelper.getInstance().getContactList(true);
        }
        //添加动画
        RelativeLayout splashRoot = findViewById(R.id.splash_root);
        // Fades from 30% to full opacity over 1.5 s, half of SLEEP_TIME.
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(1500);
        splashRoot.startAnimation(alpha);

        // 未同意协议时先弹出协议对话框
        int agreement = SharePreferencesUtil.getPreferences("agreement", 0, mContext);
        if (agreement == 0) {
            showAgreementDialog(this);
        } else {
            getPermissions();
        }

        // These blocking server calls run off the main thread; a HyphenateException is only
        // printed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 从环信服务器获取推送配置
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    // 从环信服务器获取用户免打扰群组
                    EMClient.getInstance().pushManager().getNoPushGroups();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Confirm stores acceptance, closes the dialog and continues to the permission check. Cancel
     * finishes the splash without opening any other screen. The two link callbacks open a web page
     * on top and leave the dialog in place, so the user returns to the same choice.
     */
    public void showAgreementDialog(final Context context) {
        Dialog.showAgreementDialog(context, new Dialog.DialogAgreementClickListener() {
            @Override
            public void confirm(android.app.Dialog dialog) {
                SharePreferencesUtil.putPreferences("agreement", 1, context);
                dialog.dismiss();
                getPermissions();
            }

            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void agreementClick(android.app.Dialog dialog) {
                // The page title and URL are passed under the BUNDLE_KEY_TITLE and BUNDLE_KEY_URL
                // bundle keys.
                Intent intent = new Intent(context, BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.agreement));
                bundle.putString("BUNDLE_KEY_URL", Constants.REGISTRATION_AGREEMENT_URL);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void privacyClick(android.app.Dialog dialog) {
                Intent intent = new Intent(context, BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.privacy));
                bundle.putString("BUNDLE_KEY_URL", Constants.PRIVACY_POLICY_URL);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    /**
     * The jump starts directly only when all five permissions are already held; otherwise they are
     * requested, and the outcome comes back through onRequestPermissionsResult.
     */
    private void getPermissions() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            onStartJump();
        } else {
            requestPermissions(perms);
        }
    }

    private void requestPermissions(final String[] perms) {
        EasyPermissions.requestPermissions(this, "需要的权限", PERMISSIONS, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the results into the onPermissionsGranted and onPermissionsDenied
        // callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG_LOG, "onPermissionsDenied: 拒绝权限");
        // Only a permanent denial leads to the settings dialog, the toast and closing the splash.
        // When all five were refused and may still be asked for, they are asked for again (a
        // partial grant has already started the jump).
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
            ToastUtils.showLongToast(mContext, getResources().getString(R.string.no_ermissions));
            finish();
        } else if (perms.size() == 5) {
            getPermissions();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Grants from any other request code are ignored here.
        if (requestCode == PERMISSIONS) {
            Log.d(TAG_LOG, "onPermissionsGranted: 获取权限");
            onStartJump();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        OkGoUpdateHttpUtil okGoUpdateHttpUtil = new OkGoUpdateHttpUtil();
        String url = "https://api.app.example/key.php?app_key=YOUR_APP_KEY";
        okGoUpdateHttpUtil.asyncPost(url, null, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                HttpAddress httpAddress = GsonUtils.getResultObject(result, new TypeToken<HttpAddress>() {
                }.getType());
                if (httpAddress != null) {
                    String key = httpAddress.getKey();
                    if (key != null) {
                        // Second parse because the key field carries nested JSON, not a plain
                        // value.
                        HttpAddressInner httpAddressInner = GsonUtils.getResultObject(key, new TypeToken<HttpAddressInner>() {
                        }.getType());
                        if (httpAddressInner != null) {
                            if (httpAddressInner.getHost() != null) {
                                SharePreferencesUtil.putPreferences("http_address", httpAddressInner.getHost() + "/index.php/api/", mContext);
                                // The image and video base is the bare host, without the API path
                                // appended to BASE_URL.
                                Constants.BASE_URL_IMAGE_VIDEO = httpAddressInner.getHost();
                                Constants.BASE_URL = httpAddressInner.getHost() + "/index.php/api/";
                            } else {
                                SharePreferencesUtil.putPreferences("http_address", Constants.BASE_URL, mContext);
                            }
                        } else {
                            SharePreferencesUtil.putPreferences("http_address", Constants.BASE_URL, mContext);
                        }
                    } else {
                        SharePreferencesUtil.putPreferences("http_address", Constants.BASE_URL, mContext);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // On a network error the current compiled-in BASE_URL is stored, so the preference
                // always has a value after a failure.
                SharePreferencesUtil.putPreferences("http_address", Constants.BASE_URL, mContext);
                ToastUtils.showLongToast(mContext, "网络地址获取失败");
            }
        });
    }

    /**
     * Runs on a new thread because loading and sleeping would block the UI. A logged-in user has
     * all conversations and groups loaded into memory first, then padded up to SLEEP_TIME. Any
     * other user waits the full SLEEP_TIME and is sent to login. The splash finishes in both
     * cases.
     */
    private void onStartJump() {
        new Thread(new Runnable() {
            public void run() {
                if (DemoHelper.getInstance().isLoggedIn()) {
                    // auto login mode, make sure all group and conversation is loaed before enter the main screen
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (SLEEP_TIME - costTime > 0) {
                        try {
                            Thread.sleep(SLEEP_TIME - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // 正在通话或会议时不跳转主界面
                    String name = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    // The main screen opens when the top activity name is null or is none of the
                    // three call and conference screens; the && terms bind tighter than ||, so
                    // null short-circuits before equals is called.
                    if (null == name || !name.equals(VideoCallActivity.class.getName())
                            && !name.equals(VoiceCallActivity.class.getName())
                            && !name.equals(ConferenceActivity.class.getName()))
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishes even when the main screen was not started, so an ongoing call
                    // screen stays on top.
                    finish();
                } else {
                    try {
                        // An interruption is swallowed and the login screen is still opened.
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }).start();

    }


}
