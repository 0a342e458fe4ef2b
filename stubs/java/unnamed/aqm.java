// Stand-in for a borrow SDK log switch (obfuscated name).
package unnamed;

public class aqm {
    public static boolean enabled;

    public static void ʻ(boolean enabled) {
        aqm.enabled = enabled;
    }
}
