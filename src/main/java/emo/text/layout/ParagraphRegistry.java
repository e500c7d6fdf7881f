package emo.text.layout;

/**
 * The paragraph layouts a view is built from, found by paragraph index: the first piece of each
 * paragraph registers itself, and a continuation piece looks the first one up to chain onto it
 * (ParaLayout.init and its ParagraphView override).
 */
public interface ParagraphRegistry {

	/** Records layout as the first piece of its paragraph. */
	void register(TextRun layout);

	/** The first piece recorded for the paragraph of that index, null when none is. */
	TextRun get(int paragraphIndex);
}
