package com.alibaba.taurus.cpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import taurus.AppForegroundState;
import taurus.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsHoldersAndLauncherShowsHome() {
        TaurusApplication app = (TaurusApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ContextHolder.getContext());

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

        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity launcher = controller.get();
        assertSame(launcher, ContextHolder.getCurrentActivity());
        TextView title = launcher.findViewById(R.id.home_title);
        assertEquals(launcher.getString(R.string.home_title), title.getText().toString());

        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("foreground", "background"), changes);
    }
}
