/*
 * Builds an HTTP request from a NetworkRequest, sends it with HttpURLConnection, and unwraps the
 * gateway's JSON envelope into a ListCall that carries either data or an error code and message.
 * The synchronous request and execute send, parse and unwrap on the calling thread. The callback
 * variants run the same execute on a ThreadPool worker and post the outcome to the main handler.
 * send picks the URL, encodes the body as raw bytes, JSON or a form, and applies headers and
 * timeouts; form and append build the URL-encoded pairs. Transport failures, non-2xx statuses and
 * parse errors all surface as ERROR_NETWORK.
 */
package taurus;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP calls to the app's gateway. A request goes to its base URL (or host), else to the env's
 * gateway address, plus its path. The gateway answers {success, data, errorCode, errorMsg}; data
 * is read as the given class, or as a list of it for the "List" result type.
 */
public class NetworkService {
    /**
     * Error code for local failures (I/O, a non-2xx status, an unparsable or empty response), as
     * opposed to the codes the gateway itself sends.
     */
    public static final String ERROR_NETWORK = "-1";
    /**
     * Used for both the connect and the read timeout when the request's own timeout is zero or
     * less.
     */
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    /** Runs the request on this thread. */
    public <T> ListCall<T> request(NetworkRequest request, Class<T> clazz) {
        // For a List result type the data on the call is an ArrayList of clazz rather than a
        // single clazz.
        return execute(request, resultType(request, clazz));
    }

    /** Runs the request on a worker; the callback hears the outcome on the main thread. */
    public <T, R> void request(NetworkRequest request, Class<T> clazz, ResultCallback<R> callback) {
        // The data passed to onSuccess is what execute parsed: a clazz instance or, for a List
        // result type, an ArrayList of clazz.
        ThreadPool.execute(() -> {
            ListCall<R> call = execute(request, resultType(request, clazz));
            // With no callback the request is still sent and its outcome is discarded.
            if (callback == null) {
                return;
            }
            // Posting to the main handler keeps both callbacks on the main thread.
            MainHandler.getHandler().post(() -> {
                if (call.isSuccess()) {
                    callback.onSuccess(call.getData());
                } else {
                    callback.onFailure(new NetworkError(call.getErrorCode(), call.getErrorMsg()));
                }
            });
        });
    }

    /** As {@link #request(NetworkRequest, Class, ResultCallback)}, and the call can be cancelled. */
    public <T> RequestHandle enqueue(NetworkRequest request, Class<T> clazz, RequestCallback<T> callback) {
        // The handle is returned at once, before the request finishes; cancelling it does not stop
        // the HTTP call, it only suppresses delivery.
        RequestHandle handle = new RequestHandle();
        ThreadPool.execute(() -> {
            ListCall<T> call = execute(request, resultType(request, clazz));
            MainHandler.getHandler().post(() -> {
                // A cancel made any time before this runnable runs on the main thread suppresses
                // both onSuccess and onError.
                if (handle.isCanceled() || callback == null) {
                    return;
                }
                if (call.isSuccess()) {
                    callback.onSuccess(call.getData());
                } else {
                    callback.onError(new RequestError(call.getErrorCode(), call.getErrorMsg()));
                }
            });
        });
        return handle;
    }

