/*
 * Shows the item list passed in the arguments in a full-screen pager, starting at the argument
 * index. It reports page changes, scroll state and taps on a page to an optional PageCallback.
 * onCreate fills both lists from "preview_picture_objects". onViewCreated builds the pager, wires
 * the three forwards and reports the initial position once.
 */
package com.alibaba.laiwang.photokit.picker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumPhotoPagerAdapter;
import unnamed.ResIds;

public class RemovablePicViewFragment extends Fragment {
    private AlbumPhotoViewPager viewPager;
    private int currentIndex;

    private PageCallback pageCallback;

    /**
     * Data of the pager. The field is final, so the adapter built over it always gets this same
     * list object.
     */
    private final List<ImageItem> previewItems = new ArrayList<ImageItem>();
    private final List<ImageItem> selectedItems = new ArrayList<ImageItem>();
    private AlbumPhotoPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable temp = bundle.getSerializable("preview_picture_objects");
            // The same items go into both lists. A missing or non-list argument leaves both empty.
            if (temp != null && temp instanceof List) {
                selectedItems.addAll((List) temp);
                previewItems.addAll(selectedItems);
            }

            // Defaults to 0 when the argument is absent.
            currentIndex = bundle.getInt("current_preview_picture_index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(ResIds.LayoutIds.fragment_layout_photo_browser, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        AlbumPhotoPagerAdapter pagerAdapter = new AlbumPhotoPagerAdapter(getActivity(), previewItems, imageMagician);
        viewPager = (AlbumPhotoViewPager) view.findViewById(ResIds.ViewIds.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps to the start page without animation.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.setOnPageSelectedListener(new AlbumPhotoViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if(pageCallback != null) {
                    pageCallback.onPositionChanged(position, previewItems.size());
                }
            }
        });
        viewPager.setOnPageScrollListener(new AlbumPhotoViewPager.OnPageScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if(pageCallback != null) {
                    pageCallback.onScrollStateChanged(state);
                }
            }
        });
        // Taps on a page inside the adapter are forwarded as onItemClick with that page's
        // position.
        pagerAdapter.setPageListener(new AlbumPhotoPagerAdapter.PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                if(pageCallback != null) {
                    pageCallback.onItemClick(position);
                }
            }
        });
        // The local variable shadows the field and is stored into it only after its listener is
        // set.
        this.pagerAdapter = pagerAdapter;

        // The initial position is reported by hand because the current item is set before the page
        // listener is attached, so the listener never sees it.
        if (pageCallback != null) {
            pageCallback.onPositionChanged(currentIndex, previewItems.size());
        }
    }

    /**
     * Must be set before onViewCreated for the initial position report to reach it. Set later, it
     * receives only subsequent events.
     */
    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * totalCount is always previewItems.size().
     */
    public interface PageCallback {
        void onScrollStateChanged(int state);
        void onPositionChanged(int position, int totalCount);
        void onItemClick(int position);
    }
}
