/*
 * Static helpers that turn DX widget events into reports; there is no shared state. Render
 * success, render failure and render-result errors go to RuntimeStatistics.commitMiniWidgetPerf,
 * which counts states ending in "Success" or "success" as successes. They also go to
 * MiniWidgetReportPlugin when ModuleProxy finds a registered one, after the DX template and error
 * are converted to the plug-in's WidgetTemplate and RenderError types. Alarm methods start from
 * MiniWidgetUtil.facts(info), add their code, reason or message, then call MiniVipAlarm.
 */
package com.alibaba.lightapp.runtime.miniwidget.dx;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniVipAlarm;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetConstant;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetUtil;
import com.alibaba.lightapp.runtime.module.ModuleProxy;
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetReportPlugin;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import java.util.ArrayList;
import java.util.Map;

import taurus.DXRenderError;
import taurus.DXRenderResult;
import taurus.DXTemplateInfo;
import taurus.DXTemplateItem;
import taurus.RenderError;
import taurus.WidgetInfo;
import taurus.WidgetTemplate;

/**
 * The DX widget's reports: render outcomes go to the app's widget report plug-in, states to the
 * runtime statistics, alarms to the alarm channel.
 */
public class MiniDXWidgetReportUtil {
    private static final String TAG = "MiniDXWidgetReportUtil";

    public static void alarmDXWidget(WidgetInfo info, String code) {
        Map<String, String> facts = MiniWidgetUtil.facts(info);
        // The same code is both stored in the facts under KEY_ERROR_CODE and passed as the alarm's
        // own code argument.
        facts.put(MiniWidgetConstant.KEY_ERROR_CODE, code);
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE_DX_WIDGET, code, facts);
    }

    public static void alarmDXWidgetDowngrade(WidgetInfo info, String reason) {
        // Callers without a numeric code report 0, which is written as "0" in the facts.
        alarmDXWidgetDowngrade(info, reason, 0);
    }

    public static void alarmDXWidgetDowngrade(WidgetInfo info, String reason, int code) {
        Map<String, String> facts = MiniWidgetUtil.facts(info);
        facts.put("reason", reason);
        facts.put(MiniWidgetConstant.KEY_ERROR_CODE, String.valueOf(code));
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE_DX_DOWNGRADE, reason, facts);
    }

    public static void commitAbnormalState(WidgetInfo info, String state) {
        // The abnormal state travels in the error-code slot under the fixed DX_STATE_ABNORMAL
        // state, with no meaningful time.
        RuntimeStatistics.commitMiniWidgetPerf(info, MiniWidgetConstant.DX_STATE_ABNORMAL, MiniWidgetConstant.INVALID_TIME_VALUE, state, null);
    }

    public static void commitDXRenderSuccess(WidgetInfo info, DXTemplateInfo template, String host, long renderTime) {
        // The host is passed in the error-code slot; the state name decides that the statistics
        // record a success.
        RuntimeStatistics.commitMiniWidgetPerf(info, MiniWidgetConstant.DX_STATE_DX_RENDER_SUCCESS, renderTime, host, null);
        MiniWidgetReportPlugin plugin = ModuleProxy.get(MiniWidgetReportPlugin.class);
        // ModuleProxy returns null when no plug-in is registered, and then only the statistics
        // commit above happens.
        if (plugin != null) {
            plugin.commitDXRenderSuccess(info, toWidgetTemplate(template), host, renderTime);
        }
    }

    public static void commitDXRenderFail(WidgetInfo info, DXTemplateInfo template, String msg) {
        RuntimeStatistics.commitMiniWidgetPerf(info, MiniWidgetConstant.DX_STATE_DX_FAIL, MiniWidgetConstant.INVALID_TIME_VALUE, msg, null);
        MiniWidgetReportPlugin plugin = ModuleProxy.get(MiniWidgetReportPlugin.class);
        if (plugin != null) {
            plugin.commitDXRenderFail(info, toWidgetTemplate(template), msg);
        }
    }

    public static void alarmDXRenderFail(WidgetInfo info, DXTemplateInfo template, String msg) {
        Map<String, String> facts = MiniWidgetUtil.facts(info);
        // String.valueOf turns a null template into the text "null" rather than failing.
        facts.put("template", String.valueOf(template));
        facts.put(MiniWidgetConstant.KEY_ERROR_MESSAGE, msg);
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE_DX_RENDER_FAIL, msg, facts);
    }

    public static void commitRetryTimes(WidgetInfo info, String type, int times) {
        // The count goes into the time slot and the type is used as the state, so the type's
        // suffix decides success or failure.
        RuntimeStatistics.commitMiniWidgetPerf(info, type, times, null, null);
    }

    public static void commitSize(WidgetInfo info, int height, int delta) {
        MiniLogger.traceWidget(TAG, "size, info =", info, ", height =", height, ", delta =", delta);
        // Only a non-positive height is committed, with the delta as text in the error-code slot;
        // positive heights are only traced.
        if (height <= 0) {
            RuntimeStatistics.commitMiniWidgetPerf(info, MiniWidgetConstant.DX_STATE_DX_SIZE_ERROR, height, String.valueOf(delta), null);
        }
    }

    public static void commitDXRenderResultError(WidgetInfo info, DXTemplateInfo template, DXRenderError error) {
        // With a null error, errorType is null and the message becomes the text "null"; the
        // plug-in then gets a null RenderError.
        RuntimeStatistics.commitMiniWidgetPerf(info, MiniWidgetConstant.DX_STATE_RENDER_RESULT_DX_ERROR, MiniWidgetConstant.INVALID_TIME_VALUE,
                error == null ? null : error.errorType, String.valueOf(error));
        MiniWidgetReportPlugin plugin = ModuleProxy.get(MiniWidgetReportPlugin.class);
        if (plugin != null) {
            plugin.commitDXRenderResultError(info, toWidgetTemplate(template), toRenderError(error));
        }
    }

    private static WidgetTemplate toWidgetTemplate(DXTemplateInfo info) {
        // Any template that is not a DXTemplateItem, null included, gives the plug-in a null
        // WidgetTemplate.
        if (!(info instanceof DXTemplateItem)) {
            return null;
        }
        DXTemplateItem item = (DXTemplateItem) info;
        WidgetTemplate t = new WidgetTemplate();
        t.name = item.name;
        t.version = item.version;
        t.templateUrl = item.url;
        return t;
    }

    private static RenderError toRenderError(DXRenderError error) {
        if (error == null) {
            return null;
        }
        RenderError e = new RenderError();
        e.errorType = error.errorType;
        e.errorInfos = new ArrayList<>();
        // Each DX error item is copied into a new ErrorInfo, with its code turned into text; for
        // example, code 3 becomes "3".
        for (DXRenderResult.Error item : error.errorInfos) {
            RenderError.ErrorInfo ei = new RenderError.ErrorInfo();
            ei.code = String.valueOf(item.code);
            ei.message = item.message;
            e.errorInfos.add(ei);
        }
        return e;
    }
}
