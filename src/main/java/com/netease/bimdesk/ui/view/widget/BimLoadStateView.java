/*
 * Shows a page's loading, a message, or an error with a retry button over its content. Every
 * public state goes through show, which sets the progress, message and retry children together, so
 * each call replaces the previous state in full. showLoading, showMessage and showError leave the
 * view's own visibility as it is, while showErrorState and showEmptyState also make the view
 * visible.
 */
package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.bimdesk.R;

/**
 * A page's load state over its content: loading, a message, or an error with a retry button.
 */
public class BimLoadStateView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final TextView retry;

    public interface OnRetryListener {
        void onRetry();
    }

    public BimLoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bim_load_state_view, this, true);
        progress = findViewById(R.id.load_state_progress);
        message = findViewById(R.id.load_state_message);
        retry = findViewById(R.id.load_state_retry);
    }

    public void showLoading() {
        show(true, null, null);
    }

    public void showMessage(String text) {
        show(false, text, null);
    }

    public void showError(String text, final OnRetryListener listener) {
        show(false, text, listener);
    }

    /** Shows itself with the error and its retry button. */
    public void showErrorState(String text, OnRetryListener listener) {
        setVisibility(VISIBLE);
        showError(text, listener);
    }

    /** Shows itself with the text that there is nothing to show. */
    public void showEmptyState(String text) {
        setVisibility(VISIBLE);
        showMessage(text);
    }

    /**
     * A null text hides the message. A null listener hides retry and removes its click handler, so
     * an old retry cannot fire after the state changes. For example, showLoading passes (true,
     * null, null): progress shows, and message and retry are gone.
     */
    private void show(boolean loading, String text, final OnRetryListener listener) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setVisibility(text == null ? GONE : VISIBLE);
        // Set even when hidden, so a null text also clears the previous message.
        message.setText(text);
        retry.setVisibility(listener == null ? GONE : VISIBLE);
        retry.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }
}
