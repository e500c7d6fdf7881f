package com.alibaba.laiwang.photokit.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Previewing the picked photos: the pager holds them all and opens on the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class RemovablePicViewFragmentTest {

    @Test
    public void opensOnTheChosenPhoto() {
        ArrayList<ImageItem> picked = new ArrayList<>(Arrays.asList(
                new ImageItem(0, "/sdcard/DCIM/a.jpg", null, 10L, 1L),
                new ImageItem(0, "/sdcard/DCIM/b.jpg", null, 20L, 2L)));
        Bundle args = new Bundle();
        args.putSerializable("preview_picture_objects", picked);
        args.putInt("current_preview_picture_index", 1);
        RemovablePicViewFragment fragment = new RemovablePicViewFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        AlbumPhotoViewPager pager = fragment.getView().findViewById(unnamed.ResIds.ViewIds.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
