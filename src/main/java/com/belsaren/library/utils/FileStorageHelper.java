package com.belsaren.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies.
 */
public class FileStorageHelper {

    /**
     * Copies the file, making the destination's folders; false when the source is missing or
     * the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        try {
            return copyStream(new FileInputStream(src), destPath);
        } catch (IOException e) {
            TLog.e("FileStorageHelper", "copyFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies the stream into the file and closes it, making the destination's folders; false when
     * the copy fails.
     */
    public static boolean copyStream(InputStream in, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            TLog.e("FileStorageHelper", "copyStream: " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
