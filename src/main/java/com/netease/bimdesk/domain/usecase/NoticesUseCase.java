package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.data.remote.ApiService;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * One page of the user's notices, newest first: those older than the time cursor, or the newest
 * when there is none.
 */
public class NoticesUseCase extends UseCase<List<NoticesMessageDTO>> {
    private final ApiService api;
    private String keyword;
    private long prjId;
    private String category;
    private int limit;
    private Long time;

    @Inject
    public NoticesUseCase(ApiService api) {
        this.api = api;
    }

    public void setParams(String keyword, long prjId, String category, int limit, Long time) {
        this.keyword = keyword;
        this.prjId = prjId;
        this.category = category;
        this.limit = limit;
        this.time = time;
    }

    @Override
    protected Observable<List<NoticesMessageDTO>> buildObservable() {
        return api.getNotices(keyword, prjId, category, limit, time);
    }
}
