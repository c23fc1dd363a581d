/*
 * start puts the image URL in the extras and builds scale-up options from the tapped view's
 * bounds. onCreate loads that URL into a Fresco SimpleDraweeView scaled to fit, and a tap on the
 * image closes the screen.
 */
package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

/**
 * One image, whole, on the full screen. It opens growing out of the view that was tapped; a tap
 * closes it.
 */
public class PhotoPreviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    public static void start(Context context, String url, View view) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class).putExtra(EXTRA_URL, url);
        // The animation starts from the view's own corner (0, 0) at its current width and height,
        // so the view should already be laid out.
        context.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(
                view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview_activity);
        SimpleDraweeView photo = findViewById(R.id.photo_view);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio, leaving empty bands
        // where the shapes differ.
        photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photo.setImageURI(getIntent().getStringExtra(EXTRA_URL));
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
