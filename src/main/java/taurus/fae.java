package taurus;

/**
 * {@link BleCheckValuePageModel} under the short name some callers use.
 */
public class fae extends BleCheckValuePageModel {
}
