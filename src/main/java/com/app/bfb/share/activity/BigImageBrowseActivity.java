/*
 * Image viewer: the "DATA" list from the intent backs a ViewPager adapter that creates one
 * full-screen ImageView per page on demand, loads it with Glide, and removes it when the pager
 * drops that page. The pager then jumps to "position".
 */
package com.app.bfb.share.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-size images ("DATA", paths or URLs) in a pager, opened at "position". A tap closes it.
 */
public class BigImageBrowseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_browse);
        ArrayList<String> images = getIntent().getStringArrayListExtra("DATA");
        // A missing list becomes an empty one, giving a pager with no pages instead of a null
        // list.
        if (images == null) {
            images = new ArrayList<>();
        }
        final ArrayList<String> pages = images;
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, so the pager matches view and
                // key by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                // Glide is tied to the activity, so its loads stop when the activity is destroyed.
                Glide.with(BigImageBrowseActivity.this).load(pages.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index into the page range; for example, position 7 with 3 images
        // opens the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
