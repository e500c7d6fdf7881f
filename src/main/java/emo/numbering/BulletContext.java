package emo.numbering;

import java.util.ArrayList;

import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.Table;
import emo.pg.data.PresentationModel;
import emo.text.handler.WpEditView;
import emo.wp.funcs.bullet.CharFormat;

/**
 * The list state of a selection, as BulletHelper gathers it (computeState, buildListState,
 * createSelectionState) and then applies a list with it: the list and level of the first
 * paragraph, how the selection lies against it, the level formats and numbers, and the action to
 * apply.
 */
public class BulletContext {
	// what the selection holds
	/** True until the state is read from a selection (BulletHelper returns it bare for none). */
	private boolean empty = true;
	private int direction;
	private boolean bulleted;
	private boolean notCollapsed;
	private boolean beyondEnd;
	private boolean atEnd;
	private boolean uniformIndent;
	private float indent;
	private int defaultLevel;
	private boolean multiLevel;
	private boolean mixed;
	private boolean levelsDiffer;
	private boolean trailing;
	private ArrayList items;
	private int listIndex = -1;
	private byte level = -1;
	private long listStart;
	private int bulletType;
	// the list's formats and numbers
	private boolean primaryOption;
	private boolean secondaryOption;
	private int startMode;
	private CharFormat[] formats;
	private int[] sequences;
	private int listKind;
	// what is to be applied
	private int action;
	private int kind;
	private CharFormat format;
	private boolean applyAll;
	private int styleMode;

	/**
	 * Clears what is to be applied (action, kind, format, apply-all, style mode), which the
	 * caller sets next; the state read from the selection stays.
	 */
	public void reset() {
		action = 0;
		kind = 0;
		format = null;
		applyAll = false;
		styleMode = 0;
	}

	/**
	 * Whether the state was read from no selection at all (BulletHelper.buildListState and
	 * computeState return it untouched for an empty range list); a selection without a list is
	 * not empty.
	 */
	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** Whether the first paragraph is a valid list item. */
	public boolean isBulleted() {
		return bulleted;
	}

	public void setBulleted(boolean bulleted) {
		this.bulleted = bulleted;
	}

	/** Whether the selection is more than a caret. */
	public boolean isNotCollapsed() {
		return notCollapsed;
	}

	public void setNotCollapsed(boolean notCollapsed) {
		this.notCollapsed = notCollapsed;
	}

	/** Whether the selection runs past the first paragraph. */
	public boolean isBeyondEnd() {
		return beyondEnd;
	}

	public void setBeyondEnd(boolean beyondEnd) {
		this.beyondEnd = beyondEnd;
	}

	/**
	 * Whether the selection stays in its first paragraph (BulletHandler: a single paragraph takes
	 * the list without its paragraph style, several continue a list whose levels carry bullet
	 * formats). Reading to review: single read as not beyondEnd.
	 */
	public boolean isSingle() {
		return !beyondEnd;
	}

	/** Whether the selection reaches the end of the first paragraph. */
	public boolean isAtEnd() {
		return atEnd;
	}

	public void setAtEnd(boolean atEnd) {
		this.atEnd = atEnd;
	}

	/** Whether the selected paragraphs share one indent. */
	public boolean isUniformIndent() {
		return uniformIndent;
	}

	public void setUniformIndent(boolean uniformIndent) {
		this.uniformIndent = uniformIndent;
	}

	public float getIndent() {
		return indent;
	}

	public void setIndent(float indent) {
		this.indent = indent;
	}

	public int getDefaultLevel() {
		return defaultLevel;
	}

	public void setDefaultLevel(int defaultLevel) {
		this.defaultLevel = defaultLevel;
	}

	public boolean isMultiLevel() {
		return multiLevel;
	}

	public void setMultiLevel(boolean multiLevel) {
		this.multiLevel = multiLevel;
	}

	/** Whether the selected paragraphs carry different list formats. */
	public boolean isMixed() {
		return mixed;
	}

	public void setMixed(boolean mixed) {
		this.mixed = mixed;
	}

