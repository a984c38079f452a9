package com.nordaria.im.net.upload;

import java.io.IOException;
import java.util.Map;

import okhttp3.RequestBody;

public class RetrofitUtils {

    /**
     * The sum of the content lengths of the bodies in a part map; a body whose length cannot be
     * read counts nothing.
     */
    public static long getContentLength(Map map) {
        long length = 0;
        for (Object value : map.values()) {
            try {
                long partLength = ((RequestBody) value).contentLength();
                if (partLength > 0) {
                    length += partLength;
                }
            } catch (IOException e) {
                // counts nothing
            }
        }
        return length;
    }
}
