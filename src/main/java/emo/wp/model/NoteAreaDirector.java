package emo.wp.model;

/**
 * Keeps the footnotes (composite elements of type 104) or endnotes (type 105) of a document, each
 * anchored at a position of the main text (ComposeElement.getPositionID). Their edit areas follow
 * the order of the types as headers (102, area 1) and footers (103, area 2) do: footnotes area 3,
 * endnotes area 4.
 */
public abstract class NoteAreaDirector extends AreaDirectorAdapter {

	protected NoteAreaDirector(WPDocument doc, long areaKey) {
		super(doc, areaKey);
	}

	/** The footnotes (area 0x3000000000000000L). */
	public static class FootNoteDirector extends NoteAreaDirector {
		public FootNoteDirector(WPDocument doc) {
			super(doc, 0x3000000000000000L);
		}
	}

	/** The endnotes (area 0x4000000000000000L). */
	public static class EndNoteDirector extends NoteAreaDirector {
		public EndNoteDirector(WPDocument doc) {
			super(doc, 0x4000000000000000L);
		}
	}
}
