package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Picking photos from the album: AlbumModel lists the device's pictures (MediaStore) and keeps the selection. */
@RunWith(RobolectricTestRunner.class)
public class AlbumModelTest {

    /** The device's MediaStore with two pictures: DATA, _ID, DATE_MODIFIED; no thumbnails. */
    public static class Media extends ContentProvider {
        static String older;
        static String newer;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{newer, 2L, 200L});
                cursor.addRow(new Object[]{older, 1L, 100L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void listsThePicturesNewestFirstAndKeepsThePicked() throws Exception {
        Media.older = picture("older.jpg");
        Media.newer = picture("newer.jpg");
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);

        AlbumModel album = new AlbumModel(RuntimeEnvironment.getApplication(), 0);
        album.startLoadFolder("ALL");
        List<ImageItem> all = album.getFolderImages("ALL");
        long until = System.currentTimeMillis() + 30000;
        while (all.size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, all.size());
        assertEquals(Media.newer, all.get(0).getContentPath());
        assertEquals(3L, all.get(0).getContentSize());

        ImageItem picked = album.getImageByPath(Media.older);
        assertNotNull(picked);
        picked.setSelected(true, 5L);
        List<ImageItem> selected = album.getSelectedImages();
        assertEquals(1, selected.size());
        assertEquals(Media.older, selected.get(0).getContentPath());

        album.clearSelection();
        assertTrue(album.getSelectedImages().isEmpty());
    }
}
