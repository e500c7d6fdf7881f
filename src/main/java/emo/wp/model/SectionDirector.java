package emo.wp.model;

/**
 * Keeps the sections of the main text (area 0; composite elements of type 101).
 */
public class SectionDirector extends AreaDirectorAdapter {

	public SectionDirector(WPDocument doc) {
		super(doc, 0L);
	}
}
