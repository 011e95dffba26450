/*
 * Reads and writes SharedPreferences entries whose keys and values pass through the Encryptor
 * singleton. writeEncryptedValue stores the trimmed encrypte(key) mapped to encrypte(value).
 * readPreferences encrypts and trims the requested key the same way, then decrypts the stored
 * value, so a lookup finds an entry only when encrypte returns the same text for the same key.
 */
package com.calvodex.opm.android.utils;

import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

enum  PreferecesReadUtil {
    INSTANCE;
    /**
     * Set by readPreferences on every call and then read by getDecryptedValue, so the two must run
     * in that order.
     */
    private SharedPreferences preferences;
     Encryptor encryptor;

    PreferecesReadUtil(){
        encryptor = Encryptor.INSTANCE;
    }

    public String readPreferences(SharedPreferences s, String key_string, String default_value, int type){
        preferences = s;
        default_value = getDecryptedValue(key_string, default_value);
        return default_value;
    }

    private  String getDecryptedValue(String key, String default_string) {
        try {
            key = encryptor.encrypte(key);
            key = key.trim();
            // When the key is absent, the caller's default comes back as given, without
            // decryption.
            if(preferences.contains(key)) {
                default_string = preferences.getString(key, default_string);
                // An empty stored string is returned as is instead of being decrypted.
                if(default_string.length() >0 && key.length() > 0)
                    default_string = encryptor.decrypt( default_string);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null, not the default, when encryption or decryption throws.
            return null;
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return null;
        }
        return  default_string;
    }

    public void writeEncryptedValue(SharedPreferences sharedPreferences, String key, String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            key = encryptor.encrypte(key);
            value = encryptor.encrypte(value);
            // The key is trimmed like the lookup key in getDecryptedValue, so reads and writes
            // agree.
            editor.putString(key.trim(), value);
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Runs even after an exception, committing an editor with nothing put in it.
        editor.commit();
    }
}
