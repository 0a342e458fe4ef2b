/*
 * Holds the state of one file download as plain fields: name, sizes, progress, speed, status and
 * where the file is saved.
 */
package com.ralsario.updatelib.bean;

/**
 * 文件下载信息
 */
public class DownloadInfo {

    private String fileName;
    private long totalLength;
    private double downloadedLength;
    /**
     * Progress has no fixed scale in this class; the setter stores whatever value the caller
     * passes.
     */
    private double progress;
    private double speed;
    /**
     * Status is a bare int whose codes are not defined here, so writers and readers must agree on
     * them.
     */
    private int status;
    private String filePath;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setDownloadedLength(double downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
