// Stand-in for the upgrade SDK's hook run when a refused forced upgrade ends the app.
package com.alipay.mobile.android.security.upgrade.download.normal;

public abstract class UpgradeForceExitCallback {
}
