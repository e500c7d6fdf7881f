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

	/*
	 * The names of the other undo steps (the names createDocument, fireUndoActionName2 and the
	 * style commands give their steps): their texts stand nowhere in the code (no string resource
	 * holds them), so they are empty until supplied.
	 */
	public static final String ACTION_ALIGN = "";
	public static final String ACTION_FONT_COLOR = "";
	public static final String ACTION_ID = "";
	public static final String ACTION_MOVE = "";
	public static final String ACTION_UNDERLINE = "";
	public static final String ACTION_UNDERLINE_ALT = "";
	public static final String ACTION_UNDERLINE_ONLY = "";
	public static final String ALIGNMENT = "";
	public static final String APPLY_FORMAT = "";
	public static final String BOLD = "";
	public static final String CELL_BORDER = "";
	public static final String CELL_MARGINS = "";
	public static final String CLEAR_CELLS = "";
	public static final String CUT = "";
	public static final String DEFAULT_DOCUMENT = "";
	public static final String DEFAULT_TEXT = "";
	public static final String DELETE_COLUMNS = "";
	public static final String DELETE_ROWS = "";
	public static final String DELETE_TABLE = "";
	public static final String EDIT_STATE = "";
	public static final String FONT_COLOR = "";
	public static final String FONT_NAME = "";
	public static final String FONT_SIZE = "";
	public static final String FORMAT_MARK = "";
	public static final String HIGHLIGHT = "";
	public static final String ID_FILE_SAVED = "";
	public static final String INSERT_BREAK = "";
	public static final String INSERT_CHART = "";
	public static final String INSERT_COLUMNS_LEFT = "";
	public static final String INSERT_COLUMNS_RIGHT = "";
	public static final String INSERT_PAGE_NUMBER = "";
	public static final String INSERT_ROWS_ABOVE = "";
	public static final String INSERT_ROWS_BELOW = "";
	public static final String INSERT_TABLE = "";
	public static final String ITALIC = "";
	public static final String LINE_SPACING = "";
	public static final String LIST_STYLE = "";
	public static final String PAGE_LAYOUT = "";
	public static final String PARA_ALIGNMENT = "";
	public static final String PROTECT_CHANGED = "";
	public static final String SORT_NORMAL = "";
	public static final String SORT_REVERSE = "";
	public static final String STRIKETHROUGH = "";
	public static final String TABLE_CELLS = "";
	public static final String TABLE_LAYOUT = "";
	public static final String TABLE_MOVE = "";
	public static final String TABLE_PROPERTIES = "";
	public static final String TYPING = "";
	public static final String UNDERLINE = "";
	public static final String UNDO_EDIT_OBJECT = "";
	public static final String UNDO_INK_ERASE = "";
	/** Name of a step that later typing never joins. */
	public static final String UNMERGEABLE_NAME = "Typing";
}
