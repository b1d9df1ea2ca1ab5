package taurus;

import com.alibaba.taurus.config.ConfigService;

/**
 * Reads the parsed dynamic-parameter sections held in {@link StatConfig}. Until an answer names
 * them, the statistics server is the one of the setting "env/url_7" (this machine's by default).
 */
public final class DynamicParamStore {

    private DynamicParamStore() {
    }

    /** The server type of the statistics service in the env settings. */
    public static final int STAT_SERVER = 7;

    public static String getStoredUrl() {
        StatModels.SendUrlConfig c = StatConfig.sendUrlConfig;
        if (c != null && !TextUtil.isEmpty(c.dynamicUrl)) {
            return c.dynamicUrl;
        }
        return statServer() + "/api/dynamicParam/v1/app/";
    }

    /** The URL expression events and crashes are sent to. */
    public static String getCollectUrl() {
        StatModels.SendUrlConfig c = StatConfig.sendUrlConfig;
        if (c != null && !TextUtil.isEmpty(c.collectUrl)) {
            return c.collectUrl;
        }
        return "(" + statServer() + "/api/collect)";
    }

    private static String statServer() {
        return ServiceLocator.get(ConfigService.class).getEnv().getUrl(STAT_SERVER);
    }

    public static String getAbTestVersion() {
        return StatConfig.abTestInfo == null ? "" : nonNull(StatConfig.abTestInfo.version);
    }

    public static String getSendUrlVersion() {
        return StatConfig.sendUrlConfig == null ? "" : nonNull(StatConfig.sendUrlConfig.version);
    }

    public static String getTransportControlVersion() {
        return StatConfig.transportControl == null ? "" : nonNull(StatConfig.transportControl.version);
    }

    public static String getEventsVersion() {
        return StatConfig.eventsConfig == null ? "" : nonNull(StatConfig.eventsConfig.version);
    }

    public static StatModels.AbTestInfo getAbTest() {
        return StatConfig.abTestInfo;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
