/*
 * Wraps one url string so it can travel between Android components as a Parcelable. writeToParcel
 * and the protected Parcel constructor move only that field, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.nordaria.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayQRUrlBean implements Parcelable {
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    /**
     * This empty constructor lets callers create an instance and set url later.
     */
    public PayQRUrlBean() {

    }

    protected PayQRUrlBean(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<PayQRUrlBean> CREATOR = new Parcelable.Creator<PayQRUrlBean>() {
        @Override
        public PayQRUrlBean createFromParcel(Parcel source) {
            return new PayQRUrlBean(source);
        }

        @Override
        public PayQRUrlBean[] newArray(int size) {
            return new PayQRUrlBean[size];
        }
    };
}
