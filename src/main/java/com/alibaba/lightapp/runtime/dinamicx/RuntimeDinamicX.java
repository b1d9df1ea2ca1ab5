/*
 * Sets up the DinamicX engine once per process with the runtime's own adapters, data parsers and
 * widget builders. init is synchronized and guarded by sIsInited: after a success, later calls
 * return at once, while after a failure the flag stays false and the next call tries again. The
 * method builds an image adapter, a downloader with an added mini-widget downloader, a monitor and
 * a remote debug log. It passes these, with the parser and widget maps, to DXEngine.init, then
 * reports success or failure and the time taken to RuntimeStatistics.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXDownloader;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXAppMonitorImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXDownloaderImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXRemoteDebugLogImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXWebImageImpl;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtAdaptFontSizeParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtArrayAppendParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtDarkModeParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtI18nParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMapAppendParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaHeightParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaUrlParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaWidthParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtServerTimeStampParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtTimeFormatParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXParserAvailableParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXVersionEqualOrNewerThanParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXWidgetAvailableParser;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDEmotionFastTextViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDEmotionTextViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDIconFontViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDtTimingViewWidgetNode;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import taurus.DXConfig;
import taurus.DXDataParser;
import taurus.DXEngine;
import taurus.DXHashUtil;
import taurus.DXLongMap;
import taurus.DXWidgetNodeBuilder;

public class RuntimeDinamicX {
    private static final String TAG = "RuntimeDinamicX";
    /**
     * Reported as the init time on failure, since no duration is measured then.
     */
    private static final long INIT_TIME_VALUE_NULL = -1L;
    /**
     * Set to true only after DXEngine.init returns without throwing, and only while holding the
     * class lock in init.
     */
    private static volatile boolean sIsInited = false;

    /**
     * The class-level lock stops two concurrent first calls from both initializing the engine.
     */
    public static synchronized void init(Context context) {
        if (sIsInited) {
            return;
        }

        try {
            final long startInitTime = System.currentTimeMillis();

            final DDDXWebImageImpl webImage = new DDDXWebImageImpl();
            final DDDXDownloaderImpl downloader = new DDDXDownloaderImpl();

            // 添加mini小组件下载器
            downloader.addDownloader(new MiniWidgetDXDownloader());

            final DDDXAppMonitorImpl appMonitor = new DDDXAppMonitorImpl();
            final DDDXRemoteDebugLogImpl remoteDebugLog = new DDDXRemoteDebugLogImpl();

            // The engine's debug mode follows the Doraemon running mode.
            final boolean isDebug = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;

            final DXLongMap<DXDataParser> parsers = genParsers();
            final DXLongMap<DXWidgetNodeBuilder> widgets  = genWidgets();

            DXEngine.init(context, new DXConfig.Builder()
                    .debugMode(isDebug)
                    .parsers(parsers)
                    .widgets(widgets)
                    .webImageAdapter(webImage)
                    .downloader(downloader)
                    .appMonitor(appMonitor)
                    .remoteDebugLog(remoteDebugLog)
                    .build());

            // Anything that throws before this line, such as adapter construction, genParsers,
            // genWidgets or DXEngine.init, leaves the flag false.
            sIsInited = true;

            // The timing starts before the adapters are built, so it covers their construction and
            // the map building as well as DXEngine.init.
            final long initTime = System.currentTimeMillis() - startInitTime;
            DXLogger.trace(RuntimeDinamicX.TAG, "DX init succeed, cost time =", initTime);
            RuntimeStatistics.commitDXInitPerf(true, initTime, null);
        } catch (Throwable throwable) {
            // getMessage can be null; in that case the trace and the statistics report record null
            // instead of a description.
            DXLogger.traceE(RuntimeDinamicX.TAG, "DX init error", throwable.getMessage());
            RuntimeStatistics.commitDXInitPerf(false, INIT_TIME_VALUE_NULL, throwable.getMessage());
        }
    }

    /**
     * Registers 13 parsers, one for each DX_DATA_PARSER constant in DXConstant, keyed by the hash
     * of its name. Adding a parser takes both a new constant and a put here. The double-brace form
     * creates an anonymous DXLongMap subclass, which holds no outer reference because the method
     * is static.
     */
    private static DXLongMap<DXDataParser> genParsers() {
        return new DXLongMap<DXDataParser>() {{
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_MAP_APPEND), new DXDtMapAppendParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_ARRAY_APPEND), new DXDtArrayAppendParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_MEDIA_ID_TO_URL), new DXDtMediaUrlParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_DARK_MODE_ADAPTER), new DXDtDarkModeParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_SERVER_TIME_STAMP), new DXDtServerTimeStampParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_I18N), new DXDtI18nParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_MEDIA_WIDTH), new DXDtMediaWidthParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_MEDIA_HEIGHT), new DXDtMediaHeightParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_TIME_FORMAT), new DXDtTimeFormatParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_VERSION_EQUAL_OR_NEWER_THAN), new DXVersionEqualOrNewerThanParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_PARSER_AVAILABLE), new DXParserAvailableParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_WIDGET_AVAILABLE), new DXWidgetAvailableParser());
            put(DXHashUtil.hash(DXConstant.DX_DATA_PARSER_DT_ADAPT_FONT_SIZE), new DXDtAdaptFontSizeParser());
        }};
    }


    /**
     * Unlike the parsers, these four builders use fixed literal long keys that are not computed
     * here. Adding or renaming a widget means writing its key by hand next to its builder.
     */
    private static DXLongMap<DXWidgetNodeBuilder> genWidgets() {
        return new DXLongMap<DXWidgetNodeBuilder>() {{
            put(-8568476028952463279L, new DXDDIconFontViewWidgetNode.Builder());

            put(-5644479532197388620L, new DXDDEmotionTextViewWidgetNode.Builder());

            put(-2796578388229948602L, new DXDDEmotionFastTextViewWidgetNode.Builder());

            put(-2996299700539023161L, new DXDtTimingViewWidgetNode.Builder());
        }};
    }
}
