package taurus

/**
 * The "GK" method: general data, under its own key.
 */
class GkSecretHandler : AesSecretHandler("GK", "gk_key")
