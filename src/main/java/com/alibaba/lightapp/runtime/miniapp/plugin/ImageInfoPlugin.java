/*
 * Answers the mini-app bridge call getImageInfo with an image's width, height and path.
 * handleEvent checks that the caller is an H5 page, and onActionCalled routes the action to
 * onGetImageInfoCalled. That method validates src on the calling thread, then picks a source on a
 * worker thread: a known local resource, a file in the app package fetched through the page
 * session's content provider, or a network URL. A gray-release switch sends network URLs either to
 * a direct HTTP header decode or to a cached download through FileDownloader. Downloads in flight
 * are kept in mRunningTasks so onRelease can cancel them.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.network.FileDownloader;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;
import com.alibaba.lightapp.runtime.miniapp.network.SimpleFileDownloader;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.miniapp.res.RequestResCacheManager;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import taurus.JsonUtils;
import taurus.MainThreadHandler;
import taurus.ThreadManager;

public class ImageInfoPlugin extends H5SimplePlugin {
    public static final String METHOD_GET_IMAGE_INFO = "getImageInfo";
    private static final String TAG = "ImageInfoPlugin";
    /**
     * Downloads started by getNetImageInfo that have not finished yet. It is a copy-on-write set,
     * so listener callbacks can add and remove entries while onRelease iterates over it.
     */
    private Set<NetworkTask> mRunningTasks = new CopyOnWriteArraySet<>();

    @Override
    public void onRelease() {
        // Cancels each download still tracked when the plugin is released, then empties the set;
        // tasks whose listener already removed them are not touched.
        for (NetworkTask task : mRunningTasks) {
            if (task != null) {
                task.cancel();
            }
        }
        mRunningTasks.clear();
    }

    /**
     * 获取图片信息
     */
    private void onGetImageInfoCalled(H5Event event, final H5BridgeContext bridgeContext) {
        try {
            // Tracing is wrapped in a try so that a failure while serializing the params cannot
            // stop the call.
            MiniLogger.traceApp(TAG, "event", event.getAction(), "params", JsonUtils.toJsonString(event.getParam()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject param = event.getParam();
        // Missing params or a missing src are input errors and use code 1; failures found later
        // use code 3.
        if (param == null) {
            bridgeContext.sendError(1, "  params is null");
            return;
        }
        final String tempPath = param.getString("src");
        if (tempPath == null) {
            bridgeContext.sendError(1, "  param url is not found");
            return;
        }

        // The local-resource lookup runs on the calling thread. A non-null id means src already
        // names a resource held by LocalResManager, which getInfo reads from disk.
        final String localId = LocalResManager.getInstance().urlToLocalId(tempPath);

        // All decoding and I/O happen on a new worker thread, so this method returns before any
        // reply is sent.
        ThreadManager.newThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                if (localId != null) {
                    getInfo(bridgeContext, false, tempPath);
                } else {
                    // Any src that starts with http, in any letter case, counts as a network URL;
                    // everything else is treated as a path inside the app package.
                    boolean isNet = (tempPath.toLowerCase().startsWith("http") || tempPath.toLowerCase().startsWith("https")) ? true : false;
                    if (!isNet) {
                        H5Page h5page = event.getH5page();
                        // Package paths are resolved against the page's url param, so a page is
                        // required; without one the error is posted and nothing else runs.
                        if (h5page == null) {
                            MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    bridgeContext.sendError(3, "h5page is null in event");
                                }
                            });
                            return;
                        }

                        // The provider answers through the listener. The listener decodes the
                        // returned stream and posts either the size or an error back to the main
                        // thread.
                        getImageInfoFromPkg(event.getH5page(), getAbsoluteUrl(tempPath, h5page.getParams()), new H5ContentProvider.ResponseListen() {
                            @Override
                            public void onGetResponse(final WebResourceResponse webResourceResponse) {
                                if (webResourceResponse == null || webResourceResponse.getData() == null) {
                                    MainThreadHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            bridgeContext.sendError(1, "webResourceResponse or data is null");
                                        }
                                    });
                                    return;
                                }

                                // The stream is consumed and closed here, off the main thread,
                                // before the reply is posted.
                                final BitmapFactory.Options options = getImageInfoRelative(webResourceResponse.getData());

                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (options == null) {
                                            bridgeContext.sendError(3, "url decode error");
                                        } else {
                                            // The reply carries src exactly as the caller passed
                                            // it, not the resolved absolute URL.
                                            notifySuccess(bridgeContext, options.outWidth, options.outHeight, tempPath);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // A gray-release switch picks the path: while it is off, getInfo reads the
                        // image header over a direct connection; when it is on, getNetImageInfo
                        // downloads the image into the local cache.
                        if (!RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_517x_get_image_info_new_android")) {
                            getInfo(bridgeContext, isNet, tempPath);
                        } else {
                            getNetImageInfo(tempPath, bridgeContext);
                        }
                    }
                }
            }

        });
    }

    /**
     * 获取网络图片信息
     */
    private void getNetImageInfo(final String path, final H5BridgeContext bridgeContext) {
        // A URL downloaded earlier maps to a local resource id. If that model is still present,
        // the size comes from the cached file, and the reply path is the resource's local URL
        // rather than the network URL.
        String localId = RequestResCacheManager.getCacheInstance().getLocalResIdByUrl(path);
        if (!TextUtils.isEmpty(localId)) {
            LocalResModel model = LocalResManager.getInstance().getRes(localId);
            if (model != null) {
                BitmapFactory.Options options = getImageInfoLocal(model.filePath);
                // An unreadable cached file ends the call with error 3; no new download is
                // started.
                if (options == null) {
                    MiniAppUtil.callBackErrorBridge(bridgeContext, 3, "cannot get info", path);
                } else {
                    String newUrl = LocalResManager.getInstance().localResModelToUrl(model);
                    notifySuccess(bridgeContext, options.outWidth, options.outHeight, newUrl);
                }
                return;
            }
        }


        MiniLogger.traceApi(TAG, "not in cache, now down from net", path);
        // On a cache miss the image is downloaded as a local resource and then measured like any
        // other local file.
        final FileDownloader downloader = new SimpleFileDownloader();
        ((FileDownloader) downloader.setReqUrl(path)).setListener(new NetworkTask.Listener<FileDownloader.Result>() {
            @Override
            public void onStart() {
                MiniLogger.traceApi(TAG, "onStart", path);
                // The task is registered when it starts so onRelease can cancel it; both the
                // success and error callbacks below remove it again.
                mRunningTasks.add(downloader);
            }

            @Override
            public void onSuccess(FileDownloader.Result result) {
                LocalResModel model = result == null ? null : result.localResModel;
                MiniLogger.traceApi(TAG, "onSuccess result =", result, ", model =", model);
                if (model == null) {
                    // A success callback that carries no model is reported as a download error.
                    MiniAppUtil.callBackErrorBridge(bridgeContext, 3, "down error");
                } else {
                    String newUrl = LocalResManager.getInstance().localResModelToUrl(result.localResModel);
                    // getInfo measures the downloaded file and posts the reply with its local URL.
                    // The URL-to-id mapping is stored afterwards, so a later call for the same
                    // path hits the cache check above.
                    getInfo(bridgeContext, false, newUrl);
                    RequestResCacheManager.getCacheInstance().saveUrlLocalId(path, model.localId);
                }
                mRunningTasks.remove(downloader);
            }

            @Override
            public void onProgress(int precent) {
                MiniLogger.traceApi(TAG, "onProgress " + precent);
            }

            @Override
            public void onError(int errCode, String errMsg, Throwable error) {
                MiniLogger.traceApi(TAG, "onError, code =", errCode, ", errMsg =" + errMsg);
                // Download failures pass the downloader's code and message along with error 3.
                MiniAppUtil.callBackErrorBridge(bridgeContext, 3, "down error", errCode, errMsg);
                mRunningTasks.remove(downloader);
            }
        }).start();
    }

    /**
     * 获取图片信息
     */
    private void getInfo(final H5BridgeContext bridgeContext, boolean isNet, final String pathLocal) {
        // Measures an image and posts the outcome to the main thread. When isNet is true the path
        // is fetched over HTTP. Otherwise it must be a local-resource URL; if LocalResManager has
        // no model for it, options stays null and the reply is url decode error.
        BitmapFactory.Options options = null;
        if (isNet) {
            options = getImageInfoNet(pathLocal);
        } else {
            String localId = LocalResManager.getInstance().urlToLocalId(pathLocal);
            LocalResModel model = LocalResManager.getInstance().getRes(localId);
            if (model != null) {
                options = getImageInfoLocal(model.filePath);
            }
        }
        final BitmapFactory.Options finalOptions = options;

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (finalOptions == null) {
                    bridgeContext.sendError(3, "url decode error");
                } else {
                    // Success echoes pathLocal, so each caller passes the URL it wants the page to
                    // receive.
                    notifySuccess(bridgeContext, finalOptions.outWidth, finalOptions.outHeight, pathLocal);
                }
            }
        });
    }

    /**
     * 获取本地图片信息
     */
    private BitmapFactory.Options getImageInfoLocal(String filePath) {
        // inJustDecodeBounds reads only the header, so no pixel memory is allocated; for a 640x480
        // PNG, outWidth is 640 and outHeight is 480. When the file is missing or is not an image,
        // BitmapFactory leaves the sizes at -1 and null is returned.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    /**
     * 获取相对url图片信息
     */
    private BitmapFactory.Options getImageInfoRelative(InputStream inputStream) {
        // This reader decodes the whole bitmap, then copies its width and height into a fresh
        // Options. The stream is closed here whatever the result, and a stream that does not
        // decode yields null.
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeStream(inputStream);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        options.outHeight = bitmap.getHeight();
        options.outWidth = bitmap.getWidth();
        return options;
    }


    /**
     * 获取网络图片信息
     */
    private BitmapFactory.Options getImageInfoNet(String path) {
        // Opens a plain connection, reads only the image header and closes the stream in finally.
        // It blocks on the network, and its only caller reaches it from the worker thread. Empty
        // or malformed paths, I/O errors and non-image bodies all give null, which getInfo reports
        // as url decode error.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream inputStream = null;
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            inputStream = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            return options;
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registers getImageInfo as the only action this plugin receives.
        for (String action : new String[]{
                METHOD_GET_IMAGE_INFO
        }) {
            filter.addAction(action);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        //Must from h5 page
        if (!(event.getTarget() instanceof H5Page)) {
            // Callers that are not pages get INVALID_PARAM, and true is still returned, marking
            // the event as handled.
            MiniLogger.traceApi(TAG, "not from h5 page.");
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        MiniLogger.traceApi(TAG, "onActionCalled:" + action);
        // extra is a fresh empty Bundle for each call.
        return onActionCalled(action, event, context, new Bundle());
    }

    protected boolean onActionCalled(String action, H5Event event, H5BridgeContext bridgeContext, Bundle extra) {
        // Unknown actions return false and leave the event unhandled; subclasses can override this
        // method to add actions.
        if (METHOD_GET_IMAGE_INFO.equals(action)) {
            onGetImageInfoCalled(event, bridgeContext);
            return true;
        }
        return false;
    }


    /**
     * Example: width 640, height 480 and path a.png give {success: true, width: 640, height: 480,
     * path: a.png}.
     */
    private JSONObject genJsonObject(int width, int height, String path) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", true);
        jsonObject.put("width", width);
        jsonObject.put("height", height);
        jsonObject.put("path", path);
        return jsonObject;
    }

    private void notifySuccess(H5BridgeContext bridgeContext, int width, int height, String path) {
        JSONObject jsonObject = genJsonObject(width, height, path);
        bridgeContext.sendBridgeResult(jsonObject);
    }

    private String getAbsoluteUrl(String relativeUrl, Bundle args) {
        // Resolves a relative src against the page's url param; returns null when the page has no
        // url.
        String url = H5Utils.getString(args, "url");
        if (!TextUtils.isEmpty(url)) {
            return H5Utils.getAbsoluteUrlV2(url, relativeUrl, null);
        }
        return null;
    }

    private void getImageInfoFromPkg(final H5Page h5Page, final String url, H5ContentProvider.ResponseListen listen) {
        MiniLogger.traceApp(TAG, "getImageInfoFromPkg...url=", url);
        // If the page, its session or its content provider is missing, the listener is called at
        // once with null, which the caller reports as error 1.
        if (null != h5Page) {
            H5Session h5Session = h5Page.getSession();
            if (null != h5Session) {
                H5ContentProvider provider = h5Session.getWebProvider();
                if (null != provider) {
                    provider.getContent(url, listen);
                    return;
                }
            }
        }
        listen.onGetResponse(null);
    }

}
