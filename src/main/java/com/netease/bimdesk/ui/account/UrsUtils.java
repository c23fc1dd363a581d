/*
 * Wraps the URS login SDK for the account screens. It refreshes global account state in AppInfo,
 * turns SDK result codes into user-facing messages, logs out, and opens account web pages in
 * WebViewActivity. getErrorMessage routes on the URSAPI value to one of three per-operation code
 * tables, and those tables read string resources through getString from the application instance.
 * The set-password and unlock pages first ask the SDK for a web ticket for a URL from
 * buildAccountUrl, then open the ticket's recommended URL in the callback. The forgot-password
 * page opens its offline URL directly. Every member is static and the class keeps no state of its
 * own.
 */
package com.netease.bimdesk.ui.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.view.activity.WebViewActivity;
import com.netease.bimdesk.ui.view.contract.BaseView;
import com.netease.bimdesk.ui.vo.AppInfo;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.util.CipherUtil;

public class UrsUtils {
    /**
     * 更新App全局的账号信息
     */
    public static void updateAccountInfo(URSAccount account) {
        // updateUrsInfo runs before the null check, so AppInfo is refreshed even when account is
        // null. Only the password flag and the debug log need a real account.
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.updateUrsInfo();
        if (account == null) {
            return;
        }
        appInfo.setHasPassword(account.hasPasswordSet());
        AppLogger.debug("UrsUtils", account.toString());
    }

    /**
     * 当前用户已经登录
     */
    public static boolean isLoggedIn() {
        UserDTO loginUserBO = AppInfo.getInstance().getLoginUserBO();
        // Guest users count as not logged in, and a null user gives false.
        return loginUserBO != null && !loginUserBO.isGuest();
    }

    /**
     * 获取相应操作的错误描述
     */
    public static String getErrorMessage(URSAPI ursapi, int resultCode){
        // A null API gives null, and so does any URSAPI value other than the three handled in the
        // switch, so callers must accept a null message.
        if (ursapi == null){
            return null;
        }
        // Code 2002 is checked before the switch, so it yields the same retry text for every
        // operation and takes precedence over the per-operation tables.
        if (resultCode == 2002) {
            return "网络连接失败，请重试";
        }
        switch (ursapi) {
            case MOBILE_LOGIN:
                return getLoginErrorMessage(resultCode);
            case AQUIRE_SMS_CODE:
                return getSmsCodeErrorMessage(resultCode);
            case VERTIFY_SMS_CODE:
                return getVerifyCodeErrorMessage(resultCode);
        }
        return null;
    }

    /**
     * Maps a MOBILE_LOGIN result code to a message. Four codes share the urs_internet_error
     * resource, six share operate_too_busy, and one gives login_param_error. The rest use fixed
     * text, and any code not listed falls to the generic login-failed text.
     */
    private static String getLoginErrorMessage(int resultCode) {
        switch (resultCode) {
            case 401:
            case 427:
            case 433:
            case 500:
                return getString(R.string.urs_internet_error);
            case 414:
            case 415:
            case 416:
            case 417:
            case 418:
            case 419:
                return getString(R.string.operate_too_busy);
            case 413:
                return getString(R.string.login_param_error);
            case 412:
            case 420:
                return "用户不存在";
            case 635:
            case 602:
                return "账号已被冻结";
            default:
                return "登录失败！";
        }
    }

    /**
     * Has the same shape as the login table, but for AQUIRE_SMS_CODE. Here 411 through 419 all map
     * to get_sms_code_too_much, so 412 and 413 read differently than in the login table, and 422
     * gives the locked-account text.
     */
    private static String getSmsCodeErrorMessage(int code) {
        switch (code) {
            case 401:
            case 427:
            case 433:
            case 500:
                return getString(R.string.urs_internet_error);
            case 414:
            case 416:
            case 415:
            case 417:
            case 418:
            case 419:
            case 411:
            case 412:
            case 413:
                return getString(R.string.get_sms_code_too_much);
            case 422:
                return "账号已被锁定";
            default:
                return "获取验证码失败";
        }
    }

    /**
     * Handles VERTIFY_SMS_CODE. Only 413 gives wrong_sms_code, while 412 and 415 reuse
     * get_sms_code_too_much. Unlike the other two tables, 420 counts as urs_internet_error here
     * and 433 falls to the default.
     */
    private static String getVerifyCodeErrorMessage(int code) {
        switch (code) {
            case 401:
            case 427:
            case 420:
            case 500:
                return getString(R.string.urs_internet_error);
            case 413:
                return getString(R.string.wrong_sms_code);
            case 415:
            case 412:
                return getString(R.string.get_sms_code_too_much);
            case 422:
                return "账号已被锁定";
            default:
                return "验证码验证失败";
        }
    }

