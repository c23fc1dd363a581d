// The screen that hosts the 3D model engine. The engine is not part of this build: a plain
// placeholder view (unity_engine_view) stands where it would draw. The resource's labels are loaded
// from the app's server and shown as UnityLabelFragment cards over it.
package com.netease.bimdesk.ui.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.domain.usecase.LabelListUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.fragment.UnityLabelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Extras: EXTRA_PRJ_ID (project id) and EXTRA_RES_ID (resource id). A label deleted in
 * MarkDetailActivity comes back as RESULT_OK, and the cards are loaded again.
 */
public class UnityPlayerActivity extends BaseActivity {
    public static final String EXTRA_PRJ_ID = "prjId";
    public static final String EXTRA_RES_ID = "resId";
    public static final int REQUEST_MARK_DETAIL = 1;

    private final List<Fragment> cards = new ArrayList<>();
    private LabelListUseCase labelListUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_player_activity);
        labelListUseCase = new LabelListUseCase(getApplicationComponent().apiService());
        labelListUseCase.setResId(getIntent().getStringExtra(EXTRA_RES_ID));
        loadLabels();
    }

    private void loadLabels() {
        labelListUseCase.execute(new UseCaseSubscriber<List<LabelDTO>>() {
            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onNext(List<LabelDTO> labels) {
                renderMarkList(labels);
            }
        });
    }

    private void renderMarkList(List<LabelDTO> labels) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment card : cards) {
            transaction.remove(card);
        }
        cards.clear();
        for (int i = 0; i < labels.size(); i++) {
            UnityLabelFragment card = UnityLabelFragment.newInstance(labels.get(i));
            card.setPosition(i);
            transaction.add(R.id.label_container, card);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Every card attached, those restored with the screen too, so a reload can take them off. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        cards.add(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MARK_DETAIL && resultCode == RESULT_OK) {
            loadLabels();
        }
    }

    @Override
    protected void onDestroy() {
        labelListUseCase.unsubscribe();
        super.onDestroy();
    }
}
