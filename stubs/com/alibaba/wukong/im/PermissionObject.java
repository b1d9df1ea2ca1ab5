// Stand-in for the IM SDK's per-conversation permission item.
package com.alibaba.wukong.im;

public class PermissionObject {
    public int status;

    public PermissionObject(int status) {
        this.status = status;
    }
}
