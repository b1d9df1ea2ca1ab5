// Stand-in for the template renderer's name hash: a 64-bit FNV-1a of the name's characters.
package taurus;

public final class DXHashUtil {
    private DXHashUtil() {
    }

    public static long hash(String name) {
        long h = 0xcbf29ce484222325L;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                h ^= name.charAt(i);
                h *= 0x100000001b3L;
            }
        }
        return h;
    }
}
