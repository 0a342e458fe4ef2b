package com.ralsario.imsdk.data.core.control;

/**
 * Where the channel connects and how long a request waits for its answer.
 */
public class ControlConfig {
    private final String host;
    private final int port;
    private final long timeoutMillis;

    public ControlConfig(String host, int port, long timeoutMillis) {
        this.host = host;
        this.port = port;
        this.timeoutMillis = timeoutMillis;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
