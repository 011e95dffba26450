package com.calvodex.opm.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts preference keys and values (AES under a key derived from a fixed app password). The same
 * text always gives the same result, so an encrypted key finds its entry again.
 */
public enum Encryptor {
    INSTANCE;

    private static final char[] PASSWORD = "opm_preferences".toCharArray();
    private static final byte[] SALT = {0x1, 0x2, 0x3};
    private SecretKey secretKey;

    private SecretKey getSecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (secretKey == null) {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(PASSWORD, SALT, 1000, 256)).getEncoded();
            secretKey = new SecretKeySpec(key, "AES");
        }
        return secretKey;
    }

    /** Base64 of the encrypted text, or null if the cipher fails. */
    public String encrypte(String message) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        SecretKey key = getSecretKey();
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The plain text of an encrypte result, or null if it cannot be decrypted. */
    public String decrypt(String message) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        SecretKey key = getSecretKey();
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(message, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
