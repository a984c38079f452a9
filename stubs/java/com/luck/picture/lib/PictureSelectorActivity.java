// Stand-in for the PictureSelector library's picker screen: lists the device's pictures (or
// videos) from MediaStore; a tap picks one (single mode) or toggles it (multiple mode, then
// "OK"). Picked pictures are cropped to the aspect ratio when crop is on and compressed to JPEG
// when compress is on and the file is over the minimum size; the result is the LocalMedia list
// (a video with its length).
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows show file paths as plain text, with no thumbnails or preview, unlike the library's
 * thumbnail grid.
 */
public class PictureSelectorActivity extends Activity {

    private static final int MAX_SIDE = 1280;

    private final List<String> mPaths = new ArrayList<String>();
    /** The length in milliseconds of each listed video. */
    private final List<Long> mDurations = new ArrayList<Long>();
    private ListView mListView;
    private boolean mSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingle = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MODE, 2) == 1;
        loadMedia(getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(mSingle ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this, mSingle
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, mPaths));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSingle) {
                    List<String> picked = new ArrayList<String>();
                    picked.add(mPaths.get(position));
                    finishWith(picked);
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                for (int i = 0; i < mPaths.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        picked.add(mPaths.get(i));
                    }
                }
                int min = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIN, 1);
                int max = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MAX, 9);
                if (picked.size() < min || picked.size() > max) {
                    Toast.makeText(PictureSelectorActivity.this, "Pick " + min + " to " + max, Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(picked);
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void loadMedia(int mimeType) {
        boolean video = mimeType == 2;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA};
        int maxSecond = getIntent().getIntExtra(PictureSelectionModel.EXTRA_VIDEO_MAX_SECOND, 0);
        int minSecond = getIntent().getIntExtra(PictureSelectionModel.EXTRA_VIDEO_MIN_SECOND, 0);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                long millis = video ? cursor.getLong(1) : 0;
                if (video) {
                    long seconds = millis / 1000;
                    if ((maxSecond > 0 && seconds > maxSecond) || seconds < minSecond) {
                        continue;
                    }
                }
                mPaths.add(cursor.getString(0));
                mDurations.add(millis);
            }
        } catch (Exception e) {
            // no media store to read: the list stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void finishWith(List<String> paths) {
        boolean image = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, 1) != 2;
        boolean crop = getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_CROP, false);
        boolean compress = getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false);
        long minBytes = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIN_COMPRESS_KB, 0) * 1024L;
        int aspectX = getIntent().getIntExtra(PictureSelectionModel.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(PictureSelectionModel.EXTRA_ASPECT_Y, 0);
        File dir = new File(getCacheDir(), "PictureSelector");
        dir.mkdirs();
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            media.setDuration(mDurations.get(mPaths.indexOf(path)));
            String source = path;
            if (image && crop && aspectX > 0 && aspectY > 0) {
                // With crop on, the library opens a crop screen for the user, but this stub cuts
                // the centre to aspectX:aspectY without asking.
                File cut = writeJpeg(path, aspectX, aspectY, new File(dir, "cut_" + System.nanoTime() + ".jpg"), 90);
                if (cut != null) {
                    media.setCut(true);
                    media.setCutPath(cut.getAbsolutePath());
                    source = media.getCutPath();
                }
            }
            if (image && compress && new File(source).length() > minBytes) {
                // Compression here just re-encodes as JPEG at quality 60, scaled down by powers of
                // two until the long side is at most 1280 pixels, unlike the library's own
                // compressor.
                File compressed = writeJpeg(source, 0, 0, new File(dir, "compress_" + System.nanoTime() + ".jpg"), 60);
                if (compressed != null) {
                    media.setCompressed(true);
                    media.setCompressPath(compressed.getAbsolutePath());
                }
            }
            result.add(media);
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    /** Decodes the picture sampled down, crops its centre to x:y when given, writes a JPEG; null on failure. */
    private static File writeJpeg(String path, int x, int y, File out, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        if (x > 0 && y > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cw = Math.min(w, h * x / y);
            int ch = Math.min(h, w * y / x);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Decodes through a stream (also where file descriptors can't be read, as in a test host). */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
