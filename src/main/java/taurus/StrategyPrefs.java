/*
 * Strategy settings stored under keys made of a caller's tag plus a fixed suffix, so each tag
 * keeps its own version, period, valid day, start, interval and status.
 */
package taurus;

public final class StrategyPrefs extends PrefsBase {

    /**
     * Example: tag "app" writes 'app_stra_version'; by Java string concatenation, a null tag gives
     * 'null_stra_version'.
     */
    public static void setStraVersion(String tag,String version) {
        store.putString(tag + "_stra_version", version);
    }

    public static String getStraVersion(String tag) {
        return store.getString(tag + "_stra_version");
    }

    public static void setStraPeriod(String tag, int period) {
        store.putInt(tag + "_stra_period", period);
    }

    public static void setStraValidDay(String tag, String day) {
        store.putString(tag + "_stra_valid_day", day);
    }

    public static void setStraBeg(String tag, String beg) {
        store.putString(tag + "_stra_beg", beg);
    }

    public static void setStraIntevalFre(String tag, int inteval) {
        store.putInt(tag + "_stra_inteval_fre", inteval);
    }

    public static int getStraIntevalFre(String tag) {
        return store.getInt(tag + "_stra_inteval_fre");
    }

    public static void setStraStatus(String tag, int status) {
        store.putInt(tag + "_stra_status", status);
    }

    /**
     * Uses '_stra_version_used' with no tag, the same key an empty tag would produce.
     */
    public static void setStraVersionUsed(String version){
        store.putString("_stra_version_used", version);
    }

    /**
     * Reads 'appli_stra_version', the same key that getStraVersion("appli") reads.
     */
    public static String getAppliStraVersion(){
        return store.getString("appli_stra_version");
    }

    public static void setStrategyLastUploadTime(String time){
        store.putString("strategy_last_upload_time", time);
    }
}
