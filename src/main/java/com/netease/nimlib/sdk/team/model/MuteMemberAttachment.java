/*
 * Team notification for muting or unmuting a member. The parent parses the member change first,
 * then a "mute" value of 1 sets mute to true.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.util.JsonUtil;

import org.json.JSONObject;

/**
 * 群成员禁言取消禁言 附件消息Model
 */
public class MuteMemberAttachment extends MemberChangeAttachment {
    private static final String TAG_MUTE = "mute";
    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // If the key is absent, mute keeps its current value, which is false for a new object.
        if (jsonObject.has(TAG_MUTE)) {
            mute = (1 == JsonUtil.getInt(jsonObject, TAG_MUTE));
        }
    }
}
