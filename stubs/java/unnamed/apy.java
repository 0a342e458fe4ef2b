// Stand-in for the risk time-log reporter SDK's entry point (obfuscated name): holds the
// configuration the host passes in; nothing in the app sends risk events through it.
package unnamed;

public class apy {
    private static final apy instance = new apy();
    private aqa config;

    public static apy ʻ() {
        return instance;
    }

    public void ʻ(aqa config) {
        this.config = config;
    }
}
