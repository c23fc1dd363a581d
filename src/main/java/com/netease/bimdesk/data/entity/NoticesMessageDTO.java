package com.netease.bimdesk.data.entity;

import com.google.gson.Gson;
import com.netease.bimdesk.ui.view.adapter.NoticesAdapter;

import java.io.Serializable;

/**
 * A notice as the app's server sends it: its time (the paging cursor), its status (1: handled) and
 * its content, a JSON text that getContentObj reads.
 */
public class NoticesMessageDTO implements NoticesAdapter.ListItem, Serializable {
    private String content;
    private long time;
    private int status;
    private transient ContentObj contentObj;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public ContentObj getContentObj() {
        if (contentObj == null && content != null) {
            contentObj = new Gson().fromJson(content, ContentObj.class);
        }
        return contentObj;
    }

    @Override
    public int getItemType() {
        return getContentObj() == null ? 0 : getContentObj().getType();
    }

    /** What happened: its type (100301: a project announcement changed), who did it, to what. */
    public static class ContentObj implements Serializable {
        private int type;
        private String target;
        private String announce;
        private UserDTO operator;

        public int getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getAnnounce() {
            return announce;
        }

        public UserDTO getOperator() {
            return operator;
        }
    }
}
