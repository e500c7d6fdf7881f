/*
 * Keeps the caret of a word-processing edit view: the dot and mark offsets with a bias flag, a
 * multi-range selection, and the on-screen geometry of the blinking stroke. Moves go through
 * setFlags (collapse the selection), setOffsetFlag (extend it) and applySelection (a set of
 * ranges). Each clamps offsets into their edit area and runs adjustPosition to step over
 * revisions, fields and hidden text, then passes the result to the view's highlighter and document
 * handlers; setFlags ends by calling computeLayout and invalidating the view. computeLayout turns
 * the dot into caretX, caretY, caretWidth, caretHeight, slant, clipRect and layoutFlags, which
 * paintCaret reads on the next paint. An ETimer calls actionPerformed, which flips invertColor so
 * successive paints alternate, and scrollToCaret brings the dot into view, remembering it in
 * pendingDot while that offset is not yet laid out.
 */
package emo.wp.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewParent;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Insets;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.event.ActionEvent;
import com.syrotro.office.base.R;

import emo.ebeans.ETimer;
import emo.i18n.BidiUtils;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.SystemConfig;
import emo.pg.layout.ContentTypes;
import emo.pg.view.SlideView;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.editor.selection.EditModeState;
import emo.editor.selection.FormatToggler;
import emo.ss.layout.CellLayout;
import emo.text.handler.LayoutHelper;
import emo.text.handler.EditorState;
import emo.text.handler.HandlerHolder;
import emo.text.handler.WpEditView;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutEvent;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.revision.RevisionTrackHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.TrackerFindUtility;
import emo.wp.model.WPDocument;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.RevisionLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.TextLayout;

import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.CaretListener;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Point2D;
import unnamed.RectUtil;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * The caret state (dot, mark, backward, selection) and the geometry fields are shared by every
 * method here; geometry is only current after computeLayout has run for the present dot, so code
 * that moves the dot without going through setFlags or update must call one of them before
 * painting.
 */
public class WPCaret implements CaretListener, EditorState {

	/**
	 * Reports the static enabled flag, which starts out true.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	private static boolean enabled = true;
	/**
	 * Blink timer whose ticks call actionPerformed; it is created, re-timed or discarded by
	 * setIntValue.
	 */
	private ETimer timer;
	private boolean visible;
	private boolean suspended;
	private boolean inhibited;
	private byte pendingState;
	/**
	 * Pairs of start and end offsets for a multi-range selection, as given to applySelection;
	 * setFlags and setOffsetFlag drop it, so a plain move leaves the selection as dot and mark
	 * only.
	 */
	private long[] selection;
	private boolean selectMode;
	private boolean pendingBack;
	private boolean firstScroll;
	/**
	 * Base position read back through getPosition2 and written by setBase.
	 */
	private long anchor;
	/**
	 * Id of a position registered with the document's position manager (getPM2) by the first
	 * moveDot in a word component; 0 means none is registered yet, and getCurrentPosition then
	 * falls back to dot.
	 */
	private int positionId;
	/**
	 * One-shot flag for setMark, cleared by it after every call.
	 */
	private boolean forceLeaf;
	private boolean allowDrag;
	/**
	 * Set through setRepeat; while true the stroke is always drawn upright, revision jumps in
	 * adjustPosition are skipped and text-box scrolling in scrollToCaret stops early.
	 */
	private boolean suppressed;
	private boolean ready;
	private DecoratedGraphics fontCache;
	/**
	 * When true, the move-cursor bitmap is drawn under the caret and canPaintCaret lets the caret
	 * paint even in the off phase of a blink.
	 */
	private boolean showHandle;
	protected WpEditView view;
	HandlerHolder painter;
	/**
	 * Offset in view pixels handed to every layout lookup for the caret rectangle; modelToViewRect
	 * and scrollToCaret divide it by the zoom first. computeLayout writes the caret position into
	 * it while the caret is hidden.
	 */
	private Point2D.Point2 caretOffset;
	private boolean active;
	private boolean wasActive;
	/**
	 * Point returned by getPoint, created lazily; flush stores the zoomed caret location there.
	 */
	private Point offset;
	private int blinkRate;
	private long dot; // current position
	private long mark; // anchor end of selection
	/**
	 * Bias at an offset shared by two lines or runs: true places the caret after the preceding
	 * text, false before the following text.
	 */
	private boolean backward;
	/**
	 * Top-left of the stroke in view pixels, set by computeLayout and reset to 0 when the caret is
	 * deactivated.
	 */
	private int caretX;
	private int caretY;
	/**
	 * Thickness across the stroke: at least 2 from the layout rectangle, then 3 more (or the
	 * italic slant plus 2) in computeLayout.
	 */
	private int caretHeight = 1;
	/**
	 * Length of the stroke along its direction, not its screen width: an upright caret runs from
	 * caretY to caretY plus caretWidth.
	 */
	private int caretWidth = 1;
	/**
	 * Ascent plus descent of the font at the dot, scaled by the zoom.
	 */
	private int lineHeight;
	/**
	 * Horizontal lean of an italic stroke in pixels; 0 for upright text.
	 */
	private int slant;
	/**
	 * Results of the last computeLayout (hidden, italic, bidi, vertical and the zoom it used) that
	 * paintCaret reads.
	 */
	private WPCaret.CaretFlags layoutFlags = new WPCaret.CaretFlags();
	/**
	 * Stroke endpoints last passed to setCaretBounds; a change in its bottom is reported to the
	 * enclosing SlideView.
	 */
	private Rect boundsRect = new Rect();
	private final Color caretColor = new Color(29901);
	/**
	 * End of a range that scrollRangeIntoView could not check because it was not laid out; -1 when
	 * none is waiting.
	 */
	private long pendingEnd = -1L;
	/**
	 * Scratch point holding caretOffset divided by the zoom, reused by modelToViewRect and
	 * scrollToCaret.
	 */
	private Point2D.Point2 scrollOffset = new Point2D.Point2();
	/**
	 * Returned by isActive; while true the loop in adjustPosition steps back over hidden text and
	 * hidden shapes.
	 */
	private boolean blink = true;
	private Color textColor = Color.black;
	private StrokeStyle stroke = new StrokeStyle(2.0F);
	/**
	 * True when the highlighter must rebuild its ranges instead of updating them; every setFlags
	 * sets it and the first highlight after it clears it.
	 */
	private boolean selectionDirty = true;
	/**
	 * Dot seen at the previous timer tick; a suspended caret starts blinking again only after two
	 * ticks find the dot unchanged.
	 */
	private long lastClick = -1;
	private long previousDot = -1;
	/**
	 * Rectangle scrollToCaret asks the view to bring into view, including the margins it adds
	 * around the caret.
	 */
	private Rectangle inputRect = new Rectangle();
	/**
	 * Scratch array of anchor, end and dot that computeRange fills and may return adjusted.
	 */
	private long[] offsets = new long[3];
	/**
	 * Direction state of selection extension, 0 to 6, advanced by updateMoveState; 2 is the
	 * resting state, in which setOffsetFlag skips highlighting unless a drag is under way.
	 */
	private byte moveState = 2;
	/**
	 * Corners of the small triangle drawn beside the caret in bidirectional text.
	 */
	private int[] xPoints = new int[3];
	private int[] yPoints = new int[3];
	private boolean editable = true;
	/**
	 * Position whose scroll is waiting for layout (-1 when none); scrollToCaret sets it whenever
	 * it cannot measure the offset.
	 */
	private long pendingDot = -1L;
	/**
	 * Shared scratch rectangle: the caret's own clip after computeLayout, but the visible or area
	 * bounds after hitTestCaret or scrollToCaret, so each use overwrites the others.
	 */
	private Rectangle clipRect = new Rectangle();
	/**
	 * Cell or line box that computeLayout may clip the caret to.
	 */
	private FloatRectangle hintRect = new FloatRectangle();
	/**
	 * Reused by getHandleBounds; callers get the same object each time.
	 */
	private Rectangle boundsCache = new Rectangle();
	/**
	 * Visible area passed to the inside-caret test in computeLayout.
	 */
	private Rectangle visibleRect = new Rectangle();
	/**
	 * Set through setSelected; when false setFlags neither repaints nor toggles the old caret.
	 */
	private boolean showing = true;
	/**
	 * View attributes filled from the document before each hidden-text or hidden-shape test.
	 */
	LayoutContext attrHolder = new LayoutContext();
	private boolean suppressAction = true;
	private boolean wrapEnabled = true;
	private boolean magicEnabled = true;
	/**
	 * Widths filled by getFontAt at the dot: index 0 is added to the caret position, index 1 caps
	 * the stroke length and index 2 places the caret at a run start.
	 */
	float[] widths = new float[3];
	/**
	 * Same kind of widths for the font before the dot, filled when the dot is at a run start.
	 */
	float[] altWidths = new float[3];
	/**
	 * One-character buffer holding the character before the caret for the bidirectional test.
	 */
	private char[] charBuf = new char[1];
	private boolean trackable = true;
	private long lastMovePos = -1;
	private boolean moveEnabled = true;
	/**
	 * computeRange adjusts for united characters only while both this and clipEnabled are true.
	 */
	private boolean boundsCheck = true;
	private boolean resizable = true;
	private boolean clipEnabled = true;
	/**
	 * Blink phase: actionPerformed flips it on each tick, canPaintCaret paints only while it (or
	 * showHandle) is true, and getCaretColor picks a contrast colour only while it is true.
	 */
	private boolean invertColor = true;
	private BitmapCanvas handleImage;

	/**
	 * Decodes the move-cursor drawable once for the handle. Word components start with the inhibit
	 * flag set (setFocused(true)), so canPaintCaret keeps the caret hidden until
	 * setFocused(false).
	 */
	public WPCaret(WpEditView view) {
		Bitmap b = BitmapFactory.decodeResource(view.getResources(), R.drawable.move_cursor);
		handleImage = new BitmapCanvas(b, b.getWidth(), b.getHeight(), 1);
		this.view = view;
		caretOffset = new Point2D.Point2();
		if (EditOps.isWordComponent(view.getComponentType())) {
			setFocused(true);
		}
	}

