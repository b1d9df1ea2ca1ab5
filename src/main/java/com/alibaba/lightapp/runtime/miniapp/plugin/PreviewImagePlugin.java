/*
 * Bridge handler for the "imageViewer" call. It checks that the caller is an H5 page, then parses
 * the image list on a worker executor and opens the native photo preview page. In each entry, the
 * "u" field is the full image, with local resource urls mapped to file paths, and "t" is the
 * thumbnail. The "init" value picks the first image shown. Errors go back to the page on the main
 * thread with code 1 and a message.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.os.Bundle;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import taurus.MainThreadExecutor;
import taurus.ThreadManager;

/**
 * 图片预览接口
 */
public class PreviewImagePlugin extends H5SimplePlugin {
    private static final String TAG = "PreviewImagePlugin";

    /**
     * The bridge action name, and the only entry that onPrepare registers.
     */
    public static final String METHOD_PREVIEW_IMAGE = "imageViewer";
    // 预览任务的并发数
    public static final int CONCURRENT_PREVIEW = 3;

    @Override
    public void onPrepare(H5EventFilter filter) {
        String[] topics = {METHOD_PREVIEW_IMAGE};
        for (String topic : topics) {
            filter.addAction(topic);
        }
    }

    /**
     * An event whose target is not an H5Page is rejected with INVALID_PARAM, yet still reported as
     * handled.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (!(event.getTarget() instanceof H5Page)) {
            MiniLogger.traceApi(TAG, "not from h5 page.");
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        MiniLogger.traceApi(TAG, "onActionCalled:" + action);
        return onActionCalled(action, event, context);
    }

    /**
     * Returns false for any other action, marking it unhandled.
     */
    private boolean onActionCalled(String action, H5Event event, H5BridgeContext context) {
        if (METHOD_PREVIEW_IMAGE.equals(action)) {
            onPreviewImageCalled(event, context);
            return true;
        }
        return false;
    }

    private void onPreviewImageCalled(final H5Event event, final H5BridgeContext bridgeContext) {

        // The executor is requested under this plugin's name with a concurrency of
        // CONCURRENT_PREVIEW. The work runs in the runnable, so each error reply below is posted
        // back to the main thread.
        ThreadManager.obtainExecutor("PreviewImagePlugin", CONCURRENT_PREVIEW).start(new Runnable() {
            @Override
            public void run() {
                JSONObject params = event.getParam();

                if (params == null) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            bridgeContext.sendError(1, "param is null");
                        }
                    });
                    return;
                }

                try {

                    JSONArray imgs = params.getJSONArray("images");
                    // A null or empty list is an error; previewImage relies on at least one entry.
                    if ((imgs == null || imgs.size() == 0)) {
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                bridgeContext.sendError(1, "no photo need to show");
                            }
                        });
                        return;
                    }

                    // getIntValue yields 0 when "init" is absent, so by default the preview opens
                    // on the first image.
                    int currentIndex = params.getIntValue("init");
                    // canRemove is false, so the preview page gets showRemove false.
                    previewImage(event, bridgeContext, currentIndex, imgs, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            bridgeContext.sendError(1, "preview image failed");
                        }
                    });
                }

            }
        });

    }

    /**
     * 预览图片资源
     */
    private void previewImage(H5Event event, H5BridgeContext bridgeContext, int currentIndex, JSONArray imgs, boolean canRemove) {



        final int count = imgs.size();


        int current=currentIndex;
        // An out-of-range start index, such as init 5 with 3 images or -1, is reset to 0 rather
        // than rejected.
        if (current >= imgs.size() || current<0) {
            current = 0;
        }

        // Sized to the input. A slot stays null for a null entry and for every entry after one
        // that throws.
        PhotoObject[] photos = new PhotoObject[count];

        for (int i = 0; i < count; i++) {

            try {

                JSONObject image = imgs.getJSONObject(i);

                // A null entry is skipped, leaving its slot in photos empty.
                if (image == null) {
                    MiniLogger.traceApi(TAG, "img is null index :" + i);
                    continue;
                }


                String uri = image.getString("u");
                // 本地资源地址转为文件路径
                LocalResManager localResManager = LocalResManager.getInstance();
                // Only a url that the local resource manager recognises and can resolve to a
                // stored model is replaced by that model's file path; any other url is used as
                // given.
                if (localResManager != null && LocalResManager.isLocalResUrl(uri)) {
                    String localId = LocalResManager.urlToLocalId(uri);
                    if (localId != null) {
                        LocalResModel localResModel = localResManager.getRes(localId);
                        if (localResModel != null) {
                            uri = localResModel.filePath;
                        }
                    }
                }

                String tuuri = image.getString("t");

                PhotoObject photo = new PhotoObject();
                // Ids are the negated index (0, -1, -2 …), so each photo in this preview gets a
                // distinct id.
                photo.id = -i;
                photo.url = uri;
                photo.smallUrl = tuuri;
                photo.picFlag = 1;

                photos[i] = photo;
            } catch (Exception e) {
                e.printStackTrace();
                // The first failing entry stops the loop; earlier photos are kept and later slots
                // stay null.
                break;
            }

        }

        Bundle extras = new Bundle();
        extras.putBoolean("showRemove", canRemove);
        // These extras pass to the preview page unchanged and hide its list button.
        extras.putBoolean("hide_list_button", true);

        // The start photo is taken from the same array, at the clamped index.
        MainModuleInterface.getInterfaceImpl().nav2PicPreviewPage(event.getActivity(), photos, photos[current], true, extras);

        // Success is reported once the preview page has been requested.
        bridgeContext.sendSuccess();
    }




}
