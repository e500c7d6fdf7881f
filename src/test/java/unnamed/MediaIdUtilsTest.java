package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A media id as the server hands it back turns into its URL on the media domain (as the image
 * loader asks) and that URL back into the same media id, width, height and type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaIdUtilsTest {

    @Before
    public void setUp() {
        // as IMServiceImpl.init sets them from the IM config
        MediaIdManager.setDefaultDomain("https://media.test", "cdn.media.test", "auth.media.test", "auth.media.test");
    }

    @Test
    public void mediaIdGoesToItsUrlAndBack() {
        String mediaId = MediaIdManager.transferToMediaId(new MediaId(MediaType.IMAGE_GIF, 640, 480, 42L));

        String url = MediaIdUtils.toHttpUrl(mediaId);
        assertTrue(url, url.startsWith("https://cdn.media.test/") && url.endsWith(".gif"));
        assertEquals(mediaId, MediaIdUtils.toMediaIdUrl(url));

        MediaId back = MediaIdUtils.toMediaIdObj(MediaIdUtils.toMediaIdUrl(url));
        assertEquals(MediaType.IMAGE_GIF, back.getType());
        assertEquals(640, back.getWidth());
        assertEquals(480, back.getHeight());
        assertEquals(42L, back.getSequence());
    }

    @Test
    public void urlsThatNameNoMediaIdAreNotConverted() {
        String mediaId = MediaIdManager.transferToMediaId(new MediaId(MediaType.IMAGE_PNG, 1, 1, 7L));
        String url = MediaIdUtils.toHttpUrl(mediaId);

        // another host, and the right host with another file type, stay plain URLs
        String foreign = url.replace("cdn.media.test", "elsewhere.test");
        assertFalse(MediaIdUtils.isConvertibleUrl(foreign));
        assertEquals(foreign, MediaIdUtils.toMediaIdUrl(foreign));
        assertFalse(MediaIdUtils.isConvertibleUrl(url.replace(".png", ".jpg")));
        // a string with the media id's look but not its fields is no media id
        assertFalse(MediaIdManager.isMediaIdString("@media1"));
        assertNull(MediaIdUtils.toMediaIdObj("@media1"));
    }
}
