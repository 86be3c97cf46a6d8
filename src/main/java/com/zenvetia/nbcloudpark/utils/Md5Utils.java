/*
 * Computes MD5 of the UTF-8 bytes of a string, either as raw 16 bytes or as 32 lowercase hex
 * characters.
 */
package com.zenvetia.nbcloudpark.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要, 十六进制小写输出.
 */
public class Md5Utils {

    public static String md5(String text) {
        return HexUtils.toHex(digest(text));
    }

    /**
     * Package-private raw form, used by CryptoUtils as AES key bytes; a null text throws
     * NullPointerException.
     */
    static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
