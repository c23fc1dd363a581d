/*
 * Shows a vertical list of project members passed in through the Intent as a serialized list under
 * the key "userList". onCreate reads the list, binds the views and then builds the RecyclerView. A
 * tap on a row looks up that row's UserDTO and, when it has a non-empty account, opens a
 * PrjMemPopWindow for that account, anchored to the root view.
 */
package com.netease.bimdesk.ui.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.CollectionUtils;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.widget.PrjMemPopWindow;
import com.netease.bimdesk.ui.view.widget.WrapContentLinearLayoutManager;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

public class HorizonNormalPersonActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.root_view)
    View mRootView;

    private ResourceAdapter adapter;
    /**
     * Starts empty but is overwritten in onCreate by the Intent extra, and the adapter and click
     * handler both use that same list.
     */
    private List<BaseVO> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizon_normal_person_activity);
        if (getIntent() != null) {
            // If the Intent has no "userList" extra this assigns null, replacing the empty
            // default, so later code must not assume a non-null list.
            userList = (List<BaseVO>) getIntent().getSerializableExtra("userList");
        }
        // Binding must come after setContentView, so the ids in the layout can be found and
        // assigned to mRecyclerView and mRootView.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setToolbarTitle(R.string.prj_member);
        setRightButtonVisible(false);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Uses the wrap-content variant of LinearLayoutManager, laid out vertically and not
        // reversed.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ResourceAdapter(getContext(), userList);
        adapter.setOnItemClickListener(new ResourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against an empty or null list and an out-of-range position before
                // indexing; for example, with 3 users, a position of 3 or -1 is ignored.
                if (!CollectionUtils.isEmpty(userList) && position < userList.size() && position >= 0) {
                    UserDTO userDTO = userList.get(position).getUserDTO();
                    if(userDTO != null) {
                        // A member without an account gets no popup, because the popup is keyed by
                        // the account string.
                        if(!StringUtils.isEmpty(userDTO.getAccount())) {
                            showMemberPopWindow(userDTO.getAccount());
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }//end setupRecyclerView()

    private void showMemberPopWindow(String userName) {
        // mRootView is passed as the anchor the popup is shown against.
        new PrjMemPopWindow(getContext(), userName).show(this, mRootView);
    }
}
