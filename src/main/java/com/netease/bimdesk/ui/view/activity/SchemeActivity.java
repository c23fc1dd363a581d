/*
 * Entry activity that routes launcher shortcuts and incoming view links, then closes itself.
 * onCreate injects the router and picks a path from the Intent action. The camera shortcut
 * requests permissions and then opens TakePhotoActivity or login. The share shortcut opens a
 * chooser and finishes when it returns. A view link is handed to the router and then opened
 * directly or after login, depending on whether a stored access token exists.
 */
package com.netease.bimdesk.ui.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import javax.inject.Inject;

import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.common.utils.IntentUtils;
import com.netease.bimdesk.core.router.SchemeRouter;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.ui.di.component.DaggerSchemeComponent;
import com.netease.bimdesk.ui.di.component.SchemeModules;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.util.List;

public class SchemeActivity extends BaseActivity {
    @Inject SchemeRouter router;

    /**
     * Requested together for the camera shortcut; the granted callback only checks
     * ACCESS_FINE_LOCATION before moving on.
     */
    protected String[] permissions  = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made translucent and full-screen before super.onCreate, and the router is
        // injected before the action branches use it.
        setTranslucentStatus(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initInjector();
        if(getIntent().getAction().equals("com.netease.bimdesk.ACTION_CAMERA_SHORTCUT")){
            // Tells the router which shortcut started the app before permissions are requested.
            router.setShortcutType(1);
            FragmentHelper.requestPermissions(this,permissions);
        }else if(getIntent().getAction().equals("com.netease.bimdesk.ACTION_SHARE_SHORTCUT")){
            shareText("分享", "https://app.example/m/#/download");
        }else if(getIntent().getAction().equals(Intent.ACTION_VIEW)){
            handleScheme();
        }
        super.onCreate(savedInstanceState);

    }

    private void handleScheme(){
        Uri uri =getIntent().getData();
        if(uri!=null){
            AppLogger.info("schemePage:"+uri);
            String schemeString = toSchemeString(uri);
            // The router keeps the cleaned link, which lets the target be reached later if the
            // user must log in first.
            router.setSchemeUri(Uri.parse(schemeString));
            String accessToken = PrefsStore.getString(ApiService.ACCESS_TOKEN);
            // Without a stored token the user is sent to login; otherwise the link is opened at
            // once through a scheme intent.
            if(StringUtils.isEmpty(accessToken)) {
                LoginActivity.start(this);
            }else{
                startActivity(IntentUtils.buildSchemeIntent(this,schemeString,true));
            }
        }else{
            LoginActivity.start(this);
        }
        // Runs on every path, including a view Intent without data, so this activity never stays
        // on the back stack.
        finish();
    }

    private String toSchemeString(Uri uri){
        return uri.toString().replace("#","");

    }


    private void initInjector() {
        DaggerSchemeComponent.builder().applicationComponent(getApplicationComponent())
                .activityModule(new SchemeModules.ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onPermissionsGranted(List<String> grantedPermissions) {
        //已经拥有权限
        if (grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            String accessToken = PrefsStore.getString(ApiService.ACCESS_TOKEN);
            if(StringUtils.isEmpty(accessToken)) {
                LoginActivity.start(this);
            }else{
                TakePhotoActivity.start(this);
            }
        }
        finish();
    }

    @Override
    protected void onPermissionsDenied(List<String> deniedPermissions) {
        //权限获取失败
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the request code used by shareText, so the activity closes once the share
        // chooser returns.
        if(requestCode==1001){
            finish();
        }
    }

    public void shareText(String title, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Started for a result so onActivityResult can finish this activity when the chooser
        // closes.
        startActivityForResult(Intent.createChooser(intent, title),1001);
    }


}
