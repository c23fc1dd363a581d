package com.netease.bimdesk.ui.vo;

import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;

import java.io.Serializable;

/**
 * One row of a list: its type (which holder shows it) and its data.
 */
public class BaseVO implements Serializable {
    private final int type;
    private final Serializable data;

    public BaseVO(int type, Serializable data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Serializable getData() {
        return data;
    }

    /** The member a member row holds; none for other rows. */
    public UserDTO getUserDTO() {
        return data instanceof UserDTO ? (UserDTO) data : null;
    }

    /** The download record this row shows, if it shows one. */
    public DownloadResInfoPO getDownloadResInfoPO() {
        return data instanceof DownloadResInfoPO ? (DownloadResInfoPO) data : null;
    }
}
