/*
 * Deletes a download's record from the local store by primary key, on the io thread, and emits
 * that same record so the subscriber knows which item to drop. setInfo must be called before
 * execute.
 */
package com.netease.bimdesk.domain.usecase;

import android.content.Context;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.local.DownloadResStore;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;

/**
 * Removes a download's local record; hands the record back.
 */
public class DeleteDownloadUseCase extends UseCase<DownloadResInfoPO> {
    private final DownloadResStore store;
    private DownloadResInfoPO info;

    @Inject
    public DeleteDownloadUseCase(Context context) {
        // Each instance builds its own store from the injected Context.
        store = new DownloadResStore(context);
    }

    public void setInfo(DownloadResInfoPO info) {
        this.info = info;
    }

    @Override
    protected Observable<DownloadResInfoPO> buildObservable() {
        // The record is captured when the Observable is built, so a later setInfo does not change
        // a deletion already under way.
        final DownloadResInfoPO target = info;
        return Observable.fromCallable(new Callable<DownloadResInfoPO>() {
            @Override
            public DownloadResInfoPO call() {
                store.delete(target.getPrimaryKey());
                return target;
            }
        });
    }
}
