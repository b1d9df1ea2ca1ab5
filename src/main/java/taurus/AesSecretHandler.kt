/*
 * Encrypts and decrypts byte arrays for SecretHandler. Each ciphertext is paired with a SecretMeta
 * that holds the method name and the IV decryption needs. Any exception is caught and returned as
 * a failed response rather than thrown.
 */
package taurus

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM with a 256-bit key made on first use and kept in the app's private preferences under
 * [keyName]. Each method has its own key, so a text encrypted with one can't be read with another.
 */
abstract class AesSecretHandler(private val method: String, private val keyName: String) : SecretHandler {

    override fun encrypt(params: EncryptParams): EncryptResponse {
        return try {
            // A fresh random 12-byte IV for every call, because GCM must never reuse an IV with
            // the same key.
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
            // doFinal appends the 128-bit tag, so the output is 16 bytes longer than the input
            // data.
            EncryptResponse(0, SecretMeta(method, iv), cipher.doFinal(params.data))
        } catch (e: Exception) {
            TaurusLog.w("SecretHandler", "encrypt failed: ${e.message}")
            EncryptResponse.failed()
        }
    }

    override fun decrypt(params: DecryptParams): DecryptResponse {
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, params.meta.iv))
            DecryptResponse(DecryptResponse.Payload(cipher.doFinal(params.cipherText)), 0)
        } catch (e: Exception) {
            TaurusLog.w("SecretHandler", "decrypt failed: ${e.message}")
            // A wrong key, a wrong IV or an altered ciphertext fails GCM's tag check and ends up
            // here as code -2 with no data.
            DecryptResponse(DecryptResponse.Payload(null), -2)
        }
    }

    private fun key(): SecretKeySpec {
        // The lock is on the class and shared by all subclasses, so two threads can't both find no
        // key and store different ones.
        synchronized(AesSecretHandler::class.java) {
            val prefs = AppContext.getContext().getSharedPreferences("taurus_secret", Context.MODE_PRIVATE)
            var encoded = prefs.getString(keyName, null)
            if (encoded == null) {
                val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
                encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
                // commit writes synchronously, so the key is stored before any ciphertext made
                // with it is returned.
                prefs.edit().putString(keyName, encoded).commit()
            }
            return SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
        }
    }
}
