// Stand-in for the wechatsmallvideoview library's SurfaceVideoViewCreator: a thumbnail and a
// SurfaceView in the given container; the video is fetched into <external storage>/myvideos/
// (where the app's save and forward actions read it) and played there through MediaPlayer.
package com.example.wechatsmallvideoview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SurfaceVideoViewCreator implements SurfaceHolder.Callback {

    /** Logs what the player does. */
    public boolean debugModel;

    private final RelativeLayout container;
    private final ImageView thumbImageView;
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private File videoFile;
    private boolean surfaceReady;
    private boolean paused;
    private boolean destroyed;
    private boolean useCache = true;

    public SurfaceVideoViewCreator(Activity activity, RelativeLayout container) {
        this.container = container;
        int width = getSurfaceWidth();
        // The caller gives the height in dp.
        int height = (int) (getSurfaceHeight() * activity.getResources().getDisplayMetrics().density + 0.5f);
        surfaceView = new SurfaceView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(surfaceView, params);
        thumbImageView = new ImageView(activity);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(thumbImageView, new RelativeLayout.LayoutParams(params));
        surfaceView.getHolder().addCallback(this);
        setThumbImage(thumbImageView);
        fetch();
    }

    protected abstract void setThumbImage(ImageView thumbImageView);

    protected abstract String getSecondVideoCachePath();

    protected abstract boolean setAutoPlay();

    protected abstract int getSurfaceWidth();

    protected abstract int getSurfaceHeight();

    protected abstract Activity getActivity();

    protected abstract String getVideoPath();

    /** Recorded only: the copy in myvideos/ is always kept, the app's save and forward need it. */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /** The local copy of the video under myvideos/, named by the last segment of its address. */
    private static File localCopy(String path) {
        String[] parts = path.split("/");
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "myvideos/" + parts[parts.length - 1]);
    }

    private void fetch() {
        final String path = getVideoPath();
        if (path == null || path.length() == 0) {
            return;
        }
        final File target = localCopy(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!target.exists()) {
                        target.getParentFile().mkdirs();
                        File temp = new File(target.getParent(), target.getName() + ".part");
                        InputStream in = null;
                        Response response = null;
                        try {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                response = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute();
                                if (!response.isSuccessful() || response.body() == null) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                in = response.body().byteStream();
                            } else {
                                in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
                            }
                            OutputStream out = new FileOutputStream(temp);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (response != null) {
                                response.close();
                            }
                        }
                        if (!temp.renameTo(target)) {
                            throw new IOException("cannot keep " + target);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoFile = target;
                            if (setAutoPlay()) {
                                play();
                            }
                        }
                    });
                } catch (IOException e) {
                    log("cannot fetch " + path + ": " + e);
                }
            }
        }).start();
    }

    private void play() {
        if (destroyed || paused || !surfaceReady || videoFile == null) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.prepare();
            }
            thumbImageView.setVisibility(View.GONE);
            mediaPlayer.start();
        } catch (Exception e) {
            log("cannot play " + videoFile + ": " + e);
        }
    }

    public void onPause() {
        paused = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onResume() {
        paused = false;
        play();
    }

    public void onDestroy() {
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        container.removeView(surfaceView);
    }

    /** Back stops the playback; the key still goes on to the activity. */
    public void onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (setAutoPlay()) {
            play();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void log(String msg) {
        if (debugModel) {
            android.util.Log.d("SurfaceVideoView", msg);
        }
    }
}
