/*
 * Shows the shared-login web page and links it to native code through a JavaScript bridge. init
 * must run first: it enables JavaScript, attaches the bridge with a JsMessageHandler, installs the
 * chrome and web clients, then loads a URL built from serialized LoginParams. Page messages return
 * through the handler to handleJsMessage, which passes a chosen ticket or a close request to the
 * listener and remembers the request id. notifyLoginSuccess and notifyLoginFail answer that id
 * through the bridge.
 */
package com.netease.loginapi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.base.param.core.serial.format.ParamSerializer;
import com.netease.loginapi.NELog;
import com.netease.loginapi.http.tool.UrlBuilder;
import com.netease.loginapi.jsbridge.JsBridgeManager;
import com.netease.loginapi.jsbridge.JsBridgeSetup;
import com.netease.loginapi.jsbridge.JsMessage;
import com.netease.loginapi.library.vo.LoginParams;
import com.netease.loginapi.util.Trace;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginWebView extends WebView {
	private static final String LOG_TAG = "LoginWebView";
	private Handler handler;
	private WebChromeClient chromeClient;
	private String ticket;
	private int mode;
	private ShareLoginListener listener;
	/**
	 * Holds the id of the last selectTicket request, or the id given to setMessageId. Login
	 * results are sent back against it.
	 */
	private int messageId;
	JsBridgeManager jsBridge;

	public static class ShareLoginListener {
		public void selectTicket(String ticket) {
		}

		public void close() {
		}
	}

	public ShareLoginWebView(Context context) {
		this(context, null);
	}

	public ShareLoginWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new JsMessageHandler(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		JsBridgeSetup.setup(this);
		jsBridge = JsBridgeManager.getInstance();
		// The handler passed here is the path by which bridge messages reach handleJsMessage.
		jsBridge.attach(handler, this);
		chromeClient = new JsChromeClient(this);
		setWebChromeClient(chromeClient);
		setWebViewClient(new ShareLoginWebViewClient(this));
	}

	final void handleJsMessage(JsMessage evt) {
		String eventName = evt.method;
		if (eventName.equals("selectTicket")) {
			String body = evt.params;
			// The id is recorded before parsing, so a later result still targets this request even
			// when the body is not valid JSON and the listener is never called.
			messageId = evt.id;
			NELog.d(LOG_TAG, body);
			try {
				JSONObject obj = new JSONObject(body);
				String ticket = obj.getString("ticket");
				NELog.d(LOG_TAG, "select ticket: " + ticket);
				listener.selectTicket(ticket);
			} catch (JSONException e) {
				NELog.e(LOG_TAG, NELog.stackWriter(e));
			}
			return;
		}
		if (eventName.equals("close") || eventName.equals("closeWebView")) {
			listener.close();
			return;
		}
		NELog.d(LOG_TAG, "cannot find methiod: " + eventName);
	}

	private void loadShareUrl() {
		int type;
		// Modes 1 and below map to page type 1, and every higher mode maps to type 2. For example,
		// mode 3 gives type 2.
		if (mode <= 1) {
			type = 1;
		} else {
			type = 2;
		}
		LoginParams params = new LoginParams(type);
		String sign = ParamSerializer.serialize(params);
		String url = UrlBuilder.build(
				"https://sdk.share.example/sharelg/view.do", sign);
		Trace.p(LOG_TAG, url);
		loadUrl(url);
	}

	final void notifyDataReady() {
		// escape the ticket so it cannot break out of the JS string literal
		String safeTicket = ticket == null ? null
				: ticket.replace("\\", "\\\\").replace("'", "\\'");
		// For example, a ticket of a'b becomes dataready('a\'b').
		String js = "javascript:dataready('" + safeTicket + "')";
		NELog.d(LOG_TAG, js);
		loadUrl(js);
	}

	public void init(String ticket, int mode, ShareLoginListener listener) {
		// Sets up the bridge and clients and stores the fields before loadShareUrl runs, because
		// loadShareUrl reads mode.
		initWebView();
		this.ticket = ticket;
		this.mode = mode;
		this.listener = listener;
		loadShareUrl();
	}

	public void notifyLoginFail(int resultCode, Object result) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", resultCode);
			// The message key is added only for a non-null result, using its toString text.
			if (result != null)
				obj.put("message", result.toString());
			jsBridge.sendResult(obj, messageId);
		} catch (JSONException e) {
			NELog.e(LOG_TAG, NELog.stackWriter(e));
		}
	}

	public void notifyLoginSuccess() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", 0);
			jsBridge.sendResult(obj, messageId);
		} catch (JSONException e) {
			NELog.e(LOG_TAG, NELog.stackWriter(e));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			// Dropping the queued messages and the handler keeps pending bridge messages from
			// reaching a detached view.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (jsBridge != null)
			jsBridge.detach();
		super.onDetachedFromWindow();
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

}
