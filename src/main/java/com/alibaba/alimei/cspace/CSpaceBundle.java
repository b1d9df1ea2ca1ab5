/*
 * Registers the cspace database configuration with the framework through a lazily created
 * singleton bundle. The private constructor puts CSpaceConfigure's configuration into a one-slot
 * list, and getDBConfiguration hands that list back; no account listener is supplied.
 */
package com.alibaba.alimei.cspace;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.framework.FrameworkBundle;
import com.alibaba.alimei.framework.account.AccountListener;
import com.alibaba.alimei.orm.Configuration;

import java.util.ArrayList;
import java.util.List;

public class CSpaceBundle extends FrameworkBundle {

    private CSpaceBundle() {

        // Instance field initializers run before the constructor body, so mConfigurations is
        // already a non-null list here even though it is declared further down.
        mConfigurations.add(CSpaceConfigure.mConfiguration);
    }

    //========================= singleton ================================

    private static CSpaceBundle mInstance;

    public static CSpaceBundle getInstance() {
        if (mInstance == null) {
            mInstance = new CSpaceBundle();
        }
        return mInstance;
    }

    //========================= FrameworkBundle ============================

    /**
     * configurations
     */
    private final ArrayList<Configuration> mConfigurations = new ArrayList<>(1);

    /**
     * @return database configuration list
     */
    @Override
    public List<Configuration> getDBConfiguration() {
        // Returns the bundle's own list rather than a copy, so changes made by a caller show up in
        // later calls.
        return mConfigurations;
    }

    @Override
    public AccountListener getAccountListener() {
        return null;
    }
}
