/*
 * Drives the file detail screen. It fetches download URLs and hands them to the view to start a
 * download, requests resource links, marks, favorites and renames resources, and loads the online
 * viewer URL. Each action sets parameters on one use case, calls execute with a UseCaseSubscriber,
 * and reports back through the shared FileInfoView field. addFavorite and removeFavorite share
 * shareUseCase and differ only in the subscriber that handles the result. onDestroy unsubscribes
 * six of the use cases.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.exception.ApiException;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.entity.ResOnlineViewerDTO;
import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.domain.usecase.DetailUseCase;
import com.netease.bimdesk.domain.usecase.DownloadUseCase;
import com.netease.bimdesk.domain.usecase.FavoriteUseCase;
import com.netease.bimdesk.domain.usecase.OnlineViewerUseCase;
import com.netease.bimdesk.domain.usecase.RenameUseCase;
import com.netease.bimdesk.domain.usecase.ResourceUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.domain.usecase.ViewerUseCase;
import com.netease.bimdesk.domain.mapper.ResourceKeys;
import com.netease.bimdesk.ui.backend.DownloadDispatcher;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.contract.FileInfoView;
import com.netease.bimdesk.ui.vo.AppInfo;

/**
 * 负责文件的相关操作, 如下载.
 *
 */
public class FileInfoPresenter extends BasePresenter {
    private static final String TAG = FileInfoPresenter.class.getName();
    FileInfoView view;
    ResourceUseCase resourceUseCase;
    FavoriteUseCase favoriteUseCase;
    ViewerUseCase viewerUseCase;
    DetailUseCase shareUseCase;
    OnlineViewerUseCase onlineViewerUseCase;
    RenameUseCase renameUseCase;
    DownloadUseCase downloadUseCase;

    /**
     * Runs once DownloadDispatcher resolves the final URL. It stores the URL on the download
     * record and passes the record to the view to start the download, so resInfo must be non-null.
     */
    public void saveDownloadUrl(DownloadResInfoPO resInfo, String url) {
        resInfo.setUrl(url);
        view.startDownload(resInfo);
    }

