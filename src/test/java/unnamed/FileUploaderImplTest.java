package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A picture uploaded through the IM media service lands in the server's media store; the media id
 * that comes back names a PNG and turns into its URL and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileUploaderImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadAnswersAMediaIdThatResolves() throws Exception {
        ImLogin.signIn(9003L, "token-9003");
        File png = folder.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final UploadResult2[] result = new UploadResult2[1];
        new FileUploaderImpl().doUploadFile(png.getPath(), new UploadCallback<UploadResult2>() {
            @Override
            public void onProgress(long total, long current, int percent) {
            }

            @Override
            public void onSuccess(UploadResult2 r) {
                result[0] = r;
            }

            @Override
            public void onException(int code, String reason) {
                throw new AssertionError(code + " " + reason);
            }
        });

        assertNotNull(result[0]);
        String mediaId = result[0].getMediaId();
        assertTrue(mediaId, MediaIdManager.isMediaIdString(mediaId));
        MediaId obj = MediaIdUtils.toMediaIdObj(mediaId);
        assertEquals(MediaType.IMAGE_PNG, obj.getType());

        MediaIdManager.setDefaultDomain("media.test", null, null, null);
        String url = MediaIdUtils.toHttpUrl(mediaId);
        assertTrue(url, url.startsWith("https://media.test/") && url.endsWith(".png"));
        assertEquals(mediaId, MediaIdUtils.toMediaIdUrl(url));
    }
}
