package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

import java.io.Serializable;

/**
 * A web page of the app's server in Cordova's web view; its plug-ins are named in res/xml/config.xml.
 */
public class CordovaAppActivity extends CordovaActivity {
    private static final String KEY_OPTIONS = "options";

    public static void launch(Context context, LaunchOptions options) {
        context.startActivity(new Intent(context, CordovaAppActivity.class).putExtra(KEY_OPTIONS, options));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchOptions options = (LaunchOptions) getIntent().getSerializableExtra(KEY_OPTIONS);
        setTitle(options.getTitle());
        loadUrl(options.getUrl());
    }

    public static class LaunchOptions implements Serializable {
        private final String url;
        private final String title;

        private LaunchOptions(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public static class LaunchOptionsBuilder {
            private String url;
            private String title;

            public LaunchOptionsBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public LaunchOptionsBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public LaunchOptions build() {
                return new LaunchOptions(url, title);
            }
        }
    }
}
