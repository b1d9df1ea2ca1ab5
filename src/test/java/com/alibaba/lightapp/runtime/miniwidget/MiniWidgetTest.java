/*
 * Runs mini-widget cards end to end under Robolectric. Each test packs a card template, and
 * optionally a format script, into a zip that the local server serves and the mini-app server
 * lists as the widget's plugin package. It then drives a widget and looks for the rendered text.
 * Widgets come from the runtime's reverse interface in render mode "dx", get a WidgetInfo whose
 * widget name matches the package's card folder, and receive data through init or update.
 * Rendering happens after those calls return, so view lookups go through await with a recursive
 * TextView search, and host callbacks are caught in AtomicReferences.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static taurus.Await.await;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.lightapp.test.TestActivity;
import com.alibaba.taurus.server.LocalServer;
import com.alibaba.taurus.server.MiniAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import taurus.ServiceLocator;
import taurus.WidgetInfo;

/** Mini widgets: cards whose DX template comes in the widget's plugin package. */
@RunWith(RobolectricTestRunner.class)
public class MiniWidgetTest {

    /** Publishes the widget package of appId, holding the card's template. */
    private static void publishWidget(String appId, String template) throws Exception {
        // Passes a null format script, so the package holds only the template entry.
        publishWidget(appId, template, null);
    }

