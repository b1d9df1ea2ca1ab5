package taurus

/**
 * A decryption's result: the plain data and status 0, or a null payload and a negative status.
 */
class DecryptResponse(val payload: Payload, val status: Int) {
    class Payload(val data: Any?)
}
