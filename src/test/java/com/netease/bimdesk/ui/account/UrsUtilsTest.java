package com.netease.bimdesk.ui.account;

import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.vo.AppInfo;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.http.impl.HttpCommsImpl;
import com.netease.loginapi.library.exception.LibraryRuntimeException;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.stub.SignInServer;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.NELoginJni;
import com.netease.lib.http.client.HttpResponse;
import com.netease.lib.http.client.NameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The login SDK's calls, through UrsUtils and URSdk, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrsUtilsTest {
    private static final String MOBILE = "13800000001";

    private SignInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SignInServer();
        NEConfig.setHost(server.start());
        LogDump.setLogHost(server.getUrl());
        URSdk.init(app, "bimdesk", "app-own-key", server.getServerPublicKey(), server.getClientPrivateKey());
        // These calls run after init, so whatever init state and login data the SDK still holds
        // from an earlier test in the same process is cleared.
        NEConfig.resetInitState();
        NEConfig.clearLoginData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsCodeVerifiedGivesAccountWhosePasswordFlagIsStored() throws Exception {
        // The server says this mobile has a password while AppInfo starts without one. The final
        // check can only pass if updateAccountInfo copies the flag from the returned account.
        server.setPasswordSet(MOBILE, true);
        AppInfo.getInstance().setHasPassword(false);
        assertTrue(call(api -> api.aquireSmsCode(MOBILE)).success);
        String code = server.getSmsCode(MOBILE);

        // This picks a code that differs from the one sent: if the sent code is 000000 the wrong
        // one is 111111, otherwise it is 000000.
        Answer wrong = call(api -> api.vertifySmsCode(MOBILE, code.equals("000000") ? "111111" : "000000"));
        assertFalse(wrong.success);
        // On error, call puts the integer error code into value, and that code is what
        // getErrorMessage maps to the app's wrong-code text.
        assertEquals(app.getString(R.string.wrong_sms_code),
                UrsUtils.getErrorMessage(URSAPI.VERTIFY_SMS_CODE, (Integer) wrong.value));

        Answer right = call(api -> api.vertifySmsCode(MOBILE, code));
        URSAccount account = (URSAccount) right.value;
        assertEquals(MOBILE, account.getMobileAccount());
        UrsUtils.updateAccountInfo(account);
        assertTrue(AppInfo.getInstance().getHasPassword());
        assertEquals(MOBILE, NEConfig.getMobile());
    }

    @Test
    public void logoutWithoutNetworkFailsWith2002() throws Exception {
        login();
        // Both the server and the active network are taken away, so the logout below has nothing
        // to reach.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        final List<String> told = new ArrayList<>();
        UrsUtils.logout(app, listener(told));
        waitFor(() -> !told.isEmpty());
        assertEquals("failure", told.get(0));
        // A failed logout leaves the stored token in place.
        assertNotNull(NEConfig.getToken());

        // The same request made straight through URSdk reports code 2002 to onError, and for
        // LOGOUT getErrorMessage maps that code to the network-failure text.
        Answer answer = call(URSdk::requestLogout);
        assertEquals(2002, answer.value);
        assertEquals("网络连接失败，请重试", UrsUtils.getErrorMessage(URSAPI.LOGOUT, 2002));
    }

    @Test
    public void logUploadReachesServer() throws Exception {
        login();
        // The constants are set before the writer is stopped and obtained again, so the entry
        // below goes to the writer obtained after setConsts.
        NELoginJni.setConsts(1, server.getClientPrivateKey());
        LogDump.of(app).stop();
        LogDump dump = LogDump.of(app);
        dump.e("UrsUtilsTest", "upload me");
        dump.flush();
        // The server's received lines must join the tag, the signed-in mobile and the message with
        // '|'. waitFor fails the test after 30 s if they never appear.
        waitFor(() -> server.getLogLines().toString().contains("|UrsUtilsTest|" + MOBILE + "|upload me"));
    }

    @Test
    public void logDumpStopEndsItsWriterWithoutNetwork() throws Exception {
        LogDump dump = LogDump.of(app);
        dump.start();
        assertTrue(dump.isRunning());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        dump.stop();
        // isRunning is polled rather than asserted at once, so the stop may complete while waitFor
        // runs the main looper, within 30 s.
        waitFor(() -> !dump.isRunning());
    }

    @Test
    public void sdkErrorsKeepTheirTypeAndNameNoKey() throws Exception {
        // A library runtime exception maps to the RUNTIME_EXCEPTION type with code 1006.
        URSException mapped = URSException.from(new LibraryRuntimeException("no cipher", null));
        assertEquals(URSException.RUNTIME_EXCEPTION, mapped.getType());
        assertEquals(1006, mapped.getCode());

        login();
        String key = NEConfig.getKey();
        assertNotNull(key);
        // A known constant is set so the error message can be searched for it. The message must
        // contain neither that constant nor the session key read above.
        NELoginJni.setConsts(2, "app-key-constant");
        try {
            // convertField with a null first argument must throw URSException; reaching fail()
            // means it returned normally.
            new BaseParam().convertField(null, "id", "");
            fail();
        } catch (URSException e) {
            assertEquals(1006, e.getCode());
            assertFalse(e.getMessage(), e.getMessage().contains("app-key-constant") || e.getMessage().contains(key));
        }
    }

    @Test
    public void commsMadeWithoutBuilderReachTheServer() throws Exception {
        // The comms object is made with its no-argument constructor and sends a plain GET to the
        // server's logout path, which must answer 200.
        HttpResponse response = new HttpCommsImpl().get(server.getUrl() + "/yd/logout", new ArrayList<NameValuePair>());
        assertEquals(200, response.getStatusLine().getStatusCode());
    }

    /**
     * The code request's own answer is not checked here; only the verification must succeed.
     */
    private void login() throws Exception {
        call(api -> api.aquireSmsCode(MOBILE));
        assertTrue(call(api -> api.vertifySmsCode(MOBILE, server.getSmsCode(MOBILE))).success);
    }

    private static UrsUtils.LogoutListener listener(final List<String> told) {
        return new UrsUtils.LogoutListener() {
            @Override public void onSuccess() {
                told.add("success");
            }

            @Override public void onFailure() {
                told.add("failure");
            }
        };
    }

    interface Call {
        void on(URSdk api);
    }

    static class Answer {
        boolean success;
        Object value;
    }

    /** Makes one SDK call and waits for its answer: the result, or the error code. */
    private static Answer call(Call call) throws Exception {
        // done is what waitFor polls, since both callback methods add to it. success stays false
        // on error, which is how callers tell a result from an error code.
        final Answer answer = new Answer();
        final List<Answer> done = new ArrayList<>();
        // The SDK instance built from customize is what the Call runs its request on; the callback
        // is the only place the Answer gets filled.
        call.on(URSdk.customize(new URSAPICallback() {
            @Override public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                answer.success = true;
                answer.value = result;
                done.add(answer);
            }

            @Override public void onError(URSAPI ursapi, int type, int code, Object message, Object tag) {
                answer.value = code;
                done.add(answer);
            }
        }).build());
        waitFor(() -> !done.isEmpty());
        return answer;
    }
}
