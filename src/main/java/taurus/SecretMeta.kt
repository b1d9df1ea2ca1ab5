package taurus

/**
 * What a cipher text needs to be decrypted: the method that made it and its nonce.
 */
class SecretMeta(val method: String, val iv: ByteArray)
