// Stand-in for the third-party web engine's outgoing request, as its network hook sees it.
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface IRequestData {
    Map<String, String> getHeaders();

    void setHeaders(Map<String, String> headers);
}
