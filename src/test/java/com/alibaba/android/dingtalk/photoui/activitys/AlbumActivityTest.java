package com.alibaba.android.dingtalk.photoui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.R;

/** Picking photos in the album hands them back to the caller that opened it for a result. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    static class TestAppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    /** The device's pictures: DATA, _ID, DATE_MODIFIED. */
    public static class Media extends ContentProvider {
        static String older;
        static String newer;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{newer, 2L, 200L});
                cursor.addRow(new Object[]{older, 1L, 100L});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void picksTwoPicturesAndReturnsThemInPickOrder() throws Exception {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Media.older = picture("album-older.jpg");
        Media.newer = picture("album-newer.jpg");
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        intent.putExtra("is_start_for_result", true);
        intent.putExtra("send_origin_picture", true);
        intent.putExtra("completed_back_to_target_action", "test.album.picked");
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.album_gv);
        ListAdapter adapter = grid.getAdapter();
        long until = System.currentTimeMillis() + 30000;
        while (adapter.getCount() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, adapter.getCount()); // the camera tile and the two pictures, newest first

        // Pick the older picture first, then the newer one.
        View olderCell = adapter.getView(2, null, grid);
        grid.performItemClick(olderCell, 2, 0);
        View newerCell = adapter.getView(1, null, grid);
        grid.performItemClick(newerCell, 1, 0);
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<String> urls = result.getStringArrayListExtra("choose_picture_ids");
        assertEquals(2, urls.size());
        assertEquals(Media.older, urls.get(0));
        assertEquals(Media.newer, urls.get(1));
        assertEquals("test.album.picked", result.getAction());
    }
}
