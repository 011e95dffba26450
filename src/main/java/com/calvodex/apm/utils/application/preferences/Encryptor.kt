/*
 * Encrypts and decrypts strings with one AES key derived from a fixed password and salt through a
 * password-based key factory from the BC provider. The enum's single INSTANCE holds that key:
 * whichever of encrypt or decrypt runs first derives it, and both reuse it after that. Encrypt
 * returns the ciphertext as Base64 text, and decrypt expects that same text back. Each returns
 * null when the cipher step throws.
 */
package com.calvodex.apm.utils.application.preferences

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

enum class Encryptor {
    INSTANCE;

    /**
     * Stays null until the first encrypt or decrypt call, then keeps the derived key for the life
     * of the process.
     */
    private var secretKey: SecretKey? = null
    private val iterationCount = 1000
    private val keyLength = 256
    private val pbeAlgorithm = "PBEWithSHA256And256BitAES-CBC-BC"
    private val provider = "BC"
    private val encryptionAlgorithm = "AES"
    private val salt = byteArrayOf(0x1, 0x2, 0x3)
    private val preferencePassword = "PREFERENCE_PASSWORD_PLACEHOLDER"

    fun encrypt(message: String): String? {
        // Here the key is derived outside the try, so a factory or provider failure propagates out
        // of encrypt. Decrypt catches the same failure and returns null.
        if (secretKey == null) {
            secretKey = getSecretKey(preferencePassword)
        }
        try {
            val cipher =
                Cipher.getInstance(encryptionAlgorithm)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val inputBytes : ByteArray = message.toByteArray(Charset.forName("UTF-8"))
            val result : ByteArray = cipher.doFinal(inputBytes)
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so
            // callers that store the result store those characters too.
            return Base64.encodeToString(result, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun decrypt(message: String): String? {
        try {
            if (secretKey == null) {
                secretKey = getSecretKey(preferencePassword)
            }
            require(!(secretKey == null)){"Trying to access the Encryptor without open the encryption." +
                    "Please open the Encryptor first." as Any }
            val cipher =
                Cipher.getInstance(encryptionAlgorithm)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val inputBytes : ByteArray = message.toByteArray(Charset.forName("UTF-8"))
            // The message is taken as Base64 text, and its UTF-8 bytes are decoded back to raw
            // ciphertext first. A malformed string or a mismatched key makes decoding or doFinal
            // throw, which ends in null.
            val result : ByteArray = cipher.doFinal(base64Decryption(inputBytes))
            // Kotlin's String(ByteArray) decodes as UTF-8, which matches the charset encrypt used
            // on the plaintext.
            return String(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun base64Decryption(value: ByteArray): ByteArray {
        return Base64.decode(value, Base64.DEFAULT)
    }

    /**
     * Stretches the password with the fixed salt over 1000 iterations into 256 bits, then wraps
     * the encoded bytes as a key. The same inputs always give the same key, so values encrypted in
     * an earlier run stay readable.
     */
    private fun getSecretKey(password: String): SecretKey {
        val pbeKeySpec = PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength)
        val keyFactory: SecretKeyFactory =
            SecretKeyFactory.getInstance(pbeAlgorithm, provider)
        val keyBytes : ByteArray = keyFactory.generateSecret(pbeKeySpec).encoded
        return SecretKeySpec(keyBytes, pbeAlgorithm)
    }
}
