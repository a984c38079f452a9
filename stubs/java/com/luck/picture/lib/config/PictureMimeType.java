// Stand-in for the PictureSelector library's PictureMimeType: the media type codes of openGallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
