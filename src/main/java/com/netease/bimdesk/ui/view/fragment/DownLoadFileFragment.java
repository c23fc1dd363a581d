/*
 * Lists the user's offline downloads and keeps that list in step with DownloadResService. Dagger
 * injects the presenter and previewer, but initViews runs only after storage permission is
 * granted. initViews registers a local broadcast receiver and asks the presenter for the list,
 * which arrives through showDownloadList and replaces dataList. Service broadcasts then insert,
 * replace or remove single rows by primary key. Taps open, retry or preview an item, long presses
 * offer deletion, and onDownloadDeleted reloads the whole list.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.business.file.FileTypeResolver;
import com.netease.bimdesk.common.util.CollectionUtils;
import com.netease.bimdesk.common.util.DialogHelper;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.common.util.ToastHelper;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.entity.ImagePreviewPO;
import com.netease.bimdesk.data.mapper.DownloadResMapper;
import com.netease.bimdesk.ui.backend.DownloadResService;
import com.netease.bimdesk.ui.contract.DownLoadFileView;
import com.netease.bimdesk.ui.di.component.ComponentHolder;
import com.netease.bimdesk.ui.di.component.DaggerAppComponent;
import com.netease.bimdesk.ui.di.component.FileFragmentModule;
import com.netease.bimdesk.ui.presenter.DownLoadFilePresenter;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.bimdesk.ui.view.activity.ImagePreviewActivity;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment2;
import com.netease.bimdesk.ui.view.helper.FilePreviewer;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.WrapContentLinearLayoutManager;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DownLoadFileFragment extends BaseFragment2 implements DownLoadFileView {

    @BindView(R.id.common_title_left_btn_with_arrow)
    TextView mLeftBtn;

    @BindView(R.id.common_center_title_tv)
    TextView mCenterTitle;

    @BindView(R.id.bim_load_state_view)
    BimLoadStateView mBimLoadStateView;

    @BindView(R.id.root_layout)
    View mRootViewRV;

    @BindView(R.id.data_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_slidemenu_tip)
    ImageView mSlideMenuTip;

    @Inject
    DownLoadFilePresenter presenter;
    @Inject
    FilePreviewer filePreviewer;

    private ResourceAdapter adapter;
    /**
     * Rows backing the adapter. It is created empty in initRecyclerView, replaced by the
     * presenter's list in showDownloadList, and edited in place by broadcasts and confirmed
     * deletions.
     */
    private List<BaseVO> dataList;
    /**
     * Kept in a field so the cancel button of the delete prompt can dismiss the same dialog.
     */
    private AlertDialog confirmDialog;
    /**
     * Both receiver fields are set only in registerDownloadReceiver. onDestroy checks the manager
     * for null, so nothing is unregistered when permission was never granted.
     */
    private BroadcastReceiver downloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Inflated once per fragment instance and handed back again when the view is recreated.
     */
    private View rootView;

    public static DownLoadFileFragment newInstance() {
        return new DownLoadFileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.download_file_fragment, container, false);
        }
        // Binding runs on every call, also for a reused rootView, so the view fields always point
        // into the view being returned.
        ButterKnife.bind(this, rootView);
        initPresenter();
        // the views are set up once the storage permission is granted
        FragmentHelper.requestStoragePermission(this);
        return rootView;
    }

    @Override
    protected void onPermissionsGranted(List<String> perms) {
        super.onPermissionsGranted(perms);
        initViews();
    }

    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        showMessage(getString(R.string.sdcard_failed_can_not_view_offline_file));
    }

    private void initPresenter() {
        // Builds the component with this fragment passed to FileFragmentModule.FragmentModule and
        // fills the @Inject fields presenter and filePreviewer. It runs on every onCreateView.
        DaggerAppComponent.builder()
                .componentHolder(getComponentHolder())
                .fragmentModule(new FileFragmentModule.FragmentModule(this))
                .build()
                .inject(this);
    }

    private void initViews() {
        // The left button toggles the slide menu, which requires the host activity to be a
        // HomeActivity.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).toggleSlideMenu();
            }
        });
        mCenterTitle.setText(R.string.file_offline);
        registerDownloadReceiver();
        initRecyclerView();
        // Only this first load passes true. Retry, resume and post-deletion reloads all pass
        // false.
        presenter.loadDownloadList(true);
    }

    @Override
    protected ComponentHolder getComponentHolder() {
        return super.getComponentHolder();
    }

    private void registerDownloadReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getHostContext());
        // A view made again registers anew, so the receiver of the earlier view goes first.
        if (downloadReceiver != null) {
            localBroadcastManager.unregisterReceiver(downloadReceiver);
        }

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleDownloadUpdate(intent);
            }
        };

        // Only intents with DownloadResService.ACTION_UPDATE reach the receiver.
        localBroadcastManager.registerReceiver(downloadReceiver, new IntentFilter(DownloadResService.ACTION_UPDATE));
    }

    /**
     * Applies one service broadcast to a single row, found by its primary key. STATUS_DELETED
     * removes the row if it exists. Any other status replaces a known row in place, or puts an
     * unknown, non-hidden item at the top. Example: rows [a, b], an update for c gives [c, a, b]
     * with notifyItemInserted(0), while an update for b replaces index 1 and calls
     * notifyItemChanged(1).
     */
    private void handleDownloadUpdate(Intent intent) {
        synchronized (dataList) {
            String primaryKey = intent.getStringExtra("PRIMARYKEY");
            // A missing status extra becomes -1, which is handled as an update rather than a
            // deletion.
            int status = intent.getIntExtra("STATUS", -1);
            DownloadResInfoPO downloadResInfoPO = (DownloadResInfoPO) intent.getSerializableExtra("DownloadResInfoPO");
            if (status == DownloadResService.STATUS_DELETED) {
                int position = findItemPosition(primaryKey);
                if (position != -1) {
                    dataList.remove(position);
                    adapter.setData(dataList);
                    adapter.notifyItemRemoved(position);
                }
            } else {
                int location = findItemPosition(primaryKey);
                if (location == -1) {
                    if (!downloadResInfoPO.isHidden()) {
                        dataList.add(0, new BaseVO(ResourceAdapter.TYPE_OFFLINE_RESOURCE, downloadResInfoPO));
                        adapter.setData(dataList);
                        adapter.notifyItemInserted(0);
                    }
                } else {
                    dataList.set(location, new BaseVO(ResourceAdapter.TYPE_OFFLINE_RESOURCE, downloadResInfoPO));
                    adapter.setData(dataList);
                    adapter.notifyItemChanged(location);
                }
            }
        }
    }

    /**
     * 获取item的位置
     *
     * @return position
     */
    private int findItemPosition(String primaryKey) {
        // Linear scan that returns the first index whose item's primary key equals the given key.
        // It returns -1 when the list is empty, the key is empty or nothing matches. With keys [a,
        // b, c] and key b it returns 1.
        if (CollectionUtils.isEmpty(dataList) || StringUtils.isEmpty(primaryKey)) {
            return -1;
        }
        int position = -1;
        for (int i = 0; i < dataList.size(); i++) {
            BaseVO item = dataList.get(i);
            DownloadResInfoPO temp = item.getDownloadResInfoPO();
            if (primaryKey.equals(temp.getPrimaryKey())) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void initRecyclerView() {
        // The adapter is built over this same list object, so rows a broadcast edits before the
        // first load are visible at once.
        dataList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getHostContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // A zero change duration lets the frequent notifyItemChanged calls from progress
        // broadcasts redraw a row without a change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new ResourceAdapter(getHostContext(), dataList);
        adapter.setOnItemClickListener(new ResourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores taps whose position is negative or beyond the current list.
                if (CollectionUtils.isEmpty(dataList) || position <= -1 || dataList.size() <= position) {
                    return;
                }
                BaseVO item = dataList.get(position);
                DownloadResInfoPO downloadResInfo = item.getDownloadResInfoPO();
                if (downloadResInfo == null) {
                    return;
                }
                // The status value 2 and STATUS_FAILED both go to openDownloadedFile. Only
                // STATUS_DONE opens content, and any other status ignores the tap.
                switch (downloadResInfo.getStatus()) {
                    case 2:
                        openDownloadedFile(downloadResInfo);
                        break;
                    case DownloadResService.STATUS_FAILED:
                        openDownloadedFile(downloadResInfo);
                        break;
                    case DownloadResService.STATUS_DONE: {
                        EventTracker.track("08301", null);

                        // 滑动浏览图片
                        if (downloadResInfo.isImage()) {
                            // Collects every image row in list order, and targetIndex is the
                            // tapped item's index among images only. Example: rows [image A, PDF,
                            // image B], tapping B gives images [A, B] and targetIndex 1. With no
                            // equals match, the gallery starts at 0.
                            ArrayList<ImagePreviewPO> images = new ArrayList<>();

                            int pos = 0;
                            int targetIndex = 0;

                            for (BaseVO tmp : dataList) {
                                DownloadResInfoPO tmpDownloadResInfo = tmp.getDownloadResInfoPO();
                                if (tmpDownloadResInfo != null && tmpDownloadResInfo.isImage()) {
                                    if (tmpDownloadResInfo.equals(downloadResInfo)) {
                                        targetIndex = pos;
                                    }
                                    images.add(DownloadResMapper.toImagePreviewPO(tmpDownloadResInfo));
                                    pos++;
                                }
                            }

                            ImagePreviewActivity.start(getHostContext(), targetIndex, images);
                            break;
                        }
                        // The file's full path is the local directory joined with the file name.
                        // Its type is resolved from the record, and FilePreviewer decides how that
                        // type is shown.
                        final String filePath = new File(downloadResInfo.getLocalPath(), downloadResInfo.getFileName()).getPath();

                        String type = FileTypeResolver.resolveType(downloadResInfo);

                        filePreviewer.preview(DownLoadFileFragment.this, type, filePath);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new ResourceAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // Long presses past the end of the list are ignored. Rows without a download
                // record offer no deletion.
                if (CollectionUtils.isEmpty(dataList) || dataList.size() <= position) {
                    return;
                }
                BaseVO item = dataList.get(position);
                DownloadResInfoPO downloadResInfo = item.getDownloadResInfoPO();

                if (downloadResInfo != null) {
                    showDeleteConfirm(downloadResInfo, position);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 打开下载的文件
     *
     * @param downloadResInfo
     */
    public void openDownloadedFile(DownloadResInfoPO downloadResInfo) {
        // A record with an empty job id cannot be opened yet. The user is told, and the record is
        // deleted from both the service and the presenter. Otherwise
        // DownloadResService.startDownload is called with the record.
        if (downloadResInfo != null && StringUtils.isEmpty(downloadResInfo.getJobId())) {
            ToastHelper.show(R.string.ifc_is_not_ready_yet);
            deleteDownloadFile(downloadResInfo);
        } else {
            DownloadResService.startDownload(getHostContext(), downloadResInfo);
        }
    }

    /**
     * 点击都确定删除
     *
     * @param downloadResInfo
     * @param position
     */
    private void showDeleteConfirm(final DownloadResInfoPO downloadResInfo, final int position) {
        // Confirm runs the deletion below, and cancel only closes the prompt.
        confirmDialog = DialogHelper.createDialog(getHostContext(), getString(R.string.delete_offline_file),
                null, getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed at once, found again by its key, since a download
                        // broadcast may have moved it while the dialog was open. A later list load
                        // replaces the whole list anyway.
                        deleteDownloadFile(downloadResInfo);
                        int current = findItemPosition(downloadResInfo.getPrimaryKey());
                        if (current != -1) {
                            dataList.remove(current);
                            adapter.notifyItemRemoved(current);
                        }
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                });
        confirmDialog.show();
    }

    /**
     * Tells the service to delete and then passes the same record to the presenter. It is used for
     * confirmed deletions and for records with no job id.
     */
    public void deleteDownloadFile(DownloadResInfoPO downloadResInfo) {
        DownloadResService.deleteDownload(getHostContext(), downloadResInfo);
        presenter.deleteDownload(downloadResInfo);
    }

    @Override
    public void showDownloadList(List<BaseVO> items) {
        // The presenter's list becomes dataList itself, so later broadcasts and deletions edit
        // that list.
        dataList = items;
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadDeleted(DownloadResInfoPO downloadResInfo) {
        // A finished deletion triggers a full reload, so rows match what the presenter holds.
        presenter.loadDownloadList(false);
    }

    @Override
    public void showLoading() {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        mBimLoadStateView.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    @Override
    public void showError(String msg) {
        super.showMessage(msg);
    }

    @Override
    public void showRetryError(String msg) {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        mBimLoadStateView.showError(msg, new BimLoadStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadDownloadList(false);
            }
        });
        showError(msg);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String msg) {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        mBimLoadStateView.showMessage(msg);
    }

    @Override
    public void showContent() {
        resetLoadState();
        dismissProgressDialog();
        // INVISIBLE hides the load-state view while keeping its layout space.
        mBimLoadStateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while paused appear. Before the storage
        // permission is granted there is no list to fill.
        if (adapter != null) {
            // Also skipped before permission is granted, since the adapter is created only in
            // initRecyclerView.
            presenter.loadDownloadList(false);
        }
    }

    @Override
    public View getSlideMenuTipView() {
        return mSlideMenuTip;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // The manager is set only after registration, so this check covers the case where
        // permission never arrived.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(downloadReceiver);
        }

    }

    @Override
    public void showFileDeletedDialog() {
        // Closes any progress dialog before showing the fixed-text prompt. Its single button
        // closes the prompt through DialogHelper.dismiss.
        dismissProgressDialog();
        DialogHelper.createDialog(getActivity(), "该文件被删除或无访问权限。", "如需查看请联系文件负责人", "好",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismiss();
                    }
                }, null, null).show();
    }
}
