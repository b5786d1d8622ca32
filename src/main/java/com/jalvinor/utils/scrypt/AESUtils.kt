package com.jalvinor.utils.scrypt

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of the key (16 characters), Base64 without line wraps.
 */
object AESUtils {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    fun encrypt(text: String, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // init throws when the key's UTF-8 bytes are not 16, 24 or 32 long.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        // NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
