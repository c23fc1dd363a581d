package com.netease.bimdesk.ui.view.activity.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.di.component.ComponentHolder;

import java.util.List;

/**
 * Base of the app's screens. A screen whose layout includes the common title bar
 * (layout common_title_bar) sets its back text, title and right button through these methods.
 * Permissions asked through FragmentHelper come back to onPermissionsGranted / onPermissionsDenied.
 */
public class BaseActivity extends AppCompatActivity {

    public void setBackText(String text) {
        TextView back = findViewById(R.id.common_title_left_btn_with_arrow);
        if (back != null) {
            back.setText(text);
        }
    }

    public void setToolbarTitle(String title) {
        TextView center = findViewById(R.id.common_center_title_tv);
        if (center != null) {
            center.setText(title);
        }
    }

    public void setToolbarTitle(@StringRes int titleId) {
        setToolbarTitle(getString(titleId));
    }

    public void setRightButtonVisible(boolean visible) {
        View right = findViewById(R.id.common_title_right_btn);
        if (right != null) {
            right.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The common title bar's back button goes back unless the screen gives it another action. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View back = findViewById(R.id.common_title_left_btn_with_arrow);
        if (back != null && !back.hasOnClickListeners()) {
            setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        View back = findViewById(R.id.common_title_left_btn_with_arrow);
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /** Makes a dialog to show (the platform's Supplier needs API 24; the app runs from 19). */
    public interface DialogSupplier {
        DialogFragment get();
    }

    /** Shows the dialog the supplier makes, under tag. */
    public void showDialog(DialogSupplier supplier, String tag) {
        supplier.get().show(getSupportFragmentManager(), tag);
    }

    public Context getContext() {
        return this;
    }

    public ComponentHolder getApplicationComponent() {
        return BimApplication.getInstance().getComponentHolder();
    }

    public ComponentHolder getAppModule() {
        return getApplicationComponent();
    }

    /** A page that shows its content apart from a load state shows it here; by default nothing. */
    public void showContentView() {
    }

    public void hideContentView() {
    }

    /** The retry of a page's error view; by default nothing. */
    public void onRetry() {
    }

    /** The swipe-back gesture is not part of this build: screens that turn it off lose nothing. */
    public void setSwipeBackEnabled(boolean enabled) {
    }

    /** Lets the screen draw under a see-through status bar (on), or gives the bar back (off). */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void onPermissionsGranted(List<String> permissions) {
    }

    protected void onPermissionsDenied(List<String> permissions) {
    }

    protected void onPermissionSettingsCanceled() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != FragmentHelper.REQUEST_PERMISSIONS) {
            return;
        }
        List<String> denied = FragmentHelper.select(permissions, grantResults, PackageManager.PERMISSION_DENIED);
        if (denied.isEmpty()) {
            onPermissionsGranted(FragmentHelper.select(permissions, grantResults, PackageManager.PERMISSION_GRANTED));
        } else {
            onPermissionsDenied(denied);
        }
    }
}
