/*
 * An immutable description of a module store, built through Builder. Of its values, only the
 * module name has a getter, and StorageService.open uses it to pick the preferences file
 * "storage_" plus that name.
 */
package taurus;

/**
 * Which store {@link StorageService#open} opens. Encryption and caches are asked for, the
 * preferences file serves all of them.
 */
public class StorageConfig {
    private final String moduleName;
    private final boolean encrypt;
    private final boolean memoryCache;
    private final boolean diskCache;

    /**
     * Copies the builder's values, so changes made to the builder after build do not reach this
     * config.
     */
    private StorageConfig(Builder b) {
        moduleName = b.moduleName;
        encrypt = b.encrypt;
        memoryCache = b.memoryCache;
        diskCache = b.diskCache;
    }

    public String getModuleName() {
        return moduleName;
    }

    public static class Builder {
        /**
         * Without setModuleName the store is "default", which open turns into the file
         * "storage_default".
         */
        private String moduleName = "default";
        private boolean encrypt;
        private boolean memoryCache;
        /**
         * Disk cache starts on; encryption and memory cache start off.
         */
        private boolean diskCache = true;

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setMemoryCache(boolean memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder setDiskCache(boolean diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public StorageConfig build() {
            return new StorageConfig(this);
        }
    }
}