    /**
     * The listener may be null. On success the listener is told before URSdk.quit() runs. On error
     * only the listener is told, and quit is not called.
     */
    public static void logout(final Context context, final LogoutListener listener){
        URSAPICallback callback = new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                if (listener!=null){
                    listener.onSuccess();
                }
                URSdk.quit();
            }

            @Override
            public void onError(URSAPI ursapi, int type, int code, Object message, Object tag) {
                if (listener!=null){
                    listener.onFailure();
                }
            }
        };
        URSdk.customize(callback).setTag("log out").build().requestLogout();
    }

    public interface LogoutListener{
        void onSuccess();
        void onFailure();
    }

    /**
     * Returns at once when context is null. view must be non-null, since it is called before the
     * request and in both callbacks.
     */
    public static void openSetPasswordPage(final Context context, final BaseView view){
        if (context == null){
            return;
        }
        // The module name chooses the account page, and the URL built with it carries the
        // encrypted token for which the web ticket is requested.
        String url = buildAccountUrl("passwordSet");
        view.showNetworkErrorView();
        URSAPICallback callback = new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                // The result is cast to WebTicket. The web view opens its recommended URL,
                // not the url built above.
                String recommendUrl = ((WebTicket) result).getRecommendUrl();
                AppLogger.debug("UrsUtils","生成的链接：" + recommendUrl);
                view.hideContentView();
                WebViewActivity.open(context, "设置密码", recommendUrl);
            }

            @Override
            public void onError(URSAPI ursapi, int type, int code, Object message, Object tag) {
                // On failure the view goes to its error view with a fixed retry message, and the
                // SDK's type, code and message are logged.
                view.hideContentView();
                view.showErrorView("网络连接失败，请重试");
                AppLogger.debug("UrsUtils","错误类型：" + type + "错误码：" + code + "错误描述：" + message.toString());
            }
        };

        // The second and third arguments are a fixed error page address and domain passed to the
        // SDK with the ticket request. openUnlockAccountPage sends the same pair.
        URSdk.customize(callback).build().aquireWebTicket(url, "http://reg.163.com/error.jsp", "163.com");
    }

    /**
     * Uses the same ticket flow as openSetPasswordPage with the accountUnlock module, but without
     * a view. A failed ticket request is only logged, so the user sees nothing.
     */
    public static void openUnlockAccountPage(final Context context){
        if (context == null){
            return;
        }
        String url = buildAccountUrl("accountUnlock");
        URSAPICallback callback = new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                String recommendUrl = ((WebTicket) result).getRecommendUrl();
                AppLogger.debug("UrsUtils","生成的链接：" + recommendUrl);
                WebViewActivity.open(context, "账号解锁", recommendUrl);
            }

            @Override
            public void onError(URSAPI ursapi, int type, int code, Object message, Object tag) {
                AppLogger.debug("UrsUtils","错误类型：" + type + "错误码：" + code + "错误描述：" + message.toString());
            }
        };

        URSdk.customize(callback).build().aquireWebTicket(url, "http://reg.163.com/error.jsp", "163.com");
    }

    /**
     * Needs no ticket, because the offline URL has no token, so the page opens at once. It returns
     * if either argument is null.
     */
    public static void openForgotPasswordPage(Context context, BaseView view){
        if (context == null || view == null) {
            return;
        }
        WebViewActivity.open(context, "忘记密码", buildOfflineUrl("offlinePasswordFind"));
    }

    /**
     * Builds the account-page URL from three parts: the module name, the SDK config id, and a
     * params value. The params value is the text "token=" plus the config token, encrypted by
     * CipherUtil with the config key. Example: action passwordSet gives
     * module=passwordSet&id=<id>&params=<cipher>.
     */
    private static String buildAccountUrl(String action) {
        String id =  NEConfig.getId();
        String tokenSig = null;
        try {
            tokenSig = CipherUtil.encrypt("token=" + NEConfig.getToken(), NEConfig.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.format("https://aq.reg.163.com/yd/appin?module=%s&id=%s&params=%s", action, id, tokenSig);
    }

    private static String buildOfflineUrl(String action) {
        String id =  NEConfig.getId();
        // This form has no params value, unlike buildAccountUrl.
        return String.format("https://aq.reg.163.com/yd/appin?module=%s&id=%s", action, id);
    }

    @NonNull
    private static String getString(@StringRes int resId) {
        // Resources come from the application instance, so messages can be built without a Context
        // argument. The application instance must already exist when this runs.
        return BimApplication.getInstance().getResources().getString(resId);
    }
}
