package com.alibaba.taurus.cpic;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

import com.alibaba.taurus.home.splash.TaurusSplashFragment;

import taurus.DefaultUpgradeListener;
import taurus.ErrorMessage;
import taurus.LaunchMonitor;
import taurus.LoginManager;
import taurus.NetworkService;
import taurus.ResultCallback;
import taurus.ServiceLocator;
import taurus.SplashManager;
import taurus.UpgradeService;

/**
 * The launcher: shows the app's home, with the splash of the current plan over it, and asks who
 * signs in when nobody is.
 */
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        showSplash(savedInstanceState);
        checkUpgrade(savedInstanceState);
        askSignIn();
        // an uptime: initOffsets makes it the time from process start to the home being created
        LaunchMonitor.INSTANCE.setHomeOnCreateCost(SystemClock.uptimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchMonitor.INSTANCE.setHomeOnResumeTime(SystemClock.uptimeMillis());
        LaunchMonitor.INSTANCE.initOffsets();
    }

    /**
     * When nobody is signed in, asks for the user and tenant and checks them with the gateway's
     * sign-in service; the user is then signed in.
     */
    private void askSignIn() {
        if (LoginManager.getInstance().isLogin()) {
            return;
        }
        final View form = findViewById(R.id.sign_in);
        form.setVisibility(View.VISIBLE);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            final String user = ((EditText) findViewById(R.id.sign_in_user)).getText().toString().trim();
            final String tenant = ((EditText) findViewById(R.id.sign_in_tenant)).getText().toString().trim();
            NetworkRequest request = new NetworkRequest.Builder().setPath("/auth/signin")
                    .putParam("userId", user).putParam("tenantId", tenant).build();
            ServiceLocator.get(NetworkService.class).request(request, String.class, new ResultCallback<String>() {
                @Override
                public void onSuccess(String userId) {
                    LoginManager.getInstance().login(userId, tenant);
                    form.setVisibility(View.GONE);
                }

                @Override
                public void onFail(ErrorMessage error) {
                    Toast.makeText(LauncherActivity.this, error.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            });
        });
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
