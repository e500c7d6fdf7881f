package emo.text.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;

/** Reads the tables of a font file of the machine as the font reader does. */
public class FontCollectionFileTest {

    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    @Test
    public void readsTheHeadTableOfAFontFile() throws Exception {
        assumeTrue(new File(FONT).isFile());
        FontCollectionFile file = new FontCollectionFile(FONT);
        try {
            FontTableReader[] fonts = file.getTables();
            assertEquals(1, fonts.length);
            HeadTable head = (HeadTable) fonts[0].getTable("head");
            assertEquals(2048, head.getUnitsPerEm());
            assertEquals("head", head.getTableTag());
            // Only head and OS/2 are built.
            assertNull(fonts[0].getTable("cmap"));
        } finally {
            file.close();
        }
    }
}
