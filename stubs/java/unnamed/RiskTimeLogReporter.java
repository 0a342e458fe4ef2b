// Stand-in for the risk time-log reporter SDK's entry point (the SDK's own name is shrunk): holds the
// configuration the host passes in; nothing in the app sends risk events through it.
package unnamed;

public class RiskTimeLogReporter {
    private static final RiskTimeLogReporter instance = new RiskTimeLogReporter();
    private RiskTimeLogConfig config;

    public static RiskTimeLogReporter getInstance() {
        return instance;
    }

    public void init(RiskTimeLogConfig config) {
        this.config = config;
    }
}
