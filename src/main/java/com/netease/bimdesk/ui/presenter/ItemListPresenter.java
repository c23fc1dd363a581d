/*
 * Loads one page of list items for a project, parent id, keyword and type, then shows them or an
 * empty message. loadList passes its arguments to ItemUseCase and subscribes with a
 * UseCaseSubscriber built on the view. onStart and onDestroy both unsubscribe both use cases.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.AppUtils;
import com.netease.bimdesk.common.util.ListUtils;
import com.netease.bimdesk.domain.usecase.DetailUseCase;
import com.netease.bimdesk.domain.usecase.ItemUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.contract.ItemListView;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.List;

public class ItemListPresenter extends BasePresenter {
    ItemListView view;
    ItemUseCase itemUseCase;
    DetailUseCase detailUseCase;

    @Override
    public void onStart() {
        itemUseCase.unsubscribe();
        detailUseCase.unsubscribe();
    }

    @Override
    public void onDestroy() {
        itemUseCase.unsubscribe();
        detailUseCase.unsubscribe();
    }

    /**
     * reset only decides whether view.onRetry runs first. All other arguments go unchanged to
     * itemUseCase.load, including a possibly null page.
     */
    public void loadList(boolean reset, String prjId, String parentId, String keyword, String type, Integer page) {
        if (reset) {
            view.onRetry();
        }

        itemUseCase.load(prjId, parentId, keyword, type, page);
        // The view is passed to the UseCaseSubscriber base. Each override calls super first and
        // then adds its toast or list handling.
        itemUseCase.execute(new UseCaseSubscriber<List<BaseVO>>(view){
            @Override
            public void onError(String message) {
                super.onError(message);
                view.showToast(message);
            }

            @Override
            public void onNext(List<BaseVO> list) {
                super.onNext(list);
                // showEmptyView runs for every result before the branch. A non-empty list then
                // goes to showItems, and an empty one to showEmptyMessage with the
                // content_empty_or_deleted text.
                view.showEmptyView();
                if (!ListUtils.isEmpty(list)) {
                    view.showItems(list);
                } else {
                    view.showEmptyMessage(AppUtils.getString(R.string.content_empty_or_deleted));
                }
            }
        });
    }
}
