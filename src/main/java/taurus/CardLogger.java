package taurus;

/** A thin logger for interactive cards: the parts are joined into one line. */
public final class CardLogger {
    private CardLogger() {
    }

    public static void log(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            sb.append(parts[i]);
        }
        Log2.info("card", parts.length > 0 ? parts[0] : "card", sb.toString());
    }
}
