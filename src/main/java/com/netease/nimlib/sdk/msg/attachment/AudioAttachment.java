/*
 * Audio message attachment that adds a duration to the file attachment. The save override writes
 * it under the "dur" key, the load override reads it back, and storageType marks the attachment as
 * audio.
 */
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.util.storage.AttachmentType;

import org.json.JSONObject;

/**
 * 语音消息附件
 */
public class AudioAttachment extends FileAttachment {

    private long duration; // 时长

    private static final String KEY_DURATION = "dur";

    public AudioAttachment() {
    }

    public AudioAttachment(String path) {
        super(path);
    }

    @Override
    protected AttachmentType storageType() {
        return AttachmentType.TYPE_AUDIO;
    }

    @Override
    protected void load(JSONObject object) {
        // The value is read as an int and widened into the long field.
        duration = JsonUtil.getInt(object, KEY_DURATION);
    }

    @Override
    protected void save(JSONObject object) {
        JsonUtil.put(object, KEY_DURATION, duration);
    }

    /**
     * 获取语音时长
     *
     * @return 语音时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 设置语音时长
     *
     * @param duration 语音时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

}
