// Stand-in for the user-track analytics SDK: events are kept in memory for the app's own use.
package com.taobao.statistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * User-track events.
 */
public final class TBS {

    private TBS() {
    }

    /**
     * Custom events.
     */
    public static final class Ext {

        private static final List<Object[]> sEvents = new ArrayList<Object[]>();

        private Ext() {
        }

        public static synchronized void commitEvent(String eventId, Properties properties) {
            sEvents.add(new Object[] {eventId, properties});
        }
    }
}
