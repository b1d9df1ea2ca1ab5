package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import android.net.Uri;

import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetTemplateItem;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;
import com.alibaba.wukong.Callback;

import java.nio.charset.StandardCharsets;
import java.util.List;

import taurus.DXConfig;

/**
 * Answers "ddminiwidget://<appId>/<widgetName>" template addresses from the widget's plugin package
 * (dx_assets/<widgetName>/template.json, or template_fallback.json for the fallback template),
 * downloading the package first when it is not installed.
 */
public class MiniWidgetDXDownloader implements DXConfig.IDXDownloader {
    @Override
    public byte[] download(String url) {
        if (url == null || !url.startsWith(MiniDXWidgetTemplateItem.SCHEME + "://")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        String file = Boolean.parseBoolean(uri.getQueryParameter("fallback"))
                ? MiniDXWidgetTemplateItem.FALLBACK_TEMPLATE_FILE : MiniDXWidgetTemplateItem.TEMPLATE_FILE;
        String content = MiniDXWidgetUtil.getResource(uri.getAuthority(), segments.get(0), file);
        if (content == null) {
            // a package not installed yet is downloaded first, as the scripted card's path does
            MiniDXWidgetUtil.downloadDxResource(uri.getAuthority(), new Callback<PluginModel>() {
                @Override
                public void onSuccess(PluginModel result) {
                }

                @Override
                public void onException(String code, String reason) {
                }

                @Override
                public void onProgress(PluginModel data, int progress) {
                }
            });
            content = MiniDXWidgetUtil.getResource(uri.getAuthority(), segments.get(0), file);
        }
        return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }
}
