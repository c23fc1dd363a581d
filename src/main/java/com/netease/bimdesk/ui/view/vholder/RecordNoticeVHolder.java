/*
 * Shows one operation-record row. The constructor inflates the row layout, binds its views through
 * ButterKnife and routes taps on the whole row to the inherited onItemClick. bindRecord copies the
 * record's user name, content and creation time into the views and hands the avatar to bindUser. A
 * field the record leaves empty keeps whatever an earlier bind wrote, except the date, which is
 * cleared.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.base.util.AppLogger;
import com.netease.bimdesk.base.util.DateUtils;
import com.netease.bimdesk.data.entity.OperationRecordDTO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

public class RecordNoticeVHolder extends BaseViewHolder {

    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.operate_result)
    TextView mOperateResult;
    @BindView(R.id.notice_content)
    TextView mNoticeContent;
    @BindView(R.id.operate_layout)
    LinearLayout mOperateLayout;
    @BindView(R.id.user_avatar_iv)
    UserAvatarView mUserAvator;

    public RecordNoticeVHolder(ViewGroup parent) {

        // attachToRoot is false because the RecyclerView adds the row itself; binding must follow
        // super, since itemView exists only after it.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_notice_view_holder, parent, false));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordNoticeVHolder.this.onItemClick();
            }
        });
    }

    public void bindRecord(OperationRecordDTO record) {
        // A null record returns at once, leaving data and every view as they were.
        if (record == null) {
            return;
        }
        this.data = record;
        if (record.getUser() != null) {
            if (!TextUtils.isEmpty(record.getUser().getUserName())) {
                mUserName.setText(record.getUser().getUserName());
            }
            bindUser(mUserAvator, record);
        }
        if (!TextUtils.isEmpty(record.getContent())) {
            mNoticeContent.setText(record.getContent());
        }
        if (!TextUtils.isEmpty(record.getCreateTime())) {
            // createTime must hold a decimal integer string; any other text makes Long.parseLong
            // throw NumberFormatException.
            mDate.setText(DateUtils.format(Long.parseLong(record.getCreateTime())));
        } else {
            mDate.setText("");
        }
    }

    public void bindUser(UserAvatarView userAvatar, OperationRecordDTO record) {
        if (record == null) {
            return;
        }
        UserDTO user = record.getUser();
        // bindRecord calls this only with a non-null user, but other callers may not, so a null
        // user is logged and the avatar is left unchanged.
        if (user == null) {
            AppLogger.d("Record", "返回的User数据为空");
            return;
        }
        userAvatar.setAvatar(user.getAvatarUrl(), user.getUserName());
    }
}
