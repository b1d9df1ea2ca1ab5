/*
 * Singleton registry that creates one AbstractFileLogger per class on first request and caches it
 * under the class's fully qualified name. Instances are built by reflection through the
 * no-argument constructor. reset drops them all, so later requests build fresh objects.
 */
package com.alibaba.alimei.framework.utils.log;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 本地文件日志工厂类，获取文件日志的单例对象
 * </p>
 */
public class FileLoggerFactory {

    private static final String TAG = FileLoggerFactory.class.getSimpleName();

    private static FileLoggerFactory sFactoryInstance = new FileLoggerFactory();

    // [key -> className,  value -> instance] 历史实例
    private Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

    // 私有构造函数
    private FileLoggerFactory() {
    }

    public static FileLoggerFactory getInstance() {
        return sFactoryInstance;
    }

    /**
     * 获取具体的AbstractFileLogger实例
     *
     * @return AbstractFileLogger实例
     */
    public synchronized <T extends AbstractFileLogger> T getFileLoggerInstance(Class<T> clazz) {
        String className = clazz.getName();
        Object instance = instances.get(className);
        // The method is synchronized together with reset, which keeps each class to one instance
        // even when first requests race; the concurrent map alone would not stop two creations.
        if (instance == null) {
            try {
                Constructor<T> constuct = clazz.getDeclaredConstructor();
                constuct.setAccessible(true);
                instance = constuct.newInstance();
                instances.put(className, instance);
            } catch (Exception e) {
                Log.e(TAG, "Faile to create AbstractBaseApi instance.", e);
                // On any failure to construct, the error is logged and null is returned without
                // caching anything, so later calls try again.
                return null;
            }
        }
        return clazz.cast(instance);
    }

    /**
     * 重置内部存储变量
     */
    public synchronized void reset() {
        instances.clear();
    }
}
