// Stand-in for the TLog SDK's internal access to the log folder, for the file listing.
package com.taobao.tao.log;

public final class TLogAccess {

    private TLogAccess() {
    }

    /** The folder lines are written to, or null before init(). */
    public static String logDir() {
        return TLogInitializer.getInstance().getLogDir();
    }
}
