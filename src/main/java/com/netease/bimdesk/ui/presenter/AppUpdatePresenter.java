/*
 * Checks the server for a newer app version and shows an update dialog when one comes back.
 * checkAppVersion first gates on the network type from AppUpdateHelper. It then sends the user id,
 * the platform "android" and the local version name through AppVersionUseCase, and the subscriber
 * opens the dialog on the given activity. The use case is unsubscribed in both onStart and
 * onDestroy.
 */
package com.netease.bimdesk.ui.presenter;

import android.app.Activity;

import com.netease.bimdesk.common.util.AppUtils;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.entity.AppVersionDTO;
import com.netease.bimdesk.domain.usecase.AppVersionUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.account.AppUpdateHelper;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.vo.AppInfo;

public class AppUpdatePresenter extends BasePresenter {
    AppVersionUseCase appVersionUseCase;
    private String userId;

    public void checkAppVersion(final Activity activity) {
        // State 2 ends the check silently, and state 8 shows a network tip and then ends it. Every
        // other value goes on to the request.
        int state = AppUpdateHelper.getNetworkType(BimApplication.getInstance());
        switch (state){
            case 2:
                return;
            case 8:
                AppUpdateHelper.showNetworkTip(BimApplication.getInstance());
                return;
            default:
        }
        userId = AppInfo.getInstance().getUserId();
        String version = AppUtils.getVersionName();
        // A missing or empty version name stops the check before any request is sent.
        if (version == null){
            return;
        }
        if (StringUtils.isEmpty(version)){
            return;
        }
        // The request parameters are set on the use case before execute subscribes, the same
        // pattern each presenter here follows.
        appVersionUseCase.requestVersion(userId, "android", version);
        appVersionUseCase.execute(new UseCaseSubscriber<AppVersionDTO>(){

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onNext(AppVersionDTO appVersionDTO) {
                super.onNext(appVersionDTO);
                // A null result opens no dialog. The third argument to showUpdateDialog is always
                // null here.
                if (appVersionDTO!=null){
                    AppUpdateHelper.showUpdateDialog(activity, appVersionDTO, null);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        appVersionUseCase.unsubscribe();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        appVersionUseCase.unsubscribe();
    }
}
