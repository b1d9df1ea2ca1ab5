/*
 * Renders a mini widget through a DX engine and reports each outcome to the owning widget. The
 * widget info is turned into a needed template descriptor. The engine's cached template is then
 * fetched, a root view is created and the current data is rendered into it, with success and
 * duration or a failure reason reported back. If the engine has no template or a different
 * version, a download is started, and a listener re-renders when a matching template arrives.
 * Events raised by the rendered view go to a plugin first, then are dispatched by name to handlers
 * that call back into JS, open links, send data out or show confirm dialogs. setWidgetInfo must
 * run before any create call, setData before rendering, and destroy releases the listeners and the
 * engine instance.
 */
package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXEngine;
import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXEngineManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetMonitor;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetReportUtil;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetTemplateItem;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;
import com.alibaba.lightapp.runtime.module.ModuleProxy;
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetPlugin;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import taurus.ThreadManager;
import taurus.LongParser;
import taurus.ResourceUtils;
import taurus.TitleStyle;
import taurus.ItemStyle;
import taurus.ActionSheetStyle;
import taurus.DXEngine;
import taurus.DXEvent;
import taurus.DXRuntimeContext;
import taurus.DXRootView;
import taurus.DXRenderResult;
import taurus.DXRenderError;
import taurus.DXTemplateItem;
import taurus.WidgetInfo;

/**
 * One renderer serves one widget; its engine is obtained from the manager with this context and
 * widget, and destroy releases it with the same pair.
 */
public class MiniDXWidgetRenderer implements IMiniWidgetDXRenderer {

    private static final String TAG = "MiniDXWidgetRenderer";

    private Context mContext;
    private MiniDXWidget mMiniDXWidget;
    private WidgetInfo mInfo;
    private JSONObject mData;

    /**
     * Built from the widget info; it supplies the version, url and name copied into the needed
     * descriptor.
     */
    private MiniDXWidgetTemplateItem mWidgetTemplate;
    /**
     * Descriptor of the template this widget should show; null until setWidgetInfo runs, and every
     * create path fails with "dxNoTemplate" while it is null.
     */
    private DXTemplateItem mNeededDXTemplate;
    /**
     * Template the engine actually returned or downloaded; it may carry a different version from
     * the needed one, and it is what createView renders.
     */
    private DXTemplateItem mFetchedDXTemplate;
    /**
     * Null until createDXRootView succeeds; each create replaces it, and the event handler is
     * registered against the current instance.
     */
    private DXRootView mDXRootView;
    /**
     * Non-null exactly while a download listener is registered, so it also acts as the guard
     * against registering twice.
     */
    private MiniWidgetDXEngine.IDownloadListener mDownloadListener;

    private MiniWidgetDXEngine mMiniWidgetDXEngine;
    private DXEngine mDxEngine;

    /**
     * Gates the lock and unlock card handlers; both return at once when it is false.
     */
    private boolean mIsLockCardEnable = true;

    public MiniDXWidgetRenderer(Context context, MiniDXWidget miniDXWidget) {
        mContext = context;
        mMiniDXWidget = miniDXWidget;
        // The engine is acquired eagerly so every later call can use mDxEngine without a null
        // check.
        mMiniWidgetDXEngine = MiniWidgetDXEngineManager.getInstance(mContext, miniDXWidget);
        mDxEngine = mMiniWidgetDXEngine.getDXEngine();
    }

    @Override
    public void setWidgetInfo(WidgetInfo info, boolean useZip) {
        mInfo = info;
        // useZip is stored on the template item and so can affect the url the descriptor is built
        // with.
        initDXTemplateFromInfo(useZip);
    }

    @Override
    public void setData(JSONObject data) {
        mData = data;
    }

