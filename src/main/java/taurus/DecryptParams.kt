package taurus

/**
 * A cipher text to decrypt, with the meta its encryption returned.
 */
class DecryptParams(val meta: SecretMeta, val cipherText: ByteArray)
