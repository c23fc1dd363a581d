/*
 * launch, and open, which just calls it, put a title and a URL into the extras and start the
 * screen. onCreate puts the title in the common title bar, hides the right button, and loads the
 * URL into a WebView with JavaScript on and a plain WebViewClient.
 */
package com.netease.bimdesk.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

/**
 * Shows a web page under the title bar.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
        // A context that is not an Activity, such as the application, can start an activity only
        // in a new task, so the flag is added just in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String title, String url) {
        launch(context, title, url);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        setToolbarTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setRightButtonVisible(false);
        setOnBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a default WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Loads whatever string the extra holds; the title bar shows the title extra, not the
        // page's own title.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
