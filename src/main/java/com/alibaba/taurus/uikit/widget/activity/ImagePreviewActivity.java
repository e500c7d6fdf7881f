/*
 * A full-screen image pager that takes a list of image strings and a starting index from the
 * intent extras. It shows a position indicator that follows page changes and closes when the
 * background is tapped. If no images are passed, the activity finishes at once.
 */
package com.alibaba.taurus.uikit.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import unnamed.ImagePreviewAdapter;
import unnamed.R;

public class ImagePreviewActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    private TextView indexText;

    private View backgroundView;

    private List<String> imageList;

    private ImagePreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        viewPager = findViewById(R.id.view_pager);

        Intent intent = getIntent();
        imageList = intent.getStringArrayListExtra("IMAGE_LIST");
        int index = intent.getIntExtra("DEFAULT_IMAGE_INDEX", 0);

        // With nothing to page through, the activity finishes, and returning skips the view setup
        // that would otherwise use the list.
        if (imageList == null || imageList.size() == 0) {
            finish();
            return;
        }
        // An index that is too large falls back to the first image; for example, 5 with three
        // images becomes 0.
        if (index >= imageList.size()) {
            index = 0;
        }
        adapter = new ImagePreviewAdapter(imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(this);

        backgroundView = findViewById(R.id.background);
        backgroundView.setOnClickListener(this);

        indexText = findViewById(R.id.tv_index);
        // Positions are shown 1-based: index 0 of 3 images passes 1 and 3 to the format string.
        indexText.setText(String.format(getString(R.string.image_preview_index_indicator), index + 1, imageList.size()));
    }

    @Override
    public void onPageSelected(int index) {
        indexText.setText(String.format(getString(R.string.image_preview_index_indicator), index + 1, imageList.size()));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only taps on the background view close the preview.
        if (v.getId() == backgroundView.getId()) {
            finish();
        }
    }
}
