package com.nordaria.im.counteypicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the picker: its name, ISO 3166 code and international dial code.
 */
public class Country implements Parcelable {

    private String name;
    private String code;
    private String dialCode;

    /**
     * @param dialCode the dial code with its leading "+", e.g. "+61"
     */
    public Country(String name, String code, String dialCode) {
        this.name = name;
        this.code = code;
        this.dialCode = dialCode;
    }

    protected Country(Parcel in) {
        name = in.readString();
        code = in.readString();
        dialCode = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The dial code with its leading "+", e.g. "+61"; callers strip the "+" before sending it.
     */
    public String getDialCode() {
        return dialCode;
    }

    /** The row text of the picker list. */
    @Override
    public String toString() {
        return name + "  " + dialCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(dialCode);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
