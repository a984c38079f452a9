/*
 * Holds one group as Gson maps it from JSON and as it passes between Android components as a
 * Parcelable. The protected Parcel constructor reads the eight fields in the order writeToParcel
 * writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.nordaria.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupItem implements Parcelable {

    public GroupItem() {
    }

    @SerializedName("group_id")
    public String groupId;
    @SerializedName("group_name")
    public String name;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("create_user")
    public String createUser;
    @SerializedName("update_user")
    public String updateUser;
    /**
     * Filled from the single hx_id key as one String, and nothing in this class splits it.
     */
    @SerializedName("hx_id")
    public String hxIds;

    public int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.name);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.createUser);
        dest.writeString(this.updateUser);
        dest.writeString(this.hxIds);
        dest.writeInt(this.count);
    }

    /**
     * The read order must mirror writeToParcel: seven strings and then one int.
     */
    protected GroupItem(Parcel in) {
        this.groupId = in.readString();
        this.name = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.createUser = in.readString();
        this.updateUser = in.readString();
        this.hxIds = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<GroupItem> CREATOR = new Parcelable.Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel source) {
            return new GroupItem(source);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
}
