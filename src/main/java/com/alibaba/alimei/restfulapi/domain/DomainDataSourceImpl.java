/*
 * Stores each account's Domain as JSON in a private preferences file, keyed by the lower-cased
 * account name, so writes for User@x and user@x replace one entry.
 */
package com.alibaba.alimei.restfulapi.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.support.GsonTools;

/**
 * The per-account host table, kept in the app's preferences.
 */
public class DomainDataSourceImpl {

    private static final String PREFS = "alimei_domain";
    private static DomainDataSourceImpl sInstance;

    /**
     * The single instance is created lazily, and synchronized makes concurrent first calls share
     * one.
     */
    public static synchronized DomainDataSourceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new DomainDataSourceImpl();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AlimeiResfulApi.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void insertOrUpdateDomainInfo(Domain domain) {
        // A domain without an account name has no key and is dropped silently.
        if (domain == null || domain.getAccountName() == null) {
            return;
        }
        // apply changes the in-memory preferences at once and writes them to disk in the
        // background.
        prefs().edit().putString(domain.getAccountName().toLowerCase(),
                GsonTools.getGsonInstance().toJson(domain)).apply();
    }

    public void deleteDomainInfo(String accountName) {
        if (accountName != null) {
            prefs().edit().remove(accountName.toLowerCase()).apply();
        }
    }
}
