package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * A resource (a file of a project) as the app's server sends it.
 */
public class ResourcesDTO implements Serializable {
    private String resId;
    private String prjId;
    private String name;
    private String prjName;

    public String getResId() {
        return resId;
    }

    public String getPrjId() {
        return prjId;
    }

    public String getName() {
        return name;
    }

    public String getPrjName() {
        return prjName;
    }
}
