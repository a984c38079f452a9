// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: an image message's picture and size.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private int width;
    private int height;
    String thumbnailUrl;
    private String thumbnailLocalPath;
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
        thumbnailLocalPath = imageFile.getPath();
    }

    EMImageMessageBody(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        thumbnailUrl = in.readString();
        thumbnailLocalPath = in.readString();
        sendOriginalImage = in.readInt() == 1;
    }

    @Override
    void write(Parcel out) {
        super.write(out);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(thumbnailUrl);
        out.writeString(thumbnailLocalPath);
        out.writeInt(sendOriginalImage ? 1 : 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }
}
