/*
 * Tests the widget script controller on its own. start() builds a controller, runs init with the
 * format and index scripts, and blocks on a latch until init reports success or failure. A test
 * then talks to the script through the controller's channel: it pushes an event and waits for data
 * to come back through the registered callback. Each controller is destroyed after its test.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniwidget.channel.IMiniWidgetChannel;
import com.alibaba.wukong.Callback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WidgetJSIControllerTest {
    /**
     * The index script answers each "update" event by sending {echo: v * 2} back on the "data"
     * channel under the event's uniqueId.
     */
    private static final String INDEX_JS =
            "AlipayJSBridge.on('update', function (p) {"
            + "  AlipayJSBridge.channel('data', p.uniqueId, { echo: p.data.v * 2 });"
            + "});";

    private WidgetJSIController controller;

    /**
     * Only tests that have created a controller have one to destroy.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroyAll();
        }
    }

    /**
     * Both callback paths release the latch, so a failed init ends the wait at once instead of
     * running to the ten-second timeout. The error text is then asserted to be null.
     */
    private void start(String formatJs, String indexJs) throws InterruptedException {
        controller = new WidgetJSIController("test-engine", RuntimeEnvironment.getApplication());
        final CountDownLatch ready = new CountDownLatch(1);
        final AtomicReference<String> error = new AtomicReference<>();
        controller.init(formatJs, indexJs, null, null, new Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ready.countDown();
            }

            @Override
            public void onException(String code, String msg) {
                error.set(code + " " + msg);
                ready.countDown();
            }

            @Override
            public void onProgress(Void v, int progress) {
            }
        });
        // False here means init reported nothing within ten seconds.
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertEquals(null, error.get());
    }

    @Test
    public void pushedUpdateReachesScriptAndItsChannelDataComesBack() throws Exception {
        // No format script, only the index script.
        start(null, INDEX_JS);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<JSONObject> out = new AtomicReference<>();
        final AtomicReference<String> id = new AtomicReference<>();
        // The callback is registered before anything is posted, so the script's reply has a
        // receiver.
        WidgetJSHandler channel = controller.getChannel();
        channel.registerCallback(new IMiniWidgetChannel.ICallback() {
            @Override
            public void onFirstRenderFinish(String uniqueId) {
            }

            @Override
            public void onUpdateRenderFinish(String uniqueId) {
            }

            @Override
            public void onCallbackData(JSONObject data, String uniqueId) {
                out.set(data);
                id.set(uniqueId);
                done.countDown();
            }

            @Override
            public void onSizeChange(String uniqueId, double width, double height) {
            }

            @Override
            public void onException(String uniqueId, String errCode, String errMsg) {
            }
        });
        JSONObject data = new JSONObject();
        data.put("v", 21);
        // Sends event "update" for widget "card" and uniqueId "u-1". The script gets p.data.v = 21
        // and replies echo = 21 * 2 = 42 under "u-1".
        channel.postMessage("update", "card", "u-1", data);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("u-1", id.get());
        assertEquals(42, out.get().getIntValue("echo"));
    }

    @Test
    public void brokenFormatScriptFailsInit() throws Exception {
        controller = new WidgetJSIController("bad-engine", RuntimeEnvironment.getApplication());
        final CountDownLatch ready = new CountDownLatch(1);
        final AtomicReference<String> code = new AtomicReference<>();
        // The format script has a syntax error, so init is expected to fail and report code "-1".
        controller.init("function format( {", null, null, null, new Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ready.countDown();
            }

            @Override
            public void onException(String c, String msg) {
                code.set(c);
                ready.countDown();
            }

            @Override
            public void onProgress(Void v, int progress) {
            }
        });
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertEquals("-1", code.get());
    }
}
