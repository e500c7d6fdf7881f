package emo.resource.comment;

/** Names of undo steps. */
public final class ResourceIds {
	private ResourceIds() {
	}

	/**
	 * Start of the name of a typing step; the typed text follows and a closing quote ends it
	 * (CompoundUndoManager reads the text back from after the first quote).
	 */
	public static final String INSERT_NAME_PREFIX = "Typing \"";
	/** Name of a step that later typing never joins. */
	public static final String UNMERGEABLE_NAME = "Typing";
}
