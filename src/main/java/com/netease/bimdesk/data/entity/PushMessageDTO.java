package com.netease.bimdesk.data.entity;

/**
 * A push pass-through message as the app posts it on EventBus: its content and whether it tells
 * of a notice.
 */
public class PushMessageDTO {
    private final String content;
    private final boolean notice;

    public PushMessageDTO(String content, boolean notice) {
        this.content = content;
        this.notice = notice;
    }

    public String getContent() {
        return content;
    }

    public boolean isNotice() {
        return notice;
    }
}
