/*
 * Routes encrypt and decrypt calls to a handler chosen by the method string in the parameters, and
 * builds a new handler on every call. Constructing the service registers it with ServiceLocator
 * under TaurusSecretService, so lookups by that interface return this instance. An unknown method
 * gets a FailedSecretHandler, which returns failure responses instead of throwing.
 */
package com.alibaba.taurus.android.dingsecret

import com.alibaba.taurus.dingsecret.api.TaurusSecretService
import taurus.DecryptParams
import taurus.DecryptResponse
import taurus.EncryptParams
import taurus.EncryptResponse
import taurus.GkSecretHandler
import taurus.H5kSecretHandler
import taurus.SecretHandler
import taurus.ServiceLocator
import taurus.TaurusLog

internal class TaurusSecretServiceImpl : TaurusSecretService {
    private val TAG = "TaurusSecretServiceImpl"

    init {
        ServiceLocator.register(TaurusSecretService::class.java, this)
    }

    override fun encrypt(params: EncryptParams): EncryptResponse {
        val secretHandler = getSecretHandler(params.method)
        return secretHandler.encrypt(params)
    }

    override fun decrypt(params: DecryptParams): DecryptResponse {
        val secretHandler = getSecretHandler(params.meta.method)
        return secretHandler.decrypt(params)
    }

    /**
     * Matching is exact and case-sensitive: only "H5K" and "GK" pick real handlers, so a value
     * such as "h5k" logs a warning and falls back.
     */
    private fun getSecretHandler(method: String):SecretHandler{
        if (method == "H5K"){
            return H5kSecretHandler()
        }else if("GK" == method){
            return GkSecretHandler()
        }else{
            TaurusLog.w(TAG,"not support EncryptParams : $method")
            return FailedSecretHandler()
        }
    }

    internal class FailedSecretHandler : SecretHandler {
        override fun encrypt(params: EncryptParams): EncryptResponse {
            return EncryptResponse.failed()
        }

        override fun decrypt(params: DecryptParams): DecryptResponse {
            // Decrypt failure carries a null payload and -1 as the second value.
            return DecryptResponse(DecryptResponse.Payload(null), -1)
        }

    }
}
