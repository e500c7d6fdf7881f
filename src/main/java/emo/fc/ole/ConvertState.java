package emo.fc.ole;

import emo.fc.attr.IntList;
import emo.fc.layout.CellStyle;
import emo.text.style2.AttributeArraySet;

import java.util.Vector;

/**
 * The build state of one paragraph while a word-processing document is converted (the .docx
 * reader's BodyImporter keeps one per paragraph, ListState a stack of them for nested blocks).
 * The runs are three parallel lists: runTexts, runAttrs and runGroups (the fit-text group id of
 * each run), runCount of them; paraAttrs are the paragraph's own attributes and paraFormat the
 * frame properties parsed from its pPr.
 */
public class ConvertState {

	/** Nesting level of the block (table depth) the paragraph belongs to. */
	public int level;

	/** The importer's nesting level when the block was opened. */
	public int nestLevel;

	/** Frame properties of the block that was open before this one. */
	public CellStyle parentBlock;

	/**
	 * Frame properties of the paragraph (w:framePr); consecutive paragraphs whose frames match
	 * share one frame. Also carries the paragraph's text direction.
	 */
	public CellStyle paraFormat;

	/** The paragraph's attributes. */
	public AttributeArraySet paraAttrs = new AttributeArraySet();

	/** Attributes of the current run; set by nothing in the importer yet (see notes). */
	public AttributeArraySet runAttr;

	/** Attributes the style parser built for the paragraph's root text. */
	public AttributeArraySet rootText = new AttributeArraySet();

	/** Text of each run. */
	public Vector<String> runTexts = new Vector<String>();

	/** Attributes of each run, parallel to runTexts. */
	public Vector<AttributeArraySet> runAttrs = new Vector<AttributeArraySet>();

	/** Fit-text group id of each run (0 = none), parallel to runTexts. */
	public IntList runGroups = new IntList();

	/** Number of runs held. */
	public int runCount;

	/** Whether the runs carry fit-text widths to equalize. */
	public boolean textAdjust;

	/** A paragraph border waiting for the next paragraph; dropped when the borders are cleared. */
	public short[] pendingBorder;

	/** Empties the state for the next paragraph; the lists are kept for reuse. */
	public void reset() {
		level = 0;
		nestLevel = 0;
		parentBlock = null;
		paraFormat = null;
		paraAttrs = new AttributeArraySet();
		runAttr = null;
		rootText = null;
		runTexts.clear();
		runAttrs.clear();
		runGroups.clear();
		runCount = 0;
		textAdjust = false;
		pendingBorder = null;
	}

	/** Drops everything; the state is not used again. */
	public void release() {
		reset();
		runTexts = null;
		runAttrs = null;
		runGroups.release();
		runGroups = null;
		paraAttrs = null;
	}
}
