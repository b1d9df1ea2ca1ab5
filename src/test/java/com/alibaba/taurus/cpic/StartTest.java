/*
 * Checks under Robolectric that the application registers itself as the shared context and that
 * launching the launcher makes it the current activity, shows the home title and reports
 * foreground then background to AppForegroundState listeners. A second test drives the launcher's
 * sign-in form and shows that only a tenant and user pair added to the sign-in server logs in.
 * Both tests move the real activity through its lifecycle with ActivityController. Results that
 * arrive asynchronously are waited on with Await rather than read at once.
 */
package com.alibaba.taurus.cpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.taurus.server.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import taurus.AppForegroundState;
import taurus.Await;
import taurus.ContextHolder;
import taurus.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsHoldersAndLauncherShowsHome() {
        TaurusApplication app = (TaurusApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ContextHolder.getContext());

        // Records the order of the callbacks. The listener is added before the launcher is built
        // so that the first foreground transition is not missed.
        List<String> changes = new ArrayList<>();
        AppForegroundState.getInstance().addListener(new AppForegroundState.ForegroundListener() {
            @Override
            public void onBackground() {
                changes.add("background");
            }

            @Override
            public void onForeground() {
                changes.add("foreground");
            }
        });

        // setup takes the launcher up to resumed, and that is what should produce the "foreground"
        // entry.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity launcher = controller.get();
        assertSame(launcher, ContextHolder.getCurrentActivity());
        TextView title = launcher.findViewById(R.id.home_title);
        assertEquals(launcher.getString(R.string.home_title), title.getText().toString());

        // Pausing and stopping the only activity should produce "background". Draining the main
        // looper first lets any callback posted during stop run before the list is compared.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("foreground", "background"), changes);
    }

    @Test
    public void launcherSignsInAUserTheGatewayKnows() throws Exception {
        // Registers tenant t9 with user u9, the only pair the form is expected to accept.
        SignInServer.getInstance().addUser("t9", "u9");
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View form = launcher.findViewById(R.id.sign_in);
        assertEquals(View.VISIBLE, form.getVisibility());
        EditText tenant = launcher.findViewById(R.id.sign_in_tenant);
        ((EditText) launcher.findViewById(R.id.sign_in_user)).setText("u9");
        // Tenant t8 paired with user u9 is unknown to the server. The first click must therefore
        // fail with a toast and leave the user logged out.
        tenant.setText("t8");
        launcher.findViewById(R.id.sign_in_button).performClick();
        // The sign-in answer comes back asynchronously, so the latest toast text is awaited
        // instead of read right away.
        assertEquals("unknown user or tenant", Await.await(ShadowToast::getTextOfLatestToast));
        assertFalse(LoginManager.getInstance().isLogin());
        tenant.setText("t9");
        launcher.findViewById(R.id.sign_in_button).performClick();
        // Maps the login state to TRUE or null so that Await keeps waiting until the second
        // sign-in has landed.
        Await.await(() -> LoginManager.getInstance().isLogin() ? Boolean.TRUE : null);
        assertEquals("u9", LoginManager.getInstance().getUserId());
        assertEquals("t9", LoginManager.getInstance().getTenantId());
        // A successful sign-in hides the form, while a failed one leaves it visible.
        assertEquals(View.GONE, form.getVisibility());
    }
}
