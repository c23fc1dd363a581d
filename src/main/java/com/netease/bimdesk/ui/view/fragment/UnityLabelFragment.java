/*
 * Shows one model label as a card: the factory stores a serializable LabelDTO in the arguments,
 * onCreate reads it back, onCreateView inflates the item layout, binds views and makes the whole
 * card open the mark detail page, and onViewCreated fills avatar, name, time, text and image from
 * the label. Built on the platform android.app.Fragment.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.DateUtils;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.ui.view.activity.MarkDetailActivity;
import com.netease.bimdesk.ui.view.activity.UnityPlayerActivity;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

public class UnityLabelFragment extends Fragment {

    @BindView(R.id.img_avatar)
    UserAvatarView mImgAvatar;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.iv_label)
    SimpleDraweeView mIvLabel;
    @BindView(R.id.tv_label_info)
    TextView mTvLabelInfo;


    /**
     * Read in onCreate, so null before that; reading it requires arguments set by newInstance.
     */
    private LabelDTO labelData;
    /**
     * Only stored and returned through the accessors; nothing else in this class uses it.
     */
    private int position;


    public LabelDTO getLabelData() {
        return labelData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static UnityLabelFragment newInstance(LabelDTO labelData) {
        UnityLabelFragment fragment = new UnityLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA", labelData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labelData = (LabelDTO) getArguments().getSerializable("KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unity_label_list_item, container, false);
        ButterKnife.bind(this, view);
        // The last flag tells the detail page whether the host is the Unity player; the tracking
        // event is recorded after the launch.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkDetailActivity.launch(getActivity(), labelData, false, getActivity() instanceof UnityPlayerActivity);
                EventTracker.track("05514", "fileview", null);
            }

        });
        return view;
    }

    /**
     * Binding waits until the view exists and the ButterKnife fields are set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();

    }

    /**
     * A null user gives an empty name but is still passed to setUserAvatar; create time goes
     * through DateUtils.formatTime.
     */
    private void bindData() {
        // 头像
        mImgAvatar.setUserAvatar(labelData.getUser());
        // 昵称
        String username = labelData.getUser() == null ? "" : labelData.getUser().getDisplayName();
        mTvUserName.setText(username);
        mTvCreateTime.setText(DateUtils.formatTime(labelData.getCreateTime()));
        mTvLabelInfo.setText(labelData.getContent());
        mIvLabel.setImageURI(labelData.getImageUrl());

    }
}
