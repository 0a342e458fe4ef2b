package com.ralsario.imsdk.ui.upload.model;

import java.io.Serializable;

/**
 * A picked or taken photo: its local file (path), the file it was copied from (sourcePath) and,
 * once uploaded, its url.
 */
public class UploadItem implements Serializable {
    public String path;
    public String sourcePath;
    public String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return path;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UploadItem && path != null && path.equals(((UploadItem) other).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