    @Override
    public View getView() {
        return mDXRootView;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * 尝试创建dx渲染view
     */
    @Override
    public boolean tryCreateDXView() {
        boolean success = false;
        long start = System.currentTimeMillis();
        if (mNeededDXTemplate == null) {
            callbackNoTemplate();
            return false;
        }
        mFetchedDXTemplate = mDxEngine.getTemplate(mNeededDXTemplate);
        MiniLogger.traceWidget(TAG, "tryCreateDXView, fetched template =", mFetchedDXTemplate,
                ", needed template =", mNeededDXTemplate);

        if (mFetchedDXTemplate != null) {
            // Short-circuits, so rendering happens only when a root view was created; each failing
            // step has already reported its own reason.
            success = createDXRootView() && renderTemplate();

            // 渲染成功时回调耗时
            long end = System.currentTimeMillis();
            long duration = end - start;
            // Success is reported with the source "tryInit" and the time spent on fetch, view
            // creation and render together.
            if (success) {
                mMiniDXWidget.callbackRenderSuccess(mNeededDXTemplate, "tryInit", duration);
            }
        }
        return success;
    }

    @Override
    public boolean initCreateDXView() {
        return createDXView("init");
    }

    @Override
    public boolean updateCreateDXView() {
        return createDXView("updateInfo");
    }

    @Override
    public boolean updateNewData() {
        boolean success = false;
        if (mDXRootView == null) {
            MiniLogger.traceWidget(TAG, "updateNewData, rootView null");
            success = createDXView("updateData");
        } else {
            long start = System.currentTimeMillis();
            success = renderTemplate();
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (success) {
                mMiniDXWidget.callbackRenderSuccess(mNeededDXTemplate, "updateData", duration);
            }
        }
        return success;
    }

    /**
     * Shared by the init, updateInfo and updateData paths; source only labels the success
     * callback, and the duration covers all three steps.
     */
    private boolean createDXView(String source) {
        boolean success = false;
        long start = System.currentTimeMillis();
        // fetchTemplate can start a download yet still return true when an older version is
        // cached, so that version renders now and the download listener re-renders later.
        success = fetchTemplate() && createDXRootView() && renderTemplate();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (success) {
            mMiniDXWidget.callbackRenderSuccess(mNeededDXTemplate, source, duration);
        }
        return success;
    }

    /**
     * Returns true only when the engine returned some template. Example: needed version 3 and the
     * engine returns version 2, so a download of version 3 starts and true is returned, rendering
     * version 2 meanwhile.
     */
    private boolean fetchTemplate() {
        if (mNeededDXTemplate == null) {
            callbackNoTemplate();
            return false;
        }
        // 获取模板
        mFetchedDXTemplate = mDxEngine.getTemplate(mNeededDXTemplate);
        MiniLogger.traceWidget(TAG, "fetchTemplate, fetched template =", mFetchedDXTemplate,
                ", needed template =", mNeededDXTemplate);

        // 没有模板或模板版本号不一致时拉取模板
        if (mFetchedDXTemplate == null || mFetchedDXTemplate.version != mNeededDXTemplate.version) {
            // The engine takes a list, so the single needed descriptor is wrapped in a one-item
            // list.
            mDxEngine.downloadTemplates(new ArrayList<DXTemplateItem>() {{ add(mNeededDXTemplate); }});
            // Registration is idempotent because of the null guard, so repeated fetches keep a
            // single listener.
            registerDownloadListener();
        }
        return mFetchedDXTemplate != null;
    }

    /**
     * Requires mFetchedDXTemplate to be set. The handler of the old view is removed first, because
     * mDXRootView is overwritten below and could not be unregistered afterwards.
     */
    private boolean createDXRootView() {
        unregisterEngineEventHandler();
        // The engine's view is cast to DXRootView, which the event handler registration and render
        // calls need.
        mDXRootView = (DXRootView) mDxEngine.createView(mContext, mFetchedDXTemplate).view;
        MiniLogger.traceWidget(TAG, "createDXRootView, created view =", mDXRootView);
        if (mDXRootView == null) {
            callbackNoRootView();
            return false;
        }
        // The widget is told about the new view before events are wired to it.
        mMiniDXWidget.onCreateDXRootView(mDXRootView);
        registerEngineEventHandler();
        return true;
    }

    /**
     * Render errors are reported but are not fatal; only a missing result or an empty view counts
     * as failure. Example: a result with an error and 2 child views reports the error and returns
     * true.
     */
    private boolean renderTemplate() {
        DXRenderResult renderResult = mDxEngine.renderView(mDXRootView, mData);
        if (renderResult == null) {
            callbackNoResult();
            return false;
        }
        // 渲染出错时进行错误上报
        if (renderResult.hasError()) {
            DXRenderError error = renderResult.getError();
            MiniDXWidgetReportUtil.commitDXRenderResultError(mInfo, mFetchedDXTemplate, error);
        }
        // 如果渲染白屏
        DXRootView view = (DXRootView) renderResult.view;
        // Blank means no view or fewer than one child, so a single child is already treated as
        // rendered.
        boolean isWhite = view == null || view.getChildCount() < 1;
        if (isWhite) {
            callbackWhite();
            return false;
        }
        MiniLogger.traceWidget(TAG, "renderTemplate, child num =", view.getChildCount());
        return true;
    }

    /**
     * The version comes from the highest known app version for the appId, stored as a string and
     * converted back by the template item when building the descriptor.
     */
    private void initDXTemplateFromInfo(boolean useZip) {
        // 通过appId获取最高版本号
        long appVersion = MiniDXWidgetUtil.getHighestAppVersionLong(mInfo.appId);
        mWidgetTemplate = new MiniDXWidgetTemplateItem();
        mWidgetTemplate.ddMiniWidgetAppId = mInfo.appId;
        mWidgetTemplate.ddMiniWidgetName = mInfo.widgetName;
        mWidgetTemplate.ddMiniWidgetVersion = String.valueOf(appVersion);

        mWidgetTemplate.useFallbackZip = useZip;

        mNeededDXTemplate = new DXTemplateItem();
        mNeededDXTemplate.version = mWidgetTemplate.toDXTemplateVersion();
        mNeededDXTemplate.url = mWidgetTemplate.toDXTemplateUrl();
        mNeededDXTemplate.name = mWidgetTemplate.toDXTemplateName();
    }

    @Override
    public void destroy() {
        unregisterEngineEventHandler();
        unregisterDownloadListener();
        MiniWidgetDXEngineManager.destroyInstance(mContext, mMiniDXWidget);
    }

    /**
     * Reports the needed descriptor because the fetched one is usually null when this fires.
     */
    private void callbackNoTemplate() {
        if (mMiniDXWidget != null) {
            mMiniDXWidget.callbackRenderFail(mNeededDXTemplate, "dxNoTemplate");
        }
    }

    /**
     * The remaining fail callbacks report the fetched template, since a template existed but
     * creating or rendering it failed.
     */
    private void callbackWhite() {
        if (mMiniDXWidget != null) {
            mMiniDXWidget.callbackRenderFail(mFetchedDXTemplate, "dxWhite");
        }
    }

    private void callbackNoResult() {
        if (mMiniDXWidget != null) {
            mMiniDXWidget.callbackRenderFail(mFetchedDXTemplate, "dxNoResult");
        }
    }

    private void callbackNoRootView() {
        if (mMiniDXWidget != null) {
            mMiniDXWidget.callbackRenderFail(mFetchedDXTemplate, "dxNoRootView");
        }
    }

    /**
     * Keyed on the current root view, so it must run after mDXRootView is assigned.
     */
    private void registerEngineEventHandler() {
        mMiniWidgetDXEngine.registerEventHandler(mDXRootView, mEngineEventHandler);
    }

    private void unregisterEngineEventHandler() {
        mMiniWidgetDXEngine.unregisterEventHandler(mDXRootView);
    }

    /**
     * One listener per renderer; it stays registered until destroy, so any later download of a
     * matching template re-renders the widget.
     */
    private void registerDownloadListener() {
        if (mDownloadListener != null) {
            return;
        }
        mDownloadListener = new MiniWidgetDXEngine.IDownloadListener() {
            @Override
            public void onDownloadSuccess(List<DXTemplateItem> list) {
                // The listener reads mNeededDXTemplate at callback time, so a setWidgetInfo made
                // after the download started changes what counts as a match.
                MiniLogger.traceWidget(TAG, "onDownloadSuccess, info =", mInfo,
                        ", mNeededDXTemplate =", mNeededDXTemplate);
                for (DXTemplateItem dxTemplateItem : list) {
                    MiniLogger.traceWidget(TAG, "onDownloadSuccess, each item =", dxTemplateItem);
                    if (dxTemplateItem != null && mNeededDXTemplate != null) {
                        // Names must match, and the versions must match exactly unless the needed
                        // version equals 1, in which case any downloaded version of that name is
                        // accepted.
                        if (TextUtils.equals(dxTemplateItem.name, mNeededDXTemplate.name) &&
                                (mNeededDXTemplate.version == 1 || dxTemplateItem.version == mNeededDXTemplate.version)) {
                            MiniLogger.traceWidget(TAG, "onDownloadSuccess, update new view,",
                                    "old DXTemplateItem =", mNeededDXTemplate);
                            mFetchedDXTemplate = dxTemplateItem;
                            renderAfterDownload();
                            // Only the first matching item is rendered, even if the list holds
                            // several.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onDownloadFail(List<DXTemplateItem> list) {
                MiniLogger.traceWidget(TAG, "onDownloadFail, info =", mInfo,
                        ", mNeededDXTemplate =", mNeededDXTemplate);
                for (DXTemplateItem dxTemplateItem : list) {
                    MiniLogger.traceWidget(TAG, "onDownloadFail, each item =", dxTemplateItem);
                    if (dxTemplateItem != null && mNeededDXTemplate != null) {
                        if (TextUtils.equals(dxTemplateItem.name, mNeededDXTemplate.name) &&
                                mFetchedDXTemplate == null) {
                            callbackNoTemplate();
                            break;
                        }
                    }
                }
            }
        };
        mMiniWidgetDXEngine.registerDownloadListener(mDownloadListener);
    }

    /**
     * Always creates a fresh root view from the downloaded template; failures are already reported
     * by the callbacks inside createDXRootView and renderTemplate.
     */
    private void renderAfterDownload() {
        boolean success = false;
        long start = System.currentTimeMillis();
        success = createDXRootView() && renderTemplate();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (success) {
            mMiniDXWidget.callbackRenderSuccess(mNeededDXTemplate, "download", duration);
        }
    }

    /**
     * Clearing the field lets a later fetch register a new listener.
     */
    private void unregisterDownloadListener() {
        if (mDownloadListener != null) {
            mMiniWidgetDXEngine.unregisterDownloadListener(mDownloadListener);
            mDownloadListener = null;
        }
    }

    /**
     * Called by the engine for events from the rendered view. The plugin gets the first chance; if
     * it returns true, handling stops here.
     */
    private final MiniWidgetDXEngine.IEventHandler mEngineEventHandler = new MiniWidgetDXEngine.IEventHandler() {
        @Override
        public void handleEvent(String name, DXEvent event, Object[] args, DXRuntimeContext context) {
            boolean callByRePlugin = false;
            MiniWidgetPlugin miniWidgetPlugin = ModuleProxy.get(MiniWidgetPlugin.class);
            if(miniWidgetPlugin != null){
                try {
                    callByRePlugin = miniWidgetPlugin.handleEngineEvent(name, event, args, context);
                    MiniLogger.traceWidget(TAG, "handleEvent:" + name + " ret:" + callByRePlugin);
                } catch (Exception e) {
                    MiniLogger.traceWidget(TAG, "handleEvent error:" + e.getMessage());
                }
            }
            if(callByRePlugin){
                return;
            }
            // Names are mapped to a type first and then dispatched; any name not listed keeps type
            // -1 and is ignored.
            int type = -1;
            switch (name) {
                case "dtCallJsFunc":
                    type = 0;
                    break;
                case "dtOpenLink":
                    type = 1;
                    break;
                case "dtSendOutData":
                    type = 2;
                    break;
                case "dtConfirm":
                    type = 3;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                    handleCallJsFuncEvent(event, args, context);
                    break;
                case 1:
                    handleOpenLinkEvent(event, args, context);
                    break;
                case 2:
                    handleSendOutDataEvent(event, args, context);
                    break;
                case 3:
                    handleConfirmEvent(event, args, context);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 内部方法
     */
    private void handleCallJsFuncEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null && args.length > 0) {
            if (mMiniDXWidget != null) {
                Object jsCallbackId = args[0];
                Object[] params = Arrays.copyOfRange(args, 1, args.length);
                // 直接callBack回动态UI
                mMiniDXWidget.callJsFunc(jsCallbackId, params);
            }
        }
    }

    /**
     * Acts only when the first argument is a String; the url goes to the navigator in a Bundle
     * under "url".
     */
    private void handleOpenLinkEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof String) {
                String url = (String) args[0];
                Bundle bundle = new Bundle();
                bundle.putString("url", url);

                // 上报url曝光点
                boolean switchOpen = SwitchManager.isFeatureOpen("ra_5136x_widget_url_monitor_android");
                // The link report to the monitor is gated by a feature switch and runs before
                // navigation, with the current widget data.
                if (switchOpen) {
                    MiniWidgetMonitor.getInstance().reportOpenLink(mData, url);
                }
                RuntimeNavigator.open(mContext, bundle);
            }
        }
    }

    /**
     * Only a JSONObject first argument is forwarded as outgoing data; other types are ignored.
     */
    private void handleSendOutDataEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null && args[0] instanceof JSONObject) {
            if (mMiniDXWidget != null) {
                mMiniDXWidget.sendOutData((JSONObject) args[0]);
            }
        }
    }

