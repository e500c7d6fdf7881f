package emo.i18n;

import java.text.CharacterIterator;

/**
 * A text boundary finder shared by the layout (RuleBasedBreakIterator): a caller takes the lock,
 * begins a use, sets its text and asks for the boundaries around an offset, then ends the use and
 * releases the lock. Offsets are those of the text's CharacterIterator (absolute in a
 * CharSegment).
 */
public interface IBreakIterator {

	void lock();

	void unlock();

	void beginIterator(boolean firstFlag, boolean secondFlag);

	void endIterator();

	void setText(CharacterIterator text, int position);

	int following(int offset);

	int preceding(int offset);

	int current();
}
