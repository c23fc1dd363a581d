/*
 * Takes a list of ImagePreviewPO and a start index from the extras that start sets, and keeps the
 * list in images. A ViewPager pages through the list, and its adapter builds a plain ImageView for
 * each page from the entry's local file path. showTitle runs once for the start index and again on
 * each page selection.
 */
package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.ImagePreviewPO;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * A gallery of local images, one a page, opened at the given index; the title names the image
 * shown and its place among them.
 */
public class ImagePreviewActivity extends BaseActivity {
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IMAGES = "images";

    /**
     * Read once in onCreate; the adapter and showTitle both index into it, so it is set before
     * either can run.
     */
    private ArrayList<ImagePreviewPO> images;

    /**
     * index is the 0-based image to open first; images travel as a Parcelable list.
     */
    public static void start(Context context, int index, ArrayList<ImagePreviewPO> images) {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putExtra(EXTRA_INDEX, index)
                .putParcelableArrayListExtra(EXTRA_IMAGES, images));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_activity);
        images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, because instantiateItem returns the
                // ImageView it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Decodes the whole file each time a page is built; BitmapFactory.decodeFile gives
                // null for a path it cannot decode, and the page then stays blank.
                image.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getLocalPath()));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView from instantiateItem when the pager drops a page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Falls back to 0 when the extra is missing; the pager jumps there without animation.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index, false);
        // Set directly, so the first title does not depend on the page listener firing.
        showTitle(index);
    }

    private void showTitle(int position) {
        // position is 0-based and the shown count 1-based: position 2 of 5 images reads "name
        // (3/5)".
        setToolbarTitle(images.get(position).getResName() + " (" + (position + 1) + "/" + images.size() + ")");
    }
}
