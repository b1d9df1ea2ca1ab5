/*
 * Holds the sandbox's feature switches as static state and sets them from Intent extras. Most
 * applyX methods read one boolean extra that defaults to true when missing, and store it in a
 * field that other code polls through isX or getX. The clipboard, camera and mic switches also go
 * to native code through H. Network on/off goes only to native code. Network restriction re-runs
 * HookNetworkUtil.hookNetwork. The clear-on-quit flag is persisted through PreferenceStore instead
 * of a field. The fields have no synchronization, so readers see whatever value was last set.
 */
package taurus;

import android.content.Intent;

import com.nq.sandbox.jni.HookNetworkUtil;
import com.nq.sandboxImpl.jni.H;

/**
 * coral 配置管理
 *
 */
public final class CoralController {

    //剪切板共享配置
    private static int shareCut;
    //相机开关配置
    private static boolean enableCamera;
    /**
     * Set while an unconditional camera request is in force. setEnableCamera clears it, which lets
     * resetCameraPolicy end the request and keep the stored enableCamera choice.
     */
    private static boolean cameraRequested;
    private static boolean enableLocation;
    private static boolean enableBluetooth;

    private static boolean enableMediaStore;
    private static boolean enableCall;
    private static boolean enableReadSms;
    private static boolean enableSendSms;
    private static boolean enableCalllogs;
    private static boolean enableContacts;
    private static boolean enableLineNumber;
    private static boolean enableCallPrint;

    /**
     * setRestrictNetwork calls HookNetworkUtil.hookNetwork right after each change to this value.
     */
    private static boolean restrictNetwork;
    /**
     * Holds any integer parsed from the enableNetWorkConfig extra, with no range check.
     */
    private static int networkConfig;
    private static String configText;

    static {
        // Defaults are clipboard value 2, every feature switch on, no camera request pending,
        // network unrestricted and network config 1.
        shareCut = 2;
        enableCamera = true;
        enableLocation = true;
        enableBluetooth = true;
        enableMediaStore = true;
        enableCall = true;
        enableReadSms = true;
        enableSendSms = true;
        enableCalllogs = true;
        enableContacts = true;
        enableLineNumber = true;
        enableCallPrint = true;
        cameraRequested = false;
        restrictNetwork = false;
        networkConfig = 1;
        configText = "";
    }

    public static int getShareCut() {
        return CoralController.shareCut;
    }

    public static void setShareCut(final int i) {
        lfj.a("CoralController", "setShareCut: " + i);
        // Only 2 survives and any other input becomes 0. For example, 1 gives 0 and 2 gives 2, and
        // the applyShareCut default of 0 for a missing extra also gives 0.
        CoralController.shareCut = ((i!=2)?0:2);
        lfj.a("CoralController", "new setShareCut: " + CoralController.shareCut);
        // Native code receives the normalized value, so it only ever sees 0 or 2.
        H.JniSetClipboardShare(CoralController.shareCut);
    }

    public static void applyShareCut(final Intent intent) {
        setShareCut(intent.getIntExtra("shareCut", 0));
    }

    public static boolean isEnableCamera() {
        return CoralController.enableCamera;
    }

    public static boolean isCameraRequested() {
        return CoralController.cameraRequested;
    }

    public static void setEnableCamera(final boolean b) {
        lfj.a("CoralController", "setEnableCamera: " + b);
        CoralController.enableCamera = b;
        // Clears any pending unconditional request so the new setting reaches native code at once.
        CoralController.cameraRequested = false;
        H.JniEnableCamera(CoralController.enableCamera ? 1 : 0);
    }

    public static void requestUseCamera() {
        lfj.a("CoralController", "ddRequestUseCamera \u9489\u9489\u7533\u8bf7\u4f7f\u7528\u76f8\u673a\uff0c\u65e0\u6761\u4ef6\u5141\u8bb8");
        // Native code gets the camera turned on regardless of enableCamera. The stored choice is
        // left untouched so resetCameraPolicy can restore it.
        CoralController.cameraRequested = true;
        H.JniEnableCamera(1);
    }

    public static void resetCameraPolicy() {
        lfj.a("CoralController", "resetCameraPolicy \u9489\u9489\u6062\u590d\u539f\u6709\u76f8\u673a\u7b56\u7565");
        // Re-applies the stored switch. Because setEnableCamera clears cameraRequested and pushes
        // the value to native code, this undoes requestUseCamera.
        setEnableCamera(CoralController.enableCamera);
    }

    public static void applyEnableCamera(final Intent intent) {
        setEnableCamera(intent.getBooleanExtra("enableCamera", true));
    }

    /**
     * Mic state is not kept in a field. It goes only to native code as 1 or 0, which is why there
     * is no getter.
     */
    public static void setEnableMic(final boolean b) {
        lfj.a("CoralController", "setEnableMic: " + b);
        H.JniEnableMic(b ? 1 : 0);
    }

    public static void applyEnableMic(final Intent intent) {
        setEnableMic(intent.getBooleanExtra("enableMic", true));
    }

    public static boolean isEnableBluetooth() {
        return CoralController.enableBluetooth;
    }

    /**
     * Only the field changes. The Bluetooth proxies read it through
     * BluetoothServiceHandler.isBlocked on each call, so the change applies from the next call
     * onward.
     */
    public static void setEnableBluetooth(final boolean b) {
        lfj.a("CoralController", "setEnableBluetooth: " + b);
        CoralController.enableBluetooth = b;
    }

