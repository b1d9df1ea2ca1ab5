package com.alibaba.lightapp.runtime.miniwidget.dx;

import android.net.Uri;

/**
 * The DX template of one widget of a mini app: named "<appId>_<widgetName>" (with "_fallback" for
 * the fallback template), versioned by the app package, and fetched from the widget package through
 * a "ddminiwidget://" address that MiniWidgetDXDownloader reads.
 */
public class MiniDXWidgetTemplateItem {
    public static final String SCHEME = "ddminiwidget";
    public static final String TEMPLATE_FILE = "template.json";
    public static final String FALLBACK_TEMPLATE_FILE = "template_fallback.json";

    public String ddMiniWidgetAppId;
    public String ddMiniWidgetName;
    public String ddMiniWidgetVersion;
    public boolean useFallbackZip;

    /** The package version, or the default version 1 when it is unknown. */
    public long toDXTemplateVersion() {
        try {
            long v = Long.parseLong(ddMiniWidgetVersion);
            return v > 0 ? v : MiniDXWidgetUtil.DEFAULT_TEMPLATE_VERSION;
        } catch (NumberFormatException e) {
            return MiniDXWidgetUtil.DEFAULT_TEMPLATE_VERSION;
        }
    }

    public String toDXTemplateUrl() {
        return new Uri.Builder().scheme(SCHEME).authority(ddMiniWidgetAppId).appendPath(ddMiniWidgetName)
                .appendQueryParameter("version", String.valueOf(toDXTemplateVersion()))
                .appendQueryParameter("fallback", String.valueOf(useFallbackZip)).build().toString();
    }

    public String toDXTemplateName() {
        return ddMiniWidgetAppId + "_" + ddMiniWidgetName + (useFallbackZip ? "_fallback" : "");
    }
}
