/*
 * Fills one announcement row in the notices list with the operator's name and avatar, an action
 * line built from the content type, the announcement text and the date, then hands the message to
 * bindClickListener. A status of 1 greys the row through applyGrayStyle. Every other path sets the
 * normal style or blank text explicitly, since the holder is reused for other items.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.DateUtils;
import com.netease.bimdesk.core.listener.ItemClickListener;
import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.ui.view.adapter.NoticesAdapter;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

public class NoticeProjectAnounceVHolder extends BaseViewHolder {

    @BindView(R.id.tv_user_name)
    TextView mUserName;

    @BindView(R.id.anounce_content)
    TextView mAnounceContent;

    @BindView(R.id.operate)
    TextView mOperate;

    @BindView(R.id.user_avator)
    UserAvatarView mUserAvator;

    @BindView(R.id.date)
    TextView mDate;

    public NoticeProjectAnounceVHolder(ViewGroup parent, ItemClickListener listener) {
        // The row is inflated without attaching it, because RecyclerView adds it itself; binding
        // has to follow super so that itemView is set.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_anounce_view_holder, parent, false), listener);
        ButterKnife.bind(this, itemView);
    }

    @Override public void bind(NoticesAdapter.ListItem item) {
        // The item must be a NoticesMessageDTO, or the cast throws ClassCastException; a null item
        // skips binding and leaves the views as they were.
        NoticesMessageDTO message = (NoticesMessageDTO) item;
        if (null != message) {
            // With null content, the name, action, avatar and announcement are cleared, so a
            // recycled holder shows nothing of the previous item.
            if(null!=message.getContent()){
                NoticesMessageDTO.ContentObj contentObj = message.getContentObj();
                // An empty operator name clears the name, as an empty announcement does below.
                if(!TextUtils.isEmpty(contentObj.getOperator().getName())){
                    mUserName.setText(contentObj.getOperator().getName());
                }else{
                    mUserName.setText("");
                }
                bindOperate(contentObj,message.getStatus());
                mUserAvator.bindAvatar(contentObj.getOperator().getAvatar(),contentObj.getOperator().getName());
                if(!TextUtils.isEmpty(contentObj.getAnnounce())){
                    mAnounceContent.setText(contentObj.getAnnounce());
                }else{
                    mAnounceContent.setText("");
                }
            }else{
                mUserName.setText("");
                mOperate.setText("");
                mUserAvator.bindAvatar(null, null);
                mAnounceContent.setText("");
                applyNormalStyle();
            }
            // A time of 0 shows an empty date instead of a formatted one.
            if(message.getTime()!=0){
                mDate.setText(DateUtils.formatTime(message.getTime(),false));
            }else{
                mDate.setText("");
            }
            bindClickListener(message);
        }
    }

    private void bindOperate(NoticesMessageDTO.ContentObj contentObj,int status){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String operate = "";
        // Only type 100301 produces text; for any other type operate stays empty and the action
        // line is cleared.
        switch(contentObj.getType()){
            case 100301:
                // The formatted target goes into a string resource, and the result is parsed with
                // Html.fromHtml, so any HTML tags in it become styled spans.
                operate = itemView.getResources().getString(R.string.notice_project_modify_notice,formatHighlightText(contentObj.getTarget(),"",true,false));
                break;
        }

        sb.append(Html.fromHtml(operate));

        // Status 1 greys the whole row, not just the action text; any other status restores the
        // layout's style on a recycled holder.
        if(status == 1){
            applyGrayStyle();
        }else{
            applyNormalStyle();
        }
        mOperate.setText(sb);
    }

    @Override
    protected void applyGrayStyle() {
        // All four texts get the same fixed grey, and the avatar becomes half transparent.
        mOperate.setTextColor(Color.parseColor("#a9a9a9"));
        mAnounceContent.setTextColor(Color.parseColor("#a9a9a9"));
        mDate.setTextColor(Color.parseColor("#a9a9a9"));
        mUserName.setTextColor(Color.parseColor("#a9a9a9"));
        mUserAvator.setAlpha(0.5f);
    }

    /**
     * The layout's text colours and an opaque avatar.
     */
    private void applyNormalStyle() {
        // The action text and user name take text_primary; the announcement and date take
        // text_secondary.
        int primary = itemView.getResources().getColor(R.color.text_primary);
        int secondary = itemView.getResources().getColor(R.color.text_secondary);
        mOperate.setTextColor(primary);
        mAnounceContent.setTextColor(secondary);
        mDate.setTextColor(secondary);
        mUserName.setTextColor(primary);
        mUserAvator.setAlpha(1f);
    }
}
