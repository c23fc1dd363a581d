/*
 * Hosts a page from the app's server in Cordova's web view and carries out two requests from that
 * page: reloading, and uploading a signature. launch puts a Serializable LaunchOptions into the
 * intent, and onCreate reads it back to set the title and load the URL. reload loads that same URL
 * again. uploadSignature draws the user's name into a PNG, posts it through ApiService, and
 * reloads on success.
 */
package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.netease.bimdesk.common.util.ToastHelper;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.domain.usecase.UseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.view.contract.ReloadablePage;
import com.netease.bimdesk.ui.view.contract.SignatureUploadView;

import org.apache.cordova.CordovaActivity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * A web page of the app's server in Cordova's web view; its plug-ins are named in res/xml/config.xml
 * (HelloPlugin, which asks this page to reload and to upload a signature).
 */
public class CordovaAppActivity extends CordovaActivity implements ReloadablePage, SignatureUploadView {
    private static final String KEY_OPTIONS = "options";
    /**
     * Kept after onCreate so that reload can load the launch URL again.
     */
    private LaunchOptions options;

    /**
     * LaunchOptions is Serializable, so the URL and title travel inside the intent.
     */
    public static void launch(Context context, LaunchOptions options) {
        context.startActivity(new Intent(context, CordovaAppActivity.class).putExtra(KEY_OPTIONS, options));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has to be started through launch, because onCreate reads the title and URL
        // from these options.
        options = (LaunchOptions) getIntent().getSerializableExtra(KEY_OPTIONS);
        setTitle(options.getTitle());
        loadUrl(options.getUrl());
    }

    @Override
    public void reload() {
        // Loads the start URL again, so wherever the web view had navigated is replaced.
        loadUrl(options.getUrl());
    }

    /** Uploads the user's signature (the name drawn on a plain image) with the page's token, then reloads. */
    @Override
    public void uploadSignature(final String userId, String userName, final String accessToken) {
        // The activity is not injected, so the ApiService comes from the application's
        // ComponentHolder.
        final ApiService api = BimApplication.getInstance().getComponentHolder().apiService();
        // The image is drawn and encoded here on the calling thread, before the request is built.
        final RequestBody png = RequestBody.create(MediaType.parse("image/png"), signatureImage(userName));
        // A one-off UseCase that wraps the single upload call.
        new UseCase<Void>() {
            @Override
            protected Observable<Void> buildObservable() {
                return api.uploadSignature(accessToken, userId, png);
            }
        }.execute(new UseCaseSubscriber<Void>() {
            @Override
            public void onError(String message) {
                // A failed upload only shows a toast, and the page stays as it is.
                ToastHelper.show(message);
            }

            @Override
            public void onNext(Void result) {
                // The page is reloaded after the upload.
                reload();
            }
        });
    }

    /**
     * Draws the name in black, 48 px, on a white bitmap that is 80 px high and as wide as the text
     * plus 16 px of margin on each side. The text baseline is at x 16, y 56. For example, a name
     * measuring 100 px gives a 132 by 80 image.
     */
    private static byte[] signatureImage(String name) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(name) + 32, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(name, 16, 56, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The constructor is private, so options are made only through LaunchOptionsBuilder.
     */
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

            /**
             * Any field that was never set stays null in the built options.
             */
            public LaunchOptions build() {
                return new LaunchOptions(url, title);
            }
        }
    }
}
