// Stand-in for the third-party web engine's incoming response, as its network hook sees it.
package com.uc.webview.export.internal.interfaces;

public interface IResponseData {
}
