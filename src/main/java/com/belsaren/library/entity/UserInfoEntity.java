/*
 * Holds one user's profile and per-contact settings and implements Android's Parcelable. A Gson
 * annotation maps the JSON key nick_name onto the nike_name field. writeToParcel and the protected
 * Parcel constructor form a pair that must handle the same fields in the same order, and CREATOR
 * calls that constructor. current_time is kept raw and scaled only when it is read.
 */
package com.belsaren.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfoEntity implements Parcelable {
    private String id;
    private String phone;
    private String bg_image;
    /**
     * Gson reads and writes this field under the key nick_name, so renaming the Java field does
     * not change the JSON key.
     */
    @SerializedName("nick_name")
    private String nike_name;
    private String user_photo;
    private String moment;
    private String other_name;
    private int create_time;
    private int update_time;
    private int sex;
    private int is_waring;
    private long current_time;
    private String expire_date;
    private String type;
    private String is_top;
    private String is_quiet;
    private String other_info;
    private String unique_id;
    private String forbidden_others_look;
    private String forbidden_look_others;
    /**
     * isChecked is not written to the parcel, so a copy rebuilt from a Parcel always has it false.
     */
    private boolean isChecked;

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_waring() {
        return is_waring;
    }

    public void setIs_waring(int is_waring) {
        this.is_waring = is_waring;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_quiet() {
        return is_quiet;
    }

    public void setIs_quiet(String is_quiet) {
        this.is_quiet = is_quiet;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The setter stores its argument unchanged, so after setCurrent_time(1500) this returns
     * 1500000; passing a value that is already in milliseconds would yield a result 1000 times too
     * large.
     */
    public long getCurrent_time() {
        // stored in seconds, returned in milliseconds
        return current_time*1000;
    }

    /**
     * Stores the raw value; the parcel also carries it raw, so the multiplication happens on each
     * read, never on write.
     */
    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getForbidden_others_look() {
        return forbidden_others_look;
    }

    public void setForbidden_others_look(String forbidden_others_look) {
        this.forbidden_others_look = forbidden_others_look;
    }

    public String getForbidden_look_others() {
        return forbidden_look_others;
    }

    public void setForbidden_look_others(String forbidden_look_others) {
        this.forbidden_look_others = forbidden_look_others;
    }

    @Override
    public String toString() {
        // Lists every field except unique_id, forbidden_others_look and forbidden_look_others;
        // current_time appears as stored, not multiplied by 1000.
        return "UserInfoEntity{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", bg_image='" + bg_image + '\'' +
                ", nike_name='" + nike_name + '\'' +
                ", user_photo='" + user_photo + '\'' +
                ", moment='" + moment + '\'' +
                ", other_name='" + other_name + '\'' +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", sex=" + sex +
                ", is_waring=" + is_waring +
                ", current_time=" + current_time +
                ", expire_date='" + expire_date + '\'' +
                ", type='" + type + '\'' +
                ", is_top='" + is_top + '\'' +
                ", is_quiet='" + is_quiet + '\'' +
                ", other_info='" + other_info + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * Leaves every String null, every number zero and isChecked false.
     */
    public UserInfoEntity() {
    }


    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the protected
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor below. Any field added,
        // removed or moved here must change there in the same way, or later reads shift into the
        // wrong fields. other_name, unique_id and isChecked are not written, so they come back
        // null or false after a round trip.
        dest.writeString(this.id);
        dest.writeString(this.phone);
        dest.writeString(this.nike_name);
        dest.writeString(this.user_photo);
        dest.writeString(this.moment);
        dest.writeString(this.bg_image);
        dest.writeInt(this.create_time);
        dest.writeInt(this.update_time);
        dest.writeString(this.type);
        dest.writeString(this.is_quiet);
        dest.writeString(this.is_top);
        dest.writeString(this.expire_date);
        dest.writeString(this.other_info);
        dest.writeInt(this.sex);
        dest.writeInt(this.is_waring);
        dest.writeLong(this.current_time);
        dest.writeString(this.forbidden_look_others);
        dest.writeString(this.forbidden_others_look);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, type comes before
     * is_quiet and is_quiet before is_top, as in the writes; swapping any pair would put one value
     * into the other field.
     */
    protected UserInfoEntity(Parcel in) {
        this.id = in.readString();
        this.phone = in.readString();
        this.nike_name = in.readString();
        this.user_photo = in.readString();
        this.moment = in.readString();
        this.bg_image = in.readString();
        this.create_time = in.readInt();
        this.update_time = in.readInt();
        this.type = in.readString();
        this.is_quiet = in.readString();
        this.is_top = in.readString();
        this.expire_date = in.readString();
        this.other_info = in.readString();
        this.sex = in.readInt();
        this.is_waring = in.readInt();
        // Restores the raw stored value, so getCurrent_time multiplies it by 1000 after
        // unparcelling exactly as before.
        this.current_time = in.readLong();
        this.forbidden_look_others = in.readString();
        this.forbidden_others_look = in.readString();
    }

}
