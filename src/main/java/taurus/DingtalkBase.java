package taurus;

import com.google.gson.Gson;

/**
 * Shared base objects of the IM module.
 */
public final class DingtalkBase {
    private static final DingtalkBase INSTANCE = new DingtalkBase();

    /** The shared base context. */
    public final BaseDDContext baseDDContext = new BaseDDContext();

    private DingtalkBase() {
    }

    public static DingtalkBase getInstance() {
        return INSTANCE;
    }

    public static final class BaseDDContext {
        /** Gson for the fields marked with Expose. */
        public final Gson gson = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
