// Stand-in for a borrow SDK log switch (the SDK's own name is shrunk; it sits beside the risk
// time-log reporter's classes).
package unnamed;

public class RiskLogSwitch {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        RiskLogSwitch.enabled = enabled;
    }
}
