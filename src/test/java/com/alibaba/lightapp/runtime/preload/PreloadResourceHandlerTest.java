/*
 * Checks the preload handler for biz type 158. A preload message with a landing URL that ends in
 * #/home makes a later resource request for that corpId succeed with a JSONObject carrying the
 * corpId. After stopLoadResource, the same request turns into the code -3. A URL with another
 * fragment, or another biz type, leaves the request at -3, and a request under biz type 7 fails
 * with -2. The helpers turn the callback into a return value so the tests can poll it.
 */
package com.alibaba.lightapp.runtime.preload;

import static org.junit.Assert.assertEquals;

import com.alibaba.lightapp.runtime.preload.resource.PreloadResourceHandler;
import com.alibaba.wukong.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import taurus.BizType;
import taurus.Await;

/** The attendance landing page's preload: keyed by corp, asked for later by the page. */
@RunWith(RobolectricTestRunner.class)
public class PreloadResourceHandlerTest {

    /**
     * Repeats ask until done accepts the result, because the preload may finish after
     * handlePreloadMessage returns; checked exceptions from ask are wrapped in AssertionError
     * because the supplier cannot throw them.
     */
    private static Object askUntil(String corpId, java.util.function.Predicate<Object> done) throws Exception {
        return Await.await(() -> {
            try {
                Object r = ask(corpId);
                return done.test(r) ? r : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Object ask(String corpId) throws Exception {
        // A queue of one holds whichever callback fires: the resource object from onSuccess, or
        // the error code string from onException.
        final BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        PreloadResourceHandler.getInstance().handleGetResourceMessage(
                new BizType(158L, "{\"corpId\":\"" + corpId + "\"}"), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object r) {
                        result.add(r);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        result.add(code);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                });
        // Returns null if neither callback fires within five seconds, and askUntil treats that as
        // not done yet.
        return result.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void landingUrlPreloadsCorpResource() throws Exception {
        PreloadResourceHandler handler = PreloadResourceHandler.getInstance();
        handler.handlePreloadMessage(158L, "https://attend.example/attend/index.html?corpId=c1#/home");
        Object r = askUntil("c1", a -> a instanceof JSONObject);
        assertEquals("c1", ((JSONObject) r).getString("corpId"));

        handler.stopLoadResource(158L);
        // The predicate compares against the code string, so this waits until the stop has taken
        // effect for c1.
        assertEquals("-3", askUntil("c1", "-3"::equals));
    }

    @Test
    public void otherPagesAndAppsAreNotPreloaded() throws Exception {
        PreloadResourceHandler handler = PreloadResourceHandler.getInstance();
        handler.handlePreloadMessage(158L, "https://attend.example/attend/index.html?corpId=c2#/detail");
        handler.handlePreloadMessage(159L, "https://attend.example/attend/index.html?corpId=c2");
        // A fixed pause, not a poll, because the expected outcome is that nothing changes; it
        // gives any preload these messages might start time to run before the single check.
        Thread.sleep(300);
        assertEquals("-3", ask("c2"));
        final Object[] code = new Object[1];
        PreloadResourceHandler.getInstance().handleGetResourceMessage(new BizType(7L, "{}"), new Callback<Object>() {
            @Override
            public void onSuccess(Object r) {
            }

            @Override
            public void onException(String c, String reason) {
                code[0] = c;
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
        // There is no wait here, so the assertion holds only if onException runs before
        // handleGetResourceMessage returns.
        assertEquals("-2", code[0]);
    }
}
