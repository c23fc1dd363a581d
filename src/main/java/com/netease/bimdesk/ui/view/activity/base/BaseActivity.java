package com.netease.bimdesk.ui.view.activity.base;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bimdesk.R;

/**
 * Base of the app's screens. A screen whose layout includes the common title bar
 * (layout common_title_bar) sets its back text, title and right button through these methods.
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

    public void setOnBackClickListener(View.OnClickListener listener) {
        View back = findViewById(R.id.common_title_left_btn_with_arrow);
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
