package com.alibaba.lightapp.runtime.ariver.permission;

/**
 * Told once an app's permission file has been read.
 */
public interface TheOnePermissionParseListener {
    void onPermissionParseFinished();
}
