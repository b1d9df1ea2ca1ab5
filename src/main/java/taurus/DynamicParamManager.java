/*
 * Fetches, caches and parses the dynamic parameter configuration, and posts encrypted event
 * payloads. In requestDynamicParams, requestWithRetry gets a body from the configured URL or,
 * failing that, the backup URLs. storeDynamicParam then parses that body, and the fetch repeats
 * once if the stored configuration names a different host. scheduleRequest runs this in the
 * background with three attempts. shouldRequest runs it with one attempt when the local day has
 * changed.
 */
package taurus;

import android.content.Context;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URL;
import java.util.TimeZone;

import org.json.JSONObject;

public class DynamicParamManager {

    /**
     * Tries url up to times attempts and stops at the first 200. Only if none succeeds is each
     * backup URL tried once, in order. Example: with times 3 and every request failing, this makes
     * three calls to url and then one per backup. The body of the last response is returned even
     * if its code was not 200, and an empty string is returned when there was no response at all.
     */
    private static String requestWithRetry(int times,String url) {
        StatResponse res = null;
        for (int i = 0; i < times; i++) {
            res = requestOnce(url);
            if (res != null && res.code == 200) {
                break;
            }
        }
        if (res == null || res.code != 200) {
            StatLog.debug("req dynamic data with ip.",new Object[0]);
            for (String ip : StatConstants.BACKUP_URLS) {
                res = requestOnce(ip);
                if (res != null && res.code == 200) {
                    break;
                }
            }
        }
        StatLog.debug("req dynamic data status is: {}",res==null?-1:res.code);
        String body = res == null ? "" : res.body;
        // The listener is given the originally requested url even when the body came from a
        // backup.
        if (StatCallbackRegistry.getInstance().getListener() != null) {
            StatCallbackRegistry.getInstance().getListener().onDynamicParamLoaded(url, body);
        }
        return body;
    }

