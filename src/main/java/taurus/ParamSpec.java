package taurus;

/**
 * A named parameter that a plugin declares, with its default value.
 */
public class ParamSpec {
    private final String name;
    private final String defaultValue;
    private final boolean required;
    private final int type;

    public ParamSpec(String name, String defaultValue, boolean required, int type) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
        this.type = type;
    }
}
