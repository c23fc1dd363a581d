package com.netease.loginapi;

import android.content.Context;

import com.netease.lib.http.client.HttpMethod;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.http.AbstractPretask;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.impl.DefaultURLBuilder;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.library.ResponseBody;
import com.netease.loginapi.library.vo.PTicket2Url;
import com.netease.loginapi.library.vo.SmsVerifyResult;
import com.netease.loginapi.library.vo.TokenParam;
import com.netease.loginapi.library.vo.WebTicketResult;

/**
 * The login SDK's entry. init once at start; then each call is
 * {@code URSdk.customize(callback).setTag(tag).build().call(...)}, which runs through URSHttp in
 * the background (SDK init first when needed) and answers the callback on the main thread.
 */
public class URSdk {

    static final String PATH_SMS_CODE = "/yd/sms/code";
    static final String PATH_SMS_VERIFY = "/yd/sms/verify";
    static final String PATH_LOGOUT = "/yd/logout";
    static final String PATH_WEB_TICKET = "/yd/ticket";
    static final String PATH_TICKET_URL = "/yd/ticket/url";

    private final URSAPIBuilder builder;

    public URSdk(URSAPIBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sets the context, the product name, the app's own key for the SDK's stored values, and the
     * product's RSA keys (the server's public key and the app's private key).
     */
    public static void init(Context context, String product, String aesKey, String serverPublicKey,
                            String clientPrivateKey) {
        SdkContextHolder.getInstance().init(context, aesKey);
        NEConfig.setProduct(product);
        NEConfig.setURSServerPublicKey(serverPublicKey);
        NEConfig.setURSClientPrivateKey(clientPrivateKey);
    }

    public static Context getContext() {
        return SdkContextHolder.getInstance().getContext();
    }

    public static URSAPIBuilder customize(URSAPICallback callback) {
        return new URSAPIBuilder(callback);
    }

    /**
     * Drops the stored login data (token, mobile, password flag...).
     */
    public static void quit() {
        NEConfig.clearLoginData();
    }

    /**
     * Asks the server to send an SMS code to mobile.
     */
    public void aquireSmsCode(String mobile) {
        BaseParam param = new BaseParam().addParam("mobile", mobile);
        comms(URSAPI.AQUIRE_SMS_CODE, ResponseBody.class).post(PATH_SMS_CODE, param);
    }

    /**
     * Checks the SMS code; answers the logged-in URSAccount, whose login data is kept.
     */
    public void vertifySmsCode(String mobile, String code) {
        BaseParam param = new BaseParam().addParam("mobile", mobile).addParam("code", code);
        comms(URSAPI.VERTIFY_SMS_CODE, SmsVerifyResult.class).post(PATH_SMS_VERIFY, param);
    }

    public void requestLogout() {
        comms(URSAPI.LOGOUT, ResponseBody.class).post(PATH_LOGOUT, new TokenParam());
    }

    /**
     * Answers a WebTicket: the address that opens url logged in with a fresh ticket of the
     * logged-in account; url2 is where the page goes on error, domain the cookie domain.
     */
    public void aquireWebTicket(String url, String url2, String domain) {
        comms(URSAPI.AQUIRE_WEB_TICKET, WebTicket.class, new WebTicketPretask())
                .post(PATH_TICKET_URL, new PTicket2Url(url, url2, domain));
    }

    private AsyncHttpComms comms(URSAPI api, Class<?> result, AbstractPretask... pretasks) {
        URSHttp.AsyncCommsBuilder comms = URSHttp.async(api, new Callback(builder))
                .setTag(builder.getTag())
                .setURSAPIBuilder(builder);
        for (AbstractPretask task : pretasks) {
            comms.addPretask(task);
        }
        return (AsyncHttpComms) comms.want(result);
    }

    /**
     * Hands URSHttp's answers to the SDK callback; keeps the login data of a verified account.
     */
    static class Callback implements AsyncHttpComms.AsyncCommsCallback {
        private final URSAPIBuilder builder;

        Callback(URSAPIBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onError(URSException e, URSHttp.AsyncCommsBuilder comms, int code, Object tag) {
            if (builder.getCallback() != null) {
                builder.getCallback().onError(URSAPI.from(code), e.getType(), e.getCode(), e.getMessage(), tag);
            }
        }

        @Override
        public void onSuccess(Object data, URSHttp.AsyncCommsBuilder comms, int code, Object tag) {
            URSAPI api = URSAPI.from(code);
            if (api == URSAPI.VERTIFY_SMS_CODE && data instanceof URSAccount) {
                URSAccount account = (URSAccount) data;
                NEConfig.setToken(account.getToken());
                NEConfig.setSSN(account.getMajorAccount());
                NEConfig.setMobile(account.getMobileAccount());
                NEConfig.setUserName(account.getMobileAccount());
                NEConfig.setFlagPass(account.hasPasswordSet() ? "1" : "0");
            }
            if (builder.getCallback() != null) {
                builder.getCallback().onSuccess(api, data, tag);
            }
        }
    }

    /**
     * Gets a one-time ticket for the logged-in account; PTicket2Url takes it.
     */
    static class WebTicketPretask extends AbstractPretask {
        @Override
        public Object execute() {
            DefaultURLBuilder urls = new DefaultURLBuilder();
            String url = NEConfig.https() ? urls.getHttpsURL(PATH_WEB_TICKET) : urls.getURL(PATH_WEB_TICKET);
            return URSHttp.sync().want(WebTicketResult.class).read(HttpMethod.POST, url, new TokenParam());
        }

        @Override
        public URSAPI getId() {
            return URSAPI.AQUIRE_WEB_TICKET;
        }

        @Override
        public String getKey() {
            return URSAPI.AQUIRE_WEB_TICKET.name();
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }
    }
}
