package taurus;

import com.alibaba.taurus.config.ConfigService;

/**
 * The state of the upgrade in progress: the downloaded package and whether a refused forced
 * upgrade must end the app.
 */
public final class UpgradeState {

    private static final UpgradeState INSTANCE = new UpgradeState();

    private volatile String apkPath;
    private volatile boolean forceExit;

    private UpgradeState() {
    }

    public static UpgradeState getInstance() {
        return INSTANCE;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public boolean isForceExit() {
        return forceExit;
    }

    void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    /**
     * Whether a package already on disk is checked against the MD5 stored after its own download
     * (tenant setting "upgrade_use_local_hash") instead of the server's MD5.
     */
    public boolean useLocalHash() {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return config != null && config.getBoolean("tenant_config", "upgrade_use_local_hash", false);
    }
}
