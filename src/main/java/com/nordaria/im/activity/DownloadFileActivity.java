/*
 * Copies a file named by the launching intent into a per-address folder under the app cache, from
 * the network with OkHttp or from a local path. initViewsAndEvents derives localFile from the
 * intent fields and either downloads at once or waits for the button. download runs fetch on a
 * worker thread and reports back on the UI thread. fetch streams into a .part file that is renamed
 * into place only when the copy succeeds, so localFile existing means a complete copy.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsaren.library.Constants;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.nordaria.im.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a file ("file_path": an address, a file: URL or a path on the file server) into a local
 * file. With "type" (image, video or file: a forward) it fetches at once and returns the local
 * "file_path" with "type", "hx_id", "hx_id_list" and "for_path_position" as given. Without it
 * the file is shown with a download button, which then opens it.
 */
public class DownloadFileActivity extends BaseActivity {

    private String filePath;
    private String fileName;
    private String type;
    private String hxId;
    private ArrayList<String> hxIdList;
    private int forPathPosition;
    private File localFile;
    private ProgressBar progressBar;
    private Button button;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            filePath = extras.getString("file_path");
            fileName = extras.getString("file_name");
            type = extras.getString("type");
            hxId = extras.getString("hx_id");
            hxIdList = extras.getStringArrayList("hx_id_list");
            forPathPosition = extras.getInt("for_path_position", 0);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_download_file;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // With nothing to fetch, the caller gets RESULT_CANCELED, the same result as a failed
        // forward download.
        if (TextUtils.isEmpty(filePath)) {
            showToast(getString(R.string.download_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Without a given name, the last path segment is used: "docs/report.pdf" gives
        // "report.pdf", and split drops trailing empty parts, so "a/b/" gives "b".
        String[] segments = filePath.split("/");
        if (TextUtils.isEmpty(fileName)) {
            fileName = segments[segments.length - 1];
        }
        setTitle(fileName);
        // A name of its own per address, keeping the extension, in the app's download folder.
        File dir = new File(getCacheDir(), "download/" + Integer.toHexString(filePath.hashCode()));
        // The same address always maps to the same folder, so a file fetched on an earlier visit
        // is found again by exists(). Two addresses ending in the same file name still land in
        // separate folders.
        localFile = new File(dir, fileName);
        ((TextView) findViewById(R.id.tv_file_name)).setText(fileName);
        ((ImageView) findViewById(R.id.iv_file_icon)).setImageResource(R.drawable.icon_other_file);
        progressBar = findViewById(R.id.pb_download);
        button = findViewById(R.id.btn_download);
        // Forward mode has no button: the fetch starts at once and its result ends the screen.
        // This path does not check exists, so a copy already on disk is fetched again.
        if (type != null) {
            button.setVisibility(View.GONE);
            download();
            return;
        }
        // A copy from an earlier visit turns the button into open straight away.
        if (localFile.exists()) {
            showOpen();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localFile.exists()) {
                    open();
                } else {
                    // Disabled while fetching so a second tap cannot start another thread on the
                    // same .part file. download re-enables it on failure, and showOpen does so on
                    // success.
                    button.setEnabled(false);
                    download();
                }
            }
        });
    }

    /**
     * Reached only when localFile is complete, so the bar is forced to full even when no size was
     * known.
     */
    private void showOpen() {
        progressBar.setProgress(100);
        button.setEnabled(true);
        button.setText(R.string.open_file);
    }

    private void open() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(localFile.getName());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(localFile), mime == null ? "*/*" : mime);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /** The address to fetch: paths on the file server get its address in front. */
    private String source() {
        if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("file:")) {
            return filePath;
        }
        if (new File(filePath).isFile()) {
            return "file://" + filePath;
        }
        return Constants.BASE_URL_IMAGE_VIDEO + filePath;
    }

    private void download() {
        final String source = source();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An IOException from fetch, including a non-success HTTP status or a failed
                // rename, marks the download as failed.
                boolean ok;
                try {
                    fetch(source);
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final boolean done = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the worker ran; a finishing activity gets
                        // no toast, result or view change.
                        if (isFinishing()) {
                            return;
                        }
                        if (!done) {
                            showToast(getString(R.string.download_failed));
                            if (type != null) {
                                setResult(RESULT_CANCELED);
                                finish();
                            } else {
                                button.setEnabled(true);
                            }
                        } else if (type != null) {
                            // The local absolute path replaces the incoming file_path in the
                            // result, while the other extras go back as they came.
                            Intent data = new Intent()
                                    .putExtra("file_path", localFile.getAbsolutePath())
                                    .putExtra("type", type)
                                    .putExtra("hx_id", hxId)
                                    .putExtra("for_path_position", forPathPosition);
                            if (hxIdList != null) {
                                data.putStringArrayListExtra("hx_id_list", hxIdList);
                            }
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            showOpen();
                        }
                    }
                });
            }
        }).start();
    }

    private void fetch(String source) throws IOException {
        // The folder is created on every fetch; mkdirs does nothing when it already exists.
        localFile.getParentFile().mkdirs();
        // Bytes go to a sibling .part file so localFile never holds a partial copy.
        File temp = new File(localFile.getParent(), localFile.getName() + ".part");
        InputStream in;
        long total;
        Response response = null;
        if (source.startsWith("file:")) {
            File file = new File(Uri.parse(source).getPath());
            in = new FileInputStream(file);
            total = file.length();
        } else {
            // execute blocks until the response arrives, which is why fetch runs on the worker
            // thread.
            response = new OkHttpClient().newCall(new Request.Builder().url(source).build()).execute();
            // A failed status or a missing body closes the response and throws, e.g. a 404 becomes
            // IOException "HTTP 404".
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            in = response.body().byteStream();
            // contentLength is -1 when the server sends no length, which turns off the progress
            // updates below.
            total = response.body().contentLength();
        }
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Percent of bytes read so far, e.g. 4096 of 16384 bytes gives 25. The math runs
                // in long, so read * 100 does not overflow for large files.
                if (total > 0) {
                    final int progress = (int) (read * 100 / total);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }
                    });
                }
            }
        } finally {
            // Closed in finally so a read or write error still releases the file, the stream and
            // the connection.
            out.close();
            in.close();
            if (response != null) {
                response.close();
            }
        }
        // Renamed only after the whole stream was copied without error. If the rename fails, the
        // .part file stays and the download counts as failed.
        if (!temp.renameTo(localFile)) {
            throw new IOException("cannot keep " + localFile);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
