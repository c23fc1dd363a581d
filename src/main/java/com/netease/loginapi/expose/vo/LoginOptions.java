/*
 * Holds the options sent with a login request. The setters return the same object, so calls can be
 * chained. A static helper cuts passwords longer than 16 characters unless the account's mail
 * domain is listed in NONE_LIMIT_PWD_DOMAINS.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.util.Commons;

/**
 * 登录配置
 */
public class LoginOptions {

    /**
     * 不需要限制密码长度的邮箱域名
     */
    public static final String[] NONE_LIMIT_PWD_DOMAINS = { "126.com", "188.com", "vip.163.com" };

    /**
     * Length kept by fixLenOfPasswordBefore09; a password of exactly this length is left
     * unchanged.
     */
    private static final int B09_PWD_LIMIT_LEN = 16;

    /**
     * 手机号账号类型代码
     */
    public final static int CODE_ACCOUNT_MOBILE = 2;

    /**
     * 邮箱账号类型代码
     */
    public final static int CODE_ACCOUNT_EMAIL = 1;

    /**
     * URS账号类型
     */
    public enum AccountType {
        /**
         * 无
         */
        UNKNOWN(0),
        /**
         * 邮箱账号
         */
        EMAIL(CODE_ACCOUNT_EMAIL),
        /**
         * 手机账号
         */
        MOBILE(CODE_ACCOUNT_MOBILE);

        /**
         * 服务器API使用的代码
         */
        public final int code;

        AccountType(int code) {
            this.code = code;
        }

        /**
         * 根据URS服务器接口的Code获得账号类型
         *
         * @param typeCode 类型码
         * @return 账号类型
         */
        public static AccountType from(int typeCode) {
            // Any other code, including 0, maps to UNKNOWN, e.g. from(5) returns UNKNOWN.
            switch (typeCode) {
                case CODE_ACCOUNT_EMAIL:
                    return EMAIL;
                case CODE_ACCOUNT_MOBILE:
                    return MOBILE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * 提交的是加密后的密码
     */
    public boolean encryptPassword = true;
    /**
     * （非必须）帐户类型：0-通行证或其他，1-邮箱，2-手机号
     */
    public AccountType accuntType = AccountType.EMAIL;

    /**
     * （非必须）0 - 不需要返回异常状态 1 - 登录完成后需要返回异常状态
     */
    public int abnormalQueryFlag;

    /**
     * （非必须）0 - 不需要查询密码泄露状态 1 - 登录完成后需要查询密码泄露状态
     */
    public int leakQueryFlag;

    /**
     * 使用默认配置的登录选项
     */
    public LoginOptions() {
    }

    /**
     * 指定登录账号类型的登录选项
     *
     * @param accountType 账号类型
     */
    public LoginOptions(AccountType accountType) {
        // Goes through setAccountType, so a null argument still leaves EMAIL.
        setAccountType(accountType);
    }

    /**
     * 修正0.9版本前的密码长度限制问题
     *
     * @param account  用户邮箱账号
     * @param password 密码
     * @return 修正后的密码
     */
    public static String fixLenOfPasswordBefore09(String account, String password) {
        String domain = null;
        if (!TextUtils.isEmpty(account)) {
            int atPos = account.lastIndexOf("@");
            if (atPos != -1) {
                domain = account.substring(atPos + 1, account.length());
            }
        }
        // An empty or null password is returned as is. Otherwise, when Commons.inArray does not
        // report the domain as listed, a 20-character password comes back as its first 16
        // characters.
        if (!TextUtils.isEmpty(password)
                && password.length() > B09_PWD_LIMIT_LEN
                && !Commons.inArray(domain, NONE_LIMIT_PWD_DOMAINS)) {
            return password.substring(0, B09_PWD_LIMIT_LEN);
        } else {
            return password;
        }
    }

    /**
     * 对密码不加密
     *
     * @return 同对象配置
     */
    public LoginOptions disablePasswordEncrypt() {
        this.encryptPassword = false;
        return this;
    }

    /**
     * 查询账号的泄露状态
     *
     * @return 同对象配置
     */
    public LoginOptions queryLeakState() {
        leakQueryFlag = 1;
        return this;
    }

    /**
     * 请求异常状态
     *
     * @param queryFlag 1 - 查询, 0 or other - 不查询
     * @return 同对象配置
     */
    public LoginOptions setAbnormalStateQueryFlag(int queryFlag) {
        this.abnormalQueryFlag = queryFlag;
        return this;
    }

    /**
     * 配置账号类型
     *
     * @param type 配置的账号类型
     * @return 当前对象
     */
    public LoginOptions setAccountType(AccountType type) {
        // null falls back to EMAIL, the field's initial value, so accuntType is not null after
        // this call.
        this.accuntType = type == null ? AccountType.EMAIL : type;
        return this;
    }
}
