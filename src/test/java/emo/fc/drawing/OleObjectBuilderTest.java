package emo.fc.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emo.fc.attr.BiffUtil;
import emo.fc.ole.DirEntry;
import emo.fc.ole.Workbook;

@RunWith(RobolectricTestRunner.class)
public class OleObjectBuilderTest {

	/** An .mp2 sound, which the audio branch takes, is embedded as its own storage. */
	@Test
	public void anMp2SoundGetsItsStorage() throws Exception {
		BiffUtil.getCachePath();
		Workbook storage = new Workbook(new DirEntry());
		assertTrue(OleObjectBuilder.getInstance().writeMediaStream(storage, "/sounds/bell.mp2", (byte) 1, false));
		assertEquals(1, storage.getChildCount());
	}
}
