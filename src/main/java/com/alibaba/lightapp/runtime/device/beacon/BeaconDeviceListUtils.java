/*
 * Fetches the list of beacon regions to monitor for the logged-in user and hands it to the
 * callback set through setGetBeaconDataCallback, which should be set before init. A request starts
 * from init, from onLogin, from a return to foreground while no non-empty list has been got yet,
 * or from forceRequestOldBeaconDeviceList. Two fields coordinate this. One holds the uid of the
 * request in flight, which blocks a duplicate request for the same user. The other is a flag set
 * once a non-empty list arrives for the user who asked.
 */
package com.alibaba.lightapp.runtime.device.beacon;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.lightapp.runtime.device.beacon.contract.BeaconContract;
import com.alibaba.lightapp.runtime.device.beacon.dataRepo.BeaconStatRepo;

import java.util.List;

import org.altbeacon.beacon.Region;

import taurus.CurrentUser;
import taurus.PreferenceStore;

public class BeaconDeviceListUtils {
    private static final String OLD_BEACON_DEVICE_LIST_REQUEST_KEY = "old_beacon_device_request_key";
    /**
     * Uid of the request in flight, or null when none is pending; each response resets it to null.
     */
    private Long mOldBeaconrequestingUid;
    private boolean mIsOldBeaconAlreadyRequestDeviceList;
    private BeaconContract.DataSource.GetBeaconDataCallback mGetBeaconDataCallback;
    /**
     * Registered in init, so a user who was logged out or got an empty list at start gets another
     * try on each return to foreground.
     */
    private APPStateListener mAPPStateListener = new APPStateListener() {
        @Override
        public void onEnterBackground() {
        }

        @Override
        public void onEnterForeground() {
            // 0. 已登录
            if (CurrentUser.get().getUid() > 0) {
                // 1. 未拉取过考勤兼容包
                if (!mIsOldBeaconAlreadyRequestDeviceList) {
                    requestOldBeaconDeviceList();
                }
            }
        }
    };

    BeaconDeviceListUtils() {
    }

    public void init() {
        // 0. 注册app进出前后台监听
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        monitor.registerAppStateListener(mAPPStateListener);

        // 1. 已登录
        if (CurrentUser.get().getUid() > 0) {
            // 2. 读缓存标识，查看是否拉取过考勤兼容包
            mIsOldBeaconAlreadyRequestDeviceList = PreferenceStore.getBoolean(OLD_BEACON_DEVICE_LIST_REQUEST_KEY, false);
            // 3. 没有拉取过兼容包
            if (!mIsOldBeaconAlreadyRequestDeviceList) {
                // 4. 拉取兼容包
                requestOldBeaconDeviceList();
            }
        }
    }

    public void setGetBeaconDataCallback(BeaconContract.DataSource.GetBeaconDataCallback callback) {
        mGetBeaconDataCallback = callback;
    }

    private void requestOldBeaconDeviceList() {
        long taurusCurrentUid = CurrentUser.get().getUid();
        // 0. 未登录，返回
        if (taurusCurrentUid <= 0) {
            return;
        }
        // 1. 正在请求且UserId相同，不重复请求
        if (mOldBeaconrequestingUid != null && mOldBeaconrequestingUid.longValue() == taurusCurrentUid) {
            return;
        }
        // 2. 记录正在请求该UserId，等待请求结果
        mOldBeaconrequestingUid = taurusCurrentUid;
        BeaconStatRepo.getInstance().listMonitorBeacon(new BeaconContract.DataSource.GetBeaconDataCallback() {
            @Override
            public synchronized void listMonitorBeaconCallback(List<Region> regions) {
                // The flag is set only for a non-empty list while the current uid still matches
                // the uid that asked, so a null or empty result leaves it false and a later
                // foreground event retries.
                if (regions != null && regions.size() > 0) {
                    long newUid = CurrentUser.get().getUid();
                    if (mOldBeaconrequestingUid != null && mOldBeaconrequestingUid.longValue() == newUid) {
                        mIsOldBeaconAlreadyRequestDeviceList = true;
                    }
                }
                // Cleared on every response, empty or not, so the next call is free to request
                // again.
                mOldBeaconrequestingUid = null;
                // Null and empty lists are forwarded too; the receiver in LightBeaconManager uses
                // them to switch monitoring off.
                if (mGetBeaconDataCallback != null) {
                    mGetBeaconDataCallback.listMonitorBeaconCallback(regions);
                }
            }
        });
    }

    public void onLogin() {
        // Reloads the flag for the newly logged-in user, but the request below is sent whatever it
        // says, because requestOldBeaconDeviceList checks only login and the in-flight uid.
        mIsOldBeaconAlreadyRequestDeviceList = PreferenceStore.getBoolean(OLD_BEACON_DEVICE_LIST_REQUEST_KEY, false);
        requestOldBeaconDeviceList();
    }

    public void forceRequestOldBeaconDeviceList() {
        long taurusCurrentUid = CurrentUser.get().getUid();
        // 0. 未登录，返回
        if (taurusCurrentUid <= 0) {
            return;
        }
        // 1. 记录正在请求该UserId，等待请求结果
        mOldBeaconrequestingUid = taurusCurrentUid;
        BeaconStatRepo.getInstance().listMonitorBeacon(new BeaconContract.DataSource.GetBeaconDataCallback() {
            @Override
            public synchronized void listMonitorBeaconCallback(List<Region> regions) {
                if (regions != null && regions.size() > 0) {
                    long newUid = CurrentUser.get().getUid();
                    if (mOldBeaconrequestingUid != null && mOldBeaconrequestingUid.longValue() == newUid) {
                        mIsOldBeaconAlreadyRequestDeviceList = true;
                    }
                }
                mOldBeaconrequestingUid = null;
                if (mGetBeaconDataCallback != null) {
                    mGetBeaconDataCallback.listMonitorBeaconCallback(regions);
                }
            }
        });
    }
}
