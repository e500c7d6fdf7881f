package emo.ss.formula2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenStackTest {

	/** The sections of a number format are read front to back; tokens past the first ten stay in order. */
	@Test
	public void readsInOrderAcrossGrowthAndPopsFromTheTop() {
		TokenStack stack = new TokenStack();
		Token[] tokens = new Token[12];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = new Token((short) 0, String.valueOf(i));
			stack.add(tokens[i]);
		}
		stack.add(null);
		assertEquals(12, stack.size());
		assertSame(tokens[0], stack.next());
		assertSame(tokens[11], stack.pop());
		assertEquals(10, stack.toArray().length);
		assertSame(tokens[1], stack.toArray()[0]);
		stack.markConsumed();
		assertTrue(stack.isEmpty());
		assertNull(stack.next());
		assertNull(stack.pop());
	}

	/** A bracketed condition takes a number after its operator: [>=100] and [<-1.5] are read, [=a] is refused. */
	@Test
	public void aNumberFormatConditionMustBeANumber() {
		assertEquals(11, NumberFormatParser.getFormatType("[>=100]0;0"));
		assertEquals(11, NumberFormatParser.getFormatType("[<-1.5]0;0"));
		assertEquals(-1, NumberFormatParser.getFormatType("[=a]0;0"));
	}
}
