package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * The kind of an approval; type 2 asks for the approver's signature.
 */
public class ApproveTypeInfoDTO implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
