package com.alibaba.android.dingtalk.photoui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.DingtalkBase;
import unnamed.R;

/** Two pictures picked in the album, one dropped again in its preview: the preview sends the other. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void previewDropsOnePickAndSendsTheOther() throws Exception {
        AlbumActivityTest.TestAppContext context = new AlbumActivityTest.TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumActivityTest.Media.older = picture("preview-older.jpg");
        AlbumActivityTest.Media.newer = picture("preview-newer.jpg");
        Robolectric.buildContentProvider(AlbumActivityTest.Media.class).create(MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        intent.putExtra("is_start_for_result", true);
        intent.putExtra("completed_back_to_target_action", "test.preview.sent");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.album_gv);
        ListAdapter adapter = grid.getAdapter();
        long until = System.currentTimeMillis() + 30000;
        while (adapter.getCount() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.performItemClick(adapter.getView(2, null, grid), 2, 0);   // the older picture
        grid.performItemClick(adapter.getView(1, null, grid), 1, 0);   // the newer one
        album.findViewById(R.id.tv_preview).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertNotNull(opened);

        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.checkbox).performClick();   // drops the first page's picture
        ((CheckBox) preview.findViewById(R.id.cb_send_origin)).setChecked(true);   // sent as they are
        shadowOf(Looper.getMainLooper()).idle();
        View ok = shadowOf(preview).getOptionsMenu().findItem(1).getActionView().findViewById(R.id.btn_ok);
        assertTrue(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // taps closer than 200 ms are dropped
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preview.isFinishing());
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> urls = shadowOf(album).getResultIntent().getStringArrayListExtra("choose_picture_ids");
        assertEquals(1, urls.size());
        assertEquals(AlbumActivityTest.Media.newer, urls.get(0));
    }
}
