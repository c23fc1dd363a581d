/*
 * Delivers bridge messages to ShareLoginWebView on the looper of the thread that built the view.
 * It acts only on what code 1000, which carries a JsMessage, and drops all other codes.
 */
package com.netease.loginapi.ui;

import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.NELog;
import com.netease.loginapi.jsbridge.JsMessage;

class JsMessageHandler extends Handler {
	final ShareLoginWebView webView;
	JsMessageHandler(ShareLoginWebView webView){
		this.webView = webView;
	}
	@Override
	public void handleMessage(Message msg) {
		NELog.d("LoginWebView", "handle js message");
		switch (msg.what) {
		case 1000:
			webView.handleJsMessage((JsMessage) msg.obj);
			break;
		}
	}
}
