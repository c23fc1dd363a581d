/*
 * Wraps the caller's adapter in FooterAdapter, which adds one footer row after the caller's rows
 * while more is loading or after no-more is set. A scroll listener calls the load-more listener
 * once the last visible position reaches the last row of the wrapped adapter. The view observes
 * only FooterAdapter, so changes to the wrapped rows reach the screen through notifyDataChanged.
 */
package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bimdesk.R;

/**
 * A list that asks its listener for more when it is scrolled to its last row. Below the rows a
 * footer tells that more is loading, or that there is no more (then it asks no more until
 * resetLoadMore).
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * A footer type that stays apart from the wrapped adapter's own view types, as long as that
     * adapter does not use this value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private Adapter inner;
    private final FooterAdapter footerAdapter = new FooterAdapter();
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean noMore;
    private String noMoreText;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // setLoadMoreAdapter must come first, since inner is read here, and the layout
                // manager must be a LinearLayoutManager; GridLayoutManager counts as one. The
                // listener runs on each scroll event that ends at the last row: with 20 rows, it
                // runs whenever position 19, or the footer at 20, is visible.
                if (loadMoreEnabled && !noMore && loadMoreListener != null
                        && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= inner.getItemCount() - 1) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** Shows adapter's rows with the footer below; loadMoreEnabled lets a scroll to the end ask for more. */
    public void setLoadMoreAdapter(Adapter adapter, boolean loadMoreEnabled) {
        this.inner = adapter;
        this.loadMoreEnabled = loadMoreEnabled;
        // The view gets the wrapper, never the given adapter, so every row count includes the
        // footer.
        setAdapter(footerAdapter);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void resetLoadMore() {
        // Clears both flags, so the footer goes and scrolling can ask for more again.
        noMore = false;
        loadingMore = false;
        notifyDataChanged();
    }

    public void showLoadingMore() {
        loadingMore = true;
        notifyDataChanged();
    }

    public void hideLoadingMore() {
        loadingMore = false;
        notifyDataChanged();
    }

    public void showNoMore() {
        noMore = true;
        notifyDataChanged();
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        footerAdapter.notifyDataSetChanged();
    }

    private boolean footerShown() {
        // When both flags are set, onBindViewHolder shows the loading text.
        return loadingMore || noMore;
    }

    private class FooterAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // The footer, when shown, sits at position inner.getItemCount(), right after the last
            // wrapped row.
            return inner.getItemCount() + (footerShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check comes first, so the wrapped adapter is never asked about the footer
            // position.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, for example 36 px at density 3.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            return new ViewHolder(footer) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // With noMore set and no noMoreText given, the footer is blank.
            if (holder.getItemViewType() == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(loadingMore
                        ? getContext().getString(R.string.load_more_loading) : noMoreText);
            } else {
                // Wrapped rows keep their own positions, since the footer comes after all of them.
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
