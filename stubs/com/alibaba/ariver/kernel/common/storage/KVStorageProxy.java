// Stand-in for the mini-app engine's key-value store, grouped by app id.
package com.alibaba.ariver.kernel.common.storage;

public interface KVStorageProxy {
    String getString(String appId, String key);

    void putString(String appId, String key, String value);
}