	/**
	 * Works out the stroke for the current dot and bias: it takes the layout rectangle (retrying
	 * with the other bias), rescales it for a scaled view, sets length and thickness by
	 * orientation, positions and sizes it from the font at the dot or the size of the next typed
	 * character, applies italic slant and view limits, computes the clip and the bidi marker, and
	 * finally calls setCaretBounds. On any failure it marks the caret hidden; exceptions are
	 * swallowed, so fields keep whatever was set before the failure.
	 */
	private void computeLayout() {
		// Clears the previous flags so a hidden or italic state left by the last layout cannot
		// carry over.
		layoutFlags.reset();
		try {
			DocumentModel document = view.getDocument();
			float zoom = 1.0F;
			float _zoom = ZoomController.getZoomFactor(view);
			layoutFlags.zoom = _zoom;
			// In a scaled view the zoom of the current zoom value differs from the view zoom; the
			// ratio rescales the layout rectangle, e.g. scale 1.5 over zoom 1.0 multiplies every
			// edge by 1.5.
			float zoomFactor = view.isScaledView() ? ZoomController.getCurrentZoom(view).getScale() : _zoom;
			// vertical: the caret stands upright, across horizontal text
			layoutFlags.vertical = !EditOps.isVerticalText(view, dot);
			int viewType = view.getComponentType();
			AttrStyleManager attrStyleMgr = document.getAttributeStyleManager();
			LayoutHelper ui = view.getUI();
			boolean mBack = backward;
			// An offset at a line or run boundary may have no box for one bias, so a zero-size
			// result is retried with the other bias; the bias used is kept in mBack for the font
			// and run lookups below.
			Rectangle caretRect = ui.getRectangleFor(dot, mBack, caretOffset);
			if (caretRect == null || caretRect.width == 0 && caretRect.height == 0) {
				mBack = !mBack ? true : false;
				caretRect = ui.getRectangleFor(dot, mBack, caretOffset);
			}
			// Neither bias gives a box: the caret is hidden and nothing else is computed.
			if (caretRect == null || caretRect.width == 0 && caretRect.height == 0) {
				layoutFlags.hidden = true;
				setVisible(false);
				return;
			}
			if (view.isScaledView()) {
				zoom = zoomFactor / _zoom;
				caretRect.x = (int) (caretRect.x * zoom);
				caretRect.y = (int) (caretRect.y * zoom);
				caretRect.width = (int) (caretRect.width * zoom);
				caretRect.height = (int) (zoom * caretRect.height);
			}
			if (suppressed) {
				layoutFlags.vertical = true;
			}
			caretX = (int) caretRect.getX();
			caretY = (int) caretRect.getY();
			// The length runs across the text line and the thickness along it, each at least 2;
			// e.g. an upright caret from a 1 x 18 box gets caretHeight 2 and caretWidth 18.
			caretHeight = layoutFlags.vertical ? (caretRect.width <= 2 ? 2 : caretRect.width) :
					(caretRect.height <= 2 ? 2 : caretRect.height);
			caretWidth = layoutFlags.vertical ? (caretRect.height <= 2 ? 2 : caretRect.height) :
					(caretRect.width <= 2 ? 2 : caretRect.width);
			TextRun textRun = TextLayout.getParagraphAt(view, dot, mBack);
			if (textRun != null) {
				TextRun currentRun = textRun.getRunAt(dot);
				// runs lifted above their line move the caret up by the line's top offset
				if (currentRun != null && currentRun.getY() < 0.0F && ((StyledRun) currentRun).isLifted()
						&& textRun.getTopSpace() > 0.0F) {
					caretY = (int) (caretY - textRun.getTopSpace());
				}
			}
			// The selection start is stepped back one character unless it sits at an area or
			// paragraph start, so attributes come from the character the typing continues.
			TextAttributes pTxtAttr = view.getInputAttributes();
			long dotCopy = view.getSelectionStart();
			long nLStart = document.getAreaStartOffset(dotCopy);
			DocElement paragraph = document.getParagraph(dotCopy);
			long paraStart = paragraph.getStartOffset(document);
			boolean paraContained = dotCopy == nLStart || dotCopy == paraStart;
			if (!paraContained) {
				dotCopy = dotCopy - 1;
			}
			TextAttributes leafAttrs = document.getLeaf(dotCopy).getAttributes();
			TextAttributes paraAttrs = document.getParagraph(dotCopy).getAttributes();
			// When the pending input attributes contain key -304 the size comes from them,
			// otherwise from the text before the caret; key -305 plays the same part for the
			// italic test below.
			boolean fontHint = AttrStyleHelper.containsAttribute(pTxtAttr.getAttributes(document), -304);
			boolean italicHint = AttrStyleHelper.containsAttribute(pTxtAttr.getAttributes(document), -305);
			int newCharSize;
			if (fontHint) {
				newCharSize = (int) attrStyleMgr.getFontSize(pTxtAttr);
			} else {
				newCharSize = (int) attrStyleMgr.getFontSize(leafAttrs, paraAttrs);
			}
			// Italic shown in the view wins; otherwise the input attributes decide when they carry
			// key -305, else the text does.
			layoutFlags.italic =
					attrStyleMgr.isItalicForView(leafAttrs, paraAttrs) ? true : italicHint ? attrStyleMgr.isItalic(pTxtAttr) :
							attrStyleMgr.isItalic(leafAttrs, paraAttrs);
			// Component types 19, 14, 7 and 12, field components and views without a font-aware
			// caret always get an upright stroke.
			if (viewType == 19 || EditOps.isFieldComponent(viewType) || viewType == 14 || viewType == 7 || viewType == 12) {
				layoutFlags.italic = false;
			}
			if (!EditHelper.isFontAwareCaret(view)) {
				layoutFlags.italic = false;
			}
			int lastCharSize = (int) view.getWordInfo().getFontSizeAt(dot);
			// flag1 selects the branch: true when the caret is not font aware or the next
			// character keeps the size at the dot, so the stroke follows the font at the dot;
			// false scales it to the size the next typed character will have.
			boolean flag1 = !EditHelper.isFontAwareCaret(view) || newCharSize == lastCharSize;
			slant = 0;
			Font lastCharFont = view.getWordInfo().getFontAt(dot, mBack, widths);
			if (lastCharFont != null) {
				FontMetrics metrics = TextFontCache.getFontMetrics(lastCharFont);
				float ascent = metrics.getAscent() * zoomFactor;
				float descent = metrics.getDescent() * zoomFactor;
				// Leading is added to the position only in field components.
				float leading = EditOps.isFieldComponent(viewType) ? metrics.getLeading() * zoomFactor : 0.0F;
				lineHeight = (int) (ascent + descent);
				widths[0] *= zoomFactor;
				if (flag1) {
					// The stroke spans the font's line height plus 2 pixels.
					caretWidth = this.lineHeight + 2;
					TextRun lastRun = TextLayout.getParagraphAt(view, dot, mBack);
					// The paragraph's alignment type picks how far the stroke is pulled back at a
					// run start: 0 none, 1 half the length, 3 the full length, 2 and any other
					// value the ascent.
					int alignment = attrStyleMgr.getChineseAlignType(paragraph);
					if (layoutFlags.vertical) {
						int oldY = caretY;
						// At a run start that is not the paragraph start, the stroke is sized from
						// the font before the dot; e.g. caretWidth 22, alignment 1, widths[2] 20,
						// zoom 1 and no leading move caretY by 20 - 11 = 9.
						if (!paraContained && lastRun != null && lastRun.getStartOffset(document) == dot) {
							Font font = view.getWordInfo().getFontAt(dot, true, altWidths);
							if (font != null) {
								FontMetrics m = TextFontCache.getFontMetrics(font);
								caretWidth = (int) (m.getAscent() * zoomFactor + m.getDescent() * zoomFactor) + 2;
								int disWidth;
								switch (alignment) {
									case 0:
										disWidth = 0;
										break;
									case 1:
										disWidth = caretWidth / 2;
										break;
									case 3:
										disWidth = caretWidth;
										break;
									case 2:
									default:
										disWidth = (int) (m.getAscent() * zoomFactor);
								}
								caretY = (int) (leading + widths[2] * zoomFactor - disWidth) + caretY;
							} else {
								caretY = caretY + (int) (leading + widths[0]);
							}
						} else {
							caretY = caretY + (int) (leading + widths[0]);
						}
						// Script type 1 shrinks the stroke to the upper 48 percent, type 2 moves
						// it down 52 percent; e.g. length 20 at zoom 1: type 1 gives caretY + 1
						// and length 9 + 3 = 12, type 2 gives caretY + 8 and length 9 + 4 = 13.
						int captionType = attrStyleMgr.getScriptType(pTxtAttr);
						if (captionType == 1) {
							int xx = (int) (2.0F * zoomFactor) + 1;
							caretY += xx / 2;
							float f = (float) 0.48f * caretWidth;
							caretWidth = (int) f;
							caretWidth += xx;
						} else if (captionType == 2) {
							int xx = (int) (2.0F * zoomFactor);
							float f = (float) caretWidth * 0.52f;
							caretY += (int) f;
							caretY -= xx;
							caretWidth = (int) ((float) caretWidth - f);
							caretWidth += 2 * xx;
						}
						// The adjustments may never move the stroke above the position the layout
						// gave.
						if (caretY <= oldY) {
							caretY = oldY;
						}
					} else {
						// Same placement for vertical text, with the direction of the run choosing
						// between pulling the stroke back from its right or its left, and script
						// types 1 and 2 swapped.
						int oldX = caretX;
						if (!paraContained && lastRun != null && lastRun.getStartOffset(document) == dot) {
							Font font = view.getWordInfo().getFontAt(dot, true, altWidths);
							if (font != null) {
								FontMetrics m = TextFontCache.getFontMetrics(font);
								caretWidth = (int) (m.getAscent() * zoomFactor + m.getDescent() * zoomFactor) + 2;
								int disWidth;
								if (lastRun.getDirection() == 2) { // the run's text flow (TextRun.getDirection)
									switch (alignment) {
										case 0:
											disWidth = 0;
											break;
										case 1:
										case 4:
											disWidth = caretWidth / 2;
											break;
										case 3:
											disWidth = caretWidth;
											break;
										case 2:
										default:
											disWidth = (int) (m.getAscent() * zoomFactor);
									}
									caretX = (int) (disWidth + (leading + widths[2] * zoomFactor) - caretWidth) + caretX;
								} else {
									switch (alignment) {
										case 0:
											disWidth = 0;
											break;
										case 1:
											disWidth = -(caretWidth) / 2;
											break;
										case 3:
											disWidth = -(caretWidth);
											break;
										case 2:
										default:
											disWidth = -(caretWidth) + (int) (m.getDescent() * zoomFactor);
									}
									caretX = (int) (disWidth + (leading + widths[2] * zoomFactor)) + caretX;
								}
							} else {
								caretX = caretX + (int) (leading + widths[0]);
							}
						} else {
							caretX = caretX + (int) (leading + widths[0]);
						}
						int captionType = attrStyleMgr.getScriptType(pTxtAttr);
						if (captionType == 2) {
							int xx = (int) (2.0F * zoomFactor) + 1;
							caretX += xx / 2;
							float f = (float) 0.48f * caretWidth;
							caretWidth = (int) f;
							caretWidth += xx;
						} else if (captionType == 1) {
							int xx = (int) (2.0F * zoomFactor);
							float f = (float) caretWidth * 0.52f;
							caretX += (int) f;
							caretX -= xx;
							caretWidth = (int) ((float) caretWidth - f);
							caretWidth += 2 * xx;
						}
						if (caretX <= oldX) {
							caretX = oldX;
						}
					}
				} else {
					int oldWidth = caretWidth;
					// The length for the next character is 7/5 of its point size, divided as
					// integers before zooming; e.g. size 12 gives 84 / 5 = 16, times zoom.
					int newCharWidth = (int) (7 * newCharSize / 5 * zoomFactor);
					if (layoutFlags.vertical) {
						int oldY = caretY;
						// The stroke is shifted so its share above the baseline matches the font's
						// ascent ratio; e.g. ascent 14, descent 4 and length 16 give an extra 14 -
						// 16 * 14 / 18, about 1.6 pixels.
						float baseY = caretY;
						caretY = (int) (leading + widths[0] +
								(ascent - (float) newCharWidth * ascent / (ascent + descent)) + baseY);
						caretWidth = newCharWidth;
						// A shift that would move the stroke back restores both the old position
						// and the old length.
						if (caretY <= oldY) {
							caretY = oldY;
							caretWidth = oldWidth;
						}
					} else {
						int oldX = caretX;
						float baseX = caretX;
						caretX = (int) (leading + widths[0] +
								(ascent - (float) newCharWidth * ascent / (ascent + descent)) + baseX);
						caretWidth = newCharWidth;
						if (caretX <= oldX) {
							caretX = oldX;
							caretWidth = oldWidth;
						}
					}
				}
				// A positive width at index 1 caps the stroke length at that width times the zoom.
				if (widths[1] > (float) 0) {
					if ((float) caretWidth > (float) widths[1] * zoomFactor) {
						caretWidth = (int) (widths[1] * zoomFactor);
					}
				}
			}
			// The character before the caret decides whether a direction marker is drawn.
			charBuf[0] = document.getChar(dotCopy);
			layoutFlags.bidi = BidiUtils.requiresBidi(charBuf);
			// Slant is the length times tan(0.16), about 16 percent; e.g. length 20 gives 3, and
			// the thickness is replaced by it.
			if (layoutFlags.italic && !layoutFlags.bidi) {
				slant = (int) (caretWidth * Math.tan(0.16));
				caretHeight = slant;
			}
			// The thickness gains 3 pixels, or becomes slant plus 2 if that is larger; e.g. an
			// upright stroke of thickness 2 ends at 5, an italic one with slant 3 at 6.
			caretHeight = caretHeight + 3 >= slant + 1 ? caretHeight + 3 : slant + 2;
			// The stroke may not be longer than the view in its own direction.
			if (layoutFlags.vertical) {
				if (caretWidth >= view.getHeight()) {
					caretWidth = (int) (view.getHeight());
				}
			} else {
				if (caretWidth >= view.getWidth()) {
					caretWidth = (int) (view.getWidth()) - 2;
				}
			}
			// Field components lose their insets from the clip, but only when the clip is larger
			// than the insets on both axes.
			clipRect = EditHelper.getClipBounds(view, clipRect, dot, true, caretOffset, backward);
			if (clipRect != null && (clipRect.width != 0 || clipRect.height != 0)) {
				if (EditOps.isFieldComponent(viewType)) {
					Insets insets = view.getInsets();
					if (clipRect.width > insets.left + insets.right &&
							clipRect.height > insets.top + insets.bottom) {
						clipRect.x += insets.left;
						clipRect.width -= insets.left + insets.right;
						clipRect.y += insets.top;
						clipRect.height -= insets.top + insets.bottom;
					}
				}
				// Outside the visible area the caret is hidden, except in a scaled view.
				if (!EditOps.isCaretInside(visibleRect, dot, mBack, caretX, caretY, view) && !view.isScaledView()) {
					layoutFlags.hidden = true;
					setVisible(false);
				} else {
					boolean isPaint = EditHelper.hasTable(document);
					boolean isHeader;
					if (viewType == 0) {
						isHeader = true;
					} else {
						isHeader = false;
					}
					boolean isMainArea = false;
					// isMainArea is true only for component type 0 and when the dot's edit area is
					// one of the three listed values.
					long areaAttrs = MUtilities.getEditArea(dot);
					if (areaAttrs == 0L || areaAttrs == 3458764513820540928L || areaAttrs == 4611686018427387904L) {
						isMainArea = isHeader;
					}
					if (hintRect == null) {
						hintRect = new FloatRectangle();
					}
					// in a document with tables: the box of the table cell holding the dot, zoomed
					// (HitTester.getRectForOffset, the table layout's cell box)
					hintRect = isPaint && !suppressed ? app.text.layout.HitTester.getRectForOffset(view, hintRect, true, caretOffset, dot) :
							isMainArea ? TextLayout.getLineBounds(view, dot, mBack, hintRect, true) : null;
					// Only a hint box with nonzero left, top, width and height replaces the clip,
					// grown by 1 pixel each way.
					if (hintRect != null && hintRect.left != 0.0F && hintRect.top != 0.0F && hintRect.width != 0.0F
							&& hintRect.height != 0.0F) {
						hintRect.width += 1.0F;
						hintRect.height += 1.0F;
						clipRect = RectUtil.toRectangle((int) hintRect.left, (int) hintRect.top, (int) hintRect.width,
								(int) hintRect.height, clipRect);
					}
					// For these component types and text boxes, a stroke that would pass the
					// clip's far edge is pulled back to one pixel inside it, never below 0.
					if (EditOps.isFieldComponent(viewType) || viewType == 10 || viewType == 12 || viewType == 19 ||
							EditOps.isTextBoxOffset(viewType, dot)) {
						if (layoutFlags.vertical) {
							if (caretX + caretHeight > (clipRect.x + clipRect.width)) {
								caretX = (clipRect.x + clipRect.width - 1) > 0 ? (clipRect.x + clipRect.width) - 1 : 0;
							}
						} else {
							if (caretY + caretHeight > (clipRect.y + clipRect.height)) {
								caretY = (clipRect.y + clipRect.height - 1) > 0 ? (clipRect.y + clipRect.height) - 1 : 0;
							}
						}
					}
					// While hidden, the caret position is recorded into caretOffset for later
					// layout lookups.
					if (!visible) {
						caretOffset.setLocation(caretX, caretY);
					}
					if (layoutFlags.bidi) {
						// direction marker drawn next to the caret for bidirectional text
						long mDot = dot;
						// With backward bias the run before the dot decides the direction, and at
						// an area end the last character's run is used, since no run starts there.
						if (mBack && dot - 1 >= MUtilities.getAreaStartOffset(document, dot)) {
							mDot = mDot - 1;
						}
						byte direction = document.getBidiRun(mDot == MUtilities.getAreaEndOffset(document, mDot)
								? mDot - 1 : mDot).getBidiDirection(document);
						// The triangle points one way for direction 0 and the other way otherwise;
						// e.g. upright, length 21, thickness 5, stroke 2, direction 0: x at caretX
						// + 1, caretX + 1 and caretX + 5, y at caretY, caretY + 3 and caretY.
						int strokeWidth = (int) stroke.getLineWidth();
						if (layoutFlags.vertical) {
							xPoints[0] = xPoints[1] = (direction == 0 ? strokeWidth - 1 : 0) +
									caretX;
							xPoints[2] = caretX + (direction == 0 ? (caretWidth / 7 + caretHeight / 2) :
									-caretWidth / 7);
							yPoints[0] = yPoints[2] = caretY;
							yPoints[1] = caretY + caretWidth / 7;
						} else {
							xPoints[0] = xPoints[2] = caretX;
							xPoints[1] = caretX + caretWidth / 7;
							yPoints[0] = yPoints[1] = (direction == 0 ? strokeWidth - 1 : 0) +
									caretY;
							yPoints[2] = caretY + (direction == 0 ? (caretWidth / 7 + caretHeight / 2) :
									-caretWidth / 7);
						}
					}
					// The clip is narrowed to the caret's own box, which paintCaret applies;
					// nudges keep the stroke off the clip edge and inside the view width.
					if (layoutFlags.vertical) {
						clipRect = RectUtil.toRectangle(caretX, caretY, caretHeight, caretWidth, clipRect);
						if (caretX + slant + 1 == clipRect.x) {
							caretX += 1;
						}
						if (caretX >= view.getSize().width) {
							caretX -= 1;
						}
						// Under suppressed the length reverts to the raw layout height.
						if (suppressed == true) {
							caretWidth = (int) (caretRect.height);
						}
						setCaretBounds(caretX + slant, caretY, caretX, caretY + caretWidth);
					} else {
						clipRect = RectUtil.toRectangle(caretX, caretY, caretWidth, caretHeight, clipRect);
						setCaretBounds(caretX, caretY, caretX + caretWidth, caretY + slant);
					}
				}
			} else {
				layoutFlags.hidden = true;
				setVisible(false);
			}
		} catch (Exception e) {
		}
	}

