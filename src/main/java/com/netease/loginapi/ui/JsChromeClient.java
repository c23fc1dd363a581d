/*
 * Routes JavaScript events from the page into the owning ShareLoginWebView's bridge. Prompts carry
 * bridge calls, and a fully loaded page signals that it is ready.
 */
package com.netease.loginapi.ui;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.loginapi.NELog;

class JsChromeClient extends WebChromeClient {
	final ShareLoginWebView webView;
	JsChromeClient(ShareLoginWebView webView){
		this.webView = webView;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		NELog.e("jsbridge", consoleMessage.message());
		NELog.e("jsbridge",
				"linenubmer  is :\t" + consoleMessage.lineNumber());
		// Returning false after logging leaves the default console handling in place.
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		if (webView.jsBridge != null && webView.jsBridge.handlePrompt(message)) {
			// Confirming completes the prompt, so the page's prompt call returns. Returning true
			// keeps the WebView from showing a dialog.
			result.confirm();
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only a 100 percent load tells the bridge the page is ready, and it passes the
		// application context.
		if (newProgress == 100 && webView.jsBridge != null) {
			webView.jsBridge.onPageReady(webView.getContext()
					.getApplicationContext());
		}
	}
}
