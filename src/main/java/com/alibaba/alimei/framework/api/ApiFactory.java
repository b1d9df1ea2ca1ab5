/*
 * Process-wide cache of API implementation objects, one per class and per normalized account name,
 * created by reflection on first request and kept until reset.
 */
package com.alibaba.alimei.framework.api;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiFactory {

    private static ApiFactory sFactoryInstance = new ApiFactory();

    private Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

    private ApiFactory() {}

    public static ApiFactory getInstance() {
        return sFactoryInstance;
    }

    public synchronized <T extends AbsApiImpl> T getApiInstance(String accountName, Class<T> clazz) {
        String key = clazz.getName();
        
        if (accountName != null) {
        	accountName = accountName.trim().toLowerCase();
        	key = accountName + ":" + key;
        }
        
        Object object = instances.get(key);

        if (object == null) {
            try {
            	
            	// Without an account a no-argument constructor is required; with one, a single
            	// String constructor that receives the normalized name. setAccessible lets private
            	// constructors be used.
            	if (accountName == null) {
            		Constructor<T> constructor = clazz.getDeclaredConstructor();
            		constructor.setAccessible(true);
            		
            		object = constructor.newInstance();
            	} else {
                	Object[] params = new Object[] { accountName};
            		
                	Constructor<T> constructor = clazz.getDeclaredConstructor(String.class);
            		constructor.setAccessible(true);
            		
            		object = constructor.newInstance(params);
            	}

                instances.put(key, object);
            } catch (Exception e) {
                // On failure the error is logged and null is returned; nothing is cached, so the
                // next call tries creating the instance again.
                Log.e(TAG, "Faile to create AbstractBaseApi instance.", e);
                object = null;
            }
        }

        return object == null ? null : clazz.cast(object);
    }

	/**
	 * Later calls create fresh instances; objects already handed out are not touched by this call.
	 */
	public synchronized void reset() {
		instances.clear();
	}

    private static final String TAG = ApiFactory.class.getSimpleName();
}
