package taurus;

/**
 * The sections of the dynamic-parameter answer, each kept as it came.
 */
public final class StatModels {

    private StatModels() {
    }

    public static class AbTestInfo {
        public String version;
        public String name;
        public String groupId;
    }

    public static class CachedParam {
        public String value;
        public long time;
    }

    public static class DynamicParams {
        /** The whole answer as text. */
        public String value;
    }

    public static class TransportConfig {
        public String value;
    }

    public static class SendUrlConfig {
        public String version;
        /** Where the dynamic parameters are fetched next time. */
        public String dynamicUrl;
        /** The URL expression events are sent to, e.g. "(u1)|(u2)". */
        public String collectUrl;
    }

    public static class EventsConfig {
        public String version;
        public String value;
    }

    public static class EventConfig {
        public String value;
    }

    public static class TransportControl {
        public String version;
        public String value;
    }

    public static class SendConfig {
        public String value;
    }
}
