package taurus;

import android.content.Context;

import com.taobao.statistic.TBS;

import java.util.Properties;

/**
 * The analytics bridge of a web view: a page's call is committed as a user-track event named by
 * the method, with the params (JSON object or text) as its properties.
 */
public class imo {
    private final imk webView;

    public imo(imk webView) {
        this.webView = webView;
    }

    /** Commits the call; an empty method name is refused. */
    public Object a(Context context, Object extra, String methodName, String params) {
        if (methodName == null || methodName.isEmpty()) {
            throw new IllegalArgumentException("no method");
        }
        Properties properties = new Properties();
        com.alibaba.fastjson.JSONObject json = null;
        try {
            json = params == null || !params.trim().startsWith("{") ? null : com.alibaba.fastjson.JSONObject.parseObject(params);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json != null) {
            for (String key : json.keySet()) {
                properties.setProperty(key, String.valueOf(json.get(key)));
            }
        } else if (params != null) {
            properties.setProperty("params", params);
        }
        TBS.Ext.commitEvent(methodName, properties);
        return null;
    }
}
