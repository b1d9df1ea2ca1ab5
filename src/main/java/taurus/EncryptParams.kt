package taurus

/**
 * Data to encrypt with the named method.
 */
class EncryptParams(val method: String, val data: ByteArray)
