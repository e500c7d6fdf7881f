package com.alibaba.android.dingtalk.photoui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.laiwang.photokit.browser.BaseBrowserFragment;
import com.alibaba.laiwang.photokit.browser.PhotoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo viewer opened on the second of two photos shows that photo among the two. */
@RunWith(RobolectricTestRunner.class)
public class PicViewActivityTest {

    private static PhotoObject photo(long id, String url) {
        PhotoObject photo = new PhotoObject();
        photo.id = id;
        photo.url = url;
        return photo;
    }

    @Test
    public void opensOnTheChosenPhoto() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoObject first = photo(1, "https://media.example/1.jpg");
        PhotoObject second = photo(2, "https://media.example/2.jpg");
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(chat, new PhotoObject[]{first, second}, second, false, new Bundle());
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertNotNull(opened);

        PicViewActivity viewer2 = Robolectric.buildActivity(PicViewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseBrowserFragment browser = null;
        for (Fragment fragment : viewer2.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseBrowserFragment) {
                browser = (BaseBrowserFragment) fragment;
            }
        }
        assertNotNull(browser);
        assertEquals(1, browser.getPhotoCount());   // the page shown (getPhotoCount answers the current position)
        assertEquals(second.url, browser.getCurrentPhotoObject().url);
    }
}
