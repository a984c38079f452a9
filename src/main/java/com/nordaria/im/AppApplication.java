/*
 * Sets up the whole app process in onCreate: multidex, language, utility and chat helpers, a
 * run-time headset receiver, push setup in the main process only, a startup timestamp, and then
 * the map SDK and crash reporting. The class also keeps the current user id, cached from shared
 * preferences and written back through setUserId. It holds a lazily created shared Gson and a
 * static reference to the application that onCreate records. keepLive holds a keep-alive setup
 * with a foreground notification and only logging callbacks.
 */
package com.nordaria.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.fanjun.keeplive.config.KeepLiveService;
import com.nordaria.im.receiver.HeadsetReceiver;
import com.nordaria.im.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.belsaren.library.language.MultiLanguageUtil;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.belsaren.library.utils.TLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AppApplication extends Application {

    private String userId;

    /**
     * Wall-clock milliseconds taken once the setup above it has finished in onCreate. It stays 0
     * until then.
     */
    public static long STARTING_UP_TIME = 0;

    private static AppApplication instance;

    private static Gson gson;
    /**
     * Created on the first call, then the same instance is returned to every later caller.
     */
    public static Gson gsonInstance() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        MultiLanguageUtil.init(this);
        super.onCreate();
        // Runs before instance is assigned, reading preferences through this object as its own
        // Context.
        initUserId();
        instance = this;
        /**初始化YTools */
        Utils.init(instance);
        //初始化环信
        DemoHelper.getInstance().init(instance);
        // Headset plug and "becoming noisy" broadcasts reach only receivers registered at run time.
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(new HeadsetReceiver(), headsetFilter);
        // debug mode, you'd better set it to false, if you want release your App officially.
        EMLog.debugMode = false;
        //为了避免多次调用推送SDK初始化函数，只有在主进程即EaseUI.getInstance().isMainProcess(AppApplication.this)为true的情况下初始化推送SDK
        if (EaseUI.getInstance().isMainProcess(this)) {
            HMSPushHelper.getInstance().initHMSAgent(instance);
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
        // Taken after chat and push setup but before map and crash-report setup.
        STARTING_UP_TIME = System.currentTimeMillis();
        //bugly
        initBugly();
    }

    /**
     * Initializes the Baidu map SDK with HTTPS first, then crash reporting with a per-process
     * upload setting.
     */
    private void initBugly(){
        //baidu
        SDKInitializer.initialize(this);
        SDKInitializer.setHttpsEnable(true);

        Context context = getApplicationContext();
// 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, or a process whose name could
        // not be read, uploads reports. For example, a process named with the suffix ":push" does
        // not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy); //bugly的appid

    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips the trailing NUL padding,
     * since String.trim removes every char up to a space. Returns null on any error or at end of
     * file.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts keep-alive work in ROGUE mode with a foreground notification whose click handler does
     * nothing.
     */
    private void keepLive(){
        //定义前台服务的默认样式。即标题、描述和图标
        ForegroundNotification foregroundNotification = new ForegroundNotification("BOOVi", "描述", R.mipmap.ic_launcher,
                //定义前台服务的通知点击事件
                new ForegroundNotificationClickListener() {
                    @Override
                    public void foregroundNotificationClick(Context context, Intent intent) {
                    }
                });

        //启动保活服务
        KeepLive.startWork(this, KeepLive.RunMode.ROGUE, foregroundNotification,
                //你需要保活的服务，如socket连接、定时任务等，建议不用匿名内部类的方式在这里写
                new KeepLiveService() {
                    /**
                     * 运行中
                     * 由于服务可能会多次自动启动，该方法可能重复调用
                     */
                    @Override
                    public void onWorking() {

                        TLog.e("KeepLive===", "onWorking");
                    }

                    /**
                     * 服务终止
                     * 由于服务可能会被多次终止，该方法可能重复调用，需同onWorking配套使用，如注册和注销broadcast
                     */
                    @Override
                    public void onStop() {
                        TLog.e("KeepLive===", "onStop");
                    }
                }
        );
    }

    /**
     * Returns the object recorded in onCreate, and only constructs a new one when called before
     * that.
     */
    public static AppApplication getInstance() {
        if (instance == null)
            instance = new AppApplication();
        return instance;
    }


    /**
     * Loads from preferences only while the cached id is null or empty. A missing key yields "".
     */
    private void initUserId() {
        if(TextUtils.isEmpty(userId)){
            userId = SharePreferencesUtil.getPreferences("user_id","",this);
        }
    };

    /**
     * Re-reads preferences while the cache is empty, so an id stored after startup is still picked
     * up.
     */
    public String getCurrentUserId() {
        initUserId();
        return userId;
    }

    public void setUserId(String userId) {
        // Persists before updating the cache, so a later process start sees the same id.
        SharePreferencesUtil.putPreferences("user_id",userId,this);
        this.userId = userId;
    }

    public static String currentUserNick = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }
}
