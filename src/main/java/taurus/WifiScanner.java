package taurus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wi-Fi scans shared by their listeners: a request is answered from results younger than the
 * given age, else by a new scan whose results go to every listener. The latest results are kept.
 */
public final class WifiScanner {
    /** Hears the results of a scan. */
    public interface ScanListener {
        void onDataReceiver(List<ScanResult> results);
    }

    private static final WifiScanner INSTANCE = new WifiScanner();

    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<ScanResult> cached;
    private volatile long cachedAt;
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deliver(results(context));
        }
    };

    private WifiScanner() {
    }

    public static WifiScanner getInstance() {
        return INSTANCE;
    }

    private static List<ScanResult> results(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return wifi == null ? null : wifi.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
    }

    private void deliver(List<ScanResult> results) {
        cached = results == null ? null : new ArrayList<>(results);
        cachedAt = System.currentTimeMillis();
        for (ScanListener l : listeners) {
            l.onDataReceiver(cached);
        }
    }

    /** Adds the listener and gets it results no older than maxAgeMs. */
    public synchronized void requestScan(final ScanListener listener, long maxAgeMs) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        final List<ScanResult> fresh = getCachedResults(maxAgeMs);
        if (fresh != null && listener != null) {
            MainHandler.getHandler().post(() -> listener.onDataReceiver(fresh));
            return;
        }
        Context context = ServiceRegistry.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean started = false;
        try {
            started = wifi != null && wifi.startScan();
        } catch (SecurityException ignored) {
            // answered below from what the system has
        }
        if (!started) {
            // throttled or not allowed: the system's latest results are the answer
            MainHandler.getHandler().post(() -> deliver(results(context)));
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /** The latest results if younger than maxAgeMs, else null. */
    public List<ScanResult> getCachedResults(long maxAgeMs) {
        List<ScanResult> c = cached;
        return c != null && System.currentTimeMillis() - cachedAt <= maxAgeMs ? c : null;
    }
}