	private boolean isSuspended() {
		return suspended;
	}

	private boolean isEditable() {
		return editable;
	}

	private boolean isShowing() {
		return showing;
	}

	/**
	 * Stores the stroke endpoints; only when the bottom edge changes does it walk up the view's
	 * parents to the first SlideView and ask it to adjust for the caret, so same-line moves cost
	 * no parent walk.
	 */
	private void setCaretBounds(int left, int top, int right, int bottom) {
		if (bottom != boundsRect.bottom) {
			boundsRect.set(left, top, right, bottom);
			ViewParent parent = view;
			SlideView slideView = null;
			while (parent != null) {
				parent = parent.getParent();
				if (parent instanceof SlideView) {
					slideView = (SlideView) parent;
					break;
				}
			}
			if (slideView != null) {
				slideView.adjustCaret();
			}
		} else {
			boundsRect.set(left, top, right, bottom);
		}
	}

	/**
	 * Draws the handle bitmap centred on caretX below the stroke's end, then the stroke when
	 * canPaintCaret or the handle allows it and the caret is active. A zoom change since the last
	 * layout recomputes geometry instead of drawing this frame; the graphics' stroke and clip are
	 * saved and restored around the drawing.
	 */
	private void paintCaret(Graphics g, boolean paintableRange) {
		if (showHandle) {
			int imgX = caretX - (handleImage.getWidth() / 2);
			int imgY = caretY + caretWidth;
			int width = handleImage.getWidth();
			int height = handleImage.getHeight();
			g.drawImage(handleImage, imgX, imgY, width, height, null);
		}
		if ((canPaintCaret() || showHandle) && isReady() && g != null) {
			// Hidden by the last layout: nothing is drawn, only the visible flag is cleared.
			if (layoutFlags.hidden) {
				setVisible(false);
			} else if (layoutFlags.zoom != ZoomController.getZoomFactor(view)) {
				computeLayout();
			} else {
				Stroke storedStroke = ((Graphics2D) g).getStroke();
				Object clip = GraphicsState.save(g);
				((Graphics2D) g).setStroke(stroke);
				g.setColor(getCaretColor());
				// Italic strokes are drawn thinner, at 1.5.
				if (layoutFlags.italic && !layoutFlags.bidi) {
					((Graphics2D) g).setStroke(new StrokeStyle(1.5F));
				}
				if (layoutFlags.bidi) {
					g.fillPolygon(xPoints, yPoints, 3);
				}
				if (layoutFlags.vertical) {
					// The clip is widened by one pixel across the stroke so its anti-aliased edge
					// is kept; a scaled view draws upright strokes without clipping.
					if (!view.isScaledView()) {
						g.clipRect(clipRect.x - 1, clipRect.y, clipRect.width + 1, clipRect.height);
					}
					g.drawLine((caretX + slant), caretY, caretX, (caretY + caretWidth));
				} else {
					g.clipRect(clipRect.x, clipRect.y - 1, clipRect.width, clipRect.height + 1);
					g.drawLine(caretX, caretY, (caretX + caretWidth), (caretY + slant));
				}
				g.setPaintMode();
				GraphicsState.restore(g, clip);
				((Graphics2D) g).setStroke(storedStroke);
				// Painting a paintable range flips the visible flag, so caller and timer see the
				// current blink phase.
				if (paintableRange) {
					setVisible(!visible);
				}
			}
		}
	}

	// tracks the direction in which the selection is being extended
	private void updateMoveState(boolean move, long currentPos, long selectPos) {
		// Advances moveState from the move flag (mark past the dot) and the two offsets. From rest
		// 2 (or 3, 4) a forward extension gives 1 and a swap gives 0; from 1 or 5 a swap gives 6,
		// from 0 or 6 a forward extension gives 5; returning to the mark gives 3 from 0 or 6, 4
		// from 1 or 5, else 2. Any other case leaves it unchanged, e.g. a swap while already 0.
		if (move) {
			if (moveState == 2 || moveState == 3 || moveState == 4) {
				moveState = 0;
			} else if (moveState == 1 || moveState == 5) {
				moveState = 6;
			}
		} else if (selectPos == currentPos) {
			if (moveState == 0 || moveState == 6) {
				moveState = 3;
			} else if (moveState == 1 || moveState == 5) {
				moveState = 4;
			} else {
				moveState = 2;
			}
		} else if (selectPos > currentPos) {
			if (moveState == 2 || moveState == 3 || moveState == 4) {
				moveState = 1;
			} else if (moveState == 0 || moveState == 6) {
				moveState = 5;
			}
		}
	}

	/**
	 * Corrects a candidate offset before it becomes the dot (isActive true, from moveDot) or the
	 * mark (false, from setMark): it skips a revision starting there, keeps the offset at or after
	 * a text box's start and the view's minimum, moves it past a field, then steps back over
	 * hidden text and hidden shapes. isImeSelect is the select flag from moveDot; it keeps the
	 * mark's paragraph in play.
	 */
	private long adjustPosition(long newPos, boolean isActive, boolean isImeSelect) {
		if (!isImeSelect && isMoveEnabled()) {
			// the laid-out unit holding the character before (DeleteAction's caret tests take the
			// revision the same way: RevisionLayout.findRevisionAt, types 1 and 2, forward only)
			// (none when the node there is no such unit, as before the text is laid out)
			emo.text.layout.TextRun b = TextLayout.getNodeAt(view, newPos >= 1 ? newPos - 1 : newPos);
			RevisionView r = b instanceof emo.wp.layout.LayoutUnit
					? RevisionLayout.getInstance().findRevisionAt((emo.wp.layout.LayoutUnit) b, newPos, true) : null;
			// An offset at the start of a type 1 or type 2 revision jumps to that revision's end.
			if (!suppressed && r != null && (newPos == r.getStart(view.getDocument())) && (r.getType() == 2 ||
					r.getType() == 1)) {
				newPos = r.getEnd(view.getDocument());
			}
		}
		// Inside a text box (or while editing in application type 2), an offset at or before the
		// text object's start in the same column is moved to that start.
		if (EditOps.isTextBoxOffset(view.getComponentType(), newPos) || MainApp.applicationType == 2 && ContentTypes.isEditing()) {
			ShapeTextObject textObject = view.getTextObject();
			if (textObject != null) {
				long j = textObject.getStartOffset();
				if (MUtilities.getEditAreaCol(j) == MUtilities.getEditAreaCol(newPos) && newPos <= j) {
					newPos = j;
				}
			}
		}
		if (view.hasMinOffset() && newPos < view.getMinOffset()) {
			newPos = view.getMinOffset();
		}
		DocumentModel document = view.getDocument();
		// The field handler may move the offset; the bias then follows the direction of the move.
		// When selecting, this applies only if the mark equals the moved offset.
		if (document.existHandler(4) && isWrapEnabled()) {
			long offset = ((FieldHandler) view.getDocument().getHandler(4)).adjustOffsetAfterField(newPos);
			if (!isActive || mark == offset) {
				if (newPos > offset) {
					backward = false;
				}
				if (newPos < offset) {
					backward = true;
				}
				newPos = offset;
			}
		}

		// areaEnd holds the start offset of the offset's area; the loop below never steps before
		// it.
		long areaEnd = document.getAreaStartOffset(newPos);
		// The view kind of the attribute holder follows component types 1 and 2 so the hidden
		// tests use that view's rules.
		if (view.getComponentType() == 1) {
			attrHolder.charAttrs.viewKind = 14;
		} else if (view.getComponentType() == 2) {
			attrHolder.charAttrs.viewKind = 16;
		}
		AttrStyleManager styleMgr = document.getAttributeStyleManager();

		boolean looping = true;
		// skips hidden text and hidden shapes before the position
		while (isActive()) {
			// Each pass tests the leaf before newPos (at the area start, the first leaf) and
			// either steps newPos back to that leaf's start and loops, or stops.
			long off = newPos <= areaEnd ? areaEnd : newPos - 1;
			DocElement leafElem = document.getLeaf(off);
			if (leafElem != null) {
				DocElement paragraph = document.getParagraph(off);
				styleMgr.fillDocAttrForView((TextAttributes) document, attrHolder);
				boolean isHidden = styleMgr.isHiddenForView3(leafElem, paragraph, attrHolder, true);
				boolean isShape = styleMgr.isShapeHiddenForView(leafElem, attrHolder, true);
				// A hidden shape: when not selecting, the loop stops at once.
				if (isShape) {
					long b = document.getLeafStartOffset(off);
					if (isActive) {
						long paraEnd = paragraph.getEndOffset(document);
						// Selecting with the mark before its paragraph's end: the mark moves
						// forward to the first leaf whose shape is not hidden, and the loop stops.
						if (isImeSelect) {
							if (mark < paraEnd) {
								long pos = mark;
								while (true) {
									DocElement nextLeaf = document.getLeaf(pos);
									if (nextLeaf == null) {
										break;
									}
									if (!styleMgr.isShapeHiddenForView(nextLeaf, attrHolder, true)) {
										setOffset(pos);
										break;
									}
									pos = document.getLeafEndOffset(pos);
								}
								// Otherwise the bias is worked out for the shape's start and the
								// dot steps back to it.
								looping = false;
							} else {
								setEnd(b);
								newPos = b;
							}
						} else {
							looping = false;
						}
					} else {
						looping = false;
					}
					if (newPos == areaEnd) {
						looping = false;
					}
				} else if (isHidden) {
					// Hidden text while selecting forward from the mark is kept inside the
					// selection.
					if (isImeSelect && isActive && mark < newPos) {
						looping = false;
					} else {
						long b = document.getLeafStartOffset(off);
						// In a table cell the step back is taken only if it crosses no cell
						// boundary; one that reaches the cell start keeps forward bias when
						// selecting and stops.
						if (FormatToggler.isInCell(view, newPos)) {
							if (FormatToggler.countBoundaries(document, null, newPos, b) == 0) {
								if (FormatToggler.isCellStart(view, b, false)) {
									if (isActive) {
										backward = false;
									}
									looping = false;
								} else if (isActive) {
									setEnd(b);
								}
							} else {
								looping = false;
								b = newPos;
							}
							newPos = b;
						} else if (!FormatToggler.isInCell(view, b)) {
							setEnd(b);
							if (b == areaEnd) {
								looping = false;
							}
							newPos = b;
						} else {
							looping = false;
						}
					}
				} else {
					// Visible text while selecting forward past the mark: the mark itself is moved
					// off hidden shapes, backward to the paragraph start when the dot left the
					// mark's paragraph, forward from a paragraph start otherwise.
					if (isImeSelect && isActive && newPos > mark) {
						DocElement markPara = document.getParagraph(mark);
						if (markPara != null) {
							long markParaEnd = markPara.getEndOffset(document);
							long markParaStart = markPara.getStartOffset(document);
							if (newPos >= markParaEnd) {
								long pos = mark;
								boolean checkLeaf = true;
								do {
									long leafPos = pos == markParaStart ? pos : pos - 1;
									DocElement prevLeaf = document.getLeaf(leafPos);
									if (prevLeaf != null) {
										long leafStart = document.getLeafStartOffset(leafPos);
										if (styleMgr.isShapeHiddenForView(prevLeaf, attrHolder, true)) {
											// hidden leaves lie in the selection: the highlighter
											// repaints the whole view (SelectionPainter.isHidden)
											view.getHighlighter().setHidden(true);
											pos = leafStart;
										} else {
											checkLeaf = false;
										}
									} else {
										checkLeaf = false;
									}
									if (pos == markParaStart) {
										checkLeaf = false;
									}
									if (checkLeaf == false) {
										setOffset(pos);
									}
								} while (checkLeaf);
							} else {
								long pos = mark;
								if (pos == markParaStart) {
									while (true) {
										DocElement nextLeaf = document.getLeaf(pos);
										if (nextLeaf == null) {
											break;
										}
										if (!styleMgr.isShapeHiddenForView(nextLeaf, attrHolder, true)) {
											setOffset(pos);
											break;
										}
										pos = document.getLeafEndOffset(pos);
									}
								}
							}
						}
					}
					// Visible text always ends the loop.
					looping = false;
				}
			} else {
				looping = false;
			}
			if (!looping) {
				break;
			}
		}
		return newPos;
	}