    /**
     * Builds a two-button dialog from localized text objects. Missing button texts fall back to
     * the common confirm and cancel strings, and each button routes its own action and data
     * through onConfirmDone.
     */
    private void handleConfirmEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null && args[0] instanceof JSONObject) {
            if (mMiniDXWidget != null) {
                try {
                    String language = ThreadManager.getLanguage();
                    JSONObject dataJsonObj = (JSONObject) args[0];
                    JSONObject titleJsonObj = dataJsonObj.getJSONObject("title");
                    JSONObject messageJsonObj = dataJsonObj.getJSONObject("message");
                    JSONObject confirmTextJsonObj = dataJsonObj.getJSONObject("confirmText");
                    JSONObject confirmDataJsonObj = dataJsonObj.getJSONObject("confirmData");
                    String confirmAction = dataJsonObj.getString("confirmAction");
                    JSONObject cancelTextJsonObj = dataJsonObj.getJSONObject("cancelText");
                    JSONObject cancelDataJsonObj = dataJsonObj.getJSONObject("cancelData");
                    String cancelAction = dataJsonObj.getString("cancelAction");
                    String title = getContentByLanguage(titleJsonObj, language);
                    String message = getContentByLanguage(messageJsonObj, language);
                    String confirmText = getContentByLanguage(confirmTextJsonObj, language);
                    // An empty title or message is passed through as it is; only the button texts
                    // get defaults.
                    if (TextUtils.isEmpty(confirmText)) {
                        confirmText = ResourceUtils.getString(R.string.dt_common_confirm);
                    }
                    String cancelText = getContentByLanguage(cancelTextJsonObj, language);
                    if (TextUtils.isEmpty(cancelText)) {
                        cancelText = ResourceUtils.getString(R.string.dt_common_cancel);
                    }

                    new DDAlertDialog.Builder(mContext)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onConfirmDone(confirmAction, event, confirmDataJsonObj, context);
                                }
                            })
                            .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onConfirmDone(cancelAction, event, cancelDataJsonObj, context);
                                }
                            })
                            .show();
                } catch (Exception e) {
                    MiniLogger.traceWidget(TAG, "handleConfirmEvent exception:", e.getMessage());
                }
            }
        }
    }

    /**
     * Maps the style string of an action sheet item; from compares case-insensitively, and any
     * unknown or null string gives DEFAULT.
     */
    enum ActionSheetItemStyle {
        DEFAULT("default"),
        DESTRUCTIVE("destructive"),
        CANCEL("cancel"),;
        public String style;
        ActionSheetItemStyle(String style) {
            this.style = style;
        }

        public static ActionSheetItemStyle from(String style) {
            ActionSheetItemStyle[] values = ActionSheetItemStyle.values();
            for (ActionSheetItemStyle itemStyle : values) {
                if (itemStyle.style.equalsIgnoreCase(style)) {
                    return itemStyle;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Needs a FragmentActivity context because the sheet is shown through its support fragment
     * manager. The sheet starts with a non-clickable header holding title and message, then one
     * row per entry in items.
     */
    private void handleActionSheetEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args != null && args[0] instanceof JSONObject) {
            if (mMiniDXWidget == null) {
                return;
            }
            if (!(mContext instanceof FragmentActivity)) {
                MiniLogger.traceWidget(TAG, "context not FragmentActivity, return");
                return;
            }
            final FragmentActivity fragmentActivity = (FragmentActivity)mContext;
            try {
                String language = ThreadManager.getLanguage();
                JSONObject dataJsonObj = (JSONObject) args[0];
                JSONObject titleJsonObj = dataJsonObj.getJSONObject("title");
                JSONObject messageJsonObj = dataJsonObj.getJSONObject("message");
                String title = getContentByLanguage(titleJsonObj, language);
                String message = getContentByLanguage(messageJsonObj, language);
                JSONArray items = dataJsonObj.getJSONArray("items");
                // An absent or empty items array shows nothing, so a header is never shown alone.
                if (items == null || items.size() <= 0) {
                    MiniLogger.traceWidget(TAG, "items is empty, return");
                    return;
                }

                List nSheetItems = new ArrayList<>();
                nSheetItems.add(new DtActionSheetItemBuilder(fragmentActivity)
                        .setStyle(new TitleStyle())
                        .setContent(title)
                        .setFootnote(message)
                        .setClickable(false)
                );
                for (int i = 0; i < items.size(); i++) {
                    JSONObject itemJsonObj = items.getJSONObject(i);
                    JSONObject nameJsonObj = itemJsonObj.getJSONObject("name");
                    JSONObject descJsonObj = itemJsonObj.getJSONObject("desc");
                    String styleName = itemJsonObj.getString("style");
                    String itemName = getContentByLanguage(nameJsonObj, language);
                    String itemDesc = getContentByLanguage(descJsonObj, language);
                    ActionSheetItemStyle itemStyle = ActionSheetItemStyle.from(styleName);
                    // Only DESTRUCTIVE gets the red style; DEFAULT and CANCEL both use the plain
                    // item style.
                    ActionSheetStyle nStyle = (itemStyle == ActionSheetItemStyle.DESTRUCTIVE ? new DestructiveStyle() : new ItemStyle());
                    nSheetItems.add(new DtActionSheetItemBuilder(fragmentActivity)
                            .setContent(itemName)
                            .setFootnote(itemDesc)
                            .setStyle(nStyle)
                    );
                }

                DtBottomSheetDialogFragment.Builder nSheetDialog = new DtBottomSheetDialogFragment.Builder(fragmentActivity, fragmentActivity.getSupportFragmentManager());
                DialogInterface.OnClickListener onSubItemClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The header occupies position 0. Example: which 1 gives index 0, the
                        // first entry of items; which 0, the header, is out of range and ignored.
                        int index = which - 1; // for title as index 0
                        if (index >= 0 && index < items.size()) {
                            try {
                                JSONObject itemJsonObj = items.getJSONObject(index);
                                JSONObject dataJsonObj2 = itemJsonObj.getJSONObject("data");
                                String action = itemJsonObj.getString("action");
                                // The item's action and its data object are dispatched the same
                                // way as confirm dialog buttons.
                                handleEvent(action, event, dataJsonObj2, context);
                            } catch (Exception e) {
                                MiniLogger.traceWidget(TAG, "handleActionSheetEvent onItemClick exception:", e.getMessage());
                            }
                        }
                    }
                };
                nSheetDialog.setItems(nSheetItems, onSubItemClickListener)
                        .setCancelable(true)
                        .show();

            } catch (Exception e) {
                MiniLogger.traceWidget(TAG, "handleActionSheetEvent exception:", e.getMessage());
            }
        }
    }

    /**
     * Style for destructive sheet rows: red content text and icon, with the common caption size
     * and level-3 color for the footnote.
     */
    static class DestructiveStyle implements ActionSheetStyle {
        private DestructiveStyle() {
        }

        @Override
        public int getContentTextSizeRes() {
            return R.dimen.ui_common_headline2_text_size;
        }

        @Override
        public int getContentTextColorRes() {
            return R.color.ui_common_red1_color;
        }

        @Override
        public int getFootnoteTextSizeRes() {
            return R.dimen.ui_common_caption_text_size;
        }

        @Override
        public int getFootnoteTextColorRes() {
            return R.color.ui_common_level3_base_color;
        }

        @Override
        public int getIconFontColorRes() {
            return R.color.ui_common_red1_color;
        }
    }

    /**
     * Parses the first argument as a long and sends {"locked": true, "lockExpiredTime": value} out
     * through the widget.
     */
    private void handleLockCard(Object[] args) {
        if (!mIsLockCardEnable) {
            return;
        }
        if (args != null && args[0] instanceof String) {
            if (mMiniDXWidget != null) {
                String timestamp = (String) args[0];
                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("locked", true);
                dataJsonObj.put("lockExpiredTime", LongParser.parseLong(timestamp));
                mMiniDXWidget.sendOutData(dataJsonObj);
            }
        }
    }

    /**
     * Sends {"locked": false}; the arguments are only checked for null, and their content is not
     * used.
     */
    private void handleUnlockCard(Object[] args) {
        if (!mIsLockCardEnable) {
            return;
        }
        if (args != null) {
            if (mMiniDXWidget != null) {
                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("locked", false);
                mMiniDXWidget.sendOutData(dataJsonObj);
            }
        }
    }

    /**
     * Shows the first argument as a toast only when it is a String and a widget is attached.
     */
    private void handleToastEvent(Object[] args) {
        if (args != null && args[0] instanceof String) {
            if (mMiniDXWidget == null) {
                return;
            }
            String toastMsg = (String)args[0];
            ThreadManager.showToast(toastMsg);
        }
    }

    /**
     * Tries the language key as given, then upper-cased, then lower-cased, then the Chinese
     * fallback. Example: "en_US" tries "en_US", "EN_US", "en_us", then the zh_CN variants; a null
     * object or empty language gives null.
     */
    private String getContentByLanguage(JSONObject jsonObject, String language) {
        if (jsonObject == null || TextUtils.isEmpty(language)) {
            return null;
        }
        String content = jsonObject.getString(language);
        if (TextUtils.isEmpty(content)) {
            content = jsonObject.getString(language.toUpperCase());
        }
        if (TextUtils.isEmpty(content)) {
            content = jsonObject.getString(language.toLowerCase());
        }
        if (TextUtils.isEmpty(content)) {
            content = getContentByChinese(jsonObject);
        }
        return content;
    }

    private String getContentByChinese(JSONObject jsonObject) {
        // Locale.CHINA yields "zh" and "CN", so the key is "zh_CN" and the lookups try "zh_CN",
        // "ZH_CN" and "zh_cn".
        Locale cn = Locale.CHINA;
        String language = cn.getLanguage() + "_" + cn.getCountry();
        if (jsonObject == null || TextUtils.isEmpty(language)) {
            return null;
        }
        String content = jsonObject.getString(language);
        if (TextUtils.isEmpty(content)) {
            content = jsonObject.getString(language.toUpperCase());
        }
        if (TextUtils.isEmpty(content)) {
            content = jsonObject.getString(language.toLowerCase());
        }
        return content;
    }

    /**
     * Used by action sheet rows. "dtSendOutData" forwards data as it is, and "dtOpenLink" opens
     * the "url" field of data; other actions are ignored and exceptions are only logged.
     */
    private void handleEvent(String action, DXEvent event, JSONObject data, DXRuntimeContext context) {
        try {
            if (TextUtils.equals(action, "dtSendOutData")) {
                handleSendOutDataEvent(event, new Object[]{data}, context);
            } else if (TextUtils.equals(action, "dtOpenLink")) {
                handleOpenLinkEvent(event, new Object[]{data != null ? data.getString("url") : null}, context);
            }
        } catch (Exception e) {
            MiniLogger.traceWidget(TAG, "onConfirmDone exception:", e.getMessage());
        }
    }

    /**
     * Used by the confirm dialog buttons, with the same action mapping; with null data, dtOpenLink
     * passes a null url, which the link handler ignores.
     */
    private void onConfirmDone(String action, DXEvent event, JSONObject data, DXRuntimeContext context) {
        try {
            if (TextUtils.equals(action, "dtSendOutData")) {
                handleSendOutDataEvent(event, new Object[]{data}, context);
            } else if (TextUtils.equals(action, "dtOpenLink")) {
                handleOpenLinkEvent(event, new Object[]{data != null ? data.getString("url") : null}, context);
            }
        } catch (Exception e) {
            MiniLogger.traceWidget(TAG, "onConfirmDone exception:", e.getMessage());
        }
    }

}
