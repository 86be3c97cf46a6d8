/*
 * Encrypts text with AES using the MD5 digest of the key string as a 16-byte key, outputting
 * lowercase hex, and reverses it. encrypt turns any crypto failure into IllegalStateException,
 * while decrypt swallows failures and returns null. Both build a fresh Cipher per call, so no
 * cipher state is shared between threads.
 */
package com.zenvetia.nbcloudpark.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加解密: AES, 密钥为密钥串的MD5, 密文为十六进制文本.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        try {
            // Plaintext is encoded as UTF-8 before encryption; a null plain throws
            // NullPointerException.
            return HexUtils.toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 明文; 密文或密钥不对时为null
     */
    public static String decrypt(String data, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexUtils.fromHex(data)), "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The 16-byte MD5 digest fixes the AES key length at 128 bits whatever the key string
        // length.
        cipher.init(mode, new SecretKeySpec(Md5Utils.digest(key == null ? "" : key), "AES"));
        return cipher;
    }
}
