package com.nordaria.im.base;

/**
 * The envelope of every API reply: {"code": "200", "message": "...", "data": ...}. The code is a
 * String; CommonUtils.isSuccess tells a success code from any other.
 */
public class BaseResultEntity<T> {
    private String code;
    private String message;
    private T data;

    public BaseResultEntity() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
