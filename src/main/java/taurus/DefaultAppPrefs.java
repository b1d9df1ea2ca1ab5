/*
 * Records default app choices sent by the server, going through PreferenceStore.getInstance()
 * directly rather than the inherited store field.
 */
package taurus;

public final class DefaultAppPrefs extends PrefsBase {

    public static void setDefaultAppCurrent(String des) {PreferenceStore.getInstance().putString("defaultaapp_current", des);}

    public static String getLastServerFlowDefaultApp() {
        return PreferenceStore.getInstance().getString("LastServerFlowDefaultApp");
    }

    /**
     * Writes three keys in order: str as the server's choice, str2 as the last server flow, then
     * str again as the current default.
     */
    public static void setDefaultAppByServer(String str, String str2) {
        PreferenceStore.getInstance().putString("DefualtAppByServer", str);
        PreferenceStore.getInstance().putString("LastServerFlowDefaultApp", str2);
        setDefaultAppCurrent(str);
    }
}
