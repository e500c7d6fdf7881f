package emo.wp.model;

/**
 * Keeps the headers (edit area 1, composite elements of type 102) or the footers (area 2, type 103)
 * of a document: three a section (WPDocument.getSectionIndex divides their index by 3).
 */
public abstract class HeaderFooterDirector extends AreaDirectorAdapter {

	protected HeaderFooterDirector(WPDocument doc, long areaKey) {
		super(doc, areaKey);
	}

	/** The headers (area 0x1000000000000000L). */
	public static class HeaderDirector extends HeaderFooterDirector {
		public HeaderDirector(WPDocument doc) {
			super(doc, 0x1000000000000000L);
		}
	}

	/** The footers (area 0x2000000000000000L). */
	public static class FooterDirector extends HeaderFooterDirector {
		public FooterDirector(WPDocument doc) {
			super(doc, 0x2000000000000000L);
		}
	}
}
