package com.alibaba.taurus.dingsecret.api

import taurus.DecryptParams
import taurus.DecryptResponse
import taurus.EncryptParams
import taurus.EncryptResponse

/**
 * Encrypts and decrypts data with the app's keys, by the method the caller names ("H5K" or "GK").
 */
interface TaurusSecretService {
    fun encrypt(params: EncryptParams): EncryptResponse

    fun decrypt(params: DecryptParams): DecryptResponse
}
