package com.belsaren.library.previewphoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo for the preview screen: the full picture, its small version and the small size.
 */
public class PrePhotoInfo implements Parcelable {

    private String path;
    private String smallPath;
    private int smallWidth;
    private int smallHeight;

    public PrePhotoInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public int getSmallWidth() {
        return smallWidth;
    }

    public void setSmallWidth(int smallWidth) {
        this.smallWidth = smallWidth;
    }

    public int getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(int smallHeight) {
        this.smallHeight = smallHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(smallPath);
        dest.writeInt(smallWidth);
        dest.writeInt(smallHeight);
    }

    protected PrePhotoInfo(Parcel in) {
        path = in.readString();
        smallPath = in.readString();
        smallWidth = in.readInt();
        smallHeight = in.readInt();
    }

    public static final Creator<PrePhotoInfo> CREATOR = new Creator<PrePhotoInfo>() {
        @Override
        public PrePhotoInfo createFromParcel(Parcel source) {
            return new PrePhotoInfo(source);
        }

        @Override
        public PrePhotoInfo[] newArray(int size) {
            return new PrePhotoInfo[size];
        }
    };
}
