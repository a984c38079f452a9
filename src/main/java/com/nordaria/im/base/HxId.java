/*
 * Gson-mapped holder for a single string read from the hx_id key.
 */
package com.nordaria.im.base;

import com.google.gson.annotations.SerializedName;

public class HxId {

    @SerializedName("hx_id")
    public String hxId;
}
