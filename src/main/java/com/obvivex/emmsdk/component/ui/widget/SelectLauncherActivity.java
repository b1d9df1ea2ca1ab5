/*
 * Exists only to host the chooser. It sets no layout, and the dialog, tagged "select_launcher", is
 * its whole UI.
 */
package com.obvivex.emmsdk.component.ui.widget;

import android.app.Activity;
import android.os.Bundle;

import taurus.LauncherManager;

/**
 * Hosts SelectLauncherDialog; closes once a launcher is chosen.
 */
public class SelectLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is added only on first creation, because after a recreate the fragment
        // manager restores the dialog it already showed.
        if (savedInstanceState == null) {
            SelectLauncherDialog dialog = new SelectLauncherDialog();
            dialog.setCallback(new LauncherManager.LauncherSelectCallback() {
                @Override
                public void onLauncherSelected() {
                    finish();
                }
            });
            dialog.show(getFragmentManager(), "select_launcher");
        }
    }
}
