/*
 * Holds the host mode, which can be set once per process and reads as DINGTALK until then.
 */
package com.alibaba.lightapp.runtime.module.manager;

/**
 * 环境配置
 */
public class ModuleConfig {
    private static Mode sMode;

    public static Mode getMode() {
        return sMode == null ? Mode.DINGTALK : sMode;
    }

    /**
     * 只在首次设置时生效
     */
    public static void setMode(Mode mode) {
        // Later calls are ignored; setMode(null) leaves it unset, so a later call can still set
        // it.
        if (sMode == null) {
            sMode = mode;
        }
    }

    /**
     * 宿主环境
     */
    public enum Mode {
        DINGTALK,
        DEFAULT_MODULE,
    }


}
