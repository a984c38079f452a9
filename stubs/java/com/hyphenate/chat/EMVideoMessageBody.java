// Stand-in for the Hyphenate IM SDK's EMVideoMessageBody: a video message's clip, thumbnail and length.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;

public class EMVideoMessageBody extends EMFileMessageBody {
    String localThumb;
    String thumbnailUrl;
    private int duration;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long videoFileLength) {
        super(videoFilePath);
        this.localThumb = thumbPath;
        this.duration = duration;
        this.fileLength = videoFileLength;
        if (thumbPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbPath, options);
            thumbnailWidth = Math.max(options.outWidth, 0);
            thumbnailHeight = Math.max(options.outHeight, 0);
        }
    }

    EMVideoMessageBody(Parcel in) {
        super(in);
        localThumb = in.readString();
        thumbnailUrl = in.readString();
        duration = in.readInt();
        thumbnailWidth = in.readInt();
        thumbnailHeight = in.readInt();
    }

    @Override
    void write(Parcel out) {
        super.write(out);
        out.writeString(localThumb);
        out.writeString(thumbnailUrl);
        out.writeInt(duration);
        out.writeInt(thumbnailWidth);
        out.writeInt(thumbnailHeight);
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
