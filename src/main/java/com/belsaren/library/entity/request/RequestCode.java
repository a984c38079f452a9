/*
 * Holds country_code and phone as two separate strings with a getter and setter each. Nothing here
 * joins them, trims them or checks their format.
 */
package com.belsaren.library.entity.request;

public class RequestCode {
    private String country_code;
    private String phone;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
