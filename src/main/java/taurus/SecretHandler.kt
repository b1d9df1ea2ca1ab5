package taurus

/**
 * One encryption method of the secret service.
 */
interface SecretHandler {
    fun encrypt(params: EncryptParams): EncryptResponse

    fun decrypt(params: DecryptParams): DecryptResponse
}
