// Stand-in for the map SDK's location client, over the platform LocationManager.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the platform for fixes (GPS for high accuracy and device sensors, network for battery
 * saving) and hands each one to the listeners; a once client stops after the first. With the cache
 * on, a last known fix is handed out at start. Mock fixes are dropped unless the option allows them.
 * Without permission or provider the listeners get an error fix.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public synchronized void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        // High accuracy asks GPS alone here, while the SDK's Hight_Accuracy also uses network
        // positioning, so the SDK still finds a fix where GPS is off or weak.
        String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            if (manager == null || !manager.isProviderEnabled(provider)) {
                fail(provider, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
                return;
            }
            if (option.isLocationCacheEnable()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    if (!started) {
                        return;
                    }
                }
            }
            manager.requestLocationUpdates(provider, 2000L, 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(provider, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    public void stopLocation() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public synchronized void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void fail(String provider, int code) {
        started = false;
        AMapLocation error = new AMapLocation(provider);
        error.setErrorCode(code);
        notifyListeners(error);
    }

    private void deliver(Location location) {
        if (location.isMock() && !option.isMockEnable()) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        notifyListeners(new AMapLocation(location));
    }

    private void notifyListeners(AMapLocation location) {
        List<AMapLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AMapLocationListener listener : copy) {
            listener.onLocationChanged(location);
        }
    }
}
