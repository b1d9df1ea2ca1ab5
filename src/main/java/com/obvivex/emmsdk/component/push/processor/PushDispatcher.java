/*
 * Parsing and processor lookup run on the caller's thread. The repeat check, the processing and
 * the report run one at a time on a single background thread. A message that isn't JSON, or whose
 * cmd has no processor, is only logged and gets no report. A processor that throws is reported
 * with result 0, so the server still hears back about that flow number.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.ReplyNetClient;
import com.obvivex.stub.push.PushChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import taurus.Logger2;
import taurus.RequestParams;

/**
 * Takes push messages from the push channel: reads each into a PushModel, drops a repeat of the
 * same cmd within 5 minutes, runs the cmd's processor on its own thread, and reports the result
 * with the push's flow number to the server.
 */
public final class PushDispatcher implements PushChannel.Receiver {
    private static final String TAG = "PushDispatcher";

    private final Context context;
    /**
     * One worker thread, so a push is fully processed and reported before the next queued push
     * starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PushDispatcher(Context context) {
        // Keeps the application context, so the dispatcher never holds on to a shorter-lived
        // activity or service.
        this.context = context.getApplicationContext();
    }

    /**
     * The processor of each cmd. 11 to 110 are the numbers the processors give; the code names none
     * for the others, which take 111 to 119 here.
     */
    static PushProcessorBase createProcessor(Context context, int cmd) {
        // Any other cmd returns null. An example is the -1 that PushModel gives a message without
        // a cmd, and onMessage drops such a message.
        switch (cmd) {
            case 11: return new DeviceLockProcessor(context);
            case 19: return new RestrictionProcessor(context);
            case 21: return new WifiConfigProcessor(context);
            case 28: return new AppSuspendProcessor(context);
            case 29: return new AppStrategyProcessor(context);
            case 33: return new AppConfigProcessor(context);
            case 66: return new NetAccessControlProcessor(context);
            case 99: return new KeywordFilterProcessor(context);
            case 106: return new XiaomiAppConfigProcessor(context);
            case 108: return new XiaomiApnProcessor(context);
            case 110: return new XiaomiBluetoothProcessor(context);
            case 111: return new AccountLockProcessor(context);
            case 112: return new BluetoothConfigProcessor(context);
            case 113: return new JailDesktopConfigProcessor(context);
            case 114: return new LogUploadProcessor(context);
            case 115: return new RemoteControlProcessor(context);
            case 116: return new SmsKeywordsProcessor(context);
            case 117: return new SslCertProcessor(context);
            case 118: return new WifiApWhitelistProcessor(context);
            case 119: return new XiaomiRestrictionProcessor(context);
            default: return null;
        }
    }

    @Override
    public void onMessage(String message) {
        final PushModel pushModel;
        try {
            pushModel = PushModel.fromJson(new JSONObject(message));
        } catch (JSONException e) {
            Logger2.error(TAG, "not a push message: " + e);
            return;
        }
        final PushProcessorBase processor = createProcessor(context, pushModel.getCmd());
        if (processor == null) {
            Logger2.warn(TAG, "no processor for cmd " + pushModel.getCmd());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The repeat check runs after queueing, on the worker thread, and a dropped repeat
                // sends no report at all.
                if (PushProcessorBase.isRecentlyHandled(pushModel.getCmd())) {
                    Logger2.info(TAG, "cmd " + pushModel.getCmd() + " handled within 5 minutes, dropped");
                    return;
                }
                int result;
                try {
                    result = processor.process(pushModel);
                } catch (RuntimeException e) {
                    Logger2.logException(TAG, e);
                    // Only RuntimeException is caught here. The failed push still gets a report,
                    // carrying result 0.
                    result = 0;
                }
                // The flow number comes from the push itself, so the server can tie this report to
                // the command it sent. cmd and result are then added to the processor's own
                // request params.
                RequestParams request = processor.createFlowRequest(pushModel.getFlownum());
                request.params.put("cmd", String.valueOf(pushModel.getCmd()));
                request.params.put("result", String.valueOf(result));
                new ReplyNetClient(context).sendRequest(ReplyNetClient.CODE_FLOW_RESULT, request);
            }
        });
    }
}
