// Stand-in for the Hyphenate IM SDK's EMNormalFileMessageBody: a file message's content.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file.getPath());
    }

    EMNormalFileMessageBody(Parcel in) {
        super(in);
    }

    public long getFileSize() {
        return fileLength;
    }
}
