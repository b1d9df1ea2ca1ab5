/*
 * Drives the title bar JS actions on a page through MiniAppPluginsTest.send and checks their
 * effect on the bar's child views or on the activity. Each test builds a page, can swap in its own
 * bar with pageWithBar, sends an action with a JSON param and reads the Reply's result or error.
 * The bar is probed by child position: 2 for the system menu, 3 for the badge text and 4 for the
 * red dot, so changing the bar's child order breaks these asserts. The last test uses a real
 * MiniappActivity and Robolectric's dialog shadow.
 */
package com.alibaba.lightapp.runtime.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alibaba.lightapp.runtime.miniapp.view.BaseNavbarView;
import com.alibaba.lightapp.runtime.miniapp.view.NavbarView;
import com.alipay.mobile.h5container.api.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Title bar JS actions of a mini-app page (MiniNavBarPlugin). */
@RunWith(RobolectricTestRunner.class)
public class MiniNavBarPluginTest {

    /**
     * Replaces the title bar of a fresh app1 page, so actions sent to that page land on the given
     * bar; passing null leaves the page with no bar.
     */
    private static H5Page pageWithBar(BaseNavbarView bar) {
        H5Page page = MiniAppPluginsTest.page("app1");
        page.setH5TitleBar(bar);
        return page;
    }

    @Test
    public void badgeAndRedDotShowOnTheScreensBar() {
        // Uses the bar the page already carries, cast to BaseNavbarView; the cast throws if the
        // default bar is of another type.
        H5Page page = MiniAppPluginsTest.page("app1");
        BaseNavbarView bar = (BaseNavbarView) page.getH5TitleBar();
        JSONObject badge = new JSONObject();
        badge.put("text", "3");
        assertTrue(MiniAppPluginsTest.send(page, "setOptionMenuBadge", badge).result.getBooleanValue("success"));
        // Child 3 is the badge TextView, and the sent text must show there unchanged.
        assertEquals("3", ((TextView) bar.getChildAt(3)).getText().toString());
        assertEquals(View.VISIBLE, bar.getChildAt(3).getVisibility());
        MiniAppPluginsTest.send(page, "removeOptionMenuBadge", new JSONObject());
        // Removing the badge sets it to GONE, not INVISIBLE, so it takes no space.
        assertEquals(View.GONE, bar.getChildAt(3).getVisibility());
        MiniAppPluginsTest.send(page, "showOptionMenuRedDot", new JSONObject());
        // Child 4 is the red dot, toggled separately from the badge.
        assertEquals(View.VISIBLE, bar.getChildAt(4).getVisibility());
        MiniAppPluginsTest.send(page, "hideOptionMenuRedDot", new JSONObject());
        assertEquals(View.GONE, bar.getChildAt(4).getVisibility());

        // a dual-icon bar shows them on its own path
        NavbarView dual = new NavbarView(page.getContentView().getContext(), true);
        // The constructor flag true builds the dual-icon bar, and the red dot must still report
        // success and land at child 4.
        assertTrue(MiniAppPluginsTest.send(pageWithBar(dual), "showOptionMenuRedDot", new JSONObject())
                .result.getBooleanValue("success"));
        assertEquals(View.VISIBLE, dual.getChildAt(4).getVisibility());
    }

    @Test
    public void systemMenuAndLeaveConfirmGoToTheBar() {
        H5Page first = MiniAppPluginsTest.page("app1");
        // The bar is built from a first page's context so it can be attached to the second page
        // made by pageWithBar.
        BaseNavbarView bar = new BaseNavbarView(first.getContentView().getContext());
        H5Page page = pageWithBar(bar);
        JSONObject hide = new JSONObject();
        hide.put("showSystemMenu", false);
        // showSystemMenu false must hide child 2 of the bar.
        MiniAppPluginsTest.send(page, "setShowSystemMenu", hide);
        assertEquals(View.GONE, bar.getChildAt(2).getVisibility());

        JSONObject info = new JSONObject();
        info.put("title", "Leave?");
        JSONObject confirm = new JSONObject();
        confirm.put("info", info);
        confirm.put("effect", "close");
        // The whole param, info and effect together, is kept on the bar as the leave-confirm
        // param.
        assertTrue(MiniAppPluginsTest.send(page, "enableLeaveConfirm", confirm).result.getBooleanValue("success"));
        assertTrue(bar.isLeaveConfirmEnabled());
        assertEquals("close", bar.getLeaveConfirmParam().getString("effect"));

        confirm.put("effect", "jump");
        // The same object with effect "jump" must fail with error 20.
        assertEquals(20, MiniAppPluginsTest.send(page, "enableLeaveConfirm", confirm).error);
        MiniAppPluginsTest.send(page, "disableLeaveConfirm", new JSONObject());
        assertFalse(bar.isLeaveConfirmEnabled());

        // With no title bar the action reports error 10000 instead of throwing.
        assertEquals(10000, MiniAppPluginsTest.send(pageWithBar(null), "setShowSystemMenu", hide).error);
    }

    @Test
    public void backAsksTheLeaveConfirmAndLeavesOnlyOnConfirm() {
        // Opens a real screen for app leave1; top() must be its page, so the confirm lands on the
        // bar that back consults.
        MiniappActivity screen = MiniAppPluginsMoreTest.open(MiniappActivity.class, "leave1");
        JSONObject info = new JSONObject().fluentPut("title", "Leave?").fluentPut("content", "Your draft is lost");
        assertTrue(MiniAppPluginsTest.send(MiniAppPluginsMoreTest.top(), "enableLeaveConfirm",
                new JSONObject().fluentPut("info", info)).result.getBooleanValue("success"));

        // With the confirm on, back shows a dialog built from info's title and content instead of
        // leaving.
        screen.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(dialog).getTitle().toString());
        assertEquals("Your draft is lost", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        // The confirm stays on after a cancel, so a second back shows a new dialog, and its
        // positive button finishes the screen.
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
