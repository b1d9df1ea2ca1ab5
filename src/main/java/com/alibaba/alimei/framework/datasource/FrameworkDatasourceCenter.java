/*
 * Acts as a process-wide registry for content observers, grouped by data-group class, and for one
 * lazily created instance per datasource class. Observer lists live in a plain HashMap guarded by
 * mLocker. Posting a change copies the list under that lock and calls each observer outside it.
 * Datasource instances are built by reflection through their no-argument constructor and kept in a
 * concurrent map keyed by class name, so later calls return the same object.
 */
package com.alibaba.alimei.framework.datasource;

import com.alibaba.alimei.framework.AlimeiContentObserver;
import com.alibaba.alimei.framework.account.datasource.AccountDatasource;
import com.alibaba.alimei.framework.account.datasource.AccountDatasourceImpl;
import com.alibaba.alimei.framework.utils.CMailLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据源统一管理类
 */
public class FrameworkDatasourceCenter {

    private static final String TAG = FrameworkDatasourceCenter.class.getSimpleName();

    // 静态实例
    private static FrameworkDatasourceCenter sInstance;
    // 所有注册的监察者
    private final HashMap<Class<? extends DataGroupModel>, ArrayList<AlimeiContentObserver>> mAllObservers = new HashMap<Class<? extends DataGroupModel>, ArrayList<AlimeiContentObserver>>();

    /**
     * Guards mAllObservers and the lists inside it; every read or change of them here happens
     * while holding this lock.
     */
    private Object mLocker = new Object();

    /**
     * Datasource singletons keyed by fully qualified class name.
     */
    private Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

    private FrameworkDatasourceCenter() {
    }

    /**
     * Synchronized so that concurrent first calls create only one center.
     */
    public static synchronized FrameworkDatasourceCenter getInstance() {
        if (sInstance == null) {
            sInstance = new FrameworkDatasourceCenter();
        }

        return sInstance;
    }

    public void postContentChanged(Class<? extends DataGroupModel> datGroupCls, DataGroupModel data) {
        ArrayList<AlimeiContentObserver> datGroupObservers;
        synchronized (mLocker) {
            ArrayList<AlimeiContentObserver> registered = getContentObservers(datGroupCls, false);
            // The copy lets observers register or unregister from inside onChanged without
            // altering the list being iterated, and keeps the lock free while the callbacks run. A
            // class with no observers gives null, and then nothing is called.
            datGroupObservers = registered != null ? new ArrayList<AlimeiContentObserver>(registered) : null;
        }
        if (datGroupObservers != null) {
            for (AlimeiContentObserver observer : datGroupObservers) {
                observer.onChanged(datGroupCls, data);
            }
        }
    }

    public void registerContentObserver(Class<? extends DataGroupModel> datGroupCls,
                                        AlimeiContentObserver observer) {
        if (datGroupCls == null || observer == null) {
            return;
        }

        synchronized (mLocker) {
            ArrayList<AlimeiContentObserver> datGroupObservers = getContentObservers(datGroupCls, true);
            // Duplicates are ignored, so an observer is notified once per post however often it
            // registers.
            if (!datGroupObservers.contains(observer)) {
                datGroupObservers.add(observer);
            }
        }
    }

    public void unregisterContentObserver(Class<? extends DataGroupModel> datGroupCls,
                                          AlimeiContentObserver observer) {
        if (datGroupCls == null || observer == null) {
            return;
        }

        synchronized (mLocker) {
            ArrayList<AlimeiContentObserver> datGroupObservers = getContentObservers(datGroupCls, false);
            if (datGroupObservers != null) {
                datGroupObservers.remove(observer);
            }
        }
    }

    /**
     * Caller must hold mLocker. With ifNotExistsThenCreate false a missing class yields null; with
     * true an empty list is created and stored.
     */
    private ArrayList<AlimeiContentObserver> getContentObservers(
            Class<? extends DataGroupModel> datGroupCls, boolean ifNotExistsThenCreate) {
        ArrayList<AlimeiContentObserver> datGroupObservers = mAllObservers.get(datGroupCls);
        if (ifNotExistsThenCreate && datGroupObservers == null) {
            datGroupObservers = new ArrayList<AlimeiContentObserver>();
            mAllObservers.put(datGroupCls, datGroupObservers);
        }

        return datGroupObservers;
    }

    public <T extends IDatasource> T getDatasourceInstance(Class<T> clazz) {
        String className = clazz.getName();
        Map<String, Object> map = instances;
        Object o = map.get(className);
        if (o == null) {
            try {
                // setAccessible lets a class with a private no-argument constructor be built. Any
                // failure, such as a missing constructor or a constructor that throws, is logged
                // and yields null, and nothing is cached, so the next call tries again.
                Constructor<T> cos = clazz.getDeclaredConstructor();
                cos.setAccessible(true);
                o = cos.newInstance();
                if (o != null) {
                    map.put(className, o);
                }
            } catch (Exception e) {
                CMailLogger.e(TAG, "Faile to create datasource instance.", e);
                return null;
            }
        }
        // Entries are keyed by the requested class's own name, so the cached object is an instance
        // of that class.
        return (T) clazz.cast(o);
    }

    public static AccountDatasource getAccountDatasource() {
        return getInstance().getDatasourceInstance(AccountDatasourceImpl.class);
    }
}
