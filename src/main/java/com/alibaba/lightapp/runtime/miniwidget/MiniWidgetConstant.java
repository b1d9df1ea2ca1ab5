/*
 * Shared string and number constants for the mini widget runtime. They cover error codes, script
 * names, JSON keys, render states and scenes, alarm descriptions and alarm subtypes.
 * MiniWidgetMonitor reads DX_FORMAT_RESULT_DATA and DX_RENDER_CONTEXT from here.
 * MiniWidgetPerfReporter reads the STATE_ values and INVALID_TIME_VALUE.
 */
package com.alibaba.lightapp.runtime.miniwidget;

public class MiniWidgetConstant {

    /**
     * Numeric error codes kept in one numbering range so widget errors stay apart from each other.
     */
    public static final int ERROR_CODE_WEEX_START_RENDER_FAILED = 11001;
    public static final int ERROR_CODE_ILLEGAL_INFO = 11002;

    public static final String INDEX_JS = "index.js";
    public static final String FORMAT_JS = "format.js";
    public static final String WORKER_JS_URL = "https://v8.worker.js";
    /**
     * The script URLs join a fixed prefix with INDEX_JS and FORMAT_JS, so renaming a script file
     * changes both the bare name and its URL.
     */
    public static final String JS_SCRIPT_INDEX_JS = "https://widget/" + INDEX_JS;
    public static final String JS_SCRIPT_FORMAT_JS = "https://widget/" + FORMAT_JS;

    /**
     * KEY_DATA, DX_FORMAT_RESULT_DATA and DX_TEMPLATE_IN_DATA_DATA all hold "data"; they are
     * separate names for the same JSON key in different payloads.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_STATE = "state";
    public static final String KEY_COMPONENT_NAME = "widgetName";
    public static final String KEY_UNIQUE_ID = "uniqueId";
    public static final String KEY_HEIGHT = "height";
    /**
     * Sentinel for a height difference that could not be computed; it is chosen far outside any
     * real pixel difference.
     */
    public static final int INVALID_HEIGHT_DIFF_VALUE = -99999;
    /**
     * Boxed Double sentinel meaning no size was given; -1.0 cannot be a real width or height.
     */
    public static final Double SIZE_DOUBLE_VALUE_NONE = -1.0;
    /**
     * Used as the reported duration when timing never started, for example by
     * MiniWidgetPerfReporter.pageInitFail when start() was not called.
     */
    public static final int INVALID_TIME_VALUE = -1;
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MESSAGE = "errorMessage";

    public static final String WIDGET_NAME_AUTH_DIALOG = "auth_dialog";

    public static final String DX_BIZ_TYPE = "dd_mini_widget";
    public static final String DX_APP_ID = "1";

    public static final String VALUE_STATE_MOUNTED = "mounted";
    public static final String VALUE_STATE_UPDATED = "updated";

    /**
     * Event id prefixes that tell front-end events from native ones. They share "_" with
     * EVENT_ID_SEPARATOR.
     */
    public static final String EVENT_ID_FRONT_END_PREFIX = "fe_";
    public static final String EVENT_ID_NATIVE_PREFIX = "native_";
    public static final String EVENT_ID_SEPARATOR = "_";

    /**
     * Action names the front end reports: size changes, render finish, exceptions and outgoing
     * data.
     */
    public static final String ACTION_FRONT_END_SIZE_CHANGE = "size";
    public static final String ACTION_FRONT_END_RENDER_FINISH = "renderFinish";
    public static final String ACTION_FRONT_END_EXCEPTION = "exception";
    public static final String ACTION_FRONT_END_DATA_OUT = "data";