	/**
	 * Painting is skipped entirely while the SystemConfig.CMCC flag is set.
	 */
	private void paintIfEnabled(Graphics g, boolean paintable) {
		if (!SystemConfig.CMCC) {
			paintCaret(g, paintable);
		}
	}

	/**
	 * True only when both offsets lie in one of the two listed edit areas, not necessarily the
	 * same one.
	 */
	private boolean isSameEditArea(long offset1, long offset2) {
		boolean x = MUtilities.getEditArea(offset1) == 1152921504606846976L ||
				MUtilities.getEditArea(offset1) == 2305843009213693952L;
		boolean y = MUtilities.getEditArea(offset2) == 1152921504606846976L ||
				MUtilities.getEditArea(offset2) == 2305843009213693952L;
		return x && y;
	}

	/**
	 * Clamps end into its edit area (to the start when at or before it, to the area end when at or
	 * beyond it) and packs anchor, end and the current dot into offsets.
	 */
	private long[] computeRange(long anchor, long end) {
		DocumentModel document = view.getDocument();
		long b = EditHelper.getAreaStart(document, end);
		if (end > b) {
			if (end >= EditHelper.getAreaEnd(document, end)) {
				end = EditHelper.getAreaEnd(document, end);
			}
		} else {
			end = b;
		}
		offsets[0] = anchor;
		offsets[1] = end;
		offsets[2] = dot;
		// the end kept off the inside of a united-characters run (TextPathBuilder.adjustUnitedSelection:
		// a forward range grows to the run's end, a backward one to its start); setSorted(false) (clipEnabled) keeps a range as
		// set: the revision tracker selects a tracked change exactly so
		return boundsCheck && clipEnabled ? emo.text.font.TextPathBuilder.adjustUnitedSelection(view, offsets) : offsets;
	}

	// returns bit flags telling on which sides the position lies outside the visible area
	private int hitTestCaret(long nLocation, boolean nOrientation2) {
		// Result bits: 2 left of, 8 right of, 1 below, 4 above the visible rect, so below-left
		// gives 3 and 0 means inside; -1 means no measurement, for non-word components or an
		// offset without a box. The offset's box is zoomed before the test, and the visible rect
		// replaces clipRect.
		int returnValue;
		if (EditOps.isWordComponent(view.getComponentType())) {
			returnValue = 0;
			float zoom = ZoomController.getZoomFactor(view);
			int leftTopX = caretX;
			int leftTopY = caretY;
			int leftBottomY = caretWidth;
			FloatRectangle r2D1 = ObjectFactory.getTextFactory();
			FloatRectangle areaData = modelToViewRect(nLocation, nOrientation2, r2D1);
			if (areaData != null && (areaData.width != 0.0F || areaData.height != 0.0F ||
					areaData.left != 0.0F || areaData.top != 0.0F)) {
				int x = (int) areaData.getX();
				int y = (int) areaData.getY();
				int h = (int) areaData.height;
				if (clipRect == null) {
					clipRect = new Rectangle();
				}
				view.computeVisibleRect(clipRect);
				x = (int) (x * zoom);
				y = (int) (y * zoom);
				h = (int) (zoom * h);
				inputRect.x = x;
				inputRect.y = y;
				if (x <= clipRect.x) {
					returnValue = 2;
				} else if (clipRect.x + clipRect.width <= x) {
					returnValue = 8;
				}
				if (clipRect.y + clipRect.height <= y + h) {
					returnValue |= 1;
				} else if (clipRect.y > y) {
					returnValue |= 4;
				}
				if (areaData != null) {
					// Both the measured rect and the factory rect are recycled on each path, since
					// they come from a shared pool.
					areaData.recycle();
				}
			} else {
				r2D1.recycle();
				returnValue = -1;
			}
		} else {
			returnValue = -1;
		}
		return returnValue;
	}

	/**
	 * Moves the dot to position: below the area start it goes to the start; at or past the area
	 * end it goes to the end with backward bias when selecting, else one before it (area [0,100],
	 * position 100 forward, not selecting: 99). adjustPosition then corrects it, and word
	 * components update their tracked position.
	 */
	private void moveDot(long position, boolean select) {
		WPDocument document = (WPDocument) view.getDocument();
		long b = EditHelper.getAreaStart(document, position);
		if (position <= b) {
			position = b;
		} else {
			if (position > EditHelper.getAreaEnd(document, position) || (position ==
					EditHelper.getAreaEnd(document, position) && !backward)) {
				if (select) {
					position = EditHelper.getAreaEnd(document, position);
					setBackward(true);
				} else {
					position = EditHelper.getAreaEnd(document, position) - 1;
				}
			}
		}
		// Selecting passes true as isImeSelect, so adjustPosition may also move the mark.
		position = adjustPosition(position, true, select);
		int viewType = view.getComponentType();
		if (EditOps.isWordComponent(viewType) || viewType == 13) {
			view.setNeedCheck(false);
		}
		// previousDot is kept for setFlags, clear and the caret-moved notification.
		previousDot = dot;
		dot = position;
		if (EditHelper.hasTable(document)) {
			if (MainApp.getApplicationType() == 1) {
				view.getFTState().setState(-2);
			}
		}
		if (EditOps.isWordComponent(view.getComponentType())) {
			// The first move registers a tracked position; later moves only update it by id.
			if (positionId == 0) {
				positionId = document.getPM2().addPosition(dot, false);
			} else {
				document.getPM2().setPosition(positionId, dot);
			}
		}
		if (view.isReadMode()) {
			view.setReadMode(false);
		}

	}

	private boolean copyFlag(boolean candidate) {
		return candidate;
	}

	private void setSuspended(boolean suspend) {
		suspended = suspend;
	}

	/**
	 * With the view's default setting the fixed caret colour is used. Otherwise, during the
	 * visible phase, a dark background gets white: 5 times the sum of red, green and blue at most
	 * 515, e.g. (30,30,30) gives 450 and white, (40,40,40) gives 600 and the default colour. In
	 * the other phase the background colour itself is returned.
	 */
	public Color getCaretColor() {
		Color caretColor = null;
		if (view.useDefaultCaretColor()) {
			caretColor = this.caretColor;
		} else {
			caretColor = view.getBackgroundColor();
			if (invertColor) {
				if ((caretColor.getRed() * 5) + (caretColor.getGreen() * 5) + (caretColor.getBlue() * 5) <= 515) {
					caretColor = Color.white;
				} else {
					caretColor = this.caretColor;
				}
			}
		}
		return caretColor;
	}

	public void refreshCaret() {
		ensureVisible(dot, backward);
	}

	void clearHighlight() {
		view.getHighlighter().flushPaint();
	}

	public boolean isCaretVisible() {
		return visible;
	}

	public boolean isExtendSelection() {
		return selectMode;
	}

	public boolean isMagicEnabled() {
		return magicEnabled;
	}

	/**
	 * A square of twice the stroke length centred on caretX, caretY, e.g. length 20 at (100,50)
	 * gives (90,40,40,40); the same object is returned on each call.
	 */
	public Rectangle getHandleBounds() {
		boundsCache.setBounds(caretX - caretWidth / 2, caretY - caretWidth / 2,
				caretWidth * 2, caretWidth * 2);
		return boundsCache;
	}

	public boolean isWrapEnabled() {
		return wrapEnabled;
	}

	public boolean isTrackable() {
		return trackable;
	}

	/**
	 * Word components with a registered position return the document's tracked value, which can
	 * differ from dot; otherwise dot.
	 */
	public long getCurrentPosition() {
		if (!EditOps.isWordComponent(view.getComponentType())) {
			return dot;
		}
		if (positionId == 0) {
			return dot;
		}
		WPDocument document = (WPDocument) view.getDocument();
		return document.getPM2().getPosition(positionId);
	}

	public boolean isInhibited() {
		return inhibited;
	}

	/**
	 * The stored ranges when there are some; a collapsed caret without ranges returns null.
	 */
	public long[] getSelectionRange() {
		long[] loc = null;
		if (selection != null || dot == mark) {
			loc = selection;
		} else if (!view.isMultiSelectMode()) {
			loc = new long[]{Math.min(dot, mark), Math.max(dot, mark)};
		} else {
			// Multi-select: index 0 holds the range count and pairs start at index 2, so the first
			// start and the last end are taken, e.g. count 2 gives indices 2 and 5.
			long[] offsets = getLongArray();
			if (offsets != null) {
				int num = (int) offsets[0];
				loc = new long[]{offsets[2], offsets[(num + 1) * 2 - 1]};
			}
		}
		return loc;
	}

	public long[] copySelection() {
		long[] copy = null;
		if (selection != null) {
			copy = new long[selection.length];
			System.arraycopy(selection, 0, copy, 0, copy.length);
		}
		return copy;
	}

	public boolean isAllowDrag() {
		return allowDrag;
	}

	public boolean isMoveEnabled() {
		return moveEnabled;
	}

	public BitmapCanvas getHandleImage() {
		return handleImage;
	}

	/**
	 * Box of an offset in layout units: the caret's scroll offset is divided by the view zoom, the
	 * other bias is tried on an empty box, and the extent across the line is replaced by the
	 * line's bounds rounded half up (12.6 becomes 13). The caller owns the result and must recycle
	 * it.
	 */
	public FloatRectangle modelToViewRect(long dot, boolean nOrientation2, FloatRectangle r) {
		float zoom = view.getZoom();
		scrollOffset.x = (int) (caretOffset.x / zoom);
		scrollOffset.y = (int) (caretOffset.y / zoom);
		FloatRectangle r2D = view.getUI().getSelection().getRangeRect(dot, nOrientation2, scrollOffset, r);
		if (r2D == null || (r2D.width == 0.0F && r2D.height == 0.0F)) {
			nOrientation2 = !nOrientation2 ? true : false;
			r2D = view.getUI().getSelection().getRangeRect(dot, nOrientation2, scrollOffset, r2D);
		}
		if (r2D != null && (r2D.width != 0.0F || r2D.height != 0.0F)) {
			FloatRectangle r2D1 = ObjectFactory.getTextFactory();
			// The line bounds replace the extent across the line with rounded values (the height
			// in horizontal text). The text-direction test uses this caret's dot, not the dot argument.
			FloatRectangle r1 = TextLayout.getLineBoundsAt(view, dot, scrollOffset.x, scrollOffset.y, nOrientation2, 1.0F, r2D1);
			if (r1 != null && r1.width != 0.0F && r1.height != 0.0F) {
				if (!EditOps.isVerticalText(view, this.dot)) {
					r2D.top = (int) (r1.getY() + 0.5);
					r2D.height = (int) (r1.getHeight() + 0.5);
				} else {
					r2D.left = (int) (r1.getX() + 0.5);
					r2D.width = (int) (r1.getWidth() + 0.5);
				}
			}
			if (r1 != null) {
				r1.recycle();
			}
		}
		return r2D;
	}

	/**
	 * Word components reactivate the caret only while the view has focus; other components always
	 * do.
	 */
	@Override
	public void reset() {
		if (EditOps.isWordComponent(view.getComponentType())) {
			if (view.hasFocus()) {
				setBoolValue(true);
			}
		} else {
			setBoolValue(true);
		}
	}

	@Override
	public void setByteValue(byte value) {
		moveState = value;
	}

	@Override
	public void setFloatValue(float aWidth) {
		stroke = new StrokeStyle(aWidth);
	}

	@Override
	public void setFloatPair(float x, float y) {
		caretOffset.setLocation(x, y);
	}

	/**
	 * Sets the blink delay; a nonzero delay creates the timer once and re-times it, and 0 stops,
	 * detaches and discards it.
	 */
	@Override
	public void setIntValue(int delay) {
		blinkRate = delay;
		if (delay != 0) {
			if (timer == null) {
				timer = new ETimer(delay, this);
			}
			timer.setDelay(delay);
		} else {
			if (timer != null) {
				timer.removeListener(this);
				timer.stop();
				timer = null;
			}
		}
	}

	/**
	 * Collapses the caret at aPos and scrolls to it. With the keyboard shown, a space or
	 * ideographic space before aPos looks up the run with backward bias; the bias is then forward
	 * at the run's start and backward elsewhere.
	 */
	@Override
	public void setLongValue(long aPos) {
		TextRun area = null;
		DocumentModel document = view.getDocument();
		if (view.isShowKeyboard() && document != null && aPos > 0) {
			final char c = document.getChar(aPos - 1);
			if (c == ' ' || c == '\u3000') {
				area = TextLayout.getParagraphAt(view, aPos, true);
			} else {
				area = TextLayout.getParagraphAt(view, aPos, false);
			}
		} else {
			area = TextLayout.getParagraphAt(view, aPos, false);
		}
		if (area != null) {
			if (aPos == area.getStartOffset(document)) {
				setFlags(aPos, false, true, false, false);
			} else {
				setFlags(aPos, true, true, false, false);
			}
		} else {
			setFlags(aPos, false, true, false, false);
		}

	}

	/**
	 * Mark at start, dot at end, then the highlighter selects between them.
	 */
	public void setSelectionRange(long start, long end) {
		selection = null;
		view.getHighlighter().flushPaint();
		setOffset(start);
		setDot(end);
		view.getHighlighter().select(true, mark, dot, true, true);
	}

