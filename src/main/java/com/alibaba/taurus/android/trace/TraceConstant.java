/*
 * Groups string constants for trace pages, events, event ids and business types into nested
 * annotation types that act only as namespaces. Their SOURCE retention discards the annotations at
 * compile time, while the constant values stay usable anywhere.
 */
package com.alibaba.taurus.android.trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TraceConstant {

    @Retention(RetentionPolicy.SOURCE)
    @interface Page {
        String TRACE_TRACE = "trace";
        String CRASH_CRASH = "crash";
        String SECURITY_SECURITY = "security_audit";
        String METAX_ACTIVE = "metax_active";
        String ACTIVE = "active";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Event {
        String ACTIVE = "active";
        String LOGIN = "login";
        String COLD_LAUNCH = "cold_launch";
        String HOT_LAUNCH = "hot_launch";
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface EventId {
        /**
         * Holds numeric codes as strings next to named monitor ids, so every event id is the same
         * String type.
         */
        String BIZ_EXCEPTION = "65505";
        String BIZ_LAUNCH = "1012";
        String BIZ_LOGIN = "1007";
        String BIZ_CLICK = "2101";
        String BIZ_CUSTOM = "19999";
        String MONITOR_FAIL = "failEvent";
        String MONITOR_LOG = "log";
        String MONITOR_PERFORMANCE = "performance";
        String MONITOR_BIZCOUNTER = "bizCounter";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface BizType {
        String TRACE = "trace";
        String SECURITY = "security_audit";
        String MONITOR = "monitor";
        String CRASH = "crash";
        String BIZ_MONITOR = "biz_monitor";
    }
}
