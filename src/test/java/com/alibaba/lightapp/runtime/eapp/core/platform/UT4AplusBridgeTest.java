/*
 * A call posted to the "UT4Aplus" interface of a page's web view must be answered by running the
 * named callback script, with the call's sid as its first argument and a result whose code is "0".
 */
package com.alibaba.lightapp.runtime.eapp.core.platform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.lightapp.runtime.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics script of a web page calls the app through the "UT4Aplus" JS interface. */
@RunWith(RobolectricTestRunner.class)
public class UT4AplusBridgeTest {

    @Test
    public void pageTrackCallIsCommittedAndAnswered() throws InterruptedException {
        PageBridge page = new PageBridge("https://example.org/track");
        UT4AplusBridge ut = (UT4AplusBridge) shadowOf(page.web).getJavascriptInterface("UT4Aplus");

        // Params travels as a JSON string inside the JSON call, which is why its quotes are
        // escaped twice; callback names the JS function to run, and sid, "7" here, comes back as
        // that function's first argument.
        ut.CALL("{\"methodName\":\"click\",\"params\":\"{\\\"id\\\":\\\"b1\\\"}\",\"callback\":\"utBack\",\"sid\":\"7\"}");

        String answer = page.script("utBack(");
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("utBack('7',") && answer.contains("\"code\":\"0\""));
    }
}
