/*
 * Drives HelloPlugin as its web page would. setUp opens ApproveDetailActivity for a seeded
 * approval, taps its progress row, and builds the CordovaAppActivity that row starts. It then
 * takes the PluginManager, the WebView and the native-to-JS queue out of the Cordova view by
 * reflection. exec() calls an action with callback id "cb-" + action and at once pops what the
 * plugin queued, so only answers queued during the call are seen. awaitReload waits until the
 * WebView has loaded the approval page URL again, which is why tests load about:blank before
 * actions that reload.
 */
package com.netease.bimdesk.ui.view.corvoda.plugin;

import static com.netease.bimdesk.testing.Hosts.nextStarted;
import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.view.activity.ApproveDetailActivity;
import com.netease.bimdesk.ui.view.activity.CordovaAppActivity;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The page's calls reach HelloPlugin through Cordova's bridge in CordovaAppActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelloPluginTest {
    private static final String MOBILE = "13800000020";
    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private PluginManager plugins;
    private NativeToJsMessageQueue toPage;
    private WebView webView;
    private String url;
    private String account;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        // Opened as a user does: the progress row of an approval.
        account = hosts.app.addUser(MOBILE, "王工");
        String prsId = hosts.app.addApproval("p1", "示例项目", "图纸会审", account, 2, "请审批", account);
        PrefsStore.putString("access-token", hosts.app.issueToken(MOBILE));
        ApproveDetailActivity detail = Robolectric.buildActivity(ApproveDetailActivity.class,
                new Intent(app, ApproveDetailActivity.class).putExtra("prjId", "p1").putExtra("prsId", prsId)).setup().get();
        // Waiting until the approval name is shown makes the tap land on a loaded detail screen.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_approve_name)).length() > 0);
        detail.findViewById(R.id.rv_pproval_progress).performClick();
        // The page URL the progress row is expected to open, built from prjId and prsId; the first
        // test asserts it was loaded.
        url = ServerUrls.BASE_URL + "m/#/approveprogress?prjId=p1&prsId=" + prsId;
        CordovaAppActivity activity = Robolectric.buildActivity(CordovaAppActivity.class, nextStarted()).setup().get();
        // Idling runs the work posted while the activity was set up, before the Cordova fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
        plugins = appView.getPluginManager();
        webView = (WebView) appView.getView();
        toPage = ReflectionHelpers.getField(appView.getEngine(), "nativeToJsMessageQueue");
        // The page's script polls for answers (bridge mode 0), as cordova.js does without events.
        toPage.setBridgeMode(0);
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    private String exec(String action, String args) {
        plugins.exec("HelloPlugin", action, "cb-" + action, args);
        // popAndEncode returns null when nothing was queued, and String.valueOf turns that into
        // "null", so contains checks fail instead of throwing.
        return String.valueOf(toPage.popAndEncode(false));
    }

    private void awaitReload() throws Exception {
        waitFor(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void pageCallsEachActionOfThePlugin() throws Exception {
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(exec("greet", "[\"小王\"]").contains("Hello, 小王"));

        // Two arguments, a title and a list of contacts: the answer is a success naming the title,
        // and the popup holds one row per contact.
        String sheet = exec("showDialActionSheet", "[\"联系审批人\", [{\"name\": \"李工\", \"mobile\": \"13800000011\"}]]");
        assertTrue(sheet.contains("BIMShowActionSheet-success: 联系审批人"));
        View dial = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("联系审批人", ((TextView) dial.findViewById(R.id.tv_dial_title)).getText().toString());
        LinearLayout rows = dial.findViewById(R.id.ll_dial_list);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // Tapping a contact row starts ACTION_DIAL with that contact's number as a tel: URI.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000011", call.getDataString());

        // The log is cleared so only these two calls are counted; of the two ids, only "11024"
        // produces an EventTracker entry.
        ShadowLog.clear();
        exec("trackEvent", "[\"11024\"]");
        exec("trackEvent", "[\"99999\"]");
        assertEquals(1, ShadowLog.getLogsForTag("EventTracker").size());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.startsWith("11024"));

        // Loading about:blank first means awaitReload passes only if the reload action loaded the
        // approval URL again.
        webView.loadUrl("about:blank");
        exec("reload", "[]");
        awaitReload();

        webView.loadUrl("about:blank");
        // The user's own id, name and token; after the page reloads, the server holds a PNG for
        // that account, checked by its first four bytes.
        exec("uploadSignature", "[\"" + account + "\", \"王工\", \"" + hosts.app.issueToken(MOBILE) + "\"]");
        awaitReload();
        byte[] png = hosts.app.signature(account);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void unknownActionIsNotHandledAndOthersSignatureIsRefused() throws Exception {
        // An action the plugin does not handle is answered with the invalid-action error for its
        // callback id.
        assertTrue(exec("nope", "[]").contains("F07 cb-nope sInvalid action"));
        String other = hosts.app.addUser("13800000021", "赵工");
        webView.loadUrl("about:blank");
        // The other user's id with the own user's token is refused with a toast, and the page is
        // not reloaded, so about:blank stays loaded.
        exec("uploadSignature", "[\"" + other + "\", \"赵工\", \"" + hosts.app.issueToken(MOBILE) + "\"]");
        waitFor(() -> "只能上传自己的签名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }
}
