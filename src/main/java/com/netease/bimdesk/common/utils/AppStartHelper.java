package com.netease.bimdesk.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.domain.usecase.UserUseCase;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.vo.AppInfo;
import com.netease.loginapi.NEConfig;

/**
 * What the launch does beside the splash: it drops a launcher relaunch of a running app, and puts
 * the stored session's user and password flag (kept by the login SDK) back into AppInfo.
 */
public class AppStartHelper {

    /** A launcher tap while the app runs starts the splash on top: finish it, the task shows. */
    public static void checkRelaunch(Activity activity) {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            activity.finish();
        }
    }

    public static void restoreSession(String accessToken) {
        AppInfo.getInstance().setHasPassword(NEConfig.canRequestChangePasswd());
        UserUseCase useCase = new UserUseCase(BimApplication.getInstance().getComponentHolder().apiService());
        useCase.setAccessToken(accessToken);
        useCase.execute(new UseCaseSubscriber<UserDTO>() {
            @Override
            public void onNext(UserDTO user) {
                AppInfo.getInstance().setLoginUserBO(user);
            }
        });
    }
}
