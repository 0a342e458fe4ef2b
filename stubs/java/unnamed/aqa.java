// Stand-in for the risk time-log reporter SDK's configuration (obfuscated names): report URL,
// client code, three switches and the implantation callback, built with ʻ(Context).….ʻ().
package unnamed;

import android.content.Context;

public class aqa {
    public final Context context;
    public String url;
    public String clientCode;
    public boolean debug;
    public boolean collectApps;
    public boolean collectSensors;
    public apz implantation;

    private aqa(Context context) {
        this.context = context;
    }

    public static aqa ʻ(Context context) {
        return new aqa(context);
    }

    /** First string is the report URL, the second the client code. */
    public aqa ʻ(String value) {
        if (url == null) {
            url = value;
        } else {
            clientCode = value;
        }
        return this;
    }

    public aqa ʻ(boolean debug) {
        this.debug = debug;
        return this;
    }

    public aqa ʼ(boolean collectApps) {
        this.collectApps = collectApps;
        return this;
    }

    public aqa ʽ(boolean collectSensors) {
        this.collectSensors = collectSensors;
        return this;
    }

    public aqa ʻ(apz implantation) {
        this.implantation = implantation;
        return this;
    }

    public aqa ʻ() {
        return this;
    }
}
