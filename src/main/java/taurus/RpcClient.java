package taurus;

import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;

/**
 * The same RPCs as {@link RpcService}, under the name the widget module uses.
 */
public class RpcClient extends RpcService {
    public RpcClient(NetworkService network) {
        super(network);
    }

    public <T> void call(RpcRequestCondition condition, Class<T> clazz, RpcCallback<T> callback) {
        request(condition, clazz, callback);
    }
}
