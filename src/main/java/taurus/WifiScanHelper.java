/*
 * Shares one Wi-Fi scan among concurrent callers. Results newer than mCacheTime are answered at
 * once. Otherwise the caller joins mWaiting, a receiver is registered for scan-results broadcasts
 * and a scan is started. deliver stores the results, empties the queue, unregisters the receiver
 * and calls each waiter outside the lock.
 */
package taurus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scans shared by their callers: a scan younger than the cache time is answered at once,
 * else a new scan is started and every waiting listener hears its results.
 */
public final class WifiScanHelper {
    public interface ScanListener {
        void onDataReceiver(List<ScanResult> scanResults);
    }

    private static final WifiScanHelper INSTANCE = new WifiScanHelper();

    private final List<ScanListener> mWaiting = new ArrayList<>();
    /**
     * With the default 0, only a scan in the same millisecond counts as cached.
     */
    private long mCacheTime;
    /**
     * -1 means no scan has been delivered yet.
     */
    private long mLastScan = -1;
    private List<ScanResult> mLastResults;
    private BroadcastReceiver mReceiver;

    private WifiScanHelper() {
    }

    public static WifiScanHelper getInstance() {
        return INSTANCE;
    }

    /** How long (ms) a scan's results are answered without scanning again. */
    public synchronized void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public void requestScanResults(ScanListener listener) {
        Context context = ContextHolder.getContext();
        WifiManager wifi = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> cached = null;
        synchronized (this) {
            // With cacheTime 30000 and a scan 10000 ms ago, 10000 <= 30000, so the kept results
            // answer.
            if (mLastScan >= 0 && SystemClock.elapsedRealtime() - mLastScan <= mCacheTime) {
                cached = mLastResults;
            } else if (wifi != null) {
                mWaiting.add(listener);
                // One receiver serves every waiter; it captures the WifiManager of the request
                // that registered it.
                if (mReceiver == null) {
                    mReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context c, Intent intent) {
                            deliver(c, wifi);
                        }
                    };
                    context.getApplicationContext().registerReceiver(mReceiver,
                            new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                }
                // A refused scan is answered at once with the system's last results.
                if (!wifi.startScan()) {
                    // the system refused a new scan (throttled): its last results
                    deliver(context, wifi);
                }
                return;
            }
        }
        // Called outside the lock, so a listener may request again.
        listener.onDataReceiver(cached);
    }

    private void deliver(Context context, WifiManager wifi) {
        List<ScanListener> listeners;
        // Read before taking the lock.
        List<ScanResult> results = wifi.getScanResults();
        synchronized (this) {
            mLastResults = results;
            mLastScan = SystemClock.elapsedRealtime();
            // Copied and cleared, so requests made during the callbacks wait for a new scan.
            listeners = new ArrayList<>(mWaiting);
            mWaiting.clear();
            if (mReceiver != null) {
                // Unregistered after each delivery; the next uncached request registers again.
                context.getApplicationContext().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
        for (ScanListener l : listeners) {
            l.onDataReceiver(results);
        }
    }
}
