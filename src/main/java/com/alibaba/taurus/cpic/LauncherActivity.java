package com.alibaba.taurus.cpic;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.alibaba.taurus.home.splash.TaurusSplashFragment;

import taurus.DefaultUpgradeListener;
import taurus.LaunchMonitor;
import taurus.ServiceLocator;
import taurus.SplashManager;
import taurus.UpgradeService;

/**
 * The launcher: shows the app's home, with the splash of the current plan over it.
 */
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        showSplash(savedInstanceState);
        checkUpgrade(savedInstanceState);
        // an uptime: initOffsets makes it the time from process start to the home being created
        LaunchMonitor.INSTANCE.setHomeOnCreateCost(SystemClock.uptimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchMonitor.INSTANCE.setHomeOnResumeTime(SystemClock.uptimeMillis());
        LaunchMonitor.INSTANCE.initOffsets();
    }

    /** Picks the splash plan item for now and shows it, once per launch. */
    private void showSplash(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        SplashManager.INSTANCE.setCurrentItem(SplashManager.INSTANCE.pickSplashItem(this, System.currentTimeMillis()));
        if (SplashManager.INSTANCE.getCurrentItem() != null) {
            new TaurusSplashFragment().show(getSupportFragmentManager(), "splash");
        }
    }

    /** Checks for a new version once per launch; the dialog offers it when there is one. */
    private void checkUpgrade(Bundle savedInstanceState) {
        UpgradeService upgrade = ServiceLocator.get(UpgradeService.class);
        if (savedInstanceState == null && upgrade != null) {
            upgrade.setListener(new DefaultUpgradeListener(this, false));
            upgrade.checkNewVersion(this);
        }
    }
}
