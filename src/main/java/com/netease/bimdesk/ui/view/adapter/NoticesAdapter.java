package com.netease.bimdesk.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.bimdesk.core.listener.ItemClickListener;
import com.netease.bimdesk.ui.view.vholder.BaseViewHolder;
import com.netease.bimdesk.ui.view.vholder.NoticeProjectAnounceVHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The notice rows, by the notice's type (100301: a project announcement changed). The announcement
 * row is the one row this list holds; it leaves the action line of other types empty.
 */
public class NoticesAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** A row's item: its type is the row's view type. */
    public interface ListItem {
        int getItemType();
    }

    private final List<ListItem> items = new ArrayList<>();
    private final ItemClickListener listener;

    @Inject
    public NoticesAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Puts the items in place of the current ones when clear is set, else after them. */
    public void setItems(List<? extends ListItem> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        items.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeProjectAnounceVHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
