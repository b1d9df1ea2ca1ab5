/*
 * Runs queued permission requests one at a time from a retained support-library fragment.
 * addRequest appends a PendingRequest and starts it only when the queue was empty. processNext
 * either calls requestPermissions or, for one special permission, opens its settings screen for a
 * result. Results come back through onRequestPermissionsResult or onActivityResult, are matched by
 * findRequests, passed to the callbacks, removed, and the next head is started.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid.v4;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import taurus.CheckUtils;
import taurus.DeviceUtils;
import taurus.PermissionLogger;
import taurus.PermissionResultCallback;
import taurus.SpecialPermissionChecker;
import taurus.SpecialPermissions;

public class AvoidOnRequestFragment extends Fragment {

    /**
     * Arrival-ordered queue; only index 0 is ever started, and it remains here until its result
     * arrives and removes it.
     */
    private final List<PendingRequest> pendingRequests = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps this queue across activity recreation, so a result delivered
        // after rotation still finds its pending request.
        setRetainInstance(true);
    }

    /**
     * With a non-empty permission array every entry with an equal array matches; otherwise every
     * entry with the same request code matches, e.g. code 3 with null permissions picks all queued
     * code-3 requests.
     */
    private List<PendingRequest> findRequests(int requestCode, String[] permissions) {
        List<PendingRequest> requests = new ArrayList<>();

        if (CheckUtils.isNotEmpty(permissions)) {
            for (PendingRequest request : pendingRequests) {
                if (CheckUtils.isSameArray(permissions, request.permissions)) {
                    requests.add(request);
                }
            }
        } else {
            for (PendingRequest request : pendingRequests) {
                if (requestCode == request.requestCode) {
                    requests.add(request);
                }
            }
        }

        return requests;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matching uses the returned permissions, falling back to the request code when
        // CheckUtils.isNotEmpty rejects the array.
        List<PendingRequest> requests = findRequests(requestCode, permissions);
        if (requests.isEmpty()) {
            return;
        }
        for (PendingRequest request : requests) {
            request.callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Entries leave the queue before processNext so it starts the following request rather
        // than re-sending this one.
        pendingRequests.removeAll(requests);
        processNext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final List<PendingRequest> requests = findRequests(requestCode, null);
        if (requests.isEmpty()) {
            return;
        }

        // On some Android 8.x devices the overlay permission is reported late, so poll briefly before delivering
        if (DeviceUtils.needsOverlayResultDelay() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && CheckUtils.isNotEmpty(requests.get(0).permissions)
                && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(requests.get(0).permissions[0])) {
            // Polls at 200 ms intervals for at most 1000 ms; delivery happens on the first tick
            // that finds overlays allowed, or in onFinish after the full second.
            CountDownTimer timer = new CountDownTimer(1000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SpecialPermissionChecker.canDrawOverlays(getActivity())) {
                        deliverResult(requestCode, resultCode, data);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    deliverResult(requestCode, resultCode, data);
                }
            };
            timer.start();
        } else {
            deliverResult(requestCode, resultCode, data);
        }
    }

    private void deliverResult(int requestCode, int resultCode, Intent data) {
        // A fresh lookup here means a repeated or delayed delivery for an already answered code
        // finds no entries and returns early.
        List<PendingRequest> requests = findRequests(requestCode, null);
        if (requests.isEmpty()) {
            return;
        }

        for (PendingRequest request : requests) {
            request.callback.onActivityResult(requestCode, resultCode, request.permissions, data);
        }

        pendingRequests.removeAll(requests);
        processNext();
    }

    private void processNext() {
        if (pendingRequests.isEmpty()) {
            return;
        }

        PendingRequest request = pendingRequests.get(0);
        // The settings-screen path needs exactly one permission that SpecialPermissions.ALL
        // contains; any other array is sent to requestPermissions.
        if (request.permissions.length == 1 && SpecialPermissions.ALL.contains(request.permissions[0])) {
            // Below API 23 the special request is answered immediately with result code 0 and null
            // data.
            if (Build.VERSION.SDK_INT < 23) {
                pendingRequests.remove(request);
                request.callback.onActivityResult(request.requestCode, 0, request.permissions, null);
                return;
            }
            switch (request.permissions[0]) {
                case Manifest.permission.WRITE_SETTINGS: {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(intent, request.requestCode);
                    break;
                }
                case Manifest.permission.SYSTEM_ALERT_WINDOW: {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(intent, request.requestCode);
                    break;
                }
                case Manifest.permission.REQUEST_INSTALL_PACKAGES: {
                    // Below API 26 there is no unknown-sources settings action, so the request is
                    // answered with result code 0 and the next one is started recursively.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + getContext().getPackageName()));
                        startActivityForResult(intent, request.requestCode);
                    } else {
                        pendingRequests.remove(request);
                        request.callback.onActivityResult(request.requestCode, 0, request.permissions, null);
                        processNext();
                    }
                    break;
                }
                default:
                    pendingRequests.remove(request);
                    PermissionLogger.log("requestPermissions with unknown permission=" + request.permissions[0]);
            }
        } else {
            // Below API 23 permissions come with the install, so the callback receives an empty
            // grantResults array instead of a dialog result.
            if (Build.VERSION.SDK_INT < 23) {
                pendingRequests.remove(request);
                request.callback.onRequestPermissionsResult(request.requestCode, request.permissions, new int[0]);
            } else {
                requestPermissions(request.permissions, request.requestCode);
            }
        }
    }

    public void addRequest(String[] permissions, int requestCode, PermissionResultCallback callback) {
        // Requests are dropped while the activity is not alive, or when permissions are empty or
        // the callback is null.
        if (!CheckUtils.isActivityAlive(getActivity())) {
            return;
        }

        if (CheckUtils.isNotEmpty(permissions) && callback != null) {
            pendingRequests.add(new PendingRequest(requestCode, permissions, callback));
            // Processing starts only for a first entry; later additions wait, e.g. with A in
            // flight, B is started only after A's result removes A.
            if (pendingRequests.size() == 1) {
                processNext();
            }
        }
    }

    /**
     * Holds one queued request; the permissions array is stored as given and later compared by
     * findRequests.
     */
    static class PendingRequest {
        final int requestCode;
        final String[] permissions;
        final PermissionResultCallback callback;

        private PendingRequest(
                int requestCode,
                String[] permissions,
                PermissionResultCallback callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
