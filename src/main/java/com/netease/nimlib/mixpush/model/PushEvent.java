package com.netease.nimlib.mixpush.model;

/**
 * An event of a platform push: what happened (5: a token arrived), the push type and the token.
 */
public final class PushEvent {

    public final int event;
    public final int pushType;
    public final String token;

    public PushEvent(int event, int pushType, String token) {
        this.event = event;
        this.pushType = pushType;
        this.token = token;
    }
}
