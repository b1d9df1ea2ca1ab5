package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import taurus.DXTemplateInfo;
import taurus.WidgetInfo;

/**
 * Renders a widget's DX template with its data; the delegate hears of the root view, template
 * events and the render outcome.
 */
public interface IMiniWidgetDXRenderer {

    interface IDelegate {
        void onCreateDXRootView(View rootView);

        void callJsFunc(Object funcName, Object[] params);

        void sendOutData(JSONObject data);

        void callbackRenderFail(DXTemplateInfo templateInfo, String errorMessage);

        void callbackRenderSuccess(DXTemplateInfo templateInfo, String host, long renderTime);
    }

    void setWidgetInfo(WidgetInfo info, boolean useZip);

    void setData(JSONObject data);

    View getView();

    void pause();

    void resume();

    boolean tryCreateDXView();

    boolean initCreateDXView();

    boolean updateCreateDXView();

    boolean updateNewData();

    void destroy();
}
