/*
 * Plain mutable record for one download task: ID, source URL, state and byte counts. The setters
 * do not check values, so currentSize is not kept within totalSize.
 */
package com.cw.platform.model;

/**
 * 一个下载任务.
 */
public class DownLoad {

    /** 下载状态 */
    public enum DownType {
        /**
         * The task states; downType stays null until a state is set.
         */
        wait, downloading, pause, finish
    }

    private long id;
    private String url;
    private DownType downType;
    private long totalSize;
    /**
     * Starts at 0 and is set by the owner of the task as bytes arrive.
     */
    private long currentSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownType getDownType() {
        return downType;
    }

    public void setDownType(DownType downType) {
        this.downType = downType;
    }

    /** 文件总字节数, 未知时为0 */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** 已下载的字节数 */
    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
