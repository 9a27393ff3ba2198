/*
 * Turns a hex string into bytes and AES/CBC-decrypts them with a fixed key and IV, returning the
 * plaintext bytes.
 */
package com.jaltenor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the config server's payload: hex text of AES/CBC/PKCS5Padding ciphertext under the
 * app's key and IV.
 */
public class ApiCrypter {
    private static final String KEY = "jaltenorCfgKey16";
    private static final String IV = "jaltenorCfgIv016";

    public byte[] decrypt(String hex) throws Exception {
        // Two hex digits make one byte, so an odd-length string drops its last digit; "0aff" gives
        // {0x0a, (byte) 0xff}, where the cast turns 255 into -1.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // doFinal strips the PKCS5 padding and throws if the data or key don't match.
        return cipher.doFinal(data);
    }
}
