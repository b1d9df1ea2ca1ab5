/*
 * Declares three abstract reporting hooks for a widget template render: a failure with a message,
 * a success with a namespace and template version, and an error that carries a RenderError.
 */
package com.alibaba.lightapp.runtime.module.plugin.widget;

import taurus.RenderError;
import taurus.WidgetInfo;
import taurus.WidgetTemplate;

public abstract class MiniWidgetReportPlugin {

    public abstract void commitDXRenderFail(WidgetInfo widgetContext, WidgetTemplate widgetInfo, String msg);

    public abstract void commitDXRenderSuccess(WidgetInfo widgetContext, WidgetTemplate widgetInfo,  String namespace, long templateVer);

    public abstract void commitDXRenderResultError(WidgetInfo widgetContext, WidgetTemplate widgetInfo,  RenderError renderResult);

}
