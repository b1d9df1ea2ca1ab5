package com.alibaba.taurus.android.metax.log;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import taurus.ServiceLocator;
import taurus.TLogService;
import taurus.TLogServiceImpl;

/**
 * The log service the router hands to modules: it makes sure the app's log service is running.
 */
public class LogServiceProvider implements IProvider {
    @Override
    public void init(Context context) {
        if (ServiceLocator.get(TLogService.class) == null) {
            TLogServiceImpl tlog = new TLogServiceImpl();
            tlog.init2(context);
            ServiceLocator.register(TLogService.class, tlog);
        }
    }
}
