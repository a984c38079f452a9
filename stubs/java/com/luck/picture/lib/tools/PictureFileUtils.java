// Stand-in for the PictureSelector library's PictureFileUtils: camera output files and deletion.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PictureFileUtils {

    /**
     * A new file for a camera shot: in outputCameraPath when given, else in
     * PictureSelector/CameraImage/ of the external storage; type 2 is a video (.mp4), else a
     * picture (.jpg) unless format names the suffix.
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            File root = Environment.getExternalStorageDirectory();
            if (root == null) {
                root = context.getFilesDir();
            }
            dir = new File(root, "PictureSelector/CameraImage");
        }
        dir.mkdirs();
        String suffix = !TextUtils.isEmpty(format) ? format : (type == 2 ? ".mp4" : ".jpg");
        String prefix = type == 2 ? "VID_" : "IMG_";
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
