// Stand-in for the PictureSelector library's PictureFileProvider: the support library's
// FileProvider under the library's own name (getUriForFile for camera output files).
package com.luck.picture.lib;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
