package com.alibaba.laiwang.photokit.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture list: the grid shows the photos its fetcher lists (a conversation's pictures). */
@RunWith(RobolectricTestRunner.class)
public class GridFragmentTest {

    /** Lists three photos taken on the same day. */
    public static class ThreePhotos implements PhotoObjectsFetcher {
        @Override
        public void fetchPhotoObjects(Callback<PhotoFetcherResult> callback) {
            PhotoFetcherResult result = new PhotoFetcherResult();
            result.objects = new PhotoObject[3];
            for (int i = 0; i < 3; i++) {
                PhotoObject photo = new PhotoObject();
                photo.id = i;
                photo.url = "/sdcard/DCIM/p" + i + ".jpg";
                photo.data = 1700000000000L + i;
                result.objects[i] = photo;
            }
            result.curIndex = 1;
            callback.onSuccess(result);
        }
    }

    @Test
    public void showsTheFetchedPhotos() {
        Bundle args = new Bundle();
        args.putSerializable("photoList_fetcher", new ThreePhotos());
        GridFragment fragment = new GridFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = fragment.getView().findViewById(unnamed.ResIds.ViewIds.gv_pic);
        assertEquals(3, grid.getAdapter().getCount());
    }
}