	/**
	 * The anchor is placed collapsed (or extended to, when backward) and the dot extended to end;
	 * the inhibit flag is set during the moves and cleared afterwards, whatever it was before.
	 */
	public void moveCaretTo(long start, long end, boolean backward) {
		setFocused(true);
		if (backward) {
			moveDotAnchored(start, false);
		} else {
			setAnchor(start);
		}
		setFocused(false);
		setStart(end);
	}

	@Override
	public void setLongFlag(long aPos, boolean orientation) {
		setStartFlag(aPos, orientation);
	}

	/**
	 * Whether a move of the caret scrolls the view to the dot: the reverse of the view's
	 * stop-scroll flag, which scrollToCaret reads.
	 */
	public boolean isAutoScroll() {
		return !view.isScrollSuppressed();
	}

	public void setAutoScroll(boolean flag) {
		view.setStopScroll(!flag);
	}

	/**
	 * The text block of the text box whose text holds position (with backward bias a position at
	 * the box's end counts as inside it): the edit state of the box's text object.
	 */
	private FlowLayoutBlock getTextBoxFrame(long position, boolean bias) {
		ShapeObject box = WPShapeUtil.getTextBoxByOffset(view.getDocument(), position, false, bias);
		Object content = box == null ? null : box.getContent();
		return content instanceof ShapeTextObject ? ((ShapeTextObject) content).getEditState() : null;
	}

	/**
	 * Brings position into view. Unlaid offsets, empty boxes and empty area bounds are remembered
	 * in pendingDot and pendingBack for a later attempt. Otherwise it either scrolls a text box's
	 * frame, or the view through inputRect, or for component types 15, 17, 12 and 7 the root text
	 * block itself.
	 */
	public void scrollToCaret(long position, boolean bias, boolean scroll) {
		if (!view.isScrollSuppressed()) {
			if (!view.isOffsetLaidOut(position, bias)) {
				pendingDot = position;
				pendingBack = bias;
			} else {
				float zoom = ZoomController.getZoomFactor(view);
				int oldX = this.caretX;
				int oldY = this.caretY;
				int oldHeight = this.caretHeight;
				int oldWidth = this.caretWidth;
				FloatRectangle rect = ObjectFactory.getTextFactory();
				FloatRectangle area = modelToViewRect(position, bias, rect);
				if (area != null && (area.width != 0.0F || area.height != 0.0F)) {
					int x = (int) area.getX();
					int y = (int) area.getY();
					int width = (int) (area.width <= 2.0F ? 2.0F : area.width);
					int height = (int) area.height;
					pendingDot = -1L;
					pendingBack = false;
					// During a layout event of type 1 the position stays pending even though it
					// was measured.
					LayoutEvent currentLayoutEvent = view.getCurrentLayoutEvent();
					if (currentLayoutEvent != null && currentLayoutEvent.getType() == 1) {
						pendingDot = position;
						pendingBack = bias;
					}
					scrollOffset.x = caretOffset.x / zoom;
					scrollOffset.y = caretOffset.y / zoom;
					clipRect = EditHelper.getAreaBounds(view, clipRect, position, false, scrollOffset);
					if (clipRect != null && (clipRect.width != 0 || clipRect.height != 0 || clipRect.x != 0 || clipRect.y != 0)
							// a component editor (15 to 18, WPDocument's "component type" documents) placed in
							// a layout
							|| EditOps.isFieldComponent(view.getComponentType()) && view.getParent() != null) {
						TextRun rootRun = view.getUI().getSelection().getRoot();
						// the text direction at the position (0 horizontal, 1 to 3 the vertical and
						// rotated flows: FormatToggler.getTextDirectionAt)
						int direction = FormatToggler.getTextDirectionAt(view.getDocument(), position) & 0xf;
						int componentType = view.getComponentType();
						// Component types 15, 17, 12 and 7 scroll their root text block directly in
						// the branch further down.
						if (componentType != 15 && componentType != 17 && componentType != 12 && componentType != 7) {
							if (EditOps.isTextBoxOffset(view.getComponentType(), position)) {
								if (suppressed) {
									area.recycle();
									return;
								}
								if (clipRect.width == 0 && clipRect.height == 0) {
									area.recycle();
									return;
								}
								if (!(rootRun instanceof BodyComponent)) {
									area.recycle();
									return;
								}
								// Text-box branch: it stops when suppressed, with empty bounds,
								// without a body root or without the box's frame.
								FlowLayoutBlock frame = getTextBoxFrame(position, bias);
								if (frame == null) {
									area.recycle();
									return;
								}
								ShapeTextObject textObject = view.getTextObject();
								boolean inView;
								if (isTrackable()) {
									if (textObject != null) {
										FlowLayoutBlock current = textObject.getEditState();
										// A different text box is being edited: its frame is left
										// alone.
										if (current != null && current.hashCode() != frame.hashCode()) {
											area.recycle();
											return;
										}
									}
									float scrollY = frame.getScrollY();
									float scrollX = frame.getScrollX();
									// A direction other than 0 or 4 scrolls horizontally,
									// otherwise vertically. Either way it happens only when the
									// block's code for that axis is 0 (getSpacingFor: the size is
									// fixed there; an axis that grows with the text never scrolls).
									if (direction != 0 && direction != 4) {
										if (frame.getSpacingFor((byte) 0) == 0) {
											if (x < clipRect.x) {
												// The frame scrolls by the overshoot; e.g. x 40 with
												// clip left 50 adds 10 to scrollX.
												frame.setScroll(scrollX - (x - clipRect.x), scrollY);
												inView = false;
											} else if (x + width >= clipRect.x + clipRect.width && Math.abs(x - clipRect.x) > 2) {
												frame.setScroll(scrollX - (x + width - clipRect.x - clipRect.width), scrollY);
												inView = false;
											} else {
												inView = true;
											}
										} else {
											inView = true;
										}
									} else if (frame.getSpacingFor((byte) 1) == 0) {
										if (y < clipRect.y) {
											frame.setScroll(scrollX, scrollY - (y - clipRect.y));
											inView = false;
										} else if (y + height >= clipRect.y + clipRect.height && Math.abs(y - clipRect.y) > 2) {
											frame.setScroll(scrollX, scrollY - (y + height - clipRect.y - clipRect.height));
											inView = false;
										} else {
											inView = true;
										}
									} else {
										inView = true;
									}
								} else {
									inView = false;
								}
								// The caret is shown before any repaint so it appears in the
								// scrolled frame.
								if (!isCaretVisible()) {
									actionPerformed(null);
								}
								// After a frame scroll, the box's edit rectangle plus 10 pixels
								// around is repainted and the position is measured again.
								if (!inView) {
									if (textObject != null) {
										ShapeObject shape = textObject.getShape();
										if (shape != null) {
											Bounds realEditRect = WPShapeUtil.getRealEditRect(view, shape, caretOffset);
											view.repaintRect((int) realEditRect.getX() - 10, (int) realEditRect.getY() - 10,
													(int) realEditRect.getWidth() + 20,
													(int) realEditRect.getHeight() + 20);
										} else {
											view.refreshView();
										}
									} else {
										view.refreshView();
									}
									area = modelToViewRect(position, bias, area);
									if (area != null) {
										x = (int) area.getX();
										y = (int) area.getY();
										width = (int) (area.width <= 2.0F ? 2.0F : area.width);
										height = (int) area.height;
									}
								}
							}
							if (area != null) {
								area.recycle();
							}
							if (scroll) {
								if (clipRect == null) {
									clipRect = new Rectangle();
								}
								view.computeVisibleRect(clipRect);
								// View coordinates are the layout box times the zoom; e.g. x 300
								// at zoom 2 is 600, past a visible right edge of 500.
								int viewX = (int) (x * zoom);
								int viewY = (int) (y * zoom);
								int viewWidth = (int) (width * zoom);
								int viewHeight = (int) (height * zoom);
								inputRect.x = viewX;
								inputRect.y = viewY;
								boolean needScroll = false;
								// In vertical flows the view scrolls sideways only when the caret
								// is shorter than the visible height, and 50 pixels beyond it top
								// or bottom.
								if (direction != 0 && direction != 4) {
									if (viewX <= clipRect.x) {
										if (viewWidth - clipRect.height < 0) {
											inputRect.x = viewX - 80;
											needScroll = true;
										}
									} else if (clipRect.x + clipRect.width <= viewX + viewWidth && viewWidth - clipRect.height < 0) {
										inputRect.x = viewX + 100;
										needScroll = true;
									}
									if (clipRect.y + clipRect.height <= viewY) {
										inputRect.y = viewY + 50;
										needScroll = true;
									} else if (clipRect.y > viewY) {
										inputRect.y = viewY - 50;
										needScroll = true;
									}
								} else {
									// Scrolling left aims 80 pixels past the caret, and to the
									// right 100 pixels past it.
									if (viewX <= clipRect.x) {
										inputRect.x = viewX - 80;
										if (EditOps.isWordComponent(view.getComponentType())) {
											ZoomValue zoomMode = ZoomController.getCurrentZoom(view);
											if (zoomMode != null && zoomMode.getType() == 2) {
												// keep the left page margin and the comment area in view
												DocumentModel document = view.getDocument();
												DocElement section = document.getSection(dot);
												AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
												float leftMargin = attributeStyleManager.getLeftMargin(attributeStyleManager.getSectionMargin(section));
												float commentMargin;
												if (((WPDocument) document).getTracker().getRevisionCommentMargin() == 0) {
													short[] sectionPaper = attributeStyleManager.getSectionPaper(section.getAttributes());
													float paperWidth = attributeStyleManager.getPaperWidth(sectionPaper)
															* UnitUtil.pixelScale;
													float paperLeft = attributeStyleManager.getLeftMargin(sectionPaper)
															* UnitUtil.pixelScale;
													float rightMargin = attributeStyleManager.getRightMargin(sectionPaper);
													commentMargin = TextLayout.getCommentMargin(document, null, paperWidth, paperLeft,
															UnitUtil.pixelScale * rightMargin, view);
												} else {
													commentMargin = 0.0F;
												}
												// In a word component at zoom type 2 the target x
												// never goes left of the page space, left margin and
												// comment margin, zoomed.
												int minX = (int) ((commentMargin + (view.getViewPageSpace() + leftMargin))
														* view.getZoom());
												if (inputRect.x < minX) {
													inputRect.x = minX;
												}
											}
											needScroll = true;
										} else {
											needScroll = true;
										}
									} else if (clipRect.x + clipRect.width <= viewX) {
										// Component type 8 at its line end scrolls only as far as
										// the caret.
										if (view.getComponentType() == 8) {
											if (position == TextLayout.getLineEnd(view, position, false)) {
												inputRect.x = viewX;
											} else {
												inputRect.x = viewX + 100;
											}
										} else {
											inputRect.x = viewX + 100;
											if (EditOps.isWordComponent(view.getComponentType())) {
												ZoomValue zoomMode = ZoomController.getCurrentZoom(view);
												if (zoomMode != null && zoomMode.getType() == 2) {
													// keep the right page margin and the comment area in view
													DocumentModel document = view.getDocument();
													DocElement section = document.getSection(dot);
													AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
													float rightMargin = attributeStyleManager.getRightMargin(attributeStyleManager.getSectionMargin(section.getAttributes()));
													float commentMargin;
													if (((WPDocument) document).getTracker().getRevisionCommentMargin()
															== 1) {
														short[] sectionPaper = attributeStyleManager.getSectionPaper(section.getAttributes());
														float paperWidth = attributeStyleManager.getPaperWidth(sectionPaper)
																* UnitUtil.pixelScale;
														float paperLeft = attributeStyleManager.getLeftMargin(sectionPaper)
																* UnitUtil.pixelScale;
														float paperRight = attributeStyleManager.getRightMargin(sectionPaper);
														commentMargin = TextLayout.getCommentMargin(document, null, paperWidth, paperLeft,
																UnitUtil.pixelScale * paperRight, view);
													} else {
														commentMargin = 0.0F;
													}
													int maxX = (int) (view.getWidth()
															- (commentMargin + (view.getViewPageSpace() + rightMargin)) * view.getZoom());
													if (inputRect.x > maxX) {
														inputRect.x = maxX;
													}
												}
											}
										}
										needScroll = true;
									}
									if (clipRect.y + clipRect.height <= viewY + viewHeight) {
										// With the keyboard shown and a caret no taller than the
										// visible area, the view scrolls only to the caret's top;
										// otherwise word components add 50 pixels of margin.
										if (view.isShowKeyboard() && viewHeight - clipRect.height <= 0) {
											if (clipRect.y + clipRect.height < viewY + viewHeight) {
												inputRect.y = viewY;
												needScroll = true;
											}
										} else {
											if (EditOps.isWordComponent(view.getComponentType())) {
												inputRect.y = viewY + 50;
												if (inputRect.y > clipRect.y + clipRect.height) {
													inputRect.y = viewY + viewHeight;
												}
											} else {
												inputRect.y = viewY;
											}
											needScroll = true;
										}
									} else if (clipRect.y > viewY) {
										if (view.isShowKeyboard() && viewHeight - clipRect.height <= 0) {
											inputRect.y = viewY;
											needScroll = true;
										} else {
											if (EditOps.isWordComponent(view.getComponentType())) {
												inputRect.y = viewY - 50;
											} else {
												inputRect.y = viewY;
											}
											needScroll = true;
										}
									}
								}
								inputRect.width = viewWidth;
								inputRect.height = viewHeight;
								if (needScroll) {
									// The first scroll places the dot's box 80 pixels below the
									// visible top, keeping the current x, and clears the flag;
									// later scrolls use ensureRectVisible.
									if (firstScroll) {
										firstScroll = false;
										Rectangle rectangle = view.getUI().getRectangleFor(getOffset(), false, getRangeType());
										if (rectangle != null && (rectangle.width != 0 || rectangle.height != 0)) {
											double visibleX = view.getVisibleRect().getX();
											rectangle.width = rectangle.width <= 2 ? 2 : rectangle.width;
											rectangle.height = rectangle.height <= 2 ? 2 : rectangle.height;
											view.scrollTo((int) visibleX, (int) rectangle.getY() - 80);
										}
									} else {
										view.ensureRectVisible(inputRect);
									}
								}
							}
						} else if (clipRect.width != 0 && clipRect.height != 0) {
							// Root-block branch: the block scrolls by the overshoot, with the left
							// inset counted for types 15 and 17, and types 12 and 7 only along the
							// line.
							FlowLayoutBlock frame = (FlowLayoutBlock) rootRun;
							float scrollY = frame.getScrollY();
							float scrollX = frame.getScrollX();
							int inset = 0;
							if (componentType == 15 || componentType == 17) {
								inset = view.getInsets().left;
							}
							if (direction != 0 && direction != 4) {
								if (componentType != 12 && componentType != 7) {
									if (y <= clipRect.y) {
										scrollY -= (float) y;
										frame.setScroll(scrollX, scrollY);
									} else if (y >= clipRect.y + clipRect.height) {
										scrollY -= (float) (y - clipRect.height);
										frame.setScroll(scrollX, scrollY);
									}
								}
								if (x <= clipRect.x) {
									frame.setScroll(scrollX - x, scrollY);
								} else if (x + width >= clipRect.x + clipRect.width) {
									frame.setScroll(scrollX - (x + width - clipRect.x - clipRect.width), scrollY);
								}
							} else {
								if (componentType != 12 && componentType != 7) {
									if (x - inset <= clipRect.x) {
										scrollX -= (float) (x - inset);
										frame.setScroll(scrollX, scrollY);
									} else if (x + inset >= clipRect.x + clipRect.width) {
										scrollX -= (float) (inset + x - clipRect.width);
										frame.setScroll(scrollX, scrollY);
									}
								}
								if (y <= clipRect.y) {
									frame.setScroll(scrollX, scrollY - y);
								} else if (y + height >= clipRect.y + clipRect.height) {
									frame.setScroll(scrollX, scrollY - (y + height - clipRect.y - clipRect.height));
								}
							}
							view.refreshView();
							area.recycle();
						} else {
							area.recycle();
						}
					} else {
						area.recycle();
						// No usable area bounds: the position waits for a later attempt.
						pendingDot = position;
						pendingBack = bias;
					}
				} else {
					pendingDot = position;
					pendingBack = bias;
					rect.recycle();
				}
			}
		}
	}

