/*
 * Wraps a private SharedPreferences file so that put encrypts each value, and the key name when
 * encryptKeys is set, before storing Base64 text, and getString reverses the steps. Both paths
 * share one AES key, the SHA-256 digest of secureKey. Lookup by encrypted key name works because
 * ECB with this key maps the same name to the same stored text each time.
 */
package com.jaltenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences file whose values, and key names too when encryptKeys is set, are kept
 * AES-encrypted under a key made from secureKey.
 */
public class SecurePreferences {
    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec key;

    public SecurePreferences(Context context, String name, String secureKey, boolean encryptKeys) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            // SHA-256 gives 32 bytes whatever the length of secureKey, so the cipher runs as
            // AES-256.
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(secureKey.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions become unchecked, so callers need no try blocks.
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        // commit writes to disk before returning.
        preferences.edit().putString(toKey(key), encrypt(value)).commit();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        String value = preferences.getString(toKey(key), null);
        // A value stored under a different secureKey fails to decrypt and surfaces as
        // IllegalStateException from crypt.
        return value == null ? null : new String(crypt(Cipher.DECRYPT_MODE,
                Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private String toKey(String key) {
        return encryptKeys ? encrypt(key) : key;
    }

    private String encrypt(String value) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE,
                value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            // A new Cipher is made for each call, so no cipher state carries over between calls.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