	public boolean isLevelsDiffer() {
		return levelsDiffer;
	}

	public void setLevelsDiffer(boolean levelsDiffer) {
		this.levelsDiffer = levelsDiffer;
	}

	/** Whether the list was taken from the paragraph after the selection. */
	public boolean isTrailing() {
		return trailing;
	}

	public void setTrailing(boolean trailing) {
		this.trailing = trailing;
	}

	/** The list items before the selection (BulletHelper.collectListItems). */
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	/** The list (its index in columns 52/53 of the document's sheet), -1 for none. */
	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	/** The list level, -1 for none. */
	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	/** The start offset of the list paragraph the state was read from. */
	public long getListStart() {
		return listStart;
	}

	public void setListStart(long listStart) {
		this.listStart = listStart;
	}

	/** 3 for a list of style nibble 0, 1 for a kind-23 format, else 2. */
	public int getBulletType() {
		return bulletType;
	}

	public void setBulletType(int bulletType) {
		this.bulletType = bulletType;
	}

	public boolean isPrimaryOption() {
		return primaryOption;
	}

	public void setPrimaryOption(boolean primaryOption) {
		this.primaryOption = primaryOption;
	}

	public boolean isSecondaryOption() {
		return secondaryOption;
	}

	public void setSecondaryOption(boolean secondaryOption) {
		this.secondaryOption = secondaryOption;
	}

	public int getStartMode() {
		return startMode;
	}

	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}

	/** The formats of the list's levels (one or nine). */
	public CharFormat[] getFormats() {
		return formats;
	}

	public void setFormats(CharFormat[] formats) {
		this.formats = formats;
	}

	/** The numbers each level goes on with. */
	public int[] getSequences() {
		return sequences;
	}

	public void setSequences(int[] sequences) {
		this.sequences = sequences;
	}

	/** 0 a bullet list (kind 23), 1 a numbered one, 2 neither, -1 no list. */
	public int getListKind() {
		return listKind;
	}

	public void setListKind(int listKind) {
		this.listKind = listKind;
	}

	public int getAction() {
		return action;
	}

	/**
	 * The list style chosen (1..7 of its kind): the readers take it back through getBulletType
	 * (BulletHelper.applyListAction and ListCommands hand it to NumberingStyles.getStyle).
	 */
	public void setAction(int action) {
		this.action = action;
		this.bulletType = action;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public CharFormat getFormat() {
		return format;
	}

	public void setFormat(CharFormat format) {
		this.format = format;
	}

	public boolean isApplyAll() {
		return applyAll;
	}

	public void setApplyAll(boolean applyAll) {
		this.applyAll = applyAll;
	}

	public int getStyleMode() {
		return styleMode;
	}

	public void setStyleMode(int styleMode) {
		this.styleMode = styleMode;
	}

	/**
	 * The colour palette of the slide whose text is being edited (NumberingStyles turns a list
	 * format's scheme colour 0..7 into a colour with it): the page of the shape the active editor
	 * edits, else the presentation's edited page (PresentationModel.pageOf, as ContentTypes
	 * resolves a run's scheme colour); null outside a presentation.
	 */
	public static ColorPalette getColorPalette() {
		WpEditView editor = ContentTypes.getActiveEditor();
		PresentationModel model = editor == null || editor.getDocument() == null ? null
				: SlideLayoutUtils.getPresentationModel(editor.getDocument());
		Table page = model == null ? null : model.pageOf(ContentTypes.getCurrentShape(editor.getDocument()));
		return page != null ? page.getFormat() : null;
	}

	/**
	 * Whether the list continues another list of the same kind (BulletHandler.applyItemToRanges
	 * then applies getSameListIndex): set by nobody yet, so false.
	 */
	private boolean sameKind;
	/** The list of the same kind that is continued, -1 for none. */
	private int sameListIndex = -1;

	public boolean isSameKind() {
		return sameKind;
	}

	public int getSameListIndex() {
		return sameListIndex;
	}
}
