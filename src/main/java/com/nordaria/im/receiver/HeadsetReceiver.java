/*
 * Drives the voice player returned by EaseChatRowVoicePlayer.getInstance from audio-route
 * broadcasts: plugging a headset in switches it to headset mode, unplugging resumes it, and an
 * audio-becoming-noisy event pauses it and turns the speaker on.
 */
package com.nordaria.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.belsaren.library.utils.TLog;

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_HEADSET_PLUG:
                // A missing state extra defaults to 0 and is treated as an unplug; any value other
                // than 0 or 1 matches neither branch and is ignored.
                int state = intent.getIntExtra("state", 0);
                EaseChatRowVoicePlayer easeChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(context);
                if (state == 1) {
                    easeChatRowVoicePlayer.changeToHeadsetMode();
                } else if (state == 0) {
                    easeChatRowVoicePlayer.resume();
                    if (easeChatRowVoicePlayer.isPlaying())
                        TLog.e("HeadsetReceiver/EaseChatRowVoicePlayer", "音乐恢复播放");
                }
                break;
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(context);
                voicePlayer.pause();
                if (voicePlayer.isPause())
                    TLog.e("HeadsetReceiver/EaseChatRowVoicePlayer", "音乐已暂停");
                // The speaker is switched on only after the pause call.
                EaseChatRowVoicePlayer.getInstance(context).setSpeaker(true);
                break;
        }
    }
}