    /**
     * State values for DX rendering outcomes, retries and fallbacks, reported as plain strings.
     * Keep them unchanged wherever they are compared or reported.
     */
    public static final String DX_STATE_SUCCESS = "success";
    public static final String DX_STATE_TOO_MANY_DX_RETRY = "tooManyDxRetry";
    public static final String DX_STATE_DX_FAIL = "dxRenderFail";
    public static final String DX_STATE_TOO_MANY_MINI_APP_RETRY = "tooManyMiniAppRetry";
    public static final String DX_STATE_FAIL = "fail";
    public static final String DX_STATE_DX_RETRY = "dxRetry";
    public static final String DX_STATE_MINI_APP_RETRY = "miniAppRetry";
    public static final String DX_STATE_ABNORMAL = "abnormal";
    public static final String DX_STATE_DX_RENDER_SUCCESS = "dxRenderSuccess";
    public static final String DX_STATE_RENDER_RESULT_DX_ERROR = "dxResultError";

    /**
     * Additional DX states for size errors, slow JS or DX loading, and invalid widget info.
     */
    public static final String DX_STATE_DX_SIZE_ERROR = "dxSizeError";
    public static final String DX_STATE_JS_LOAD_LONG = "jsLoadLong";
    public static final String DX_STATE_DX_LOAD_LONG = "dxLoadLong";
    public static final String DX_STATE_INVALID_INFO = "invalidInfo";

    /**
     * Config keys read from the app configuration to gate the widget version, JSI, Weex and VO
     * support.
     */
    public static final String DX_APP_CONFIG_WIDGET_SUPPORT_VERSION = "dxWidgetSupportVer";
    public static final String DX_APP_CONFIG_ENABLE_JSI = "dxEnableJSI";
    public static final String DX_APP_CONFIG_ENABLE_WEEX = "dxEnableWeex";
    public static final String DX_APP_CONFIG_ENABLE_VO = "dxEnableVO";

    /**
     * MiniWidgetMonitor reads the render context object under this key.
     */
    public static final String DX_RENDER_CONTEXT = "renderContext";
    public static final String DX_FORMAT_DATA = "formatData";

    public static final String DX_FORMAT_RESULT_DATA = "data";
    public static final String DX_FORMAT_RESULT_PROPS = "props";

    public static final String DX_DX_MESSAGE_DATA_DATA_PARAMS = "params";
    public static final String DX_DX_MESSAGE_DATA_DATA_JS_FUNC_NAME = "jsFuncName";

    public static final String DX_RENDER_FAIL_ERROR_CODE_NO_ROOT_VIEW = "dxNoRootView";
    public static final String DX_RENDER_FAIL_ERROR_CODE_NO_RESULT = "dxNoResult";
    public static final String DX_RENDER_FAIL_ERROR_CODE_NO_TEMPLATE = "dxNoTemplate";
    public static final String DX_RENDER_FAIL_ERROR_CODE_WHITE = "dxWhite";

    public static final String DX_TEMPLATE_IN_DATA_VERSION = "version";
    public static final String DX_TEMPLATE_IN_DATA_DATA = "data";
    public static final String DX_TEMPLATE_IN_DATA_COLOR = "color";
    public static final String DX_TEMPLATE_IN_DATA_WIDTH = "width";
    public static final String DX_TEMPLATE_IN_DATA_PROPS = "props";
    public static final String DX_TEMPLATE_IN_DATA_VERSION_CLIENT = "clientVersion";
    public static final String DX_TEMPLATE_IN_DATA_VERSION_DEPLOY = "deployVersion";
    public static final String DX_TEMPLATE_IN_DATA_ANDROID = "android";
    public static final String DX_TEMPLATE_IN_DATA_ENV = "env";
    public static final String DX_TEMPLATE_IN_DATA_LANGUAGE = "language";

    /**
     * Render scenes that say why a render was triggered. DX_RENDER_SCENE_INIT shares the value
     * "init" with DX_DATA_CHECK_STATE_INIT.
     */
    public static final String DX_RENDER_SCENE_INIT = "init";
    public static final String DX_RENDER_SCENE_UPDATE_DATA = "updateData";
    public static final String DX_RENDER_SCENE_UPDATE_INFO = "updateInfo";
    public static final String DX_RENDER_SCENE_TRY_INIT = "tryInit";
    public static final String DX_RENDER_SCENE_DOWNLOAD = "download";

