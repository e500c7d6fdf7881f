package emo.i18n;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The word and line boundaries of the text layout, through java.text.BreakIterator. One instance
 * of each kind is shared (LayoutStateUpdater's word iterator, FontFallback's line iterator), so a
 * caller holds lock() from beginIterator to endIterator.
 */
public class RuleBasedBreakIterator implements IBreakIterator {

	private final BreakIterator iterator;
	private final ReentrantLock useLock = new ReentrantLock();
	private CharacterIterator text;
	private int position;
	/**
	 * The two flags a use begins with (LayoutStateUpdater passes the run's right-to-left and
	 * break-within-word settings, LineBreaker two flags of its run). They are kept for the use;
	 * nothing in the code says how they would change the boundaries, so they do not.
	 */
	private boolean firstFlag;
	private boolean secondFlag;

	private RuleBasedBreakIterator(BreakIterator iterator) {
		this.iterator = iterator;
	}

	/** A word boundary iterator. */
	public static RuleBasedBreakIterator createWordBreakInstance() {
		return new RuleBasedBreakIterator(BreakIterator.getWordInstance());
	}

	/** A line break iterator (the places a line may be broken). */
	public static RuleBasedBreakIterator createLineBreakInstance() {
		return new RuleBasedBreakIterator(BreakIterator.getLineInstance());
	}

	@Override
	public void lock() {
		useLock.lock();
	}

	@Override
	public void unlock() {
		useLock.unlock();
	}

	@Override
	public void beginIterator(boolean firstFlag, boolean secondFlag) {
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
	}

	/** Ends a use: the text is let go (segments go back to their pool). */
	@Override
	public void endIterator() {
		text = null;
		firstFlag = secondFlag = false;
	}

	/** The text to look in and the offset the use starts from. */
	@Override
	public void setText(CharacterIterator text, int position) {
		this.text = text;
		this.position = position;
		iterator.setText(text);
	}

	/** The first boundary after offset, or the end of the text. */
	@Override
	public int following(int offset) {
		int b = iterator.following(offset);
		position = b == BreakIterator.DONE ? text.getEndIndex() : b;
		return position;
	}

	/** The last boundary before offset, or the start of the text. */
	@Override
	public int preceding(int offset) {
		int b = iterator.preceding(offset);
		position = b == BreakIterator.DONE ? text.getBeginIndex() : b;
		return position;
	}

	@Override
	public int current() {
		return position;
	}

}
