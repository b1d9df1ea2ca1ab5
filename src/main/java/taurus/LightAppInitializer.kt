/*
 * Calls initBiz on the registered reverse runtime interface implementation; when none is
 * registered, init does nothing.
 */
package taurus

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import kotlin.jvm.JvmStatic

object LightAppInitializer {
    @JvmStatic
    fun init() {
        val impl = LightAppRuntimeReverseInterface.getInterfaceImpl()
        impl?.initBiz()
    }
}
