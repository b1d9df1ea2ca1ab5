package taurus;

import android.content.Context;

import java.util.ArrayList;

/**
 * The SMS keyword filter: the keywords of the current policy version.
 */
public final class SmsKeywordFilter {
    private static final SmsKeywordFilter INSTANCE = new SmsKeywordFilter();

    private ArrayList<String> keywords = new ArrayList<>();
    private String version;

    public static SmsKeywordFilter getInstance() {
        return INSTANCE;
    }

    public synchronized void setKeywords(ArrayList<String> keywords, String version) {
        this.keywords = new ArrayList<>(keywords);
        this.version = version;
    }

    /** Records which flow the filter's keywords came from, and for which version. */
    public static void syncFlowNum(String flowNum, String version, Context context) {
        PreferenceStore.putString("sms_keyword_flow_" + version, flowNum);
    }
}
