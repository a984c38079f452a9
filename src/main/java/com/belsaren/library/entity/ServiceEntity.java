/*
 * Data holder for a service status: an expiry date, a current time, a status and an expiry
 * indicator, with getters and setters only.
 */
package com.belsaren.library.entity;

public class ServiceEntity {
    private String expire_date;
    /**
     * The only numeric field, a long that stays 0 when unset; the others are Strings, is_expire
     * included.
     */
    private long current_time;
    private String status;
    private String is_expire;

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }
}
