package com.nordaria.im;

import android.content.Context;
import android.content.Intent;

import com.belsaren.library.previewphoto.PhotoPreviewActivity;
import com.belsaren.library.previewphoto.PrePhotoInfo;

import java.util.ArrayList;

/**
 * Builder of the intent that opens the photo preview on the given photos.
 */
public class PhotoPreviewIntent extends Intent {

    private final Context context;

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
        this.context = context;
    }

    public PhotoPreviewIntent setPhotoPaths(ArrayList<PrePhotoInfo> photos) {
        putParcelableArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, photos);
        return this;
    }

    public PhotoPreviewIntent setSmallWidth(int width) {
        putExtra(PhotoPreviewActivity.EXTRA_SMALL_WIDTH, width);
        return this;
    }

    public PhotoPreviewIntent setSmallHeight(int height) {
        putExtra(PhotoPreviewActivity.EXTRA_SMALL_HEIGHT, height);
        return this;
    }

    /** Index of the photo shown first. */
    public PhotoPreviewIntent setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
        return this;
    }

    /** Drawable shown while a photo loads or when it fails. */
    public PhotoPreviewIntent setDefaultDrawable(int drawable) {
        putExtra(PhotoPreviewActivity.EXTRA_DEFAULT_DRAWABLE, drawable);
        return this;
    }

    public void launch() {
        context.startActivity(this);
    }
}
