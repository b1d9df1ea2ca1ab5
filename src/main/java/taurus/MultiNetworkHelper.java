/*
 * Runs NetworkService requests as AsyncSource streams on a shared executor, and copies
 * NetworkRequest settings into fresh builders. requestWithFallback wraps one blocking execute call
 * so that it runs with the scheduler from getScheduler. For requests without a remote source it
 * also registers a fallback that builds an unsuccessful empty ListCall. The copy methods rebuild a
 * request field by field, then add its parameters.
 */
package taurus;

import android.util.Log;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 同时进行网络请求帮助类
 *
 */

public class MultiNetworkHelper {

    /**
     * doRequest runs inside the create callback, with subscribeOn set to the executor-backed
     * scheduler; the log line in doRequest prints which thread that turned out to be.
     */
    public static <T> AsyncSource<ListCall<T>> requestWithFallback(final NetworkService src, final NetworkRequest request, final Type type, boolean hasRemote) {

        AsyncSource source = AsyncSource.create((AsyncOnSubscribe<Object>) emitter -> {

            doRequest(src, request, type, emitter);

        })
                .subscribeOn(getScheduler());
        // Only when hasRemote is false is onErrorReturn given emptyResponse as the fallback for a
        // failed request.
        if (!hasRemote) {
            source.onErrorReturn((AsyncFunction<Throwable, ListCall>) e -> {

                return emptyResponse(e);

            });
        }
        return source;
    }

    /**
     * Blocks on src.execute and emits its result once. Any exception from execute leaves this
     * method before onNext and propagates to the create callback.
     */
    private static void doRequest(final NetworkService src, final NetworkRequest request, final Type type, final AsyncEmitter emitter) throws Exception {

        ListCall responseModel = src.execute(request, type);
        Log.d("MultiNetWorkHelper", "thread -> " + Thread.currentThread().getName());
        emitter.onNext(responseModel);
    }

    /**
     * Builds an empty ListCall flagged unsuccessful; the throwable is not inspected, so every
     * error maps to the same result.
     */
    private static ListCall emptyResponse(Throwable e) throws Exception {

        ListCall listCall = new ListCall<>();
        //标记请求失败
        listCall.setSuccess(false);
        return listCall;
    }

    /**
     * Each call wraps the executor from ExecutorProvider's singleton in a new scheduler.
     */
    public static AsyncScheduler getScheduler() {

        return AsyncSchedulers.from(ExecutorProvider.getInstance().getExecutor());

    }

    /**
     * 复制一个NetworkRequest
     *
     */
    public static NetworkRequest.Builder copyRequest(NetworkRequest request) {
        // Copies the request settings and the single-value params map only; list params are added
        // by copyRequestWithMultiParams.
        NetworkRequest.Builder result = new NetworkRequest.Builder();
        result.setBaseUrl(request.getBaseUrl())
                .setPath(request.getPath())
                .setResultType(request.getResultType())
                .setHost(request.getHost())
                .setLogEnabled(request.getLogEnabled())
                .setTimeout(request.getTimeout())
                .setRetryInterval(request.getRetryInterval())
                .setExtra(request.getExtra())
                .setMethod(request.getMethod())
                .setSync(request.getSync());
        addParams(result, request.getParams());
        return result;
    }

    /**
     * 复制包含多个参数的NetworkRequest
     *
     */

    public static NetworkRequest.Builder copyRequestWithMultiParams(NetworkRequest request) {

        NetworkRequest.Builder result = MultiNetworkHelper.copyRequest(request);
        addMultiParams(result, request.getListParams());
        return result;
    }

    /**
     * params must be non-null, since entrySet is called on it directly; an empty map adds nothing.
     */
    public static void addParams(NetworkRequest.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.putParam(entry.getKey(), entry.getValue());
        }
    }

    public static void addMultiParams(NetworkRequest.Builder builder, Map<String, List<String>> multiParams) {
        for (Map.Entry<String, List<String>> entry : multiParams.entrySet()) {
            builder.addListParam(entry.getKey(), entry.getValue());
        }
    }

}
