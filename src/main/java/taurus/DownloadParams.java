package taurus;

import com.alibaba.alimei.cspace.model.DentryModel;

/**
 * A cloud-space file to download: its dentry, the version asked for, and whether a complete copy
 * already on disk may answer.
 */
public class DownloadParams {
    private DentryModel dentryModel;
    private boolean useCache;
    private int dentryVersion;

    public DentryModel getDentryModel() {
        return dentryModel;
    }

    public void setDentryModel(DentryModel dentryModel) {
        this.dentryModel = dentryModel;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public int getDentryVersion() {
        return dentryVersion;
    }

    public void setDentryVersion(int dentryVersion) {
        this.dentryVersion = dentryVersion;
    }
}
