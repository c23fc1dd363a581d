package com.netease.bimdesk.ui.view.vholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.netease.bimdesk.core.listener.ItemClickListener;
import com.netease.bimdesk.ui.view.adapter.NoticesAdapter;

/**
 * Base of the notice rows: binds an item, hands taps on the row to the listener with the item, and
 * writes highlighted text as HTML.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private static final String HIGHLIGHT_COLOR = "#2D6CDF";

    private final ItemClickListener listener;

    public BaseViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public abstract void bind(NoticesAdapter.ListItem item);

    protected void bindClickListener(final Object item) {
        itemView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item);
            }
        });
    }

    /** Greys a handled row. */
    protected void applyGrayStyle() {
    }

    /** text and suffix as HTML, in the highlight colour when highlight is set, bold when bold is. */
    protected String formatHighlightText(String text, String suffix, boolean highlight, boolean bold) {
        String html = Html.escapeHtml((text == null ? "" : text) + (suffix == null ? "" : suffix));
        if (highlight) {
            html = "<font color='" + HIGHLIGHT_COLOR + "'>" + html + "</font>";
        }
        return bold ? "<b>" + html + "</b>" : html;
    }
}
