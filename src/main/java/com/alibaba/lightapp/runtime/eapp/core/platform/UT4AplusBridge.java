/*
 * Exposes three methods to page JavaScript through either the UC WebView or the Android WebView.
 * CALL parses a JSON request, runs the named method through an imo built on the wrapped web view,
 * and reports the outcome by evaluating a generated callback script. UTEnv reports which wrapper
 * kind is held, and bridgeVersion returns a fixed string. The wrapper is chosen once in the
 * constructor and shared by every later call. The reply script is handed to the wrapper's
 * a(Runnable) and evaluated inside that runnable.
 */
package com.alibaba.lightapp.runtime.eapp.core.platform;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.imk;
import taurus.imo;
import taurus.ims;
import taurus.imt;

/***
 * UT请求js接口:
 * 
 * CALL(String param)
 * UTEnv()
 * bridgeVersion()
 * 
 * 请求格式: 
 * { methodName : "xxx", 
 * params : "{\"key\":\"value\",....}"或者"xxxxxxxxx",
 * callback : "xxxxxx", sid : "123412431" }
 * 
 * 回调格式: 
 * callback('sid', '{ result : "{\"key\":\"value\",....}"或者"xxxxxxxxx", 
 * 		code : "0"代表成功, msg : "成功或者失败信息" }')
 *
 */
public class UT4AplusBridge {
	private static final String TAG = "UT4AplusBridge";
	/**
	 * Stays null when the constructor receives neither web view type, in which case UTEnv answers
	 * "default".
	 */
	private imk mWebView = null;

	
	public UT4AplusBridge( Object webView) {
		mWebView = getIWebView(webView);
	}

	/**
	 * 获取 IWebview
	 * @param obj
	 * @return
	 */
	public static imk getIWebView(Object obj) {
		// UC views get the imt wrapper and platform views get ims. Any other object yields null,
		// including null itself, because instanceof is false for null.
		if (obj instanceof WebView) {
			return new imt((WebView) obj);
		} else if (obj instanceof android.webkit.WebView) {
			return new ims((android.webkit.WebView) obj);
		}
		return null;
	}

	/* ******************** JS methods start ********************* */
	/*
	 * 请求格式:
	 * { methodName : "获取UT期望调用的方法名", 
	 * params : "{\"key\":\"value\",....}"或者"xxxxxxxxx",
	 * callback :: "调用方JS函数名", 
	 * sid : 客户端用来判定回调函数的Id }
	 */
	/**
	 * UT请求桥调用的方法
	 * @param request
	 */
	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void CALL( String request) {
		MiniLogger.traceApi( TAG, "call method"+request);
		// 执行请求的日志方法参数
		String methodName = "", params = "", callback;
		// 返回 js 的信息
		String sid = "", msg = "", code = "";
		// Stays null when the invoked method throws or returns nothing; the reply then carries an
		// empty string as result.
		Object intRsult = null;

		// 参数判空
		if (TextUtils.isEmpty(request)) {
			MiniLogger.traceApi( TAG, "CALl method : params empty error ");
			return;
		}

		// Malformed JSON is only logged, and the page receives no callback in that case.
		try {
			JSONObject requestObj = new JSONObject(request);
			// 获取传入参数
			methodName = requestObj.optString( "methodName");
			// optString returns text even when params was sent as a JSON object, so the invoked
			// method always receives a string.
			params = requestObj.optString( "params");
			callback = requestObj.optString( "callback");
			sid = requestObj.optString( "sid");
			// Preset to success so that only an exception from the invoked method switches the
			// reply to code "1", with the exception text as msg.
			code = "0";
			msg = "SUCCESS";
			try {
				// 请求真正执行的方法
				imo bridge = new imo( mWebView);
				intRsult = bridge.a( mWebView.a() , null , methodName , params );
			} catch (Exception e) {
				code = "1";
				msg = e.toString();
				MiniLogger.traceApi( TAG, "CALl method : run method  error ", msg);
			}

			//返回js数据
			if (!TextUtils.isEmpty(callback)) {
				JSONObject backResponse = new JSONObject();
				backResponse.put( "result", intRsult == null ? "" : intRsult);
				backResponse.put( "code", code);
				backResponse.put( "msg", msg);
				callbackToJs( callback, new String[] {sid, backResponse.toString()});
			}
		} catch ( JSONException e1) {
			MiniLogger.traceApi( TAG, "CALl method : json error ", e1.toString());
		}

	}

	/***
	 * UT调用的js, 返回当前webview环境
	 */
	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public String UTEnv() {
		// 判空
		if( mWebView == null){
			return  "default";
		}
		if( mWebView instanceof ims ){
			return  "webview";
		}
		if( mWebView instanceof imt ){
			return  "ucwebview";
		}
		// Reached only for an imk of some other kind, which getIWebView itself never creates.
		return "iwebview";
	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public String bridgeVersion() {
	    return "0.2.25";
	}


	/* ******************* Native to JS methods start ********************* */
	/**
	 * 返回js方法
	 * @param methodName
	 * @param strs
	 */
	private void callbackToJs( String methodName, String[] strs) {
		nativeToJs( mWebView, methodName, strs);
	}
	
	
	/**
	 * 返回js的具体实现
	 * 
	 * @param webView
	 * @param methodName
	 * @param args
	 */
	private static void nativeToJs(final imk webView, String methodName, String[] args) {
		// Declared outside the try so the error log can include the script when building succeeded
		// but posting failed. It stays null when the callback name is rejected.
		String jsString = null;
	    try {
	        jsString = buildJSScript(methodName, args);
	        nativeToJs(webView, jsString);
	    } catch (Throwable e) {
	    	MiniLogger.traceApi( TAG, e, "native to js", jsString);
	    }
	}

    /**
     * Public so callers can post an already built script. Errors thrown while evaluating inside
     * the runnable are logged, not rethrown.
     */
    public static void nativeToJs(final imk webView, final String jsString) {
        webView.a(new Runnable() {

            @Override
            public void run() {
                try {
                	MiniLogger.traceApi( TAG, "js:", jsString);
                        webView.a(jsString , null);
                } catch (Throwable e) {
                	MiniLogger.traceApi( TAG, e, "native to js",  jsString);
                }
            }
        });
    }

	 
	/**
	 * 拼接 methodName('arg1','arg2',...); 形式的js脚本
	 * @param methodName
	 * @param args
	 * @return
	 */
	private static String buildJSScript(String methodName, String[] args) {
		StringBuilder sb = new StringBuilder();
		// Only dotted JavaScript identifiers pass, such as cb or window.UT.cb_1. A name with
		// parentheses, quotes or spaces throws, nativeToJs catches and logs it, and no script
		// runs.
		if (methodName == null || !methodName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			throw new IllegalArgumentException("invalid callback name");
		}
		sb.append(methodName).append("(");
		if (args != null) {
			int len = args.length;
			for (int i = 0; i < len; ++i) {
				// Each argument is single-quoted after escaping. For name cb and args {"12",
				// "a'b"} the result is cb('12','a\'b');. A null argument comes back null from
				// escapeJsString, and StringBuilder appends it as 'null'.
				sb.append("'").append(escapeJsString(args[i])).append("'");
				if (i < len - 1) {
					sb.append(',');
				}
			}
		}
		sb.append(");");
		return sb.toString();
	}

	// 转义参数，避免破坏单引号包裹的JS字符串
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and newlines are not
		// doubled again. U+2028 and U+2029 are escaped because they end a JavaScript string
		// literal.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

}
