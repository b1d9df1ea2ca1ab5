package taurus

/**
 * An encryption's result: status 0 with the cipher text and its meta, or a failure.
 */
class EncryptResponse(val status: Int, val meta: SecretMeta?, val cipherText: ByteArray?) {
    companion object {
        @JvmStatic
        fun failed(): EncryptResponse = EncryptResponse(-1, null, null)
    }
}
