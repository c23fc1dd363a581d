package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.io.File;

/**
 * The camera shortcut's screen: the camera is a device, so it asks the system camera for a photo
 * into a file of the app and closes when the camera answers.
 */
public class TakePhotoActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TakePhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            File dir = new File(getFilesDir(), "photos");
            dir.mkdirs();
            File photo = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            finish();
        }
    }
}
