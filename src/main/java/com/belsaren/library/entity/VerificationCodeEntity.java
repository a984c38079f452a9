/*
 * Data holder for a code, a phone number and an expiry time, each with a getter and setter.
 */
package com.belsaren.library.entity;

public class VerificationCodeEntity {
    private String code;
    private String phone;
    /**
     * A long that stays 0 when never set; its unit is not fixed here.
     */
    private long expire_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
