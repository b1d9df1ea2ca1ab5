/*
 * Handles a log upload push by reading fileName and wifidownload from the JSON upload config,
 * using empty strings for null entries, and passing both to LogUploadManager. Because run() is
 * called directly on the Thread object, the upload executes on the calling thread, so result
 * already holds the manager's return value when process returns.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.LogUploadManager;
import taurus.Logger2;

/**
 * @description: 配置日志上传
 */

public final class LogUploadProcessor extends PushProcessorBase {
    private final String TAG = "LogUploadPushProcessor";

    /**
     * These hold the values from the most recent push and are overwritten on each call before the
     * upload reads them.
     */
    private String fileName;
    private String wifiDownload;

    public LogUploadProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.info(TAG, "push日志上传");

        // If parsing fails, nothing is uploaded for this push.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pushModel.getUploadLogConfig());
            fileName = (jsonObject.isNull("fileName") ? "" :
                    jsonObject.getString("fileName"));
            wifiDownload = (jsonObject.isNull("wifidownload") ? "" :
                    jsonObject.getString("wifidownload"));
        } catch (JSONException e) {
            Logger2.error(logTag, "parse log info exception:" + e);
            // result is returned as it stands, which is 0 until some call assigns it.
            return result;
        }

        Thread t = new Thread() {
            private int counter = 0;

            @Override
            public void run() {

                result = LogUploadManager.getInstance(context).upload(fileName, wifiDownload);
            }
        };
        t.run();

        return result;
    }
}
