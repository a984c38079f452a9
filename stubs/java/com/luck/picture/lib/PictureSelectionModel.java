// Stand-in for the PictureSelector library's selection model: the picker options, passed to the
// stand-in picker screen by forResult (from the activity or fragment that created the selector).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PictureSelectionModel {

    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_MIN = "min_select_num";
    static final String EXTRA_MODE = "selection_mode";
    static final String EXTRA_CROP = "enable_crop";
    static final String EXTRA_ASPECT_X = "aspect_ratio_x";
    static final String EXTRA_ASPECT_Y = "aspect_ratio_y";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_MIN_COMPRESS_KB = "minimum_compress_size";
    static final String EXTRA_VIDEO_MAX_SECOND = "video_max_second";
    static final String EXTRA_VIDEO_MIN_SECOND = "video_min_second";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final Intent mIntent;

    PictureSelectionModel(Activity activity, Fragment fragment, int mimeType) {
        mActivity = activity;
        mFragment = fragment;
        mIntent = new Intent(activity, PictureSelectorActivity.class);
        mIntent.putExtra(EXTRA_MIME_TYPE, mimeType);
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mIntent.putExtra(EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mIntent.putExtra(EXTRA_MIN, minSelectNum);
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mIntent.putExtra(EXTRA_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        mIntent.putExtra(EXTRA_ASPECT_X, x);
        mIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        mIntent.putExtra(EXTRA_CROP, enable);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mIntent.putExtra(EXTRA_COMPRESS, compress);
        return this;
    }

    /** Pictures smaller than this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        mIntent.putExtra(EXTRA_MIN_COMPRESS_KB, kb);
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        mIntent.putExtra(EXTRA_VIDEO_MAX_SECOND, seconds);
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        mIntent.putExtra(EXTRA_VIDEO_MIN_SECOND, seconds);
        return this;
    }

    // The picker has no preview pane and no camera button; these options change nothing here.
    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /**
     * The library's isCamera puts a take-photo tile first in its grid, while this stub's list
     * never has one.
     */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(mIntent, requestCode);
            return;
        }
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