	/**
	 * Collapses or moves the caret to offset. It clears stale tracking, highlight and multi-select
	 * state, clamps offset into its area, corrects for protection and linked text boxes, sets mark
	 * (unless keepMark) and dot, updates field, revision and protection handlers and input
	 * attributes, then scrolls when update is true and lays the caret out again.
	 */
	@Override
	public void setFlags(long offset, boolean bias, boolean update, boolean anchored, boolean keepMark) {
		long old = getOffset();
		long omark = mark;
		if (offset >= 0) {
			if (!TrackerFindUtility.getInstanceTF().isTKMoveDot()) {
				TrackerFindUtility.getInstanceTF().setSelectTK(null);
			}
			if (view.isAltSelectMode()) {
				view.setAltSelectMode(false);
			}
			// An active highlight level is dropped and the view refreshed before moving.
			if (view.getHighlighter().selectionLevel() != -1) {
				view.getCaret().setBoolValue(true);
				view.getHighlighter().setSuspendPaint(true);
				view.getHighlighter().flushPaint();
				view.getHighlighter().setSelectionRects(false, null, -1);
				view.refreshView();
			}
			view.getHighlighter().setHidden(false);
			WPDocument document = (WPDocument) view.getDocument();
			// Offsets in this edit area are refused unless the view is component 11 or has a text
			// object.
			long areaID = MUtilities.getEditArea(offset);
			if (areaID == 5764607523034234880L && view.getComponentType() != 11 &&
					view.getTextObject() == null) {
				return;
			}
			long b = EditHelper.getAreaStart(document, offset);
			setSelectMode(anchored);
			if (isShowing()) {
				// Within the listed areas the old handle area is repainted and the caret hidden;
				// otherwise a visible caret is toggled once through actionPerformed.
				if (isSameEditArea(previousDot, offset)) {
					view.repaintArea(getHandleBounds());
					setVisible(false);
				} else {
					if (this.visible) {
						suppressAction = false;
						actionPerformed(null);
						suppressAction = true;
					}
				}
			}
			// Multi-select survives only for anchored moves between compatible areas: same area
			// type (in text boxes, same kind of box), or either side of type 1 or 2.
			if (anchored || view.isMultiSelectMode()) {
				int beginType = EditOps.getAreaType(offset);
				int currentType = EditOps.getAreaType(dot);
				if (beginType == currentType) {
					if (beginType == 5) {
						ShapeObject begin = WPShapeUtil.getTrueTextBoxByOffset(document, offset);
						ShapeObject current = WPShapeUtil.getTrueTextBoxByOffset(document, dot);
						if (begin != null && current != null) {
							if (begin.getKind() != current.getKind()) {
								view.setMultiSelectMode(false);
								clearHighlight();
							}
						}
					}
				} else {
					if (!(beginType == 1 || currentType == 2 || beginType == 2 || currentType == 1)) {
						view.setMultiSelectMode(false);
						clearHighlight();
					}
				}
			} else {
				view.setMultiSelectMode(false);
				clearHighlight();
			}
			selection = null;
			if (dot == mark || !anchored) {
				view.getHighlighter().flushPaint();
			}
			// The caret is suspended so blinking waits until the dot has stayed put for a full
			// timer interval.
			setSuspended(true);
			selectionDirty = true;
			// Clamped like moveDot: area end 100 and offset 100 become 99.
			if (offset > b) {
				if (offset > 0 && offset >= EditHelper.getAreaEnd(document, offset)) {
					offset = EditHelper.getAreaEnd(document, offset) - 1;
				}
			} else {
				offset = b;
			}
			setBackward(bias);
			long target;
			// If protection moves the target, the bias becomes forward.
			if (!ProtectUtil.isIgnoreProtect() && (target = ProtectUtil.adjustCaretOffset(view, offset, true)) != offset) {
				setBackward(false);
				bias = false;
			} else {
				target = offset;
			}
			if (view.getMediator() != null && view.getMediator().getView().isEditing() && view.getTextObject() != null) {
				ShapeObject textBox = view.getTextObject().getShape();
				NodeChain.handleEdit(view, textBox, dot, target, bias);
			}
			// keepMark leaves the mark where it was so the move extends the selection.
			if (keepMark == false) {
				setOffset(target);
			}
			setDot(target);
			if (view.getDocument().existHandler(4) && EditOps.isWordComponent(document.getContentType())) {
				FieldHandler handler = (FieldHandler) document.getHandler(4);
				handler.highlightFieldRange(dot, dot, view.getHighlighter());
			}
			if (EditOps.isWordComponent(document.getContentType())) {
				RevisionTrackHandler handler = (RevisionTrackHandler) document.getHandler(22);
				handler.updateSelection(dot, dot, view, selectMode);
			}
			if (EditOps.isWordComponent(document.getContentType()) && WPEditUtil.hasHandler(0, document)) {
				ProtectUtil.selectProtectRange(view, dot, dot, view.getHighlighter());
			}
			ContentTypes.updateSelection(view, target, target);

			// Input attributes are refreshed only when dot or mark actually changed.
			if (isEditable() && (old != getOffset() || omark != getMark())) {
				view.getInputAttrManager().updateSelection();
			}
			if (!isCaretVisible()) {
				actionPerformed(null);
			}
			// Caret magic stores the new screen point through flush.
			if (isMagicEnabled()) {
				view.setNeedCaretMagic(true);
				flush();
			}
			clear();
			if (update) {
				refreshCaret();
			}

			// A collapsed position inside a cell structure may be widened; if so the dot extends
			// to its end with backward bias.
			long[] offset2s = new long[]{dot, dot, dot};
			offset2s = FormatToggler.adjustSelection(view, offset2s);
			if (offset2s[0] != offset2s[1]) {
				setEndFlag(offset2s[1], true);
			}
			if (previousDot != target && view.getWpControl() != null) {
				view.getWpControl().notifyCaretMoved();
			}
			// Geometry must be recomputed after the move, before the invalidate paints it.
			computeLayout();
			view.postInvalidate();
		}
	}

	/**
	 * Wraps the canvas in the library graphics and paints the caret once.
	 */
	public void paintTo(Canvas canvas) {
		if (view != null) {
			DecoratedGraphics g = ObjectFactory.getFont(MainTool.getContext(), canvas);
			paint(g);
			g.dispose();
		}
	}

	@Override
	public void setColor(Color aColor) {
		this.textColor = aColor;
	}

	public void setOffset(Point anOffsetPoint) {
		this.offset = anOffsetPoint;
	}

	public void paint(Graphics g) {
		paintIfEnabled(g, true);
	}

	/**
	 * Restores a CaretState snapshot: the old handle area is repainted, the fields and active
	 * state are copied back, and the offset and scroll points are copied in or cleared.
	 */
	@Override
	public void setHandler(CaretState newState) {
		if (newState != null) {
			if (isCaretVisible()) {
				view.repaintArea(getHandleBounds());
			}
			dot = newState.dot;
			mark = newState.mark;
			backward = newState.backward;
			selectionDirty = newState.selectionDirty;
			selectMode = newState.selectMode;
			setBoolValue(newState.active);
			setSelectionArray(newState.getSelectionCopy());
			Point p = newState.getOffsetCopy();
			if (p != null) {
				getPoint().setLocation(p.x, p.y);
			} else {
				offset = null;
			}
			Point2D.Point2 pt = newState.getScrollCopy();
			if (pt != null) {
				getRangeType().setLocation(pt.x, pt.y);
			} else {
				caretOffset = null;
			}
		}
	}

	/**
	 * Activates or deactivates blinking. Deactivation repaints the old caret area, hides it,
	 * resets geometry to 1 x 1 at the origin and stops the timer; wasActive always ends equal to
	 * active, which CaretState.capture saves.
	 */
	@Override
	public void setBoolValue(boolean val) {
		if (active == val) {
			wasActive = active;
		} else {
			active = copyFlag(val);
			if (timer != null) {
				if (active) {
					if (timer.isRunning()) {
						timer.restart();
					} else {
						timer.resume();
					}
				} else {
					if (visible && view.getUI().getSelection() != null) {
						view.repaintRect(caretX, caretY, caretHeight, caretWidth);
					}
					setVisible(false);
					caretX = caretY = 0;
					caretHeight = caretWidth = 1;
					timer.stop();
				}
			}
			wasActive = active;
		}
	}

	/**
	 * Scrolls to the dot when isVisible is true; isActive is passed on as the scroll flag.
	 */
	public void restoreDot(boolean isVisible, boolean isActive) {
		if (isVisible) {
			long dotCopy = dot;
			scrollToCaret(dotCopy, backward, isActive);
		}
	}

	@Override
	public void setLongArray(long[] selectionRange) {
		setLongArrayIndex(selectionRange, 0);
	}

	@Override
	public void setLongArrayAt(long[] selectionRange, int selectedPart) {
		applySelection(selectionRange, selectedPart, true, true);
	}

	/**
	 * Highlights the ranges in selectionRange (start and end pairs, kept and edited in place).
	 * Ranges whose start cannot be edited are skipped, and mode 6 trims them first. selectedPart
	 * picks the ends: for {10,20,30,40}, 0 gives mark 10 and dot 40, 1 gives 20 and 30, 2 gives 30
	 * and 20, 3 gives 40 and 10, 4 only moves the dot to 10.
	 */
	public void applySelection(long[] selectionRange, int selectedPart, boolean forceUpdate, boolean isVisible) {
		if (!TrackerFindUtility.getInstanceTF().isTKMoveDot()) {
			TrackerFindUtility.getInstanceTF().setSelectTK(null);
		}
		int numRanges = selectionRange.length;
		SelectionPainter highlighter = (SelectionPainter) view.getHighlighter();
		long endPos = dot;
		// Old ranges are removed from the highlighter only when they were not marked dirty.
		if (!selectionDirty) {
			highlighter.removeRanges(selection);
		}
		selection = selectionRange;
		for (int i = 0; i < numRanges; i += 2) {
			long[] range = {selectionRange[i], selectionRange[i + 1]};
			if (ProtectUtil.getProtectMode(view.getDocument()) == 6) {
				range = ProtectUtil.adjustProtectRange(view, range);
			}
			if (ProtectUtil.canEditOffset(view.getDocument(), range[0])) {
				selectionRange[i] = range[0];
				selectionRange[i + 1] = range[1];
				highlighter.select(true, selectionRange[i], selectionRange[i + 1], false, false);
			}
		}
		// Multi-select turns on for an extending selection with more than one highlighted range.
		if (selectionDirty) {
			if (isExtendSelection() && highlighter.getOffsets()[0] > 1) {
				view.setMultiSelectMode(true);
			} else {
				view.setMultiSelectMode(false);
			}
		}
		selectionDirty = false;
		if (selectedPart == 0) {
			setOffset(selectionRange[0]);
			selectDotTo(selectionRange[numRanges - 1]);
		} else if (selectedPart == 1) {
			setOffset(selectionRange[1]);
			selectDotTo(selectionRange[numRanges - 2]);
		} else if (selectedPart == 2) {
			setOffset(selectionRange[numRanges - 2]);
			selectDotTo(selectionRange[1]);
		} else if (selectedPart == 3) {
			setOffset(selectionRange[numRanges - 1]);
			selectDotTo(selectionRange[0]);
		} else if (selectedPart == 4) {
			selectDotTo(selectionRange[0]);
		}
		// The bias is taken from isVisible, and the scroll goes to the dot as it was before this
		// call.
		setBackward(isVisible);
		if (forceUpdate) {
			ensureVisible(endPos, isVisible);
		}
	}

