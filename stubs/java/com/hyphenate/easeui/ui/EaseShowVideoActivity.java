// Stand-in for the EaseUI kit's EaseShowVideoActivity: for the video message in extra "msg", downloads the video
// when it is not on the device yet, then plays it, or with extra "just_download" returns RESULT_OK with "localPath".
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.R;

import java.io.File;

public class EaseShowVideoActivity extends Activity {
    private TextView progress;
    private String localPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_video);
        progress = findViewById(R.id.progress);
        EMMessage message = getIntent().getParcelableExtra("msg");
        localPath = ((EMVideoMessageBody) message.getBody()).getLocalUrl();
        if (localPath != null && new File(localPath).exists()) {
            showVideo();
            return;
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showVideo();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(EaseShowVideoActivity.this, R.string.ease_video_download_failed, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(final int percent, String status) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progress.setText(getString(R.string.ease_video_downloading, percent));
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /** The video is on the device: hand its path back, or play it. */
    private void showVideo() {
        if (getIntent().getBooleanExtra("just_download", false)) {
            setResult(RESULT_OK, new Intent().putExtra("localPath", localPath));
            finish();
            return;
        }
        progress.setText("");
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.fromFile(new File(localPath)));
        videoView.start();
    }
}
