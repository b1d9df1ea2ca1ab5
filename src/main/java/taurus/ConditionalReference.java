package taurus;

/**
 * A '$' reference to a setting that applies only where its predicate matches.
 */
public class ConditionalReference {
    private final String reference;
    private final ConditionPredicate predicate;

    public ConditionalReference(String reference, ConditionPredicate predicate) {
        this.reference = reference;
        this.predicate = predicate;
    }

    public boolean matches(ConditionContext context) {
        return predicate == null || predicate.matches(context);
    }
}
