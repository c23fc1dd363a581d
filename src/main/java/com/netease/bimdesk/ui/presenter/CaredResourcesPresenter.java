/*
 * Loads the user's cared resources through CaredResourcesUseCase and turns each ResourcesDTO into
 * an adapter row for CaredResourcesView. Both success and failure end by calling showContent, so
 * the loading state is always cleared. onDestroy unsubscribes the use case.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.domain.usecase.CaredResourcesUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.contract.CaredResourcesView;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the user's cared resources. The first load and a retry show the loading state; a pull to
 * refresh keeps the list up while it loads.
 */
public class CaredResourcesPresenter extends BasePresenter {
    private final CaredResourcesView view;
    private final CaredResourcesUseCase useCase;

    @Inject
    public CaredResourcesPresenter(CaredResourcesView view, CaredResourcesUseCase useCase) {
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * showLoading true is used for the first load and for a retry; false keeps the current list
     * visible while it loads.
     */
    public void loadCaredResources(boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        // No view is given to this subscriber, so everything the page shows comes from the two
        // overrides.
        useCase.execute(new UseCaseSubscriber<List<ResourcesDTO>>() {
            @Override
            public void onError(String message) {
                view.showContent();
                // The message is shown with a retry, which calls this method again.
                view.showRetryError(message);
            }

            @Override
            public void onNext(List<ResourcesDTO> resources) {
                // Each resource becomes one TYPE_RESOURCE row, kept in order. For example, 3
                // resources give 3 rows, and an empty result gives an empty list.
                List<BaseVO> items = new ArrayList<>();
                for (ResourcesDTO resource : resources) {
                    items.add(new BaseVO(ResourceAdapter.TYPE_RESOURCE, resource));
                }
                view.showContent();
                view.showResourceList(items);
            }
        });
    }

    /**
     * Unsubscribing stops a load that is still running from reaching a page that has gone.
     */
    @Override
    public void onDestroy() {
        useCase.unsubscribe();
    }
}
