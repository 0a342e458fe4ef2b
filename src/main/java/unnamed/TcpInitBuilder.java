/*
 * Collects the IM SDK init parameters through chained setters, each of which returns the builder.
 * The fields are package-private for code in this package to read, and any that are never set keep
 * Java defaults (0 or null).
 */
package unnamed;

import android.app.Application;

/**
 * IM SDK init parameters (environment 0 = online, 1 = test).
 */
public class TcpInitBuilder {
    Application application;
    int appCode;
    int channel;
    String appVersion;
    int environment;

    public TcpInitBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public TcpInitBuilder setAppCode(int appCode) {
        this.appCode = appCode;
        return this;
    }

    public TcpInitBuilder setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public TcpInitBuilder setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public TcpInitBuilder setEnvironment(int environment) {
        this.environment = environment;
        return this;
    }
}
