// Stand-in for a second borrow SDK log switch (the SDK's own name is shrunk).
package unnamed;

public class SdkLogSwitch {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        SdkLogSwitch.enabled = enabled;
    }
}
