/*
 * Holds the names for the runtime's custom DinamicX data parsers and events, two JSON keys and a
 * profile link prefix.
 */
package com.alibaba.lightapp.runtime.dinamicx;

public class DXConstant {

    /**
     * RuntimeDinamicX registers each DX_DATA_PARSER value under DXHashUtil.hash of the string.
     * Editing a value therefore changes the key its parser is found under, and the name a template
     * must use to reach it.
     */
    public static final String DX_DATA_PARSER_DT_ADAPT_FONT_SIZE = "dtAdaptFontSize";
    public static final String DX_DATA_PARSER_DT_ARRAY_APPEND = "dtArrayAppend";
    public static final String DX_DATA_PARSER_DT_PARSER_AVAILABLE = "dtParserAvailable";
    public static final String DX_DATA_PARSER_DT_WIDGET_AVAILABLE = "dtWidgetAvailable";
    public static final String DX_DATA_PARSER_DT_DARK_MODE_ADAPTER = "dtDarkModeAdapter";
    public static final String DX_DATA_PARSER_DT_MAP_APPEND = "dtMapAppend";
    public static final String DX_DATA_PARSER_DT_MEDIA_ID_TO_URL = "dtMediaId2Url";
    public static final String DX_DATA_PARSER_DT_SERVER_TIME_STAMP = "dtServerTimeStamp";
    public static final String DX_DATA_PARSER_DT_I18N = "dti18NAdapter";
    public static final String DX_DATA_PARSER_DT_MEDIA_WIDTH = "dtMediaWidth";
    public static final String DX_DATA_PARSER_DT_MEDIA_HEIGHT = "dtMediaHeight";
    public static final String DX_DATA_PARSER_DT_TIME_FORMAT = "dtTimeFormat";
    public static final String JSON_KEY_LOCKED = "locked";
    public static final String JSON_KEY_LOCK_EXPIRED_TIME = "lockExpiredTime";
    /**
     * Event names for card locking, JS calls, toasts, links, confirms and action sheets. Their
     * handlers are not wired up in RuntimeDinamicX's parser or widget maps.
     */
    public static final String DX_EVENT_DT_LOCK_CARD = "dtLockCard";
    public static final String DX_EVENT_DT_UNLOCK_CARD = "dtUnlockCard";
    public static final String DX_EVENT_DT_CALL_JS_FUNC = "dtCallJsFunc";
    public static final String DX_DATA_PARSER_DT_VERSION_EQUAL_OR_NEWER_THAN = "dtVersionEqualOrNewerThan";

    public static final String DX_EVENT_DT_TOAST = "dtToast";
    public static final String DX_EVENT_DT_SEND_OUT_DATA = "dtSendOutData";
    public static final String DX_EVENT_DT_OPEN_LINK = "dtOpenLink";
    public static final String DX_EVENT_DT_CONFIRM = "dtConfirm";
    public static final String DX_EVENT_DT_ACTION_SHEET = "dtActionSheet";
    /**
     * The prefix ends in "profile=", so the profile value is appended directly, with no separator.
     */
    public static final String DX_EVENT_PROFILE_URL = "dingtalk://dingtalkclient/page/profile?profile=";
}
