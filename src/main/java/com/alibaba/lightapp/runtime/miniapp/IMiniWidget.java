package com.alibaba.lightapp.runtime.miniapp;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import taurus.WidgetInfo;

/**
 * A card widget a host shows: it is given widget info and data, renders into its view, and reports
 * formatted data, data sent out, size changes and failures through its callback.
 */
public interface IMiniWidget {

    enum STATE {
        NEW,
        FALLBACK
    }

    interface ICallback {
        void onNewFormatData(String cacheId, String cacheKey, JSONObject formatData, int formatStatus);

        void onCallbackData(String uniqueId, JSONObject data);

        void onException(String uniqueId, int code, String msg, boolean isInvalidInfo);

        void onSizeChange(String uniqueId, int width, int height);
    }

    View getView();

    void init(WidgetInfo info, JSONObject data);

    void update(WidgetInfo info, JSONObject data);

    void pause();

    void resume();

    void destroy();

    void setCallback(ICallback callback);

    void showLoadingView();

    void showErrorView(String msg, boolean isCanRetry, View.OnClickListener btnAction);

    STATE getState();
}
