package com.alibaba.dinggov.ui.widget;

/**
 * The app's progress dialog; the upgrade service creates one and shows progress through
 * its upgrade dialog instead.
 */
public class TaurusProgressDialog {
}
