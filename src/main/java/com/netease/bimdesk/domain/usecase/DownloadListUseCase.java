/*
 * Reads every local download record from the store inside fromCallable. This defers the read until
 * subscription, so it runs on the io scheduler that UseCase subscribes on rather than when the
 * Observable is built.
 */
package com.netease.bimdesk.domain.usecase;

import android.content.Context;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.local.DownloadResStore;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;

/**
 * The local download records, newest first.
 */
public class DownloadListUseCase extends UseCase<List<DownloadResInfoPO>> {
    private final DownloadResStore store;

    @Inject
    public DownloadListUseCase(Context context) {
        store = new DownloadResStore(context);
    }

    @Override
    protected Observable<List<DownloadResInfoPO>> buildObservable() {
        // If the store read fails, the error reaches the subscriber through onError instead of
        // being thrown at the caller.
        return Observable.fromCallable(new Callable<List<DownloadResInfoPO>>() {
            @Override
            public List<DownloadResInfoPO> call() {
                return store.list();
            }
        });
    }
}
