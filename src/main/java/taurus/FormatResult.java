package taurus;

/** One result of formatting cards through their mini app. */
public class FormatResult {
    /** The card's widget; its format script is read from the package under this name. */
    public String widgetId;
    /** 1 formatted, 2 failed, 3 no script needed. */
    public int status;
    /** The data handed to the script's format(data). */
    public com.alibaba.fastjson.JSONObject input;
    /** The script's answer. */
    public com.alibaba.fastjson.JSONObject result;

    /** The same request as a single DX widget makes it: which app and widget, its data and answer. */
    public String appId;
    public String widgetName;
    public com.alibaba.fastjson.JSONObject sourceData;
    public com.alibaba.fastjson.JSONObject formatData;
    /** 1 formatted, 2 failed, 3 no script needed. */
    public int formatStatus;
}
