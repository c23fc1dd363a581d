/*
 * Binds one mark (a LabelDTO) into a RecyclerView row whose look depends on the list type given at
 * construction: the all-marks list, the project-marks list or the detail screen. bind() fills the
 * shared fields, then the markType switch decides which of the at-user strip, delete button, file
 * name, "has more" hint and card styling appear, and last it sizes and loads the image. A click on
 * the image logs an event and opens a photo preview. Comment and delete clicks go to the
 * registered listeners with the position saved by the last bind(). Views are reused across binds,
 * so the branches set shown and hidden states explicitly.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.DateUtils;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.common.util.ImageUrlBuilder;
import com.netease.bimdesk.common.util.CollectionUtils;
import com.netease.bimdesk.common.util.DisplayUtils;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.activity.MarkDetailActivity;
import com.netease.bimdesk.ui.view.activity.PhotoPreviewActivity;
import com.netease.bimdesk.ui.view.widget.FlowLayout;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;
import com.netease.bimdesk.ui.vo.AppInfo;

import java.util.List;

public class MarkItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Context context;

    private UserAvatarView avatarView;
    private TextView userNameView;
    private TextView contentView;
    private SimpleDraweeView imageView;
    private TextView fileNameView;
    private TextView createTimeView;
    private TextView deleteButton;
    private ImageView commentButton;
    private TextView commentCountView;
    private TextView hasMoreView;
    private TextView atTipsView;
    private View rootLayout;
    private LinearLayout atUserContainer;
    private View divideLine;
    private FlowLayout atMembersContainer;

    private LabelDTO markInfo;
    /**
     * Fixed for the holder's lifetime. Only 108, 109 and MarkDetailActivity.TYPE_DETAIL get
     * type-specific setup in bind(); any other value leaves the type-dependent views as the layout
     * or a previous bind left them.
     */
    private final int markType;
    /**
     * Adapter position recorded at bind time and passed unchanged to the comment and delete
     * callbacks; it is not refreshed if items move without a rebind.
     */
    private int position;

    private DeleteClickListener deleteListener;
    private CommentClickListener commentListener;

    /**
     * Read once in the constructor, so holders created before a change of signed-in user keep the
     * old id.
     */
    private final String currentUserId;

    public MarkItemHolder(ViewGroup parent, int markType, int layoutResId) {
        // The caller picks the layout, but it must contain the ids looked up below;
        // atmembers_container is used straight away.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        context = parent.getContext();
        avatarView = itemView.findViewById(R.id.lab_list_avatar);
        userNameView = itemView.findViewById(R.id.user_true_name);
        contentView = itemView.findViewById(R.id.mark_content);
        imageView = itemView.findViewById(R.id.mark_img);
        fileNameView = itemView.findViewById(R.id.file_name);
        createTimeView = itemView.findViewById(R.id.mark_create_time);
        deleteButton = itemView.findViewById(R.id.delete_btn);
        commentButton = itemView.findViewById(R.id.comment_btn);
        commentCountView = itemView.findViewById(R.id.comment_num_tv);
        hasMoreView = itemView.findViewById(R.id.has_more_tv);
        atTipsView = itemView.findViewById(R.id.at_tips);
        rootLayout = itemView.findViewById(R.id.root_layout);
        atUserContainer = itemView.findViewById(R.id.at_user_container_ll);
        divideLine = itemView.findViewById(R.id.divide_line);
        atMembersContainer = itemView.findViewById(R.id.atmembers_container);
        atMembersContainer.setIsHorizontalCenter(false);

        this.markType = markType;

        currentUserId = AppInfo.getInstance().getUserId();
    }


    public void bind(LabelDTO dto, int position) {
        // A null item returns early, so the row keeps showing whatever was bound before.
        if (dto == null) {
            return;
        }
        this.markInfo = dto;
        this.position = position;
        // A missing creator gives an empty name instead of a null dereference; the avatar view
        // still receives the null creator.
        String creator = this.markInfo.getCreator() == null ? "" : this.markInfo.getCreator().getTrueName();

        avatarView.setUserAvatar(this.markInfo.getCreator());
        userNameView.setText(creator);
        contentView.setText(this.markInfo.getContent());
        createTimeView.setText(DateUtils.formatTime(markInfo.getCreateTime()));
        commentButton.setOnClickListener(this);
        commentCountView.setText(this.markInfo.getCommentCount() + "");

        // Zero or negative counts hide the number, so only the comment icon shows.
        if (this.markInfo.getCommentCount() <= 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
        }

        switch (markType) {
            // all marks list
            case 108:
                bindAtUsers(this.markInfo.getAtUsers(), DisplayUtils.dp2px(17));
                updateDeleteButton(false);
                updateFileName(false, "");
                updateHasMore(true);
                applyItemStyle();
                divideLine.setVisibility(View.INVISIBLE);
                break;
            // project marks list
            case 109:
                bindAtUsers(this.markInfo.getAtUsers(), DisplayUtils.dp2px(17));
                updateDeleteButton(false);
                updateFileName(true, this.markInfo.getFileInfo() == null ? "" : this.markInfo.getFileInfo().getFileName());
                updateHasMore(true);
                applyItemStyle();
                divideLine.setVisibility(View.INVISIBLE);
                break;
            // mark detail
            case MarkDetailActivity.TYPE_DETAIL:
                bindAtUsers(this.markInfo.getAtUsers(), 0);
                updateDeleteButton(true);
                updateFileName(false, "");
                updateHasMore(false);
                divideLine.setVisibility(View.VISIBLE);
                // Only the detail screen raises the content limit, to 100 lines; the list types
                // keep whatever limit the layout sets.
                contentView.setMaxLines(100);
                break;
        }

        // Image width is the screen width less 26dp, and height is 60% of that; on a 1080px screen
        // at density 3, 1080 − 78 = 1002 and (int)(1002 × 0.6) = 601px.
        int imgSize = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(26);
        int imgHeight = (int) (imgSize * .6);
        imageView.getLayoutParams().height = imgHeight;
        // The same width and height go into the resize URI, so the requested image matches the
        // view's box.
        imageView.setImageURI(ImageUrlBuilder.buildResizeUri(this.markInfo.getImageUrl(), imgSize, imgHeight));
        imageView.setOnClickListener(this);
    }

    /**
     * The delete button shows only on the detail screen, and only when the signed-in id is
     * non-empty and equals the creator's id; a missing creator compares as an empty string and
     * never matches.
     */
    private void updateDeleteButton(boolean isDetail) {
        if (!isDetail) {
            deleteButton.setVisibility(View.INVISIBLE);
            return;
        }

        if (!StringUtils.isEmpty(currentUserId)) {
            String creatorId = markInfo.getCreator() == null ? "" : markInfo.getCreator().getUserId();
            if (currentUserId.equals(creatorId)) {
                deleteButton.setVisibility(View.VISIBLE);
                // The listener is attached only here, yet onClick checks the creator again before
                // forwarding.
                deleteButton.setOnClickListener(this);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    private void applyItemStyle() {
        rootLayout.setBackground(context.getResources().getDrawable(R.drawable.mark_item_bg));
        int topMargin = DisplayUtils.dp2px(10);
        int horizontalMargin = DisplayUtils.dp2px(12);
        // The cast needs rootLayout to be the view added directly to the RecyclerView, since only
        // that view has RecyclerView.LayoutParams. Margins are 12dp left and right, 10dp on top
        // and none at the bottom.
        RecyclerView.LayoutParams rootLp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        rootLp.setMargins(horizontalMargin, topMargin, horizontalMargin, 0);
    }

    /**
     * Limits the at-user FlowLayout to one line, then waits for the next pre-draw, after layout
     * has measured the names, and shows the hint only if they need more than one line.
     */
    private void updateHasMore(boolean hasMore) {
        if (!hasMore) {
            hasMoreView.setVisibility(View.INVISIBLE);
            return;
        }

        atMembersContainer.setLineNum(1);
        atMembersContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (atMembersContainer.getCurrentRealLineNum() > 1) {
                    hasMoreView.setVisibility(View.VISIBLE);
                } else {
                    hasMoreView.setVisibility(View.GONE);
                }
                // Removing the listener makes the check run once per bind; left in place it would
                // run on every frame, and listeners from earlier binds would pile up.
                atMembersContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    private void updateFileName(boolean isProjectMark, String fileName) {
        if (!isProjectMark) {
            fileNameView.setVisibility(View.GONE);
        } else {
            // Null or empty names set an empty string explicitly, so a recycled row does not keep
            // a previous file name.
            if (!TextUtils.isEmpty(fileName)) {
                fileNameView.setText(fileName);
            } else {
                fileNameView.setText("");
            }
            fileNameView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * endSpace goes straight to FlowLayout.setEndSpace: 17dp for both lists and 0 on the detail
     * screen.
     */
    private void bindAtUsers(List<UserDTO> users, int endSpace) {
        // With no at-users, the strip, its tips and the hint are hidden, and no child views are
        // touched.
        if (CollectionUtils.isEmpty(users)) {
            atMembersContainer.setVisibility(View.GONE);
            hasMoreView.setVisibility(View.GONE);
            atTipsView.setVisibility(View.GONE);
            atUserContainer.setVisibility(View.GONE);
            return;
        }

        atMembersContainer.setVisibility(View.VISIBLE);
        // The hint is shown here and may be hidden again by updateHasMore, which bind() calls
        // afterwards: for the lists through the pre-draw check, for detail by setting it
        // invisible.
        hasMoreView.setVisibility(View.VISIBLE);
        atTipsView.setVisibility(View.VISIBLE);
        atUserContainer.setVisibility(View.VISIBLE);

        atMembersContainer.setEndSpace(endSpace);

        // The child at index 0 is kept and all later ones are removed, so names from the previous
        // bind do not build up; with one fixed child and three earlier names, four children drop
        // to one before the new names are added.
        int count = atMembersContainer.getChildCount();
        if (count > 1) {
            atMembersContainer.removeViews(1, count - 1);
        }
        for (UserDTO userDTO : users) {
            // Each user gets a freshly inflated view_atuser_tv item showing their true name,
            // appended after the kept child.
            View userView = LayoutInflater.from(context).inflate(R.layout.view_atuser_tv, atMembersContainer, false);
            TextView nameView = userView.findViewById(R.id.atuser_tv);
            nameView.setText(userDTO.getTrueName());
            atMembersContainer.addView(userView);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mark_img:
                trackMarkClick();
                // Logs the click first, then opens the preview with the image URL and the image
                // view.
                PhotoPreviewActivity.start(context, markInfo.getImageUrl(), imageView);
                break;
            case R.id.comment_btn:
                if (commentListener != null) {
                    commentListener.onCommentClick(view, position);
                }
                break;
            case R.id.delete_btn:
                // The ownership check runs again here, so a delete is forwarded only for the
                // signed-in user's own mark.
                String creatorId = markInfo.getCreator() == null ? "" : markInfo.getCreator().getUserId();
                if (!currentUserId.equals(creatorId)) {
                    break;
                }
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(view, position);
                }
                break;
        }
    }

    /**
     * Event ids and labels depend on markType; for the project list, the sub-label comes from a
     * tag on the parent view.
     */
    private void trackMarkClick() {
        if (markType == 108) {
            EventTracker.trackEvent("05537", "all" + "postil" + "全部标注列表", null);
        }
        if (markType == 109) {
            // Requires the parent view to carry an Integer tag under R.id.prj_mark_list_type. Only
            // the values 1 and 0 log an event.
            int listType = (Integer) ((View) itemView.getParent()).getTag(R.id.prj_mark_list_type);
            if (listType == 1) {
                EventTracker.trackEvent("05537", "project" + "all" + "全部", null);
            } else if (listType == 0) {
                EventTracker.trackEvent("05537", "project" + "mine" + "项目与我相关标注列表", null);
            }
        }
        if (markType == MarkDetailActivity.TYPE_DETAIL) {
            EventTracker.trackEvent("05534", "" + "_postildetail" + "标注详情", null);
        }
    }

    /**
     * Each setter stores one listener; a later call replaces the earlier one, and null stops
     * forwarding.
     */
    public void setDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setCommentListener(CommentClickListener listener) {
        this.commentListener = listener;
    }

    /**
     * Both callbacks receive the clicked view and the position from the last bind().
     */
    public interface DeleteClickListener {
        void onDeleteClick(View view, int position);
    }

    public interface CommentClickListener {
        void onCommentClick(View view, int position);
    }
}