    /**
     * If a put throws, the error is logged and the object built so far is still returned. Missing
     * A/B test info sends empty strings.
     */
    private static JSONObject buildRequestParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("appVersion", AppInfo.getVersionName(context));
            params.put("channel", StatConfig.appInfo.getChannel());
            params.put("os", "android");
            params.put("netType", NetUtils.getNetType(context));
            params.put("sdkType", "android");
            params.put("sdkVersion", "1.2.8");
            params.put("abTestVersion", DynamicParamStore.getAbTestVersion());
            params.put("sendUrlVersion", DynamicParamStore.getSendUrlVersion());
            params.put("transportControlVersion", DynamicParamStore.getTransportControlVersion());
            params.put("eventsVersion", DynamicParamStore.getEventsVersion());
            StatModels.AbTestInfo abTestInfo = DynamicParamStore.getAbTest();
            params.put("abTestName", abTestInfo == null ? "" : abTestInfo.name);
            params.put("abTestGroupId", abTestInfo == null ? "" : abTestInfo.groupId);
        } catch (Exception e) {
            StatLog.error(e.getMessage(), e, new Object[0]);
        }
        return params;
    }

    public static void scheduleRequest() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 执行接口请求（如果失败，重试3次）
                requestDynamicParams(3);
            }
        });
    }

    /**
     * A non-empty response is parsed with false and saved under stat_dynamic_param. An empty one
     * falls back to the last saved response, parsed with true, so a failed request reuses the
     * previous configuration.
     */
    private static void storeDynamicParam(String res) {
        if (!TextUtil.isEmpty(res)) {
            StatLog.debug("dynamic data is: {}",res);
            DynamicParamParser.parse(res,false);
            StatPrefs.put("stat_dynamic_param", res);
        } else {
            res = StatPrefs.get("stat_dynamic_param", "");
            DynamicParamParser.parse(res, true);
        }
    }

    /**
     * Returns false only when both arguments are non-empty, both parse as URLs, and both have
     * non-empty hosts that differ; hosts a and b give false. Empty input, a parse failure or a
     * missing host counts as the same host, which skips the follow-up request.
     */
    private static boolean isSameHost(String host1, String host2) {
        if (!TextUtil.isEmpty(host1) && !TextUtil.isEmpty(host2)) {
            try {
                URL url1 = new URL(host1);
                URL url2 = new URL(host2);
                String host11 = url1.getHost();
                String host22 = url2.getHost();
                if (!TextUtil.isEmpty(host11) && !TextUtil.isEmpty(host22)) {
                    return host11.equals(host22);
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The listener receives the plain JSON before encryption. Returns true only for an HTTP 200
     * response.
     */
    public static boolean sendData(String url, String requestJson, boolean isGZip) {
        StatLog.debug("send url = {}, is gzip = {}", url, isGZip);
        StatLog.debug(requestJson, new Object[0]);
        if (StatCallbackRegistry.getInstance().getListener() != null) {
            StatCallbackRegistry.getInstance().getListener().onRequestSent(url, requestJson);
        }
        // 发送-加密-b64编码-send
        requestJson = new String(Base64.encode(PayloadEncryptor.encrypt(requestJson.getBytes(), StatConstants.ENCRYPT_KEY), Base64.NO_WRAP | Base64.URL_SAFE));
        StatRequest req = new StatRequest(url, 2);
        req.addHeader("dw-protocol", "1.0");
        req.body.setContent(requestJson);
        req.body.setGzip(isGZip);
        StatResponse res = StatHttpClient.getInstance().execute(req);
        return res != null && res.code == 200;
    }

    /**
     * Returns null without sending a request when app info is unset. The app id is appended
     * directly to staticUrl.
     */
    private static StatResponse requestOnce(String staticUrl) {
        if (StatConfig.appInfo == null) {
            return null;
        }
        Context context = StatConfig.appInfo.getContext();
        String reqUrl = staticUrl + StatConfig.appInfo.getAppId();
        StatRequest klReq = new StatRequest(reqUrl, 2);
        klReq.addHeader("Content-Type", "application/json");
        JSONObject params = buildRequestParams(context);
        klReq.body.setContent(!(params instanceof JSONObject) ? params.toString()
                : NBSJSONObjectInstrumentation.toString((JSONObject) params));
        StatLog.debug("request dynamic param is {}", klReq.body.content);
        StatResponse res = StatHttpClient.getInstance().execute(klReq);
        return res;
    }

    public static void shouldRequest() {
        long lastTime = StatPrefs.get("last_req_dynamic_key", 0L);
        // With no recorded request time nothing is fetched here, so a first request must already
        // have recorded one.
        if (lastTime <= 0) {
            return;
        }
        // Adding the zone's raw offset before integer division by 86,400,000 ms gives a local day
        // number. Example: with an offset of 28,800,000, a time of 57,600,000 gives day 1 while a
        // last time of 50,000,000 gives day 0, so a request is made. The raw offset does not
        // include daylight saving.
        int days = (int) ((StatConfig.getServerTime() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000));
        int dayLast = (int) ((lastTime + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000));
        boolean isEmpty = StatConfig.dynamicParams == null ? true : TextUtil.isEmpty(StatConfig.dynamicParams.value);
        if (isEmpty || (days != dayLast)) {
            // 如果为空，或者与上次请求不是同一天
            StatLog.debug("check request url.",new Object[0]);
            requestDynamicParams(1);
        }
    }

    private static void requestDynamicParams(int times) {

        String reqUrl = StatConfig.getDynamicUrl();
        // 优先切换按照下发的地址，其次是开发的地址，最后是备份地址
        String res = requestWithRetry(times,reqUrl);
        storeDynamicParam(res);

        StatLog.debug("reqUrl is {}", reqUrl);
        StatLog.debug("storeUrl is {}", DynamicParamStore.getStoredUrl());
        // The stored URL is read after the response has been stored, so the comparison sees the
        // URL as it stands once the new response is parsed.
        if (!isSameHost(reqUrl, DynamicParamStore.getStoredUrl())) {
            // 按照res对应的域名，再次请求
            StatLog.debug("req dynamic url by response url",new Object[0]);
            res = requestWithRetry(times,DynamicParamStore.getStoredUrl());
            storeDynamicParam(res);
        }

        // The time is recorded whether or not either request succeeded, and it sets the day that
        // shouldRequest compares against.
        StatPrefs.put("last_req_dynamic_key", StatConfig.getServerTime());

    }

}
