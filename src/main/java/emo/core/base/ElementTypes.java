package emo.core.base;

/**
 * The field part a run of text belongs to, as the Word readers pass it when they mark the run as
 * field text (BodyImporter.applyFieldFlags, DocumentXmlReader.applyFieldFlags): 0 the field's
 * instructions (between the begin and separate marks, kind 19; marked hidden as well), 1 its
 * result (after the separate mark, kind 20).
 */
public final class ElementTypes {

	/** A run of the field's instructions (hidden). */
	public static final int IN_FIELD = 0;

	/** A run of the field's result. */
	public static final int DEFAULT = 1;

	private ElementTypes() {
	}
}
