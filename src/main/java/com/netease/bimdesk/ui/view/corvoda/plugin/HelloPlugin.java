/*
 * Bridges JavaScript calls from a Cordova web view into native app behaviour. execute matches the
 * action name and routes it to one of five paths: a greeting reply, a dial action sheet shown on
 * the UI thread, allow-listed event tracking, a page reload, or a signature upload. Unmatched
 * actions fall through to the base CordovaPlugin handling. The reload and upload paths act only
 * when the hosting activity implements the matching contract interface; otherwise they do nothing.
 * The allow-list is a static set shared by all instances and filled in the constructor.
 */
package com.netease.bimdesk.ui.view.corvoda.plugin;

import android.app.Activity;

import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.ui.view.contract.ReloadablePage;
import com.netease.bimdesk.ui.view.contract.SignatureUploadView;
import com.netease.bimdesk.ui.view.widget.ApproveDialPopWindow;

import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * 处理javascript调用的Cordova插件
 */
public class HelloPlugin extends CordovaPlugin {
    private static final String TAG = "HelloPlugin";
    /**
     * Shared across all plugin instances. Because it is a HashSet, re-adding the same IDs on each
     * construction keeps one copy of each.
     */
    private static final Set<String> ALLOWED_EVENT_TYPES = new HashSet<>();

    public HelloPlugin() {
        // 允许上报的自定义事件类型
        ALLOWED_EVENT_TYPES.add("11024");
        ALLOWED_EVENT_TYPES.add("11025");
    }

    /**
     * 提供给js调用的方法
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        // Each handled branch returns true to tell Cordova the action was recognised. greet
        // replies with the first argument appended, so "Bob" gives "Hello, Bob".
        if (action.equals("greet")) {
            callbackContext.success("Hello, " + args.getString(0));
            return true;
        } else if (action.equals("showDialActionSheet")) {
            AppLogger.info(TAG, "#BIMShowActionSheet " + args.toString());
            // Success is reported to JavaScript before the panel is built, so the callback fires
            // even if reading the second argument later fails inside showDialPanel.
            callbackContext.success("BIMShowActionSheet-success: " + args.getString(0));
            // add pop show
            showDialPanel(args);
            return true;
        } else if ("trackEvent".equals(action)) {
            trackEvent(args);
            return true;
        } else if ("reload".equals(action)) {
            reloadPage();
            return true;

        } else if ("uploadSignature".equals(action)) {
            // 上传签名
            uploadSignature(args.getString(0), args.getString(1), args.getString(2));
            // The three arguments are read as user ID, name and access token. A missing one throws
            // JSONException out of execute, and this path sends no callback result.
            return true;
        }

        // Unknown actions defer to CordovaPlugin, which by default reports the action as not
        // handled.
        return super.execute(action, args, callbackContext);
    }

    // 执行刷新页面
    private void reloadPage() {
        AppLogger.debug(TAG, "#reloadPage....");
        // Ignores the request when the hosting activity does not implement ReloadablePage.
        if (!(cordova.getActivity() instanceof ReloadablePage)) {
            return;
        }

        ((ReloadablePage) this.cordova.getActivity()).reload();
    }

    private void uploadSignature(String userId, String userName, String accessToken) {
        Activity activity = this.cordova.getActivity();
        // Uploads only when the host activity implements SignatureUploadView; otherwise the call
        // is dropped with no feedback to JavaScript.
        if (activity != null && activity instanceof SignatureUploadView) {
            ((SignatureUploadView) activity).uploadSignature(userId, userName, accessToken);
        }
    }

    // 上报自定义事件
    private void trackEvent(CordovaArgs args) {

        try {
            String eventId = args.getString(0);

            // IDs outside the allow-list are dropped without error, so only the IDs added in the
            // constructor reach EventTracker.
            if (!ALLOWED_EVENT_TYPES.contains(eventId)) {
                return;
            }
            EventTracker.track(eventId);
        } catch (JSONException e) {
            // A missing first argument is logged and swallowed rather than failing execute.
            e.printStackTrace();
        }

    }

    @Override
    public Boolean shouldAllowRequest(final String url) {
        AppLogger.info(TAG, "#shouldAllowRequest: " + url);
        // Only logs the URL; the allow decision is left to the base class.
        return super.shouldAllowRequest(url);
    }

    private void showDialPanel(CordovaArgs args) {
        try {
            String dialTitle = args.getString(0);
            String dialList = args.getString(1);

            final Activity ctx = cordova.getActivity();
            // Cordova does not call execute on the UI thread, so creating and showing the popup is
            // posted there.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApproveDialPopWindow dialWindow = new ApproveDialPopWindow(ctx, dialTitle, dialList);
                    dialWindow.showPopup(ctx, ctx.getWindow().getDecorView());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
