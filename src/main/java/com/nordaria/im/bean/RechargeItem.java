/*
 * Holds one recharge option read from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor copy goodsId, month, days and money in that
 * fixed order.
 */
package com.nordaria.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 充值项
 */

public class RechargeItem implements Parcelable {

    public RechargeItem() {
    }

    @SerializedName("goods_id")
    public String goodsId;
    public int month;
    public int days;
    public double money;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeInt(this.month);
        dest.writeInt(this.days);
        dest.writeDouble(this.money);
    }

    /**
     * The read order must mirror writeToParcel: one string, two ints, then one double.
     */
    protected RechargeItem(Parcel in) {
        this.goodsId = in.readString();
        this.month = in.readInt();
        this.days = in.readInt();
        this.money = in.readDouble();
    }

    public static final Parcelable.Creator<RechargeItem> CREATOR = new Parcelable.Creator<RechargeItem>() {
        @Override
        public RechargeItem createFromParcel(Parcel source) {
            return new RechargeItem(source);
        }

        @Override
        public RechargeItem[] newArray(int size) {
            return new RechargeItem[size];
        }
    };
}
