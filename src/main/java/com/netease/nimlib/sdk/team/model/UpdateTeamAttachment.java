/*
 * Team info update notification. parse reads the "tinfo" object and records each team field found
 * in it, converting the value to that field's declared type, in a map keyed by field. getField and
 * getValue each return one entry of that map, and getUpdatedFields exposes every entry.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群信息更新 附件消息Model
 */
public class UpdateTeamAttachment extends NotificationAttachment {

    /**
     * Starts with room for one entry and grows as parse puts more fields.
     */
    private HashMap<TeamFieldEnum, Object> updatedFields = new HashMap<TeamFieldEnum, Object>(1);

    /**
     * @return 被修改的群字段
     */
    public TeamFieldEnum getField() {
        // With several fields, HashMap iteration order decides which key comes back, not the JSON
        // order. getValue reads the same first entry, so the two stay paired while the map is
        // unchanged. An empty map gives null.
        return updatedFields.size() > 0 ? updatedFields.entrySet().iterator().next().getKey() : null;
    }

    /**
     * 可以通过这个接口获取到所有被修改过的字段和值
     * @return 修改过的所有字段和新值的集合
     */
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        // The map itself is returned, so a caller's changes also change what getField and getValue
        // report.
        return updatedFields;
    }

    /**
     * @return 新的字段值
     */
    public Object getValue() {
        return updatedFields.size() > 0 ? updatedFields.entrySet().iterator().next().getValue() : null;
    }

    @Override
    public final void parse(JSONObject jsonObject) {
        JSONObject tinfo = JsonUtil.getJsonObject(jsonObject, "tinfo");
        // Without "tinfo" the map is left as it was, empty for a new object.
        if (tinfo == null) {
            return;
        }

        for (TeamFieldEnum field : TeamFieldEnum.values()) {
            // Keys in tinfo are the field's value as text. For example, a field whose getValue is
            // 3 is looked up under "3".
            String key = String.valueOf(field.getValue());
            if (tinfo.has(key)) {
                Object value = null;
                if (field.getFieldType() == String.class) {
                    value = JsonUtil.getString(tinfo, key);
                } else if (field.getFieldType() == VerifyTypeEnum.class) {
                    value = VerifyTypeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                } else if (field.getFieldType() == TeamBeInviteModeEnum.class) {
                    value = TeamBeInviteModeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                } else if (field.getFieldType() == TeamInviteModeEnum.class) {
                    value = TeamInviteModeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                } else if (field.getFieldType() == TeamUpdateModeEnum.class) {
                    value = TeamUpdateModeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                } else if (field.getFieldType() == TeamExtensionUpdateModeEnum.class) {
                    value = TeamExtensionUpdateModeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                } else if (field.getFieldType() == Integer.class) {
                    value = JsonUtil.getInt(tinfo, key);
                } else if (field.getFieldType() == TeamAllMuteModeEnum.class) {
                    value = TeamAllMuteModeEnum.typeOfValue(JsonUtil.getInt(tinfo, key));
                }
                // A field whose type matches no branch is still stored, with a null value, so its
                // presence is recorded.
                updatedFields.put(field, value);
            }
        }
    }
}