    public static void applyEnableBluetooth(final Intent intent) {
        setEnableBluetooth(intent.getBooleanExtra("enableBluetooth", true));
    }

    public static boolean isEnableLocation() {
        return CoralController.enableLocation;
    }

    public static void applyEnableLocation(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableLocation", true);
        lfj.a("CoralController", "setEnableLocation: " + booleanExtra);
        CoralController.enableLocation = booleanExtra;
    }

    public static void applyEnableNetwork(final Intent intent) {
        // Network on/off is not stored here. Native code gets 1 when the extra is true or missing,
        // and 0 when it is false.
        final int n = intent.getBooleanExtra("enableNetwork", true) ? 1 : 0;
        lfj.a("CoralController", "setEnableNetwork: " + (n != 0));
        H.JniEnableNetwork(n);
    }

    public static boolean isEnableMediaStore() {
        return CoralController.enableMediaStore;
    }

    public static void applyEnableMediaStore(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableMediaStore", true);
        lfj.a("CoralController", "setEnableMediaStore: " + booleanExtra);
        CoralController.enableMediaStore = booleanExtra;
    }

    public static boolean isEnableCall() {
        return CoralController.enableCall;
    }

    public static void applyEnableCall(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableCall", true);
        lfj.a("CoralController", "setEnableCall: " + booleanExtra);
        CoralController.enableCall = booleanExtra;
    }

    public static boolean isEnableReadSms() {
        return CoralController.enableReadSms;
    }

    public static boolean isEnableSendSms() {
        return CoralController.enableSendSms;
    }

    public static void applyEnableSms(final Intent intent) {
        // One extra, enableSms, drives both the read and send switches, so they are always set
        // together here.
        final boolean booleanExtra = intent.getBooleanExtra("enableSms", true);
        lfj.a("CoralController", "setEnableReadSms: " + booleanExtra);
        CoralController.enableReadSms = booleanExtra;
        lfj.a("CoralController", "setEnableSendSms: " + booleanExtra);
        CoralController.enableSendSms = booleanExtra;
    }

    public static boolean isEnableCalllogs() {
        return CoralController.enableCalllogs;
    }

    public static void applyEnableCalllogs(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableCalllogs", true);
        lfj.a("CoralController", "setEnableCalllogs: " + booleanExtra);
        CoralController.enableCalllogs = booleanExtra;
    }

    public static boolean isEnableContacts() {
        return CoralController.enableContacts;
    }

    public static void applyEnableContacts(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableContacts", true);
        lfj.a("CoralController", "setEnableContacts: " + booleanExtra);
        CoralController.enableContacts = booleanExtra;
    }

    public static boolean isEnableLineNumber() {
        return CoralController.enableLineNumber;
    }

    public static void applyEnableLineNumber(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableLineNumber", true);
        lfj.a("CoralController", "setEnableLineNumber: " + booleanExtra);
        CoralController.enableLineNumber = booleanExtra;
    }

    public static boolean isEnableCallPrint() {
        return CoralController.enableCallPrint;
    }

    public static void applyEnableCallPrint(final Intent intent) {
        final boolean booleanExtra = intent.getBooleanExtra("enableCallPrint", true);
        lfj.a("CoralController", "setEnableCallPrint: " + booleanExtra);
        CoralController.enableCallPrint = booleanExtra;
    }

    public static boolean isRestrictNetwork() {
        return CoralController.restrictNetwork;
    }

    public static void setRestrictNetwork(final boolean b) {
        lfj.a("CoralController", "setRestrictNetwork: " + b);
        CoralController.restrictNetwork = b;
        HookNetworkUtil.hookNetwork();
    }

    public static void applyRestrictNetwork(final Intent intent) {
        // The key is spelled enableRestrictNetWork. A missing extra reads as true, which turns
        // restriction on, unlike the other switches where a missing extra keeps the feature on.
        setRestrictNetwork(intent.getBooleanExtra("enableRestrictNetWork", true));
    }

    public static int getNetworkConfig() {
        return CoralController.networkConfig;
    }

    public static void applyNetworkConfig(final Intent intent) {
        // The extra is read as a string. If it is missing or not numeric, the call is ignored
        // and networkConfig keeps its old value.
        final int i;
        try {
            // getStringExtra gives null for a missing extra, and Integer.parseInt(null) throws
            // NumberFormatException, so the single catch handles both missing and non-numeric
            // values.
            i = Integer.parseInt(intent.getStringExtra("enableNetWorkConfig"));
        } catch (NumberFormatException e) {
            lfj.a("CoralController", "setNetworkConfig ignored: " + e.getMessage());
            return;
        }
        lfj.a("CoralController", "setNetworkConfig: " + i);
        CoralController.networkConfig = i;
    }

    public static String getConfigText() {
        return CoralController.configText;
    }

    public static boolean isClearDataOnQuit() {
        // Unlike the other switches, this value is stored under clear_data_on_quit in
        // PreferenceStore rather than in a static field.
        return PreferenceStore.getInstance().getBoolean("clear_data_on_quit");
    }

    public static void setClearDataOnQuit(final boolean b) {
        lfj.a("CoralController", "setClearDataOnQuit: " + b);
        PreferenceStore.getInstance().putBoolean("clear_data_on_quit", b);
    }

    public static void applyClearDataOnQuit(final Intent intent) {
        // Unlike the other boolean extras, a missing enableExitApp defaults to false, so data is
        // kept unless the Intent asks otherwise.
        setClearDataOnQuit(intent.getBooleanExtra("enableExitApp", false));
    }
}
