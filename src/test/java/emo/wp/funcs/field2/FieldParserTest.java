package emo.wp.funcs.field2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** A table of contents' field code, as its builder reads the heading levels from it. */
public class FieldParserTest {

	/** A range with no number after its dash keeps the number before it. */
	@Test
	public void levelRangeWithoutItsEnd() {
		assertArrayEquals(new int[] {1}, FieldParser.parseRangeArray("TOC 1-"));
	}
}
