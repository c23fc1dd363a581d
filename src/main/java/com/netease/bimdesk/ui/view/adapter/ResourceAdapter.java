/*
 * Shows a list of BaseVO rows whose getType picks the holder. Members get a MemberHolder bound
 * from the row's UserDTO, offline records get an OfflineResourceHolder bound from a
 * DownloadResInfoPO, and every other type gets a ResourceHolder bound from a ResourcesDTO. The
 * list is kept by reference and swapped by setData, which does not notify the RecyclerView itself.
 * Click and long-click listeners are optional and report the holder's current adapter position.
 */
package com.netease.bimdesk.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;
import com.netease.bimdesk.ui.view.vholder.OfflineResourceHolder;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.List;

/**
 * The rows of the resource lists, one holder per BaseVO type.
 */
public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Named type for a ResourcesDTO row; onCreateViewHolder never tests for it, since any type
     * other than 102 or 107 gets a ResourceHolder.
     */
    public static final int TYPE_RESOURCE = 101;
    /** A project member: a UserDTO. */
    public static final int TYPE_MEMBER = 102;
    /** A local download record (OfflineResourceHolder). */
    public static final int TYPE_OFFLINE_RESOURCE = 107;

    private final Context context;
    /**
     * Kept by reference; each element's getType is its view type, so it has to match what that
     * element's getData or getUserDTO holds.
     */
    private List<BaseVO> data;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public ResourceAdapter(Context context, List<BaseVO> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the list to redraw.
     */
    public void setData(List<BaseVO> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MEMBER) {
            return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.member_item, parent, false));
        }
        if (viewType == TYPE_OFFLINE_RESOURCE) {
            return new OfflineResourceHolder(parent);
        }
        // Used for 101 and for any unknown type; binding then expects getData to be a
        // ResourcesDTO.
        return new ResourceHolder(LayoutInflater.from(context).inflate(R.layout.resource_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).bind(data.get(position).getUserDTO());
        } else if (holder instanceof OfflineResourceHolder) {
            ((OfflineResourceHolder) holder).bind((DownloadResInfoPO) data.get(position).getData());
        } else {
            ((ResourceHolder) holder).bind((ResourcesDTO) data.get(position).getData());
        }
        // Set on every bind because holders are reused; the listener field is read at click time,
        // so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition rather than the bind position, so a row shifted since
                    // binding reports where it is now; it is RecyclerView.NO_POSITION (-1) while a
                    // removal is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Unlike the click, this is decided at bind time: with no listener, null is set, so rows
        // bound before a listener arrives get no long-click handler until they are bound again.
        holder.itemView.setOnLongClickListener(onItemLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Row for a resource: its name and the name of its project.
     */
    static class ResourceHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView project;

        ResourceHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_resource_name);
            project = itemView.findViewById(R.id.tv_resource_project);
        }

        void bind(ResourcesDTO resource) {
            name.setText(resource.getName());
            project.setText(resource.getPrjName());
        }
    }

    /**
     * Row for a project member: the avatar drawn by UserAvatarView from the whole UserDTO, plus
     * the display name.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        private final UserAvatarView avatar;
        private final TextView name;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_member_avatar);
            name = itemView.findViewById(R.id.tv_member_name);
        }

        void bind(UserDTO user) {
            avatar.setUserAvatar(user);
            name.setText(user.getDisplayName());
        }
    }
}
