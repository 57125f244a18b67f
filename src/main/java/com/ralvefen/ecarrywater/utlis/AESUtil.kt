package com.ralvefen.ecarrywater.utlis

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC encoding of stored values: Base64 of a random IV followed by the cipher text. Null and
 * empty strings pass through unchanged.
 */
object AESUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private val KEY = SecretKeySpec("eCarryWater#2021".toByteArray(), "AES")

    fun encodeStr(str: String?): String? {
        if (str.isNullOrEmpty()) return str
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, KEY)
        // The random IV chosen by init is prepended so decodeStr can rebuild it; equal inputs
        // therefore encode differently.
        return Base64.encodeToString(cipher.iv + cipher.doFinal(str.toByteArray()), Base64.NO_WRAP)
    }

    fun decodeStr(str: String?): String? {
        if (str.isNullOrEmpty()) return str
        val bytes = Base64.decode(str, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first 16 decoded bytes are the IV; input shorter than 16 bytes throws here.
        cipher.init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }
}
