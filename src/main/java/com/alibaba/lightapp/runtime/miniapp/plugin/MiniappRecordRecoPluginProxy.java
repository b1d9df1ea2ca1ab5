/*
 * Forwards the record-recognition plugin lifecycle to one of two delegates: the first version of
 * the plugin or MiniappRecordRecoV2Plugin. Both delegates are built in the constructor. onPrepare,
 * handleEvent and onRelease each call isV2PluginEnabled again, so the choice is never cached and
 * can change between calls.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.audio.opus.OpusTool;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

/**
 * 中转一下录音识别插件
 */
public class MiniappRecordRecoPluginProxy extends MiniBasePlugin {

    /**
     * Both delegates are created up front; each call uses only one of them.
     */
    private MiniappRecordRecoPlugin mV1Plugin;
    private MiniappRecordRecoV2Plugin mV2Plugin;

    public MiniappRecordRecoPluginProxy() {
        mV1Plugin = new MiniappRecordRecoPlugin();
        mV2Plugin = new MiniappRecordRecoV2Plugin();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (isV2PluginEnabled()) {
            mV2Plugin.onPrepare(filter);
        } else {
            mV1Plugin.onPrepare(filter);
        }
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext context) {
        if (isV2PluginEnabled()) {
            return mV2Plugin.handleEvent(event, context);
        }
        return mV1Plugin.handleEvent(event, context);
    }

    @Override
    public void onRelease() {
        if (isV2PluginEnabled()) {
            mV2Plugin.onRelease();
        } else {
            mV1Plugin.onRelease();
        }
    }

    /**
     * The V2 delegate needs Opus support on the device and the lemon switch, which is read with
     * true as its default.
     */
    private boolean isV2PluginEnabled() {
        return OpusTool.isOpusSupported() && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("hybrid", "ra_5015x_use_v2_voice_transcriber_group_android", true);
    }
}
