/*
 * Holds one collected item as Gson reads it from JSON and as it travels between Android components
 * as a Parcelable. Gson fills the public fields through their @SerializedName keys. writeToParcel
 * and the protected Parcel constructor copy the same ten fields in the same order, and CREATOR
 * rebuilds instances and arrays from a Parcel.
 */
package com.nordaria.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏项
 */

public class CollectItem implements Parcelable {

    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String VOICE = "voice";
    public static final String VIDEO = "video";
    public static final String FILE = "file";
    public static final String LOC = "loc";

    public CollectItem() {
    }

    @SerializedName("id")
    public String id;
    @SerializedName("user_id_from")
    public String userIdFrom;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("obj_type")
    public String objType;
    @SerializedName("nick_name_from")
    public String nikeNameFrom;
    @SerializedName("context")
    public String context;
    @SerializedName("file")
    public String file;
    @SerializedName("video_image")
    public String videoImage;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("is_checked")
    public boolean isChecked;


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userIdFrom);
        dest.writeString(this.userId);
        dest.writeString(this.objType);
        dest.writeString(this.nikeNameFrom);
        dest.writeString(this.context);
        dest.writeString(this.file);
        dest.writeString(this.videoImage);
        dest.writeLong(this.createTime);
        // The flag is stored as one byte, 1 for true and 0 for false, and it is read back as true
        // for any non-zero byte.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or moving a
     * field on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected CollectItem(Parcel in) {
        this.id = in.readString();
        this.userIdFrom = in.readString();
        this.userId = in.readString();
        this.objType = in.readString();
        this.nikeNameFrom = in.readString();
        this.context = in.readString();
        this.file = in.readString();
        this.videoImage = in.readString();
        this.createTime = in.readLong();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a CollectItem, or
     * an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<CollectItem> CREATOR = new Parcelable.Creator<CollectItem>() {
        @Override
        public CollectItem createFromParcel(Parcel source) {
            return new CollectItem(source);
        }

        @Override
        public CollectItem[] newArray(int size) {
            return new CollectItem[size];
        }
    };
}
