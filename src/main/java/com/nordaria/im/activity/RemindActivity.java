/*
 * Shows a full-screen reminder alert from another chat user. It turns the screen on and shows over
 * the keyguard. The launcher passes an avatar, a name, a chat id and a from flag. A from value of
 * 0 marks this device as the receiver: it plays the default ringtone on the speaker and vibrates
 * in a loop, while any other value only shows the sent text. Dismissing with the button or the
 * back key calls sendKnow, which, on the receiving side, sends an acknowledgement chat message to
 * nameHx. onResume and onPause pair a screen wake lock, and onDestroy stops the sound and
 * vibration and resets the audio mode.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.easeui.widget.EaseImageView;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

public class RemindActivity extends BaseActivity {


    @BindView(R.id.iv_avatar)
    EaseImageView avatarIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_from)
    TextView fromTv;
    @BindView(R.id.tv_know)
    TextView knowTv;
    /**
     * avatar and name only feed the header views; nameHx is the chat id that the acknowledgement
     * is addressed to.
     */
    private String avatar,name,nameHx;
    /**
     * 0 marks the receiving side and gates ringing, vibration and the acknowledgement message.
     */
    private int from;
    /**
     * Null whenever no lock is held, so acquireWakeLock uses null as its test for whether a lock
     * already exists.
     */
    private PowerManager.WakeLock mWakelock;
    private Vibrator vibrator;
    private Ringtone ringtone;
    private AudioManager audioManager;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_remind;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        avatar = extras.getString("avatar");
        name = extras.getString("username");
        nameHx = extras.getString("nameHx");
        // getInt returns 0 for a missing key, so a launch without "from" behaves as the receiving
        // side.
        from = extras.getInt("from");
    }

    @Override
    protected void initViewsAndEvents() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // These flags let the alert appear over the lock screen, turn the display on and keep it
        // on while the screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        ImageLoadUtils.loadAvatar(mContext,avatar,avatarIv);
        nameTv.setText(name);
        if(from==0){
            fromTv.setText(R.string.remind_to_you);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Ringtone mode plus speakerphone route the ringtone to the loudspeaker; onDestroy
            // puts both back to normal.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(RemindActivity.this, notification);
            ringtone.play();
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern {2000, 2000} waits 2 s and then vibrates 2 s; repeat index 0 loops the
            // pattern until vibrator.cancel() runs in onDestroy.
            vibrator.vibrate(new long[]{2000, 2000}, 0);
        }else{
            fromTv.setText(R.string.remind_from_you);
        }
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The acknowledgement goes out before the screen closes.
                sendKnow();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also acknowledges, and returning the super result keeps the default back handling
        // that closes the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            sendKnow();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendKnow(){
        // Only the receiving side replies; with any other from value this method does nothing.
        if(from==0){
            EMMessage msg = EMMessage.createTxtSendMessage("对方已知悉您的强提醒", nameHx);
            // Alert type 2, sent as the string "2", and this user's avatar, nickname and chat id
            // travel as message attributes alongside the fixed text.
            msg.setAttribute("forceAlertType", String.valueOf(2));
            msg.setAttribute("avatar", PreferenceManager.getInstance().getCurrentUserAvatar());
            msg.setAttribute("nickName",PreferenceManager.getInstance().getCurrentUserNick());
            msg.setAttribute("userId",EMClient.getInstance().getCurrentUser());
            EMClient.getInstance().chatManager().sendMessage(msg);
        }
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
    protected void onResume() {
        super.onResume();
        try {
            acquireWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            releaseWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // ringtone and vibrator are only created when from is 0, hence the null checks; the audio
        // mode and speaker are reset in every case.
        if(ringtone!=null&&ringtone.isPlaying()) ringtone.stop();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
        if(vibrator!=null&&vibrator.hasVibrator()) vibrator.cancel();
        super.onDestroy();
    }

    /**
     * Creates and acquires a lock only when none exists; ACQUIRE_CAUSES_WAKEUP turns the screen on
     * as the lock is taken.
     */
    private void acquireWakeLock() {
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            mWakelock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Nulling the field after release lets the next onResume create a fresh lock.
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }
    }
}
