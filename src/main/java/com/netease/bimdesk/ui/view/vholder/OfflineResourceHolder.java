/*
 * Shows one offline-download record in a list row: file name, a location line, a type icon, and a
 * size and progress area whose content follows the record's status. bind() fills the shared fields
 * and then switches on status to one of three looks. In progress shows the downloaded size, the
 * paused look is dimmed with a fixed prompt, and finished shows the full size. The record is kept
 * in fileInfo, which the helpers read along with the info argument they receive.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.FileUtils;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.ui.backend.DownloadResService;
import com.netease.bimdesk.ui.view.widget.FileIconView;

public class OfflineResourceHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView pathView;
    private TextView sizeView;
    private TextView sizeUnitView;
    private FileIconView iconView;
    private ProgressBar progressBar;

    private DownloadResInfoPO fileInfo;

    public OfflineResourceHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_resource_item, parent, false));
        nameView = itemView.findViewById(R.id.res_name_tv);
        pathView = itemView.findViewById(R.id.res_prj_and_path_tv);
        sizeView = itemView.findViewById(R.id.res_size_tv);
        sizeUnitView = itemView.findViewById(R.id.res_size_unit_tv);
        iconView = itemView.findViewById(R.id.res_type_iv);
        progressBar = itemView.findViewById(R.id.download_progress_bar);
    }

    public void bind(DownloadResInfoPO info) {
        if (info == null) {
            return;
        }
        fileInfo = info;

        nameView.setText(fileInfo.getFileName());

        // A non-empty prsId shows the title alone; otherwise the line is project title, a slash,
        // then file path, so project P with path a/b shows P/a/b.
        if (!StringUtils.isEmpty(fileInfo.getPrsId())) {
            //图纸路径
            pathView.setText(fileInfo.getPrsTitle());
        } else {
            //文件路径
            pathView.setText(fileInfo.getPrjTitle() + "/" + fileInfo.getFilePath());
        }

        //icon
        iconView.setImageURI(FileUtils.getFileIconUri(false, false, fileInfo.getPreviewType(), fileInfo.getPreviewStatus(), 0, fileInfo.getFileExtension()));

        // Status 0 shares the downloading look and 2 shares the failed look. A value that matches
        // no case leaves size, progress and opacity as the previous bind set them.
        switch (fileInfo.getStatus()) {
            case 0:
                bindDownloading(info);
                break;
            case DownloadResService.STATUS_DOWNLOADING:
                bindDownloading(info);
                break;
            case 2:
                bindPaused(info);
                break;
            case DownloadResService.STATUS_FAILED:
                bindPaused(info);
                break;
            case DownloadResService.STATUS_DONE:
                bindCompleted(info);
                break;
        }
    }

    /**
     * Full opacity, the total file size and a hidden progress bar.
     */
    private void bindCompleted(DownloadResInfoPO info) {
        nameView.setAlpha(1f);
        pathView.setAlpha(1f);
        iconView.setAlpha(1f);

        updateIcon(info);
        String[] sizes = FileUtils.formatFileSize(fileInfo.getFileLength());
        // formatFileSize is expected to return a number and a unit; for null or any other length,
        // the size views keep their earlier text and visibility.
        if (sizes != null && sizes.length == 2) {
            sizeView.setText(sizes[0]);
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setTextColor(Color.parseColor("#272934"));
            sizeUnitView.setText(sizes[1]);
            sizeUnitView.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Each status branch calls this after bind() has already set an icon URI, handing FileIconView
     * the whole record as well.
     */
    private void updateIcon(DownloadResInfoPO info) {
        iconView.setResIcon(info);
    }

    private void bindDownloading(DownloadResInfoPO info) {
        nameView.setAlpha(1f);
        pathView.setAlpha(1f);
        iconView.setAlpha(1f);

        updateIcon(info);
        // Treats progress as a percentage of the file length: a 2,000,000-byte file at 25 gives
        // 2,000,000 × 25 / 100.0 = 500,000.0 bytes. The division by 100d makes the result a
        // double.
        String[] sizes = FileUtils.formatFileSize(fileInfo.getFileLength() * fileInfo.getProgress() / 100d);
        if (sizes != null && sizes.length == 2) {
            sizeView.setText(sizes[0]);
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setTextColor(Color.parseColor("#272934"));
            sizeUnitView.setText(sizes[1]);
            sizeUnitView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);

        updateProgress();
    }

    /**
     * Reads progress from fileInfo rather than a parameter, so bind() must store the record before
     * any branch runs.
     */
    private void updateProgress() {
        progressBar.setProgress(fileInfo.getProgress());
    }

    /**
     * Used for two statuses. Name, path and icon dim to half opacity, the size becomes a fixed
     * prompt in an accent colour with the unit hidden, and the bar stays visible at half opacity
     * with the last progress.
     */
    private void bindPaused(DownloadResInfoPO info) {
        nameView.setAlpha(0.5f);
        pathView.setAlpha(0.5f);
        iconView.setAlpha(0.5f);

        updateIcon(info);
        sizeView.setText("继续下载");
        sizeView.setTextColor(Color.parseColor("#e63981"));
        sizeView.setVisibility(View.VISIBLE);
        sizeUnitView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0.5f);

        updateProgress();
    }
}
