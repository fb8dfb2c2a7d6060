/*
 * Encrypts a string payload into an OkHttp octet-stream request body using AES/CBC/PKCS5Padding,
 * keyed by the bytes of a key string that defaults to the client key from PaymentHelper.
 */
package com.payment.paymentsdk.sharedclasses.utils

import android.util.Base64
import com.payment.paymentsdk.helper.PaymentHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptedRequestBodyFactory(
    private val key: String = PaymentHelper.instance.clientKey
) {

    fun createEncryptedBody(
        payload: String
    ): RequestBody? {
        val randomBytes = ByteArray(16)
        SecureRandom().nextBytes(randomBytes)

        // Base64 of 16 bytes is 24 characters, so the first 16 give an IV of exactly 16 ASCII
        // bytes, the AES block size.
        val iv = Base64.encodeToString(randomBytes, Base64.DEFAULT)
            .substring(0, 16)

        val encryptedDataToSend = iv + payload

        val cipher = Cipher
            .getInstance("AES/CBC/PKCS5Padding")

        // AES accepts only 16, 24 or 32 key bytes, and any other length makes cipher.init throw.
        val keySpec = SecretKeySpec(
            key.toByteArray(),
            "AES"
        )

        cipher.init(
            Cipher.ENCRYPT_MODE,
            keySpec,
            IvParameterSpec(iv.toByteArray())
        )

        return cipher
            .doFinal(encryptedDataToSend.toByteArray())
            ?.toRequestBody(
                "application/octet-stream".toMediaType()
            )
    }
}
