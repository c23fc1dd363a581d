/*
 * Holds a mutable record of one file download: the project, resource and version it belongs to,
 * where the file goes on the device, and a status and progress changed through setters. It is
 * Serializable so the download store can write whole lists of records to a file. It is Cloneable
 * so copy() can hand out a snapshot. The preview fields and hidden have no setters here, so their
 * values come only from deserialization or a copy.
 */
package com.netease.bimdesk.data.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A local download record: which file, where it is stored (the folder localPath, the name
 * fileName), and how far it has got. Status: 0 waiting, 1 downloading, 2 paused, 3 failed,
 * 4 done (5, deleted, is only ever broadcast).
 */
public class DownloadResInfoPO implements Serializable, Cloneable {
    /**
     * Lower-case extensions without a dot; isImage lower-cases before looking them up.
     */
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * The download store finds records by calling equals on this key, so each stored record needs
     * a non-null key. A record whose key is already stored replaces that entry.
     */
    private String primaryKey;
    private String jobId;
    private String prjId;
    private String prjTitle;
    private String prsId;
    private String prsTitle;
    private String resId;
    private int versionId;
    private String filePath;
    private String fileName;
    private String fileExtension;
    private long fileLength;
    private String localPath;
    private String url;
    private int status;
    private int progress;
    private int previewType;
    private int previewStatus;
    private boolean hidden;

    /** A snapshot of the record as it is now. */
    public DownloadResInfoPO copy() {
        // Object.clone copies every field; the fields are Strings and primitives, so later setter
        // calls on either object do not change the other.
        try {
            return (DownloadResInfoPO) clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception cannot occur; AssertionError marks
            // that path as unreachable.
            throw new AssertionError(e);
        }
    }

    public boolean isImage() {
        // The match ignores case, so "JPG" counts as an image. A null extension gives false, and
        // so does ".png", because the list holds no dots.
        return fileExtension != null && IMAGES.contains(fileExtension.toLowerCase());
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getPrjId() {
        return prjId;
    }

    public void setPrjId(String prjId) {
        this.prjId = prjId;
    }

    public String getPrjTitle() {
        return prjTitle;
    }

    public void setPrjTitle(String prjTitle) {
        this.prjTitle = prjTitle;
    }

    public String getPrsId() {
        return prsId;
    }

    public String getPrsTitle() {
        return prsTitle;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPreviewType() {
        return previewType;
    }

    public int getPreviewStatus() {
        return previewStatus;
    }

    public boolean isHidden() {
        return hidden;
    }
}
