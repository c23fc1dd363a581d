/*
 * Loads an approval's files from the server and shows their names in a list or grid, with a load
 * state view over them. onCreateView inflates the page, picks the layout manager, sets FileAdapter
 * and starts loadFiles. loadFiles builds an ApproveFilesUseCase from the fragment's arguments, and
 * on success it refills the files list that FileAdapter reads. An error shows a retry that runs
 * loadFiles again, and onDestroyView unsubscribes the current use case.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.ApproveFileInfo;
import com.netease.bimdesk.domain.usecase.ApproveFilesUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.view.activity.ApprovalFileListActivity;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of an approval (arguments named by ApprovalFileListActivity.Launcher), loaded from the
 * server; ApprovalFileGridFragment shows them in a grid, ApprovalFileListFragment in a list.
 */
public abstract class BaseApprovalFileFragment extends BaseFragment {
    /**
     * Shared between onNext, which replaces its content, and FileAdapter, which reads it. It
     * starts empty, so the adapter shows no rows before the first load succeeds.
     */
    private final List<ApproveFileInfo> files = new ArrayList<>();
    /**
     * A new one is made on each loadFiles; onDestroyView unsubscribes only the one made last.
     */
    private ApproveFilesUseCase useCase;
    private RecyclerView fileList;
    private BimLoadStateView loadState;

    public abstract void clearViewCache();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.approval_file_fragment, container, false);
        fileList = root.findViewById(R.id.approval_file_list);
        loadState = root.findViewById(R.id.approval_file_load_state);
        // Only ApprovalFileGridFragment gets three columns; any other subclass gets a vertical
        // list.
        fileList.setLayoutManager(this instanceof ApprovalFileGridFragment
                ? new GridLayoutManager(getActivity(), 3) : new LinearLayoutManager(getActivity()));
        fileList.setAdapter(new FileAdapter());
        // Runs only after both views are found and the adapter is set, since its callbacks touch
        // loadState and the adapter.
        loadFiles();
        return root;
    }

    private void loadFiles() {
        Bundle args = getArguments();
        // The project and process ids are read from the arguments under the Launcher's keys, so
        // the fragment must be created with those arguments set.
        useCase = new ApproveFilesUseCase(getApplicationComponent().apiService(),
                args.getString(ApprovalFileListActivity.Launcher.getKeyPrjId()),
                args.getString(ApprovalFileListActivity.Launcher.getKeyPrsId()));
        loadState.showLoading();
        useCase.execute(new UseCaseSubscriber<List<ApproveFileInfo>>() {
            @Override
            public void onError(String message) {
                loadState.showError(message, new BimLoadStateView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // A retry starts over with a new use case and shows loading again.
                        loadFiles();
                    }
                });
            }

            @Override
            public void onNext(List<ApproveFileInfo> result) {
                loadState.setVisibility(View.GONE);
                // Clearing before adding replaces the content, so a later success does not append
                // duplicate rows.
                files.clear();
                files.addAll(result);
                fileList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        useCase.unsubscribe();
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so it is built through an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.approval_file_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_approval_file_name))
                    .setText(files.get(position).getResInfo().getName());
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
