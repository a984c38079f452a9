// Stand-in for the Luban image compressor: real compression through Bitmap (sampled down to at
// most 1280 px on the longer side, written as a JPEG) on a background thread; a path the filter
// refuses is handed back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<String>();
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            // Starts one thread per path, so several files compress at once and their callbacks
            // can interleave; Luban itself runs the paths one after another on AsyncTask's serial
            // executor.
            for (final String path : paths) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        post(main, 0, null, null);
                        try {
                            // Every path the filter accepts is compressed, whatever its size;
                            // Luban by default leaves files under 100 KB uncompressed.
                            File result = (predicate == null || predicate.apply(path))
                                    ? compress(path) : new File(path);
                            post(main, 1, result, null);
                        } catch (Throwable e) {
                            post(main, 2, null, e);
                        }
                    }
                }).start();
            }
        }

        private void post(Handler main, final int what, final File file, final Throwable error) {
            if (listener == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 0) {
                        listener.onStart();
                    } else if (what == 1) {
                        listener.onSuccess(file);
                    } else {
                        listener.onError(error);
                    }
                }
            });
        }

        private File compress(String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, options);
            options.inSampleSize = 1;
            // Halves the size until the longer side fits 1280 px, and applies no EXIF rotation;
            // Luban uses its own ratio-based size rule and turns JPEGs upright.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), "luban_disk_cache") : new File(targetDir);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                fos.close();
            }
            return out;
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
