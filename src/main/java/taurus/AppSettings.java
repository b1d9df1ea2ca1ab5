/*
 * Static accessors over the shared PreferenceStore for device, SIM, network, lock and policy
 * settings, each pair reading and writing one fixed key. Boolean getters pass an explicit default
 * to the store, false in every case except enablePermissionGuide. Setters write straight through
 * with no checks, except the empty-text fallback in setLastAlertContent. One flag, mam_disabled,
 * is also cached in a static field once read, so it must be changed through setMamDisabled to be
 * seen by isMamDisabled.
 */
package taurus;

import android.text.TextUtils;

public final class AppSettings extends PrefsBase {
    /**
     * Null until setMamDisabled runs or isMamDisabled first reads the store; after that it is the
     * only source isMamDisabled uses.
     */
    private static Boolean cachedMamDisabled;
    /**
     * Written by setUploadInitDevice together with the stored flag so both hold the same value.
     */
    private static Boolean cachedUploadInitDevice;
    private static String enableContactKey;
    private static String netNotifyMonthKey;
    private static String noMoreNetNotifyKey;
    private static String uploadContactDayKey;

    static {
        // The values here are the literal store keys, so renaming one leaves data saved under the
        // old key unreachable through these methods.
        noMoreNetNotifyKey = "no_more_net_notify";
        netNotifyMonthKey = "net_notify_month";
        enableContactKey = "enableContact";
        uploadContactDayKey = "uploadContactDay";
    }

    public static void setImsi(String imsi) {
        store.putString("imsi", imsi);
    }

    public static String getImsi(){
        return store.getString("imsi");
    }

    public static void setViolationImsi(String imsi){
        store.putString("violation_imsi", imsi);
    }

    public static String getViolationImsi(){
        return store.getString("violation_imsi");
    }

    public static void setUpdateViolationImsi(Boolean b){
        store.putBoolean("update_violation_imsi", b);
    }

    public static Boolean getUpdateViolationImsi(){
        return store.getBoolean("update_violation_imsi", Boolean.valueOf(false));
    }

    public static void setSimViolationStatus(Boolean status){
        store.putBoolean("is_sim_violation_status", status);
    }

    public static Boolean isSimViolationStatus(){
        return store.getBoolean("is_sim_violation_status", Boolean.valueOf(false));
    }

    public static void setBackupViolationImsiKey(String imsi){
        store.putString("backup_violation_imsi_key", imsi);
    }

    public static String getBackupViolationImsiKey(){
        return store.getString("backup_violation_imsi_key");
    }

    public static void setSdId(String id) {
        store.putString("sd_id", id);
    }

    public static String getSdId() {
        return store.getString("sd_id");
    }

    public static void setViolationSdId(String id) {
        store.putString("violation_sd_id", id);
    }

    public static String getViolationSdId() {
        return store.getString("violation_sd_id");
    }

    public static void setClientIp(String ip) {
        store.putString("client_ip", ip);
    }

    public static String getClientIp() {
        return store.getString("client_ip");
    }

    public static void setRoot(int v) {
        store.putInt("root", v);
    }

    public static int getRoot() {
        return store.getInt("root");
    }

    public static void setWifiHotspot(boolean z) {
        store.putBoolean("wifi_hotspot", Boolean.valueOf(z));
    }

    public static boolean isWifiHotspot() {
        return store.getBoolean("wifi_hotspot", Boolean.valueOf(false)).booleanValue();
    }

    public static void setAllowWifiHotspot(String v){
        store.putString("allowWifiHotspot", v);
    }

    public static void setLastTime(String v){
        store.putString("last_time", v);
    }

    public static String getLastTime(){
        return store.getString("last_time");
    }

    public static void setEmmForbidUnload(final String emmForbidUnload) {
        store.putString("EmmForbidUnload", emmForbidUnload);
    }

    public static void setUserCancelDeviceAdmin(boolean cancelDeviceAdmin) {
        store.putBoolean("user_cancel_device_admin", cancelDeviceAdmin);
    }

    public static boolean isUserCancelDeviceAdmin() {
        return store.getBoolean("user_cancel_device_admin", Boolean.valueOf(false)).booleanValue();
    }

    public static void setCancelDeviceAdminPwd(boolean unlock) {
        store.putBoolean("cancel_DeviceAdmin_pwd", unlock);
    }

    public static boolean isCancelDeviceAdminPwd() {
        return store.getBoolean("cancel_DeviceAdmin_pwd", Boolean.valueOf(false)).booleanValue();
    }

    public static void setNeedAudit(boolean v) {
        store.putBoolean("isNeedAudit", v);
    }

    /**
     * The store's Boolean is unboxed into the return value; with the false default, a flag that
     * was never set reads as no audit needed.
     */
    public static boolean isNeedAudit() {
        return store.getBoolean("isNeedAudit", Boolean.valueOf(false));
    }

    public static void setAllowScreenShot(String allow) {
        store.putString("allowScreenShot", allow);
    }

