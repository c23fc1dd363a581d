package com.netease.bimdesk.ui.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.domain.usecase.DeleteLabelUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.vholder.MarkItemHolder;

import okhttp3.ResponseBody;

/**
 * One label in detail (a MarkItemHolder of type 110). Its creator may delete it: the label is
 * deleted on the server, the screen closes with RESULT_OK.
 */
public class MarkDetailActivity extends BaseActivity implements MarkItemHolder.DeleteClickListener {
    public static final String EXTRA_LABEL = "label";
    public static final int TYPE_DETAIL = 110;

    private LabelDTO label;
    private DeleteLabelUseCase deleteLabelUseCase;

    /**
     * showComments is not used: the comment list is not part of this build. From the model viewer
     * (fromUnity) the screen is started for a result, so the viewer reloads its labels after a
     * delete.
     */
    public static void launch(Activity activity, LabelDTO label, boolean showComments, boolean fromUnity) {
        Intent intent = new Intent(activity, MarkDetailActivity.class).putExtra(EXTRA_LABEL, label);
        if (fromUnity) {
            activity.startActivityForResult(intent, UnityPlayerActivity.REQUEST_MARK_DETAIL);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_detail_activity);
        setToolbarTitle(R.string.mark_detail_title);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        label = (LabelDTO) getIntent().getSerializableExtra(EXTRA_LABEL);
        deleteLabelUseCase = new DeleteLabelUseCase(getApplicationComponent().apiService());

        ViewGroup container = findViewById(R.id.mark_container);
        MarkItemHolder holder = new MarkItemHolder(container, TYPE_DETAIL, R.layout.mark_list_item);
        container.addView(holder.itemView);
        holder.setDeleteListener(this);
        holder.bind(label, 0);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        deleteLabelUseCase.setLabelId(label.getLabelId());
        deleteLabelUseCase.execute(new UseCaseSubscriber<ResponseBody>() {
            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onNext(ResponseBody body) {
                showToast(getString(R.string.mark_deleted));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        deleteLabelUseCase.unsubscribe();
        super.onDestroy();
    }
}
