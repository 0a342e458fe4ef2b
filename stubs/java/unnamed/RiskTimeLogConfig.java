// Stand-in for the risk time-log reporter SDK's configuration (the SDK's own names are shrunk):
// report URL, client code, three switches and the implantation callback, built with
// create(Context).….build().
package unnamed;

import android.content.Context;

public class RiskTimeLogConfig {
    public final Context context;
    public String url;
    public String clientCode;
    public boolean debug;
    public boolean collectApps;
    public boolean collectSensors;
    public RiskTimeLogImplantation implantation;

    private RiskTimeLogConfig(Context context) {
        this.context = context;
    }

    public static RiskTimeLogConfig create(Context context) {
        return new RiskTimeLogConfig(context);
    }

    public RiskTimeLogConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public RiskTimeLogConfig setClientCode(String clientCode) {
        this.clientCode = clientCode;
        return this;
    }

    public RiskTimeLogConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RiskTimeLogConfig setCollectApps(boolean collectApps) {
        this.collectApps = collectApps;
        return this;
    }

    public RiskTimeLogConfig setCollectSensors(boolean collectSensors) {
        this.collectSensors = collectSensors;
        return this;
    }

    public RiskTimeLogConfig setImplantation(RiskTimeLogImplantation implantation) {
        this.implantation = implantation;
        return this;
    }

    public RiskTimeLogConfig build() {
        return this;
    }
}
