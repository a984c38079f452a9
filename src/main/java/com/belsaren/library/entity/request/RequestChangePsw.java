/*
 * Holds three strings, phone, password and old_password, with a getter and setter each. The class
 * does not compare the two passwords or check any value, so they may be equal, empty or null.
 */
package com.belsaren.library.entity.request;

public class RequestChangePsw {
    private String phone;
    private String password;
    private String old_password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }
}