	/**
	 * Timer tick: flips the blink phase and invalidates the caret's box widened by 5 pixels and by
	 * the italic tilt, at least 10. A suspended caret resumes only when the dot equals the one
	 * seen at the previous tick, so the first tick after a move keeps it steady.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		try {
			if (view == null || view.getDocument() == null || !view.isCaretEnabled() || view.isCaretBlocked() || view.isLocked()) {
				return;
			}
			if (isReady() && caretHeight != 0 && caretWidth != 0) {
				Rectangle caretRect = view.getUI().getRectangleFor(getOffset(), backward, caretOffset);
				if (caretRect == null
						|| caretRect.x == 0 && caretRect.y == 0 && caretRect.width == 0 && caretRect.height == 0) {
					return;
				}
				// E.g. length 20 gives a tilt of 3, raised to 10.
				int tiltWidth = (int) (caretWidth * Math.tan(0.16));
				tiltWidth = Math.max(tiltWidth, 10);
				if (!isSuspended()) {
					invertColor = invertColor ? false : true;
					view.postInvalidate(caretRect.x - 5, caretRect.y - 5, caretRect.x + caretRect.width + tiltWidth,
							caretRect.y + caretRect.height + 10);
				} else {
					if (dot == lastClick) {
						setSuspended(false);
						invertColor = invertColor ? false : true;
						view.postInvalidate(caretRect.x - 5, caretRect.y - 5, caretRect.x + caretRect.width + tiltWidth,
								caretRect.y + caretRect.height + 10);
					}
				}
			}
		} catch (Exception e) {
		}
		// Early returns skip this update, so lastClick is not refreshed while the view is locked
		// or the caret disabled.
		lastClick = dot;
	}

	@Override
	public void clearState() {
		setBoolValue(false);
	}

	/**
	 * Collapses the caret at anAnchor without scrolling, forward bias at a run start and backward
	 * elsewhere.
	 */
	@Override
	public void setAnchor(long anAnchor) {
		DocumentModel document = view.getDocument();
		TextRun area = TextLayout.getParagraphAt(view, anAnchor, false);
		if (area != null) {
			if (anAnchor == area.getStartOffset(document)) {
				setFlags(anAnchor, false, false, false, false);
			} else {
				setFlags(anAnchor, true, false, false, false);
			}
		} else {
			setFlags(anAnchor, false, false, false, false);
		}
	}

	/**
	 * Scrolls to the later end of a range only when both ends lie beyond the same side of the
	 * visible rect (both -1 counts as the same too). An end not yet laid out is remembered in
	 * pendingDot and pendingEnd.
	 */
	protected void scrollRangeIntoView(long end, long start) {
		long low;
		if (end > start) {
			low = start;
		} else {
			low = end;
		}
		if (end <= start) {
			end = start;
		}
		this.pendingEnd = -1L;
		if (view.isOffsetLaidOut(low, false) && view.isOffsetLaidOut(end, true)) {
			int side = hitTestCaret(low, false);
			if (side != 0 && hitTestCaret(end, true) == side) {
				ensureVisible(end, true);
			}
		} else {
			pendingDot = low;
			this.pendingEnd = end;
		}
	}

	/**
	 * Collapses the selection to the dot (the mark moves onto it), without layout or repaint:
	 * the highlighter calls it after dropping its own ranges.
	 */
	public void clearMark() {
		mark = dot;
	}

	/**
	 * Sets positions directly, with no clamping, highlighting or layout.
	 */
	public void initPositions(long newDot, long newMark, boolean isBackward) {
		dot = newDot;
		previousDot = newDot;
		this.mark = newMark;
		backward = isBackward;
	}

	/**
	 * Same bias rule as setAnchor, but anchored: the selection mode stays on.
	 */
	@Override
	public void moveDotAnchored(long aPos, boolean update) {
		DocumentModel document = view.getDocument();
		TextRun area = TextLayout.getParagraphAt(view, aPos, false);
		if (area != null) {
			if (aPos == area.getStartOffset(document)) {
				setFlags(aPos, false, update, true, false);
			} else {
				setFlags(aPos, true, update, true, false);
			}
		} else {
			setFlags(aPos, false, update, true, false);
		}
	}

	@Override
	public void setBackward(boolean isBackward) {
		backward = isBackward;
	}

	@Override
	public boolean isBackward() {
		return backward;
	}

	/**
	 * Stores a copy, so later changes to ranges do not reach the caret.
	 */
	public void setSelectionArray(long[] ranges) {
		if (ranges != null) {
			selection = new long[ranges.length];
			System.arraycopy(ranges, 0, selection, 0, ranges.length);
		} else {
			selection = null;
		}
	}

	@Override
	public void setLongArrayIndex(long[] selectionRange, int selectedPart) {
		applySelection(selectionRange, selectedPart, false, true);
	}

	/**
	 * Component types 15 to 18 keep the dot before their area end; the dot is then extended with
	 * forward bias at a run start and backward bias otherwise, including when no run is found.
	 */
	@Override
	public void setCaret(long aDot) {
		DocumentModel document = view.getDocument();
		long nextPos = EditHelper.getAreaEnd(document, aDot);
		int viewType = view.getComponentType();
		if (viewType == 16 || viewType == 15 || viewType == 18 || viewType == 17) {
			if (aDot > nextPos - 1) {
				aDot = nextPos - 1;
			}
		}
		TextRun area = TextLayout.getParagraphAt(view, aDot, false);
		if (area != null) {
			if (aDot == area.getStartOffset(document)) {
				setEndFlag(aDot, false);
			} else {
				setEndFlag(aDot, true);
			}
		} else {
			setEndFlag(aDot, true);
		}
	}

	@Override
	public void setCaretFlag(long dot, boolean backward) {
		setFlags(dot, backward, false, false, false);
	}

	@Override
	public void setEnabled(boolean enable) {
		if (enable) {
			refreshCaret();
		}
	}

	@Override
	public boolean isReady() {
		return active;
	}

	@Override
	public Point getPoint() {
		if (offset == null) {
			offset = new Point(0, 0);
		}
		return offset;
	}

	/**
	 * Extends the dot to aPosition, looking up the run with backward bias; when none is found,
	 * runs of type 23 or 24 still give forward bias at their start.
	 */
	@Override
	public void setStart(long aPosition) {
		DocumentModel document = view.getDocument();
		long nEndOffset = EditHelper.getAreaEnd(document, aPosition);
		int nType = view.getComponentType();
		if (nType == 16 || nType == 15 || nType == 18 || nType == 17) {
			if (aPosition > nEndOffset - 1) {
				aPosition = nEndOffset - 1;
			}
		}
		TextRun area = TextLayout.getParagraphAt(view, aPosition, true);
		if (area != null) {
			if (aPosition == area.getStartOffset(document)) {
				setOffsetFlag(aPosition, false);
			} else {
				setOffsetFlag(aPosition, true);
			}
		} else {
			area = TextLayout.findRunAt(view, aPosition, true);
			if (area != null && (area.getRunType() == 23 || area.getRunType() == 24)) {
				if (aPosition == area.getStartOffset(document)) {
					setOffsetFlag(aPosition, false);
				} else {
					setOffsetFlag(aPosition, true);
				}
			} else {
				setOffsetFlag(aPosition, false);
			}
		}
	}

	@Override
	public void setStartFlag(long aPos, boolean bias) {
		setFlags(aPos, bias, true, false, false);
	}

	@Override
	public void setSelected(boolean flag) {
		showing = flag;
	}


	/**
	 * Sets only the bias for aPosition: forward at a run start or when no run is found, backward
	 * elsewhere; the position itself is not stored.
	 */
	@Override
	public void setEnd(long aPosition) {
		DocumentModel document = view.getDocument();
		TextRun run = TextLayout.getParagraphAt(view, aPosition, false);
		if (run != null) {
			if (aPosition == run.getStartOffset(document)) {
				setBackward(false);
			} else {
				setBackward(true);
			}
		} else {
			setBackward(false);
		}
	}


	/**
	 * Extends the selection to aPos and then scrolls the dot into view.
	 */
	@Override
	public void setEndFlag(long aPos, boolean bias) {
		setOffsetFlag(aPos, bias);
		refreshCaret();
	}

	@Override
	public void setDirty(boolean flag) {
		editable = flag;
	}

	/**
	 * Returns the bias flag.
	 */
	@Override
	public boolean isEmpty() {
		return backward;
	}

	@Override
	public long getOffset() {
		return dot;
	}

	/**
	 * Moves the mark with adjustPosition's correction.
	 */
	@Override
	public void setOffset(long aPosition) {
		setMark(aPosition, true);
	}

	/**
	 * Extends the selection: the dot moves to aPosition and the mark stays. Negative offsets and a
	 * repeat of a collapsed position do nothing; both ends are moved off protected text; offsets
	 * in different area types are ignored. The highlighter, field and revision handlers are
	 * updated when moveState is not at rest or a drag is in progress.
	 */
	@Override
	public void setOffsetFlag(long aPosition, boolean aBias) {
		if (aPosition == -1 || aPosition < 0) {
			return;
		}
		if (!TrackerFindUtility.getInstanceTF().isTKMoveDot()) {
			TrackerFindUtility.getInstanceTF().setSelectTK(null);
		}
		// In a linked text box the position is clamped to the text object's span: before it with
		// forward bias, at or past its end with backward bias.
		if (!isAllowDrag() && view.getMediator() != null && view.getMediator().getView().isEditing()) {
			ShapeTextObject textObject = view.getTextObject();
			if (textObject != null && NodeChain.isLinked(textObject.getShape())) {
				long start = textObject.getStartOffset(); // 开始位置
				long end = textObject.getEndOffset();
				if (start != -1 && end != -1) {
					if (aPosition < start) {
						aBias = false;
						aPosition = start;
					}
					if (aPosition >= end) {
						aBias = true;
						aPosition = end;
					}
				}
			}
		}
		if (dot == mark && aPosition == dot) {
			return;
		}
		long endOffset = aPosition;
		// Protection is corrected away from the selection's inside: the end moves one way and the
		// mark the other, by which side of the mark the end lies.
		if (aPosition <= mark) {
			endOffset = ProtectUtil.adjustCaretOffset(view, aPosition, true);
			mark = ProtectUtil.adjustCaretOffset(view, mark, false);
		} else {
			endOffset = ProtectUtil.adjustCaretOffset(view, aPosition, false);
			mark = ProtectUtil.adjustCaretOffset(view, mark, true);
		}
		boolean swap = false;
		SelectionPainter highlighter = (SelectionPainter) view.getHighlighter();
		if (EditOps.getAreaType(mark) == EditOps.getAreaType(endOffset)) {
			selection = null;
			if (isCaretVisible()) {
				actionPerformed(null);
			}
			setBackward(aBias);
			// computeRange may move the anchor to the edge of a united-characters run; the mark
			// follows.
			offsets = computeRange(mark, endOffset);
			if (offsets[0] != mark) {
				setOffset(offsets[0]);
			}
			selectDotTo(offsets[1]);
			if (mark > dot) {
				swap = true;
			}
			// A selection that collapses gets the bias of a plain caret at that position.
			if (mark == dot) {
				TextRun area = TextLayout.getParagraphAt(view, endOffset, false);
				if (area != null) {
					if (endOffset == area.getStartOffset(view.getDocument())) {
						setBackward(false);
					} else {
						setBackward(true);
					}
				} else {
					setBackward(false);
				}
			}
			updateMoveState(swap, mark, dot);
			// Highlighting and field/revision updates run only for a non-collapsed state, or while
			// a drag extends the selection (the mouse manager's MouseState is dragging: set on a drag
			// move, cleared on release).
			if (moveState != 2 || isExtendSelection() &&
					view.getMouseManager().getController().hasMoved()) {
				if (selectionDirty) {
					if (isExtendSelection() && highlighter.getOffsets()[0] > 0) {
						view.setMultiSelectMode(true);
					} else {
						view.setMultiSelectMode(false);
					}
				}
				highlighter.select(selectionDirty, mark, dot, false, true);
				if (WPEditUtil.hasHandler(4, view.getDocument()) && EditOps.isWordComponent(
						view.getDocument().getContentType())) {
					FieldHandler handler =
							(FieldHandler) view.getDocument().getHandler(4);
					handler.highlightFieldRange(mark, dot, view.getHighlighter());
				}
				if (EditOps.isWordComponent(view.getDocument().getContentType())) {
					RevisionTrackHandler handler =
							(RevisionTrackHandler) view.getDocument().getHandler(22);
					handler.updateSelection(mark, dot, view, selectMode);
				}
				ContentTypes.updateSelection(view, endOffset, mark);
				selectionDirty = false;
			}
			// A one-character selection may select a shape, before the input attributes are
			// refreshed.
			selectSingleShape();
			if (isMagicEnabled()) {
				view.setNeedCaretMagic(true);
				flush();
			}
			if (isEditable()) {
				view.getInputAttrManager().updateSelection();
			}
			clear();
			view.postInvalidate();
		}
	}

	@Override
	public void setBlink(boolean flag) {
		blink = flag;
	}

	@Override
	public void resetPendingState() {
		pendingState = 0;
	}

	@Override
	public void setDot(long position) {
		moveDot(position, false);
	}

	@Override
	public void ensureVisible(long position, boolean bias) {
		scrollToCaret(position, bias, true);
	}

	@Override
	public void setWrapEnabled(boolean flag) {
		wrapEnabled = flag;
	}

	@Override
	public byte getMoveState() {
		return moveState;
	}

	@Override
	public void selectDotTo(long position) {
		moveDot(position, true);
	}

	/**
	 * Clamps position to the area start; inside the area it is kept, but at the area end only with
	 * backward bias or the one-shot forceLeaf, else one before it. E.g. area [0,100]: 100 forward
	 * gives 99, 100 backward gives 100, 150 gives 99.
	 */
	public void setMark(long position, boolean adjust) {
		WPDocument document = (WPDocument) view.getDocument();
		long b = EditHelper.getAreaStart(document, position);
		if (position > b) {
			if (position <= EditHelper.getAreaEnd(document, position)
					&& (position != EditHelper.getAreaEnd(document, position) || backward || forceLeaf)) {
				b = position;
			} else {
				b = EditHelper.getAreaEnd(document, position) - 1;
			}
		}
		// adjust runs the correction as a mark (not selecting).
		mark = adjust ? adjustPosition(b, false, false) : b;
		forceLeaf = false;
	}