    public static final String EXECUTE_JS_ERROR = "error";
    public static final String EXECUTE_JS_RESULT = "result";

    /**
     * Error-code categories naming which layer failed or succeeded: DX, JS or the mini app.
     */
    public static final String DX_ERROR_CODE_DX = "dx";
    public static final String DX_ERROR_CODE_JS = "js";
    public static final String DX_ERROR_CODE_MINI_APP = "miniApp";
    public static final String DX_ERROR_CODE_DATA_NULL = "dataNull";
    public static final String DX_ERROR_CODE_JS_SUCCESS = "jsSuccess";
    public static final String DX_ERROR_CODE_DX_SUCCESS = "dxSuccess";
    public static final String DX_ERROR_CODE_MINI_APP_SUCCESS = "miniAppSuccess";

    public static final String DX_DATA_CHECK_STATE_INIT = "init";
    public static final String DX_DATA_CHECK_STATE_UPDATE = "update";
    public static final String DX_DATA_CHECK_STATE_APP_READY = "app";

    /**
     * Integer JS execution states. They must stay distinct, since they stand for pending, success
     * and fail.
     */
    public static final int DX_JS_STATE_PENDING = 1;
    public static final int DX_JS_STATE_SUCCESS = 2;
    public static final int DX_JS_STATE_FAIL = 3;

    /**
     * Alarm description strings and state names. The STATE_ entries here and below are what
     * MiniWidgetPerfReporter passes to RuntimeStatistics.
     */
    public static final String ALARM_DESC_WEEX_RENDER_FAIL = "weexRenderFail";
    public static final String STATE_WEEX_RENDER_EXCEPTION = "weexRenderException";
    public static final String STATE_VERSION_LOW_FALLBACK = "lowVersion";
    public static final String ALARM_DESC_INVALID_SIZE = "invalidSize";
    public static final String ALARM_DESC_FIRST_WHITE_DETECTED = "firstWhiteDetected";
    public static final String ALARM_DESC_SECOND_WHITE_DETECTED = "secondWhiteDetected";
    public static final String ALARM_DESC_PAGE_INIT_FAIL = "pageInitFail";
    public static final String ALARM_DESC_PAGE_CONTAINER_VIEW_NULL = "pageContainerViewNull";
    public static final String ALARM_DESC_INVALID_WIDGET_INFO = "invalidWidgetInfo";
    public static final String ALARM_DESC_CHANNEL_UNKNOWN_ACTION = "channelUnknownAction";
    public static final String ALARM_DESC_WRONG_CHANNEL = "wrongChannel";
    public static final String ERROR_CONTENT_VIEW_NULL = "contentViewNull";

    /**
     * States committed by MiniWidgetPerfReporter for first render, each of the two white-screen
     * checks, and page init failure.
     */
    public static final String STATE_FIRST_RENDER_SUCCESS = "firstRenderSuccess";
    public static final String STATE_FIRST_WHITE_DETECT = "firstWhiteDetect";
    public static final String STATE_SECOND_WHITE_DETECT = "secondWhiteDetect";
    public static final String STATE_INIT_PAGE_FAIL = "initPageFail";

    public static final String ALARM_MODULE = "MINI";
    /**
     * Alarm subtypes numbered in sequence from ALARM_SUB_TYPE, one each for the general, DX render
     * fail, DX widget and DX downgrade channels.
     */
    public final static int ALARM_SUB_TYPE = 2140;
    public static final int ALARM_SUB_TYPE_DX_RENDER_FAIL = 2141;
    public final static int ALARM_SUB_TYPE_DX_WIDGET = 2142;
    public final static int ALARM_SUB_TYPE_DX_DOWNGRADE = 2143;

}
