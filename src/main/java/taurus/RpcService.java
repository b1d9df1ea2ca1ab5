/*
 * Turns an RpcRequestCondition into one gateway request through the given NetworkService and
 * passes the outcome to an RpcCallback. Network success and failure reach that callback; RPC
 * errors fall through to ResultCallback's default onError, which does nothing.
 */
package taurus;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;

import java.util.Map;

/**
 * RPCs to the gateway: the condition's data goes as the JSON parameter "data" beside its extra
 * parameters; the answer's data is read as the given class.
 */
public class RpcService {
    private final NetworkService network;

    public RpcService(NetworkService network) {
        this.network = network;
    }

    /**
     * Sends the path, the dataType enum's name and the condition's data serialized by fastjson;
     * with a null callback the request still runs and its outcome is dropped.
     */
    public <T> void request(RpcRequestCondition condition, Class<T> clazz, RpcCallback<T> callback) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath(condition.getPath())
                .putParam("dataType", condition.getDataType().name())
                .putParam("data", JSON.toJSONString(condition.getData()));
        // A null extra-parameter map adds nothing beyond the three fixed parameters.
        if (condition.getExtraParams() != null) {
            for (Map.Entry<String, String> e : condition.getExtraParams().entrySet()) {
                builder.putParam(e.getKey(), e.getValue());
            }
        }
        network.request(builder.build(), clazz, new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (callback != null) {
                    // Joins code and message with a colon, so code 500 with message timeout
                    // reaches onFailure as 500:timeout.
                    callback.onFailure(error.errorCode + ":" + error.errorMsg);
                }
            }
        });
    }
}
