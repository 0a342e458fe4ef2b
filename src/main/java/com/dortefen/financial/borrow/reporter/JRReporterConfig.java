/*
 * Immutable holder for the cache directory, upload URL, client code and appKey that JRReporter
 * reads for each event. Values are set only through the nested Builder, and build copies them into
 * a new instance.
 */
package com.dortefen.financial.borrow.reporter;

/**
 * 埋点上报配置：缓存目录、上报地址、客户端编码、appKey
 */
public class JRReporterConfig {
    private final String filePath;
    private final String baseUrl;
    private final String clientCode;
    private final String appKey;

    /**
     * Copies field by field, so later Builder changes do not touch a built config; fields never
     * set stay null and are not checked.
     */
    private JRReporterConfig(Builder builder) {
        filePath = builder.filePath;
        baseUrl = builder.baseUrl;
        clientCode = builder.clientCode;
        appKey = builder.appKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public static final class Builder {
        private String filePath;
        private String baseUrl;
        private String clientCode;
        private String appKey;

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setClientCode(String clientCode) {
            this.clientCode = clientCode;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public JRReporterConfig build() {
            return new JRReporterConfig(this);
        }
    }
}
