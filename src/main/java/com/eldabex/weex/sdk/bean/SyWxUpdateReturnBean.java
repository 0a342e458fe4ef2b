/*
 * Plain mutable holder for an update check result: a status code and message, a nested DataBean
 * with the script package fields, and a File. No field is validated or defaulted beyond Java's
 * zero and null, so data and file read back null until they are set.
 */
package com.eldabex.weex.sdk.bean;

import java.io.File;

public class SyWxUpdateReturnBean {
    private int code;
    private String codeMsg;
    private DataBean data;
    private File file;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Nested payload. Each field is copied in and out as is, with no check that the URLs or
     * digests are present or well formed.
     */
    public static class DataBean {

        /**
         * Returned as the raw int, unlike isImmediateExecution, whose getter turns the value into
         * a boolean.
         */
        private int isIncrementalPackage;
        private String jsIncrementalMd5;
        private String jsIncrementalDownloadUrl;
        private String jsAllDownloadUrl;
        private String jsAllVersion;
        private String jsAllMd5;
        private int isImmediateExecution;

        public int getIsIncrementalPackage() {
            return isIncrementalPackage;
        }

        public void setIsIncrementalPackage(int isIncrementalPackage) {
            this.isIncrementalPackage = isIncrementalPackage;
        }

        public String getJsIncrementalMd5() {
            return jsIncrementalMd5;
        }

        public void setJsIncrementalMd5(String jsIncrementalMd5) {
            this.jsIncrementalMd5 = jsIncrementalMd5;
        }

        public String getJsIncrementalDownloadUrl() {
            return jsIncrementalDownloadUrl;
        }

        public void setJsIncrementalDownloadUrl(String jsIncrementalDownloadUrl) {
            this.jsIncrementalDownloadUrl = jsIncrementalDownloadUrl;
        }

        public String getJsAllDownloadUrl() {
            return jsAllDownloadUrl;
        }

        public void setJsAllDownloadUrl(String jsAllDownloadUrl) {
            this.jsAllDownloadUrl = jsAllDownloadUrl;
        }

        public String getJsAllVersion() {
            return jsAllVersion;
        }

        public void setJsAllVersion(String jsAllVersion) {
            this.jsAllVersion = jsAllVersion;
        }

        public String getJsAllMd5() {
            return jsAllMd5;
        }

        public void setJsAllMd5(String jsAllMd5) {
            this.jsAllMd5 = jsAllMd5;
        }

        // true only when the raw flag is 2
        public boolean getIsImmediateExecution() {
            return isImmediateExecution == 2;
        }

        /**
         * Stores the value unchanged; for example, setting 1 reads back false from the getter and
         * setting 2 reads back true.
         */
        public void setIsImmediateExecution(int isImmediateExecution) {
            this.isImmediateExecution = isImmediateExecution;
        }

    }
}
