package taurus;

/**
 * Constants of the statistics module.
 */
public final class StatConstants {

    private StatConstants() {
    }

    /** Fallback addresses of the dynamic-parameter service, tried when the main one fails; set by the start. */
    public static String[] BACKUP_URLS = new String[0];

    /** AES key of the payloads sent to the collector. */
    public static final byte[] ENCRYPT_KEY = "taurus-stat-key1".getBytes();
}
