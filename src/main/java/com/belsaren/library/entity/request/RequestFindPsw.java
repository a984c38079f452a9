/*
 * Holds phone, password and validate_code as strings with a getter and setter each. The class
 * keeps no rule between them, so they can be set in any order or left null.
 */
package com.belsaren.library.entity.request;

public class RequestFindPsw {
    private String phone;
    private String password;
    private String validate_code;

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

    public String getValidate_code() {
        return validate_code;
    }

    public void setValidate_code(String validate_code) {
        this.validate_code = validate_code;
    }
}
