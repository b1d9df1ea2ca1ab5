/*
 * Lifecycle pair of init and release, both taking no arguments and returning nothing.
 */
package taurus;

public interface Resettable {
    public void init();

    public void release();
}
