/*
 * Converts identifiers by asking the gateway: staff ids become account ids, organization ids
 * become codes, and codes become ids. Each answer arrives later on a callback the caller supplies,
 * through a small adapter class that turns a null or failed response into onFailure.
 * resolveDepartments chains three id-to-code conversions in a fixed order: picked, then disabled,
 * then required. Each step object rewrites its own list in place and then starts the next step, so
 * the lists the caller passed are the same objects later handed to
 * DepartmentSelectionCallback.success. readFlag is a separate boolean lookup in configuration.
 */
package taurus

import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.lightapp.doc.been.OrganizationBean
import com.alibaba.taurus.lightapp.doc.been.UserEmployeeAccountIds

class IdTransformHelper {
    companion object {

        /**
         *　staffId转成uid，会做相应的入参查询
         * @param staffId: 需要转化的staffId
         * @param callBack: 回调函数，由调用侧实现
         */
        fun uidsFromStaffIds(staffId: ArrayList<String>, callBack: StaffUidCallback) {
            val configService = ServiceLocator.get(ConfigService::class.java)
            // If no ConfigService is registered, the base URL is an empty string, and the request
            // is still built and sent with it.
            val gatewayUrl: String = if (configService != null) configService.envConfig.getUrl(2) else ""
            val networkService = ServiceLocator[NetworkService::class.java]
            // If no NetworkService is registered, the call is only logged and callBack is never
            // invoked, so a caller waiting on it gets no answer at all.
            if (networkService != null) {
                val builder = NetworkRequest.Builder().setBaseUrl(gatewayUrl)
                    .setResultType("List")
                    .putParam("tenantId", LoginManager.getInstance().tenantId)
                    .putParamValues("employeeCodes", staffId)
                    .setPath("/rpc/fusion/listClientEmployeeAccountIds")
                val request: NetworkRequest = builder.build()
                // StaffUidResultCallback receives the parsed UserEmployeeAccountIds list and turns
                // a null or empty list into onFailure with code "-1".
                networkService.request(
                    request, UserEmployeeAccountIds::class.java,
                    StaffUidResultCallback(callBack)
                )
            } else {
                Log2.error("doc", "staffIdTransformUid", "networkService is null")
            }
        }

        /**
         * orgId转成orgCode，会做相应结果转义
         * @param organizationIds: 需要转化的数据
         * @param callBack: 回调函数
         */
        fun orgCodesFromIds(organizationIds: ArrayList<String>, callBack: OrgCallback) {
            val configService = ServiceLocator.get(ConfigService::class.java)
            val gatewayUrl: String = if (configService != null) configService.envConfig.getUrl(2) else ""
            val networkService = ServiceLocator[NetworkService::class.java]
            if (networkService != null) {
                val builder = NetworkRequest.Builder().setBaseUrl(gatewayUrl)
                    .setResultType("List")
                    .putParam("tenantId", LoginManager.getInstance().tenantId)
                    .putParamValues(
                        "organizationIds",
                        organizationIds
                    )
                    .setPath("/rpc/client/listOrganizationCodesByIds")
                val request: NetworkRequest = builder.build()
                // The response is parsed as a list of OrganizationBean, and OrgIdCallback either
                // forwards it or reports failure.
                networkService.request(
                    request, OrganizationBean::class.java,
                    OrgIdCallback(callBack)
                )
            } else {
                Log2.error("doc", "orgIdTransformOrgCode", "networkService is null")
            }
        }

        /**
         * orgCode转成orgId，会做相应结果转义
         * @param organizationCodes: 需要转化的数据
         * @param callBack: 回调函数
         */
        fun orgIdsFromCodes(organizationCodes: ArrayList<String>, callBack: OrgCallback) {
            val configService = ServiceLocator.get(ConfigService::class.java)
            val gatewayUrl: String = if (configService != null) configService.envConfig.getUrl(2) else ""
            val networkService = ServiceLocator[NetworkService::class.java]
            if (networkService != null) {
                val builder = NetworkRequest.Builder().setBaseUrl(gatewayUrl)
                    .setResultType("List")
                    .putParam("tenantId", LoginManager.getInstance().tenantId)
                    .putParamValues(
                        "organizationCodes",
                        organizationCodes
                    )
                    .setPath("/rpc/client/listOrganizationIdsByCodes")
                val request: NetworkRequest = builder.build()
                // Uses OrgCodeCallback, which handles responses exactly like OrgIdCallback and
                // differs only in the log label it writes on network failure.
                networkService.request(
                    request, OrganizationBean::class.java,
                    OrgCodeCallback(callBack)
                )
            } else {
                Log2.error("doc", "orgCodeTransformOrgId", "networkService is null")
            }
        }

        /**
         * Example: picked ["101","102"], disabled [], required ["7"]. Step one looks up codes for
         * 101 and 102, and picked becomes their two organizationCode values. Disabled is empty, so
         * it is skipped. If the request for "7" fails, required is cleared, and success receives
         * (the two codes, [], []).
         */
        fun resolveDepartments(
            pickedDepartmentsList: ArrayList<String>, disabledDepartmentsList: ArrayList<String>,
            requiredDepartmentsList: ArrayList<String>, callBack: DepartmentSelectionCallback
        ) {
            // totally 3 steps: 1-picked > 2-disabled > 3-required
            if (pickedDepartmentsList.size > 0) {
                // convert the picked departments first
                val step1 = PickedDeptsStep(
                    pickedDepartmentsList, disabledDepartmentsList,
                    requiredDepartmentsList, callBack
                )
                orgCodesFromIds(pickedDepartmentsList, step1)
            } else {
                // pickedDepartmentsList is empty, jump to the next step : disabledDepartmentsList
                resolveDisabledStep(
                    pickedDepartmentsList, disabledDepartmentsList,
                    requiredDepartmentsList, callBack
                )
            }
        }

        @JvmStatic
        fun readFlag(key: String, defaultValue: Boolean): Boolean {
            var result = defaultValue
            val configService = ServiceLocator.get(
                ConfigService::class.java
            )
            if (configService != null) {
                // The key is looked up under "app_config", with defaultValue passed as a string
                // fallback. The result stays defaultValue only when ConfigService is absent or the
                // lookup returns null.
                val stringValue = configService.getConfig(
                    "app_config", key,
                    defaultValue.toString()
                )
                if (stringValue != null) {
                    // toBoolean is true only for "true" in any letter case. So "TRUE" gives true,
                    // while "yes" or "1" give false, even when defaultValue is true.
                    result = stringValue.toBoolean()
                }
            }
            return result
        }

        private fun resolveDisabledStep(
            pickedDepartmentsList: ArrayList<String>,
            disabledDepartmentsList: ArrayList<String>, requiredDepartmentsList: ArrayList<String>,
            callBack: DepartmentSelectionCallback
        ) {
            // This is the second step; it is reached either directly from resolveDepartments or
            // from PickedDeptsStep once the picked list is settled.
            if (disabledDepartmentsList.size > 0) {
                val step2 = DisabledDeptsStep(
                    disabledDepartmentsList,
                    pickedDepartmentsList, requiredDepartmentsList, callBack
                )
                orgCodesFromIds(disabledDepartmentsList, step2)
            } else {
                resolveRequiredStep(
                    pickedDepartmentsList, disabledDepartmentsList,
                    requiredDepartmentsList, callBack
                )
            }
        }

        private fun resolveRequiredStep(
            pickedDepartmentsList: ArrayList<String>,
            disabledDepartmentsList: ArrayList<String>, requiredDepartmentsList: ArrayList<String>,
            callBack: DepartmentSelectionCallback
        ) {
            // This is the third and last step. Whether it sends a request or not, the chain ends
            // in callBack.success with all three lists.
            if (requiredDepartmentsList.size > 0) {
                val step3 = RequiredDeptsStep(
                    requiredDepartmentsList, callBack,
                    pickedDepartmentsList, disabledDepartmentsList
                )
                orgCodesFromIds(requiredDepartmentsList, step3)
            } else {
                // end of the chain: hand the results to the callback
                callBack.success(
                    pickedDepartmentsList, disabledDepartmentsList,
                    requiredDepartmentsList
                )
            }
        }

        /**
         * Adapts the network result to OrgCallback: a non-null list goes to onOrgsResolved, null
         * becomes failure "-1", and a network error passes its own code and message on before
         * being logged.
         */
        class OrgIdCallback(private val callBack: OrgCallback) :
            ResultCallback<ArrayList<OrganizationBean>?>() {
            fun handleOrgList(list: ArrayList<OrganizationBean>?) {
                if (list != null) {
                    this.callBack.onOrgsResolved(list)
                } else {
                    this.callBack.onFailure("-1", "response is null")
                }
            }

            override fun onSuccess(organizationBeans: ArrayList<OrganizationBean>?) {
                handleOrgList(organizationBeans)
            }

            override fun onFailure(networkError: NetworkError) {
                callBack.onFailure(networkError.errorCode, networkError.errorMsg)
                Log2.error(
                    "doc", "orgIdTransformOrgCode", "networkService is fail"
                            + networkError.errorMsg
                )
            }

        }

        class OrgCodeCallback(private val callBack: OrgCallback) :
            ResultCallback<ArrayList<OrganizationBean>?>() {
            fun handleOrgList(list: ArrayList<OrganizationBean>?) {
                if (list != null) {
                    this.callBack.onOrgsResolved(list)
                } else {
                    this.callBack.onFailure("-1", "response is null")
                }
            }

            override fun onSuccess(organizationBeans: ArrayList<OrganizationBean>?) {
                handleOrgList(organizationBeans)
            }

            override fun onFailure(networkError: NetworkError) {
                callBack.onFailure(networkError.errorCode, networkError.errorMsg)
                Log2.error(
                    "doc", "orgCodeTransformOrgId", "networkService is fail"
                            + networkError.errorMsg
                )
            }

        }

        /**
         * Clearing picked first makes the converted codes replace the original ids instead of
         * being appended after them. Example: ["101"] with bean code "X" becomes ["X"].
         */
        class PickedDeptsStep(
            private val picked: ArrayList<String>,
            private val disabled: ArrayList<String>, private val required: ArrayList<String>,
            private val callBack: DepartmentSelectionCallback
        ) : OrgCallback {
            override fun onOrgsResolved(orgBeans: ArrayList<OrganizationBean>?) {
                picked.clear()
                if (orgBeans != null && orgBeans.size > 0) {
                    for (org in orgBeans) {
                        picked.add(org.organizationCode)
                    }
                }
                resolveDisabledStep(picked, disabled, required, callBack)
            }

            /**
             * On failure, picked is cleared rather than left holding unconverted ids, and the
             * chain still moves on to the disabled step.
             */
            override fun onFailure(errorCode: String, errorMessage: String) {
                picked.clear()
                resolveDisabledStep(picked, disabled, required, callBack)
            }
        }

        /**
         * The constructor takes disabled first, then picked, required and callBack, which is a
         * different order from PickedDeptsStep. Callers must pass arguments positionally in this
         * order.
         */
        class DisabledDeptsStep(
            private val disabled: ArrayList<String>,
            private val picked: ArrayList<String>, private val required: ArrayList<String>,
            private val callBack: DepartmentSelectionCallback
        ) : OrgCallback {
            override fun onOrgsResolved(orgBeans: ArrayList<OrganizationBean>?) {
                disabled.clear()
                if (orgBeans != null && orgBeans.size > 0) {
                    for (org in orgBeans) {
                        disabled.add(org.organizationCode)
                    }
                }
                resolveRequiredStep(picked, disabled, required, callBack)
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                disabled.clear()
                resolveRequiredStep(picked, disabled, required, callBack)
            }
        }

        /**
         * The constructor order here is required, callBack, picked, disabled. Both handlers end in
         * callBack.success, so department resolution never reports an error to its caller; a
         * failed lookup only shows up as an empty list.
         */
        class RequiredDeptsStep(
            private val required: ArrayList<String>,
            private val callBack: DepartmentSelectionCallback,
            private val picked: ArrayList<String>, private val disabled: ArrayList<String>
        ) : OrgCallback {
            override fun onOrgsResolved(orgBeans: ArrayList<OrganizationBean>?) {
                required.clear()
                if (orgBeans != null && orgBeans.size > 0) {
                    for (org in orgBeans) {
                        required.add(org.organizationCode)
                    }
                }
                callBack.success(picked, disabled, required)
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                required.clear()
                callBack.success(picked, disabled, required)
            }
        }

        /**
         * Unlike the organization adapters, this one treats an empty list as failure, using code
         * "-1" and the message "result is null".
         */
        class StaffUidResultCallback(private val callBack: StaffUidCallback) :
            ResultCallback<ArrayList<UserEmployeeAccountIds>?>() {
            fun handleUserAccountList(list: ArrayList<UserEmployeeAccountIds>?) {
                if (list == null || list.size <= 0) {
                    callBack.onFailure("-1", "result is null")
                } else {
                    callBack.onUidsResolved(list)
                }
            }

            override fun onSuccess(userAccountIds: ArrayList<UserEmployeeAccountIds>?) {
                handleUserAccountList(userAccountIds)
            }

            override fun onFailure(networkError: NetworkError) {
                callBack.onFailure(networkError.errorCode, networkError.errorMsg)
                Log2.error(
                    "doc", "staffIdTransformUid", "networkService is fail"
                            + networkError.errorMsg
                )
            }
        }
    }

    /**
     * Receives the three department lists after every step has run. These are the same ArrayList
     * instances the caller passed in, now holding codes.
     */
    interface DepartmentSelectionCallback {
        fun success(
            pickedDepartmentsList: ArrayList<String>,
            disabledDepartmentsList: ArrayList<String>,
            requiredDepartmentsList: ArrayList<String>
        )
    }

    /**
     * onOrgsResolved may be given null, so implementations check for it. The department steps
     * treat null the same as an empty list.
     */
    interface OrgCallback {
        fun onOrgsResolved(orgBeans: ArrayList<OrganizationBean>?)
        fun onFailure(errorCode: String, errorMessage: String)
    }

    // return the uids of the staff
    interface StaffUidCallback {
        /**
         * Receives the list only after StaffUidResultCallback has checked that it is non-null and
         * non-empty.
         */
        fun onUidsResolved(userAccountIds: ArrayList<UserEmployeeAccountIds>?)
        fun onFailure(errorCode: String, errorMessage: String)
    }
}