    public void fetchDownloadUrl(final ResourcesDTO resource, final DownloadResInfoPO downloadInfo) {
        view.showNetworkErrorView();
        if (resource == null) {
            return;
        }
        // The resource's extra value picks the request form: an empty extra sends mode 1 with a
        // null uri, and any other sends mode 2 with extra as the uri. Example: extra "" gives
        // (prjId, resId, resType, 1, null).
        String uri = resource.getExtra();
        if (StringUtils.isEmpty(uri)) {
            downloadUseCase.requestDownload(resource.getPrjId(),
                    resource.getResId(), resource.getResType(), 1, null);
        } else {
            downloadUseCase.requestDownload(resource.getPrjId(),
                    resource.getResId(), resource.getResType(), 2, uri);
        }

        downloadUseCase.execute(new UseCaseSubscriber<String>() {
            // handleUrl is a helper on the anonymous subscriber, and onNext forwards to it. An
            // empty URL only hides the content view. A non-empty one goes through
            // DownloadDispatcher, whose callback passes the resolved record and URL to
            // saveDownloadUrl.
            public void handleUrl(String url) {
                super.onNext(url);
                view.hideContentView();
                if (!StringUtils.isEmpty(url)) {
                    new DownloadDispatcher().dispatch(new DownloadDispatcher.Callback() {
                        @Override
                        public void onUrlResolved(DownloadResInfoPO downloadResInfo, String url) {
                            saveDownloadUrl(downloadResInfo, url);
                        }
                    }, resource, downloadInfo, url);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideContentView();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideContentView();
                view.setFavoriteState(false);
                // An ApiException supplies its own error message, and other throwables fall back
                // to getMessage. Every error handler defined in this class uses the same split.
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
            }

            @Override
            public void onNext(String url) {
                handleUrl(url);
            }
        });
    }

    /**
     * A plain holder for a project id and resource id pair, with getters and setters and no other
     * behavior.
     */
    public static class ShortMessage {
        String prjId, resId;

        public String getPrjId() {
            return prjId;
        }

        public void setPrjId(String prjId) {
            this.prjId = prjId;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }
    }

    /**
     * Calls view.onRetry before sending the mark request. Completion, error and each result all
     * end in view.showLoadingView, and errors also show their message.
     */
    public void markResource(final DownloadResInfoPO downloadInfo) {
        view.onRetry();
        favoriteUseCase.mark(downloadInfo);
        favoriteUseCase.execute(new UseCaseSubscriber<Boolean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.showLoadingView();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoadingView();
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                view.showLoadingView();

            }
        });
    }


    /**
     * The lookup key is the resource's primary key from ResourceKeys, bound together with the
     * current user id. A null resource sends nothing.
     */
    public void addFavorite(ResourcesDTO resourcesDTO) {
        if (resourcesDTO != null) {
            final String lookupId = ResourceKeys.of(resourcesDTO).getPrimaryKey();
            shareUseCase.bindUser(lookupId, AppInfo.getInstance().getUserId());
            shareUseCase.execute(createDownloadCallback());
        }
    }

    @Override
    public void onDestroy() {
        resourceUseCase.unsubscribe();
        favoriteUseCase.unsubscribe();
        shareUseCase.unsubscribe();
        downloadUseCase.unsubscribe();
        renameUseCase.unsubscribe();
        onlineViewerUseCase.unsubscribe();
    }

    /**
     * Uses the same shareUseCase and key binding as addFavorite. Only the result handling differs,
     * through createVisibilityCallback.
     */
    public void removeFavorite(ResourcesDTO resourcesDTO) {
        if (resourcesDTO != null) {
            final String lookupId = ResourceKeys.of(resourcesDTO).getPrimaryKey();
            shareUseCase.bindUser(lookupId, AppInfo.getInstance().getUserId());
            shareUseCase.execute(createVisibilityCallback());
        }
    }

    /**
     * Turns the returned record into favorite state. A null or hidden record gives false. Any
     * other record gives true and also passes the record to showDownloadEnabled.
     */
    private UseCaseSubscriber<DownloadResInfoPO> createVisibilityCallback() {
        return new UseCaseSubscriber<DownloadResInfoPO>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
            }

            @Override
            public void onNext(DownloadResInfoPO downloadResInfoPO) {
                if (downloadResInfoPO == null || downloadResInfoPO.isHidden()) {
                    view.setFavoriteState(false);
                } else {
                    view.setFavoriteState(true);
                    view.showDownloadEnabled(downloadResInfoPO);
                }
            }
        };
    }

    /**
     * Shows the returned record's download info and ignores a null record.
     */
    private UseCaseSubscriber<DownloadResInfoPO> createDownloadCallback() {
        return new UseCaseSubscriber<DownloadResInfoPO>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
            }

            @Override
            public void onNext(DownloadResInfoPO downloadResInfoPO) {
                if (downloadResInfoPO != null) {
                    view.showDownloadInfo(downloadResInfoPO);
                }
            }
        };
    }

    /**
     * Branches on extra like fetchDownloadUrl, but an empty extra sends null for both mode and uri
     * rather than mode 1. A non-empty extra sends mode 2 with the uri.
     */
    public void requestDownloadLink(final ResourcesDTO dto) {
        view.onRetry();
        if (dto == null) {
            return;
        }
        String uri = dto.getExtra();
        if (StringUtils.isEmpty(uri)) {
            resourceUseCase.requestLink(dto.getPrjId(), dto.getResId(), dto.getResType(), null, null);
        } else {
            resourceUseCase.requestLink(dto.getPrjId(), dto.getResId(), dto.getResType(), 2, uri);
        }
        // The result goes to createResourceCallback, which shows any non-null resource and calls
        // showLoadingView on completion or error.
        resourceUseCase.execute(createResourceCallback());
    }

    /**
     * dto must be non-null. Only the not-downloadable case reaches the view; a downloadable
     * resource produces no call.
     */
    public void checkDownloadable(final ResourcesDTO dto) {
        if (!dto.isDownloadable()) {
            view.showNotDownloadable();
        }
    }

    /**
     * resource must be non-null, since its project and resource ids are passed to loadResource.
     */
    public void renameResource(final ResourcesDTO resource) {
        view.showNetworkErrorView();
        renameUseCase.loadResource(resource.getPrjId(), resource.getResId());
        renameUseCase.execute(new UseCaseSubscriber<String>() {
            // An empty name hides the content and loading views but shows no rename.
            public void handleName(String name) {
                super.onNext(name);
                view.hideContentView();
                view.hideLoadingView();
                if (!StringUtils.isEmpty(name)) {
                    view.showRenamed(name);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("");
                view.hideContentView();
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
            }

            @Override
            public void onNext(String name) {
                handleName(name);
            }
        });
    }

    private UseCaseSubscriber<ResourcesDTO> createResourceCallback() {
        return new UseCaseSubscriber<ResourcesDTO>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.showLoadingView();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    view.showErrorView(((ApiException) e).getErrorMessage());
                } else {
                    view.showErrorView(e.getMessage());
                }
                view.showLoadingView();
            }

            @Override
            public void onNext(ResourcesDTO resourcesDTO) {
                super.onNext(resourcesDTO);
                if (resourcesDTO != null) {
                    view.showResource(resourcesDTO);
                }
            }
        };
    }


    /**
     * resource must be non-null. execute is chained on what requestViewerUrl returns, with two
     * null arguments and 2 as the rest of the request. Only onNext is overridden, so errors take
     * UseCaseSubscriber's default handling.
     */
    public void loadOnlineViewerUrl(final ResourcesDTO resource) {
        onlineViewerUseCase.requestViewerUrl(resource.getPrjId(), resource.getResId(),
                resource.getResType(), null, null, 2).execute(
                new UseCaseSubscriber<ResOnlineViewerDTO>() {
                    @Override
                    public void onNext(ResOnlineViewerDTO viewerDTO) {
                        super.onNext(viewerDTO);
                        String url = viewerDTO.getUrl();
                        view.showOnlineViewer(url);
                    }
                });
    }
}