	@Override
	public void setMagicEnabled(boolean flag) {
		magicEnabled = flag;
	}

	/**
	 * The other end of the selection, the mark (AttrResolver's trace prints it as the caret mark).
	 */
	@Override
	public long getLong() {
		return getMark();
	}

	/**
	 * The lock isActive reads back (RevisionCommentLayout keeps isActive and restores it through
	 * this): the blink flag, under which a move skips hidden text; programmatic moves unlock it.
	 */
	@Override
	public void setLocked(boolean locked) {
		setBlink(locked);
	}

	/**
	 * Puts the anchor with the given bias, as setAnchor does with the bias it works out itself.
	 */
	@Override
	public void setAnchorFlag(long anchor, boolean bias) {
		setFlags(anchor, bias, false, false, false);
	}

	/**
	 * Brings the caret back into view at its dot (after shapes were deselected).
	 */
	@Override
	public void refresh() {
		refreshCaret();
	}

	/**
	 * The caret's one byte state, the move state setByteValue sets.
	 */
	@Override
	public byte getByte() {
		return moveState;
	}

	@Override
	public long getMark() {
		return mark;
	}

	@Override
	public void setFocused(boolean flag) {
		inhibited = flag;
	}

	@Override
	public void clearSelection() {
		selection = null;
		view.getHighlighter().flushPaint();
	}

	@Override
	public void setResizable(boolean flag) {
		resizable = flag;
	}

	@Override
	public void setRepeat(boolean state) {
		suppressed = state;
	}

	/**
	 * The highlighter's offsets, whose first element is the range count; null when it has none.
	 */
	@Override
	public long[] getLongArray() {
		long[] rng = view.getHighlighter().getOffsets();
		if (rng == null || rng[0] == 0) {
			return null;
		}
		return rng;
	}

	/**
	 * Releases the view, timer, scratch objects and font cache. After it, actionPerformed returns
	 * at once, but any other method that reaches the view fails.
	 */
	@Override
	public void layout() {
		view = null;
		offset = null;
		if (timer != null) {
			timer.stop();
			timer.dispose();
		}
		timer = null;
		textColor = null;
		stroke = null;
		inputRect = null;
		caretOffset = null;
		offsets = null;
		xPoints = null;
		yPoints = null;
		painter = null;
		widths = null;
		altWidths = null;
		charBuf = null;
		visibleRect = null;
		clipRect = null;
		hintRect = null;
		boundsCache = null;
		scrollOffset = null;
		if (fontCache != null) {
			fontCache.dispose();
			fontCache = null;
		}
	}

	@Override
	public void setPainted(boolean painted) {
		ready = painted;
	}

	/**
	 * Recreates the scroll point when setHandler cleared it.
	 */
	@Override
	public Point2D.Point2 getRangeType() {
		if (caretOffset == null) {
			caretOffset = new Point2D.Point2();
		}
		return caretOffset;
	}

	@Override
	public void setNested(boolean state) {
		moveEnabled = state;
	}

	@Override
	public int getIntValue() {
		return caretX;
	}

	@Override
	public void setSorted(boolean flag) {
		clipEnabled = flag;
	}

	@Override
	public int getCaretY() {
		return caretY;
	}

	@Override
	public void setModal(boolean flag) {
		showHandle = flag;
	}

	@Override
	public int getCount() {
		return caretWidth;
	}


	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Installs the caret painter in the view and reports the caret position: dot when collapsed,
	 * the character before it with backward bias. In documents with tables the selection toggle is
	 * updated from the previous dot.
	 */
	@Override
	public void clear() {
		if (painter == null) {
			painter = new CaretHolder(view);
		}
		view.installHandler(painter);
		if (!EditOps.isFieldComponent(view.getComponentType())) {
			EditModeState.onCursorMoved(view, (dot == mark ? dot : backward ? dot - 1 : dot));
		}
		if (EditHelper.hasTable(view.getDocument())) {
			FormatToggler.updateSelectionToggle(view, previousDot, dot, false);
		}
	}

	public void setSelectMode(boolean flag) {
		selectMode = flag;
	}

	public void setAllowDrag(boolean allow) {
		allowDrag = allow;
	}

	/**
	 * Whether the caret scrolls a text box's frame to show itself (isTrackable): MouseHandler
	 * turns it off while it rebuilds the selection of a press and back on at the end.
	 */
	@Override
	public void setMarked(boolean flag) {
		trackable = flag;
	}

	/**
	 * Whether the next scroll to the caret is the first one, which places the view 80 px above the
	 * caret instead of bringing the input rectangle into view; that scroll clears it. Callers clear
	 * it after placing the caret themselves.
	 */
	public void setKeep(boolean flag) {
		firstScroll = flag;
	}

	/**
	 * Lets the next setMark keep a mark at its area's end without backward bias (one-shot:
	 * setMark clears it). MouseHandler sets it for a backward drag, whose anchor is the offset
	 * after the pressed one.
	 */
	@Override
	public void setRaised(boolean flag) {
		forceLeaf = flag;
	}

	/**
	 * Hides or shows the selection highlight (the highlighter's hidden flag, which every move of
	 * the caret clears in setFlags).
	 */
	@Override
	public void setHidden(boolean hidden) {
		view.getHighlighter().setHidden(hidden);
	}

	/**
	 * Moves the dot and leaves the mark (the selection grows or shrinks), with the bias worked out
	 * as setLongValue does: forward at a line start, backward elsewhere.
	 */
	@Override
	public void setWidth(long aPos) {
		DocumentModel document = view.getDocument();
		TextRun area = TextLayout.getParagraphAt(view, aPos, false);
		setWidthFlag(aPos, area == null || aPos != area.getStartOffset(document));
	}

	/**
	 * Moves the dot with the given bias and leaves the mark, scrolling the dot into view (the
	 * keepMark form of setFlags).
	 */
	@Override
	public void setWidthFlag(long aPos, boolean bias) {
		setFlags(aPos, bias, true, false, true);
	}

	/**
	 * Records the last position a move went to (lastMovePos, read nowhere in this class).
	 */
	@Override
	public void setHeight(long position) {
		lastMovePos = position;
	}

	/**
	 * Lays the caret out again at its dot and repaints the view, as every move ends.
	 */
	@Override
	public void update() {
		computeLayout();
		view.postInvalidate();
	}

	@Override
	public boolean isActive() {
		return blink;
	}

	/**
	 * Stores the caret's zoomed screen location in the offset point and clears the view's
	 * caret-magic request, but only when the dot is laid out; the measured rect is always
	 * recycled.
	 */
	@Override
	public void flush() {
		FloatRectangle r2D1 = ObjectFactory.getTextFactory();
		FloatRectangle areaData = modelToViewRect(dot, this.backward, r2D1);
		if (areaData != null && view.isOffsetLaidOut(dot, this.backward)) {
			float zoom = view.getZoom();
			int x = (int) (areaData.left * zoom);
			int y = (int) (zoom * areaData.top);
			getPoint().setLocation(x, y);
			view.setNeedCaretMagic(false);
		}
		if (areaData != null) {
			areaData.recycle();
		}
	}

	@Override
	public long getPosition2() {
		return anchor;
	}

	/**
	 * Sets the base position getPosition2 gives back (ShapeTextObject puts it at a text box's
	 * anchor when its editing starts; MouseHandler takes the anchor back there when a drag is
	 * extended over formatted text).
	 */
	public void setBase(long position) {
		anchor = position;
	}

	@Override
	public String toString() {
		String parent = super.toString();
		return "dot=" + dot + "\n" + "mark=" + mark + "\n" + "isBack=" + isEmpty() + "\n" + parent;
	}

	/**
	 * Snapshot of the current state that setHandler can restore.
	 */
	@Override
	public CaretState getHolder() {
		CaretState data = new CaretState();
		data.capture();
		return data;
	}

	@Override
	public boolean isSet() {
		return suppressed;
	}

	@Override
	public boolean isValid() {
		return ready;
	}

	/**
	 * Whether the offset lies in text the view hides: the leaf before it (the area's first leaf at
	 * the area start) is hidden for the view, the test the move loop of adjustPosition makes
	 * (fillDocAttrForView, then isHiddenForView3 with the paragraph).
	 */
	private boolean isInHiddenText(long offset) {
		DocumentModel document = view.getDocument();
		long areaStart = document.getAreaStartOffset(offset);
		long off = offset <= areaStart ? areaStart : offset - 1;
		DocElement leaf = document.getLeaf(off);
		if (leaf == null) {
			return false;
		}
		AttrStyleManager styleMgr = document.getAttributeStyleManager();
		styleMgr.fillDocAttrForView((TextAttributes) document, attrHolder);
		return styleMgr.isHiddenForView3(leaf, document.getParagraph(off), attrHolder, true);
	}

	/**
	 * True only when painting is wanted, the caret is not inhibited, no shape selection excludes
	 * it, the view is enabled, editable and laid out, there is no highlighted range, the dot is
	 * not in hidden text, and the blink phase or handle allows it. Failing checks (except a closed
	 * view or read mode) also clear the visible flag.
	 */
	protected boolean canPaintCaret() {
		boolean paintable = false;
		if ((view.getPaintCaretForOpenDotFlag() || view.getComponentType() != 0) && !view.isReadMode()) {
			if (isInhibited() == true) {
				setVisible(false);
			} else {
				// no caret while shapes are selected without text editing, or in equation editing
				// (WPShapeUtil.isSelectObjectNoNeedCaret; views without a mediator have no shapes)
				if (!(view.getMediator() != null && WPShapeUtil.isSelectObjectNoNeedCaret(view))) {
					if (view.isEnabled() && view.isEditable() && view.isLaidOut()) {
						if (getLongArray() == null && view.getHighlighter().selectionLevel() == -1) {
							if (isInHiddenText(getOffset())) {
								setVisible(false);
							} else {
								if (invertColor || showHandle) {
									paintable = true;
								}
							}
						} else {
							setVisible(false);
						}
					} else {
						setVisible(false);
					}
				}
			}
		}
		return paintable;
	}

	/**
	 * Stroke endpoints last set by computeLayout; the returned rect is the caret's own.
	 */
	public Rect getBoundsRect() {
		return boundsRect;
	}

	// a one-character selection over a shape anchor selects that shape
	protected void selectSingleShape() {
		// (shapes take presses in the view: !isShapeDisabled, as BaseMouseHandler tests it)
		if (Math.abs(mark - dot) == 1 && !view.isShapeDisabled() && view.getComponentType() == 0) {
			// Other shapes are deselected first so only this one is selected, and the mediator is
			// synchronised afterwards.
			ShapeObject shapeObject = WPShapeUtil.getShapeByOffset(view.getDocument(), Math.min(mark, dot));
			if (shapeObject != null && !shapeObject.isSelected()) {
				view.getMediator().deSelectAll(shapeObject);
				shapeObject.setSelected(true);
				// the view redrawn with the shape's selection (WpEditView.repaintView)
				view.repaintView();
				view.getMediator().synchronizeState(shapeObject);
			}
		}
	}

	/**
	 * Snapshot of caret state with deep copies of the selection array and both points, so later
	 * changes to the caret do not alter it.
	 */
	public class CaretState {

		public long dot;
		public long mark;
		public boolean backward;
		public boolean selectionDirty;
		public boolean selectMode;
		public boolean active;
		private long[] selection;
		private Point2D.Point2 caretOffset = new Point2D.Point2();
		private Point offset = new Point();

		public void capture() {
			this.dot = WPCaret.this.dot;
			this.mark = WPCaret.this.mark;
			this.backward = WPCaret.this.backward;
			this.selectionDirty = WPCaret.this.selectionDirty;
			this.selectMode = WPCaret.this.selectMode;
			// The active flag comes from wasActive, the state the last setBoolValue settled on.
			this.active = WPCaret.this.wasActive;
			setSelectionState(WPCaret.this.selection);
			setScrollState(WPCaret.this.caretOffset);
			setOffsetState(WPCaret.this.offset);
		}

		/**
		 * A null point is kept as null so restoring clears the caret's point too.
		 */
		public void setOffsetState(Point P) {
			if (P != null) {
				this.offset = (Point) P.clone();
			} else {
				this.offset = null;
			}
		}

		public void setScrollState(Point2D.Point2 p2) {
			if (p2 != null) {
				this.caretOffset = (Point2D.Point2) p2.clone();
			} else {
				this.caretOffset = null;
			}
		}

		public void setSelectionState(long[] selection) {
			if (selection != null) {
				this.selection = new long[selection.length];
				System.arraycopy(selection, 0, this.selection, 0, selection.length);
			} else {
				this.selection = null;
			}
		}

		public long[] getSelectionCopy() {
			long[] selection = null;
			if (this.selection != null) {
				selection = new long[this.selection.length];
				System.arraycopy(this.selection, 0, selection, 0, selection.length);
			}
			return selection;
		}

		public Point2D.Point2 getScrollCopy() {
			if (this.caretOffset != null) {
				return (Point2D.Point2) this.caretOffset.clone();
			}
			return null;
		}

		public Point getOffsetCopy() {
			if (this.offset != null) {
				return (Point) this.offset.clone();
			}
			return null;
		}
	}

	/**
	 * Per-layout results that computeLayout resets and fills and paintCaret reads.
	 */
	class CaretFlags {

		boolean hidden;
		boolean italic;
		boolean bidi;
		boolean vertical;
		float zoom = 1.0F;

		private CaretFlags() {
		}

		/**
		 * Zoom returns to 1.0, so paintCaret sees a change and recomputes unless layout completes.
		 */
		public void reset() {
			this.hidden = false;
			this.italic = false;
			this.bidi = false;
			this.vertical = false;
			this.zoom = 1.0F;
		}
	}

	/**
	 * The raw dot, without the tracked-position lookup of getCurrentPosition.
	 */
	public long getDot() {
		return dot;
	}
}
