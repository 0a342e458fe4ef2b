// Stand-in for a second borrow SDK log switch (obfuscated name).
package unnamed;

public class ard {
    public static boolean enabled;

    public static void ʻ(boolean enabled) {
        ard.enabled = enabled;
    }
}
