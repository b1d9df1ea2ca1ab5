// Stand-in for the security SDK's static data store: the app keys it holds, by index.
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);
}