    /**
     * Updates the stored flag and cachedUploadInitDevice together.
     */
    public static void setUploadInitDevice(boolean b){
        store.putBoolean("upload_init_device", b);
        cachedUploadInitDevice = b;
    }

    public static void setReceiveClearCmd(int type) {
        store.putInt("receive_clear_cmd", type);
    }

    public static int getReceiveClearCmd() {
        return store.getInt("receive_clear_cmd");
    }

    public static void setClearCmdFlowNum(String flowNum) {
        store.putString("clear_cmd_flow_num", flowNum);
    }

    public static String getClearCmdFlowNum() {
        return store.getString("clear_cmd_flow_num");
    }

    public static void setClearCmdFormatSd(String formatSd) {
        store.putString("clear_cmd_format_sd", formatSd);
    }

    public static String getClearCmdFormatSd() {
        return store.getString("clear_cmd_format_sd");
    }

    public static void setMdmDisabled(boolean b) {
        store.putBoolean("mdm_disabled", b);
    }

    public static boolean isMdmDisabled() {
        return store.getBoolean("mdm_disabled", Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Writes the store and the cache together; writing 'mam_disabled' any other way leaves
     * isMamDisabled returning the older cached value.
     */
    public static void setMamDisabled(boolean b) {
        store.putBoolean("mam_disabled", b);
        cachedMamDisabled = b;
    }

    /**
     * Lazy cache: the first call reads 'mam_disabled' with a false default and keeps it, and later
     * calls return the field without touching the store. Example: with nothing stored, the first
     * call caches false; a later setMamDisabled(true) replaces the cache, so the next call returns
     * true.
     */
    public static boolean isMamDisabled() {
        Boolean b;
        if (cachedMamDisabled != null) {
            b = cachedMamDisabled;
        } else {
            cachedMamDisabled = store.getBoolean("mam_disabled", Boolean.valueOf(false));
            b = cachedMamDisabled;
        }
        return b.booleanValue();
    }

    /**
     * Written with storeInt rather than putInt, and getDisableMcmType reads it with the matching
     * loadInt; keep both methods on the same pair.
     */
    public static void setDisableMcmType(final int disableType) {
        store.storeInt("disable_mcm_type", disableType);
    }

    public static int getDisableMcmType() {
        return store.loadInt("disable_mcm_type");
    }

    public static String getServerTime() {
        return store.getString("serverTime");
    }

    public static void setServerTime(String time) {
        store.putString("serverTime", time);
    }

    /**
     * Empty or null text is replaced by the marker 'noData' before saving, so both "" and null end
     * up stored as 'noData' and the key never holds empty text.
     */
    public static void setLastAlertContent(String deleteAppInstructions) {
        if (TextUtils.isEmpty(deleteAppInstructions)) {
            deleteAppInstructions = "noData";
        }
        store.putString("last_alert_content", deleteAppInstructions);
    }

    /**
     * Only ever stores true; no method in this class sets the flag back to false.
     */
    public static void setUploadDevAdmin() {
        store.putBoolean("upload_dev_admin", true);
    }

    public static void setDisableSetting(boolean b) {
        store.putBoolean("disable_setting", Boolean.valueOf(b));
    }

    public static boolean isDisableSetting(){
        return store.getBoolean("disable_setting", Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Writes false to 'in_lock_activity'; this class has no method that stores true under that
     * key.
     */
    public static void clearInLockActivity(){
        store.putBoolean("in_lock_activity", false);
    }

    public static void clearViolationSwitchDisable(){
        store.putBoolean("violaiton_switch_disable", false);
    }

    public static void setAllowUserActionUpload(boolean b){
        store.putBoolean("allow_user_action_upload", b);
    }

    /**
     * Stored under the key held in enableContactKey ('enableContact'); this class has no getter
     * for it.
     */
    public static void setEnableContact(boolean b) {
        store.putBoolean(enableContactKey, b);
    }

    public static void setUploadContactDay(String uploadContactDay) {
        store.putString(uploadContactDayKey, uploadContactDay);
    }

    public static String getUploadContactDay() {
        return store.getString(uploadContactDayKey);
    }

    /**
     * Read-only here: this class never writes 'stateInJail', so it reads false unless the key has
     * been set by other code.
     */
    public static boolean isStateInJail() {
        return store.getBoolean("stateInJail", Boolean.valueOf(false)).booleanValue();
    }

    public static String getSingleAppPkgName() {
        return store.getString("singleAppPkgName");
    }

    public static void setSingleAppPkgName(String singleAppPkgName) {
        store.putString("singleAppPkgName", singleAppPkgName);
    }

    /**
     * The one boolean in this class that defaults to true: if the key was never written, the guide
     * counts as enabled.
     */
    public static boolean isPermissionGuideEnabled() {
        return store.getBoolean("enablePermissionGuide", Boolean.valueOf(true)).booleanValue();
    }

    public static void setEnablePermissionGuide(boolean v) {
        store.putBoolean("enablePermissionGuide", v);
    }

}
