package com.belsaren.library.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON of a request into the "sign" form field: AES/CBC/PKCS5Padding with a fixed
 * 16-byte key and IV shared with the API server, UTF-8 text in, Base64 (no line breaks) out.
 * The server reverses it with the same key and IV.
 */
public class Encryptor {
    private static final String KEY = "nordaria.im.sign";
    private static final String IV = "sign.iv.16bytes!";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"),
                    new IvParameterSpec(IV.getBytes(UTF8)));
            byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
