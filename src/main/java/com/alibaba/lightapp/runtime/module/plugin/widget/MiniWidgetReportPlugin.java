package com.alibaba.lightapp.runtime.module.plugin.widget;

import taurus.RenderResult;
import taurus.WidgetContext;
import taurus.WidgetInfo;

public abstract class MiniWidgetReportPlugin {

    /**
     * There are three report paths: a failure with a message, a success with namespace and
     * template version, or an error carried in a render result.
     */
    public abstract void commitDXRenderFail(WidgetContext widgetContext, WidgetInfo widgetInfo, String msg);

    public abstract void commitDXRenderSuccess(WidgetContext widgetContext, WidgetInfo widgetInfo,  String namespace, long templateVer);

    public abstract void commitDXRenderResultError(WidgetContext widgetContext, WidgetInfo widgetInfo,  RenderResult renderResult);

}
