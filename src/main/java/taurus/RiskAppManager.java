package taurus;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Apps the user kept although the server asked to remove them, with why they are a risk.
 */
public final class RiskAppManager {
    /** The risk type the server gave each package it asked to remove. */
    public static final Map<String, Integer> riskTypes = new HashMap<>();

    private RiskAppManager() {
    }

    public static void addRiskApp(Context context, String appId, String pkgName, Integer riskType) {
        PreferenceStore.putString("risk_app_" + pkgName, appId + ":" + (riskType == null ? 0 : riskType));
    }
}
