// Stand-in for the third-party web engine's hook on the requests and responses of its network stack.
package com.uc.webview.export.internal.interfaces;

public interface INetworkDelegate {
    IRequestData onSendRequest(IRequestData request);

    IResponseData onReceiveResponse(IResponseData response);
}
