package taurus;

/**
 * Decides whether a conditional slot entry applies in a context.
 */
public interface ConditionPredicate {
    boolean matches(ConditionContext context);
}
