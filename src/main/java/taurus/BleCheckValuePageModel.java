package taurus;

/**
 * The pages that explain Bluetooth check-in: a is the introduction url, b the second version's.
 */
public class BleCheckValuePageModel {
    public String a;
    public String b;
}
