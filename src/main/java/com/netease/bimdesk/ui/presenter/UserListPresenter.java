/*
 * Loads the user list for the current search and shows it sorted by sort name. Dependencies come
 * in through the constructor. loadUsers clears the user cache, sends the keyword from the view,
 * and subscribes an RxJava Subscriber that tracks whether any list was shown. onDestroy
 * unsubscribes the list use case.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.exception.ApiException;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.domain.usecase.UserCacheUseCase;
import com.netease.bimdesk.domain.usecase.UserListUseCase;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.contract.UserListContract;
import com.netease.bimdesk.ui.view.contract.UserListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;

public class UserListPresenter extends BasePresenter implements UserListContract {
    private UserListView view;
    private UserListUseCase userListUseCase;
    UserCacheUseCase userCacheUseCase;

    public UserListPresenter(UserListView view, UserListUseCase userListUseCase, UserCacheUseCase userCacheUseCase) {
        this.view = view;
        this.userListUseCase = userListUseCase;
        this.userCacheUseCase = userCacheUseCase;
    }

    @Override
    public void loadUsers() {
        view.onRetry();
        userCacheUseCase.clearCache();
        // The flag passed with the keyword is false only when getUserCount returns exactly 1814.
        userListUseCase.fetch(view.getSearchKeyword(), view.getUserCount() != 1814);
        // onCompleted shows the empty view when no users were shown, onError shows a toast, and
        // onNext sorts and shows users.
        Subscriber<List<UserDTO>> subscriber = new Subscriber<List<UserDTO>>() {
            // Set once a non-empty list is shown, and reset because each call builds a new
            // subscriber. A null or empty batch leaves it false, so onCompleted then shows the
            // empty view.
            private boolean shown;

            @Override
            public void onCompleted() {
                if (!shown) {
                    view.showEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava, onError and onCompleted are mutually exclusive terminal events, so an
                // error shows only the toast and never the empty view.
                String message = e instanceof ApiException ? ((ApiException) e).getErrorMessage() :
                        e.getMessage();
                view.showToast(message);
            }

            @Override
            public void onNext(List<UserDTO> users) {
                if (users == null || users.isEmpty()) {
                    view.hideUserLoading();
                    return;
                }
                // Sorts the received list in place with String.compareTo on the sort name, which
                // orders by UTF-16 code unit. Example: "b" and "A" sort as "A", "b", because
                // uppercase letters have lower codes.
                Collections.sort(users, new Comparator<UserDTO>() {
                    @Override
                    public int compare(UserDTO dto1, UserDTO dto2) {
                        return dto1.getSortName().compareTo(dto2.getSortName());
                    }
                });
                view.showUserList(users);
                shown = true;
            }
        };

        userListUseCase.execute(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userListUseCase != null) {
            userListUseCase.unsubscribe();
        }
    }
}
