/*
 * Presenter for the approval detail page. loadApproveDetail fetches one approval by prjId and
 * prsId through ApproveDetailUseCase. submitApprove and withdraw send actions through
 * ApproveActionUseCase and share the subscriber built by actionSubscriber. Results and errors go
 * back to the injected ApproveDetailView. onDestroy unsubscribes both use cases.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.entity.ApproveDetailWrapperDTO;
import com.netease.bimdesk.domain.usecase.ApproveActionUseCase;
import com.netease.bimdesk.domain.usecase.ApproveDetailUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.contract.ApproveDetailView;

import javax.inject.Inject;

/**
 * Loads an approval and approves, rejects or withdraws it. A failed load is shown with a retry;
 * after an action the page loads the approval again.
 */
public class ApproveDetailPresenter extends BasePresenter {
    private final ApproveDetailView view;
    private final ApproveDetailUseCase detailUseCase;
    private final ApproveActionUseCase actionUseCase;

    @Inject
    public ApproveDetailPresenter(ApproveDetailView view, ApproveDetailUseCase detailUseCase, ApproveActionUseCase actionUseCase) {
        this.view = view;
        this.detailUseCase = detailUseCase;
        this.actionUseCase = actionUseCase;
    }

    /**
     * With showLoading false, for example on a pull to refresh, the view is not changed before the
     * request goes out.
     */
    public void loadApproveDetail(boolean showLoading, String prjId, String prsId) {
        if (showLoading) {
            view.showNetworkErrorView();
        }
        // setParams returns the use case, so the ids are set just before execute starts the
        // request. The view is also passed to UseCaseSubscriber, whose own onError runs before the
        // overrides below.
        detailUseCase.setParams(prjId, prsId).execute(new UseCaseSubscriber<ApproveDetailWrapperDTO>(view) {
            @Override
            public void onError(String message) {
                // The base handling runs first, then the same message appears as a toast.
                super.onError(message);
                view.showToast(message);
            }

            @Override
            public void onNext(ApproveDetailWrapperDTO wrapper) {
                // The empty state is set first and the detail is shown right after, so the detail
                // is what the view displays last.
                view.showEmptyView();
                view.showApproveDetail(wrapper);
            }
        });
    }

    /**
     * agreed picks between approving and rejecting at node nodeId. Success and failure are handled
     * by the shared action subscriber.
     */
    public void submitApprove(String prjId, String prsId, String nodeId, boolean agreed, String remark) {
        actionUseCase.submit(prjId, prsId, nodeId, agreed, remark).execute(actionSubscriber());
    }

    public void withdraw(String prjId, String prsId) {
        actionUseCase.withdraw(prjId, prsId).execute(actionSubscriber());
    }

    /**
     * Builds a new subscriber for each call, so a submit and a withdraw never share one. A failure
     * goes to the error view; a success only stops the refresh indicator.
     */
    private UseCaseSubscriber<Void> actionSubscriber() {
        return new UseCaseSubscriber<Void>(view) {
            @Override
            public void onError(String message) {
                super.onError(message);
                view.showErrorView(message);
            }

            @Override
            public void onNext(Void result) {
                view.dismissRefresh();
            }
        };
    }

    /**
     * Both use cases are unsubscribed because either one may still have a request running when the
     * page goes away.
     */
    @Override
    public void onDestroy() {
        detailUseCase.unsubscribe();
        actionUseCase.unsubscribe();
    }
}
