package emo.sheet;

/**
 * The options a document is opened with (SheetContext.getOptions).
 */
public class DocumentOptions {
	/** A presentation that has no slide gets a blank first slide (PresentationView's reload). */
	public boolean createFirstSlide;
}