    /** Runs the request on this thread and reads data as {@code type}. */
    public <T> ListCall<T> execute(NetworkRequest request, Type type) {
        ListCall<T> call = new ListCall<>();
        try {
            String text = send(request);
            JSONObject body = JSON.parseObject(text);
            // fastjson gives null for empty text, e.g. a 200 with no body, which is then reported
            // as a network error rather than a success.
            if (body == null) {
                call.setError(ERROR_NETWORK, "empty response");
                return call;
            }
            // A missing or false success flag counts as failure and carries the gateway's own
            // errorCode and errorMsg, either of which may be null.
            if (!body.getBooleanValue("success")) {
                call.setError(body.getString("errorCode"), body.getString("errorMsg"));
                return call;
            }
            Object data = body.get("data");
            // data is serialized and parsed again as type so nested objects and generic lists
            // bind; a null data still ends as a success with no data.
            if (data != null) {
                call.setData(JSON.parseObject(JSON.toJSONString(data), type));
            }
            call.setSuccess(true);
        } catch (IOException | RuntimeException e) {
            // String.valueOf turns a null exception message into the text "null".
            call.setError(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
        return call;
    }

    private static Type resultType(NetworkRequest request, Class<?> clazz) {
        // For example clazz User with a List result type gives ArrayList<User>; any other result
        // type gives User itself.
        if (NetworkRequest.ResultType.List.equals(request.getResultType())) {
            return TypeToken.getParameterized(ArrayList.class, clazz).getType();
        }
        return clazz;
    }

    static String baseUrl(NetworkRequest request) {
        // Precedence is base URL, then host, then the gateway address of the current env; an empty
        // string counts as unset.
        if (request.getBaseUrl() != null && !request.getBaseUrl().isEmpty()) {
            return request.getBaseUrl();
        }
        if (request.getHost() != null && !request.getHost().isEmpty()) {
            return request.getHost();
        }
        // When no ConfigService is registered, a new one is used in its place to read the env.
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return (config != null ? config : new ConfigService()).getEnv().getUrl(ConfigService.URL_GATEWAY);
    }

    private static String send(NetworkRequest request) throws IOException {
        String path = request.getPath() == null ? "" : request.getPath();
        // a path that is a whole address is the URL itself
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : baseUrl(request) + path;
        // Any method other than GET is sent as POST.
        boolean get = NetworkRequest.Method.GET.equals(request.getMethod());
        byte[] body = null;
        String contentType = null;
        // A "bytes-body" param holds Base64 text sent as the raw body, and then no other param is
        // sent at all.
        String bytesBody = request.getParams().get("bytes-body");
        if (bytesBody != null) {
            body = android.util.Base64.decode(bytesBody, android.util.Base64.NO_WRAP);
            contentType = "application/octet-stream";
        } else if (NetworkRequest.ParamType.json.equals(request.getParamType())) {
            // Single params are put first, so a list param with the same key replaces it in the
            // JSON body.
            JSONObject json = new JSONObject();
            json.putAll(request.getParams());
            json.putAll(request.getListParams());
            body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        } else {
            // For GET the form becomes the query, joined with "&" when the URL already has "?",
            // e.g. /a?x=1 plus k=v gives /a?x=1&k=v; otherwise it is the body.
            String form = form(request);
            if (get) {
                url += form.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + form;
            } else {
                body = form.getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded";
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int timeout = request.getTimeout() > 0 ? (int) request.getTimeout() : DEFAULT_TIMEOUT_MS;
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(get ? "GET" : "POST");
        // Plain headers are set, replacing earlier values; list headers are then added, so each
        // list value becomes its own header beside any plain value of that key.
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        for (Map.Entry<String, List<String>> h : request.getListHeaders().entrySet()) {
            for (String v : h.getValue()) {
                conn.addRequestProperty(h.getKey(), v);
            }
        }
        try {
            // Output is written only when a body was built; a GET with form params never opens an
            // output stream.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, e.g. 404, throws, so execute reports ERROR_NETWORK
            // with the message "HTTP 404".
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream; the loop also stops on a read of 0.
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // disconnect runs even when writing or reading throws, so the connection is released
            // on every path.
            conn.disconnect();
        }
    }

    private static String form(NetworkRequest request) {
        StringBuilder sb = new StringBuilder();
        // Single params come before list params and each list value repeats its key, e.g. {a:1}
        // and {b:[2,3]} give a=1&b=2&b=3.
        for (Map.Entry<String, String> p : request.getParams().entrySet()) {
            append(sb, p.getKey(), p.getValue());
        }
        for (Map.Entry<String, List<String>> p : request.getListParams().entrySet()) {
            for (String v : p.getValue()) {
                append(sb, p.getKey(), v);
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        // A null value drops the whole pair rather than sending "key=".
        if (value == null) {
            return;
        }
        // The separator goes only between pairs, so the result never starts with "&".
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }
}
