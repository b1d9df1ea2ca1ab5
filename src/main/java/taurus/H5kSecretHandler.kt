package taurus

/**
 * The "H5K" method: data of web pages, under its own key.
 */
class H5kSecretHandler : AesSecretHandler("H5K", "h5k_key")
