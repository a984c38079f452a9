// Stand-in for the EaseUI kit's EaseChatRowVoicePlayer: plays a voice message with a MediaPlayer, on the
// loudspeaker or the earpiece/headset.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.IOException;

public class EaseChatRowVoicePlayer {
    private static EaseChatRowVoicePlayer instance;

    private final AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private String playingId;
    private boolean paused;

    private EaseChatRowVoicePlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer(context);
        }
        return instance;
    }

    /** Plays the message's local recording (stopping whatever played); the listener is told when it ends. */
    public void play(EMMessage message, final MediaPlayer.OnCompletionListener listener) throws IOException {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
        playingId = message.getMsgId();
    }

    /** The id of the message playing (or paused), or null. */
    public String getCurrentPlayingId() {
        return playingId;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPause() {
        return paused;
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingId = null;
        paused = false;
    }

    /** true: sound from the loudspeaker; false: from the earpiece. */
    public void setSpeaker(boolean on) {
        audioManager.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
    }

    /** A headset was plugged in: the sound goes to it, not the loudspeaker. */
    public void changeToHeadsetMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /** While a voice plays, the volume keys set the volume of the music stream; other keys are not taken. */
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        if (isPlaying() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }
}
