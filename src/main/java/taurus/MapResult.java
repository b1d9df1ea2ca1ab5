package taurus;

/**
 * The point a map picker returns.
 */
public class MapResult {
}
