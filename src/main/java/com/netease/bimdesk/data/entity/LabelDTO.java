package com.netease.bimdesk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A label (a mark with text and an image) put on a resource, as the app's server sends it.
 */
public class LabelDTO implements Serializable {
    private String labelId;
    private UserDTO creator;
    private long createTime;
    private String content;
    private String imageUrl;
    private int commentCount;
    private List<UserDTO> atUsers;
    private FileInfo fileInfo;

    public String getLabelId() {
        return labelId;
    }

    public UserDTO getCreator() {
        return creator;
    }

    /** The label's author: the card reads it under this name. */
    public UserDTO getUser() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<UserDTO> getAtUsers() {
        return atUsers;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    /** The file the label was put on. */
    public static class FileInfo implements Serializable {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