    /** As above, with the card's format script when formatJs is given. */
    private static void publishWidget(String appId, String template, String formatJs) throws Exception {
        // Builds the package in memory; the entry paths put both files under the "card" folder,
        // the same name info() gives as widgetName.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("dx_assets/card/template.json"));
            out.write(template.getBytes("UTF-8"));
            // The format entry is written only when a script is given, so packages without it hold
            // one entry.
            if (formatJs != null) {
                out.putNextEntry(new ZipEntry("dx_assets/card/format.js"));
                out.write(formatJs.getBytes("UTF-8"));
            }
        }
        // The bytes are taken only after the try block has closed the ZipOutputStream, because
        // closing writes the archive's central directory; read earlier, the zip would be
        // incomplete.
        final byte[] bytes = zip.toByteArray();
        LocalServer server = LocalServer.getInstance();
        // The route hands out the same captured bytes on every request, so repeated downloads of
        // the package see identical content.
        server.route("/pkg/" + appId + ".zip", r -> new LocalServer.Response(200, bytes, "application/zip"));
        MiniAppServer.getInstance().writePlugin(appId, "1.0.0.1", server.getBaseUrl() + "/pkg/" + appId + ".zip");
    }

    /**
     * Builds the widget descriptor. For example, appId "w-tap" gives uniqueId "u-w-tap" and
     * widgetName "card".
     */
    private static WidgetInfo info(String appId) {
        WidgetInfo info = new WidgetInfo();
        info.appId = appId;
        info.widgetName = "card";
        info.uniqueId = "u-" + appId;
        return info;
    }

    /**
     * Asks for a widget in "dx" render mode; the last test checks that this yields a DXWidget.
     */
    private static IMiniWidget widget(Context context) {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("renderMode", "dx");
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniWidgetInstance(context, params);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null when none matches, so callers can retry it until the card has rendered.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void testScreenRendersTheConfiguredCard() throws Exception {
        // The template reads ${data.title}, and the entry under "card_data_test" supplies that
        // title.
        publishWidget("w-screen", "{\"type\":\"text\",\"text\":\"${data.title}\"}");
        ConfigService config = ServiceLocator.get(ConfigService.class);
        // The screen builds its card from these two "app_config" entries: the widget descriptor,
        // and the card data with formatStatus 1.
        config.put("app_config", "widget_info_test", "{\"appId\":\"w-screen\",\"widgetName\":\"card\",\"uniqueId\":\"u1\"}");
        config.put("app_config", "card_data_test", "{\"title\":\"Hello card\",\"formatStatus\":1}");

        // setup() drives the activity through create, start and resume, so the card is requested
        // while the screen comes up.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();

        View container = screen.findViewById(taurus.LightAppR.id.card_container);
        // The text appears only after the package has been downloaded and rendered, hence the
        // await instead of a direct lookup.
        assertNotNull(await(() -> findText(container, "Hello card")));
    }

    @Test
    public void formatScriptReshapesTheCardDataAndTheHostKeepsIt() throws Exception {
        // The script reads the input under d.data and returns the new fields under data. Input
        // name "X" becomes title "X (formatted)", so the template binds ${title}, not
        // ${data.title}.
        publishWidget("w-format", "{\"type\":\"text\",\"text\":\"${title}\"}",
                "function format(d) { return { data: { title: d.data.name + ' (formatted)' } }; }");
        IMiniWidget widget = widget(RuntimeEnvironment.getApplication());
        final AtomicReference<JSONObject> saved = new AtomicReference<>();
        widget.setCallback(new IMiniWidget.ICallback() {
            @Override
            public void onNewFormatData(String cacheId, String cacheKey, JSONObject formatData, int formatStatus) {
                // Only status 1 results are kept; other statuses leave saved empty.
                if (formatStatus == 1) {
                    saved.set(formatData);
                }
            }

            @Override
            public void onCallbackData(String uniqueId, JSONObject data) {
            }

            @Override
            public void onException(String uniqueId, int code, String msg, boolean isInvalidInfo) {
            }

            @Override
            public void onSizeChange(String uniqueId, int width, int height) {
            }
        });
        // The init data carries formatStatus 1 alongside the field the format script reads.
        widget.init(info("w-format"), new JSONObject().fluentPut("name", "Ann").fluentPut("formatStatus", 1));

        assertNotNull(await(() -> findText(widget.getView(), "Ann (formatted)")));
        // Read right after the text shows, so the host callback must have fired by then; otherwise
        // saved is still null and this line throws.
        assertEquals("Ann (formatted)", saved.get().getJSONObject("data").getString("title"));
    }

    @Test
    public void tapOnCardSendsItsDataToTheHost() throws Exception {
        // Tapping the text fires the dtSendOutData event with the card data's answer object as its
        // argument, and the host receives it through onCallbackData.
        publishWidget("w-tap", "{\"type\":\"linear\",\"children\":[{\"type\":\"text\",\"text\":\"Accept\","
                + "\"onTap\":{\"event\":\"dtSendOutData\",\"args\":[\"${data.answer}\"]}}]}");
        IMiniWidget widget = widget(RuntimeEnvironment.getApplication());
        final AtomicReference<JSONObject> sent = new AtomicReference<>();
        widget.setCallback(new IMiniWidget.ICallback() {
            @Override
            public void onNewFormatData(String cacheId, String cacheKey, JSONObject formatData, int formatStatus) {
            }

            @Override
            public void onCallbackData(String uniqueId, JSONObject data) {
                sent.set(data);
            }

            @Override
            public void onException(String uniqueId, int code, String msg, boolean isInvalidInfo) {
            }

            @Override
            public void onSizeChange(String uniqueId, int width, int height) {
            }
        });
        JSONObject data = new JSONObject();
        data.put("formatStatus", 1);
        // The answer object {"accepted":true} is what the tap should hand to the host.
        data.put("answer", new JSONObject().fluentPut("accepted", true));
        widget.init(info("w-tap"), data);

        TextView button = await(() -> findText(widget.getView(), "Accept"));
        assertNotNull(button);
        // The assertion right after the click expects the data to reach the callback during the
        // click itself.
        button.performClick();
        assertTrue(sent.get().getBooleanValue("accepted"));
        // Sending data out does not move the widget out of the NEW state.
        assertEquals(IMiniWidget.STATE.NEW, widget.getState());
    }

    @Test
    public void templateOnlyWidgetDownloadsItsPackageAndRendersWithTheAppsTemplateFunctions() throws Exception {
        publishWidget("w-plain", "{\"type\":\"linear\",\"children\":[{\"type\":\"text\",\"text\":\"${data.title}\"},"
                + "{\"type\":\"text\",\"text\":\"@dtParserAvailable('dtTimeFormat')\"}]}");
        // The switch is set before widget() runs, so the widget is created with the hybrid setting
        // off and, as asserted next, is a DXWidget.
        ServiceLocator.get(ConfigService.class).put("hybrid", "ra_6018x_widget_jsi_android", "false");

        IMiniWidget widget = widget(RuntimeEnvironment.getApplication());
        assertTrue(widget instanceof DXWidget);
        // update is used instead of init, with data that has no formatStatus.
        widget.update(info("w-plain"), new JSONObject().fluentPut("title", "Plain card"));

        assertNotNull(await(() -> findText(widget.getView(), "Plain card")));
        // No await here: the second text comes from the same render as the title, and the
        // template-function expression is expected to render as "true".
        assertNotNull(findText(widget.getView(), "true"));
    }
}
