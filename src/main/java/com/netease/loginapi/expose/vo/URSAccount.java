/*
 * Holds the account data that a login response returns, and the @SerializedKey annotations name
 * the server field each value is read from. Flag fields are ints where 1 means set; two are
 * exposed as booleans and the security email flag as the raw int. The abnormal state has the form
 * message#type, which getAbnormalFlag and getAbnormalMessageCode split in two. toString writes
 * every value on its own key:value line.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.util.Commons;

/**
 * 该类表示登录后返回的账号信息
 */
public class URSAccount {

    /**
     * 手机账号
     */
    @SerializedKey("ydAccount")
    private String mobileAccount;

    /**
     * 主账号
     */
    @SerializedKey("ssn")
    private String majorAccount;

    /**
     * flag: 是否设置了安全邮箱
     */
    @SerializedKey("flag_secuEmail")
    private int hasSecurityEmail;

    /**
     * 是否设置了密码, 1-已设置
     */
    @SerializedKey("flag_pass")
    private int hasPassword;

    /**
     * 账号的相关的应用
     */
    private String product;

    /**
     * 服务器认证的时间
     */
    @SerializedKey("verify_time")
    private long verifyTime;
    /**
     * 登录成功后的Token
     */
    private String token;
    /**
     * 账号异常状态, 格式: abnormalMessage#abnormalType
     */
    @SerializedKey("loginException")
    private String abnormalState;

    /**
     * 是否密码泄漏 1-泄漏
     */
    @SerializedKey("isleak")
    private int isLeaked;

    void append(StringBuilder sb, String key, Object value) {
        // A null value is written as "null".
        sb.append(key).append(":").append(value).append("\n");
    }

    /**
     * 获取用户账户状态解译后的异常状态code。例如 loginException = “消息#2”返回2
     *
     * @return 状态code, 解析失败返回-1
     */
    public int getAbnormalFlag() {
        int abnormalFlag = -1;
        if (!TextUtils.isEmpty(abnormalState)) {
            // String.split drops trailing empty parts, so "msg#" yields one part and the result
            // stays -1.
            String[] status = abnormalState.split("#");
            // loginException = 异常错误描述#1
            if (status.length == 2) {
                // e.g. "msg#2" and "#2" both give 2, "a#b#3" splits into three parts and gives -1,
                // and a non-numeric type falls back to -1 through asInt.
                abnormalFlag = Commons.asInt(status[1], -1);
            }
        }
        return abnormalFlag;
    }

    /**
     * 获取用户账户状态解译后的异常状态code。例如 loginException = “消息#2” 返回 “消息”
     *
     * @return 异常状态描述code
     */
    public String getAbnormalMessageCode() {
        if (!TextUtils.isEmpty(abnormalState)) {
            String[] status = abnormalState.split("#");
            // loginException = 异常错误描述#1
            if (status.length == 2) {
                // e.g. "msg#2" gives "msg" and "#2" gives an empty string; any other part count,
                // such as "a#b#3", returns the whole state.
                return status[0];
            } else {
                return abnormalState;
            }
        }
        // Null or empty state returns null, where getAbnormalFlag returns -1.
        return null;
    }

    /**
     * 获取用户状态异常信息
     *
     * @return loginException = 异常错误描述#1 字段值
     */
    public String getAbnormalState() {
        return abnormalState;
    }

    /**
     * 获取主账号
     *
     * @return 主账号
     */
    public String getMajorAccount() {
        return majorAccount;
    }

    /**
     * 获取移动设备账号
     *
     * @return 移动设备账号
     */
    public String getMobileAccount() {
        return mobileAccount;
    }

    /**
     * 获得当前产品名称
     *
     * @return 产品名
     */
    public String getProduct() {
        return product;
    }

    /**
     * 获取登录令牌
     *
     * @return 登录成功后生成的令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 服务器认证的时间
     *
     * @return 时间
     */
    public long getVerifyTime() {
        return verifyTime;
    }

    /**
     * 账号是否有密码
     *
     * @return 返回账号是否有密码
     */
    public boolean hasPasswordSet() {
        // Only exactly 1 counts as set; 0 or any other value gives false.
        return hasPassword == 1;
    }

    /**
     * 是否设置安全邮箱
     *
     * @return 是否设置了安全邮箱
     */
    public int hasSecurityEmail() {
        // Returns the raw flag rather than a boolean, so callers compare it themselves.
        return hasSecurityEmail;
    }

    /**
     * 是否泄漏
     *
     * @return boolean, 账号密码是否泄漏
     */
    public boolean isLeaked() {
        return isLeaked == 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\n");
        append(sb, "product", getProduct());
        append(sb, "token", getToken());
        append(sb, "ydAccount", getMobileAccount());
        append(sb, "ssn", getMajorAccount());
        append(sb, "flag_secuEmail", hasSecurityEmail());
        append(sb, "flag_pass", hasPasswordSet());
        append(sb, "isLeaked", isLeaked());
        append(sb, "loginException", getAbnormalState());
        append(sb, "abnormal flag", getAbnormalFlag());
        append(sb, "abnormal msg", getAbnormalMessageCode());
        append(sb, "vertifyTime", getVerifyTime());
        return sb.toString();
    }

    //CHECKSTYLE:OFF
    /**
     * 验证账号信息是否有效
     *
     * @return 账号信息是否有效
     */
    public boolean validate() {
        // Both account names go to Commons.notEmpty, whose result decides validity.
        return Commons.notEmpty(getMobileAccount(), getMajorAccount());
    }

}
