package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * A project as the app's server sends it.
 */
public class ProjectDetailDTO implements Serializable {
    private String prjId;
    private String prjName;

    public String getPrjId() {
        return prjId;
    }

    public String getPrjName() {
        return prjName;
    }
}
