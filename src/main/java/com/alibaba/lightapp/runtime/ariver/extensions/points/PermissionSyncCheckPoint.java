package com.alibaba.lightapp.runtime.ariver.extensions.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.lightapp.runtime.ariver.permission.TheOnePermissionParseListener;

/**
 * Whether an app's permission file has been read, and a way to wait for it.
 */
public interface PermissionSyncCheckPoint extends Extension {
    boolean isPermissionParseFinished();

    void setPermissionParseListener(TheOnePermissionParseListener listener);
}
