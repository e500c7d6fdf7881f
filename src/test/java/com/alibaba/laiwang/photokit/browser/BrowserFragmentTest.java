package com.alibaba.laiwang.photokit.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.davemorrissey.labs.subscaleview.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Browsing a photo: the browser shows the picture of the photo it is given on its page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    @Test
    public void showsThePhotoOnItsPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoObject photo = new PhotoObject();
        photo.id = 1L;
        photo.url = file.getAbsolutePath();
        Bundle args = new Bundle();
        args.putSerializable("photoList", new PhotoObject[]{photo});
        args.putSerializable("current_photo", photo);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserFragment fragment = BrowserFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PhotoViewPager pager = fragment.getView().findViewById(unnamed.ResIds.ViewIds.photo_browser_pager);
        assertEquals(1, pager.getAdapter().getCount());
        GestureImageView page = null;
        long until = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            page = fragment.getView().findViewById(unnamed.ResIds.ViewIds.photo_page_view);
            if (page != null && page.getSWidth() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(page);
        assertEquals(40, page.getSWidth());
        assertEquals(30, page.getSHeight());
    }

    @Test
    public void opensOnTheCurrentPhotoWhenTheListHoldsANull() {
        PhotoObject first = new PhotoObject();
        first.id = 1L;
        first.url = "/photos/first.png";
        PhotoObject second = new PhotoObject();
        second.id = 2L;
        second.url = "/photos/second.png";
        Bundle args = new Bundle();
        args.putSerializable("photoList", new PhotoObject[]{null, first, second});
        args.putSerializable("current_photo", first);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserFragment fragment = BrowserFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PhotoViewPager pager = fragment.getView().findViewById(unnamed.ResIds.ViewIds.photo_browser_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
