/*
 * Holds a permission result: whether auth passed, for which app and user.
 */
package com.alibaba.taurus.lightapp.plugin.been

class LightAppPermissionData {
    var authPass: Boolean = false
    var appId: String = ""
    var userName: String = ""
}
