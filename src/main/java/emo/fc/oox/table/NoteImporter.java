/*
 * Imports XML comment, footnote and endnote parts into the body model held by the shared
 * BodyImporter context. loadPart first fills id-keyed maps; while the body is read,
 * handleElementStart records body offsets for comment ranges and note references and writes note
 * marks, and shiftRange moves those offsets when body text is relocated. Afterwards insertNotes
 * parses each referenced note and registers a footnote or endnote element, insertPendingShapes
 * does the same for XML shapes and comments, and finishDeferredShapes refreshes or locks the
 * collected shapes. The context's cursor fields (offset, defaultSheetIndex, auxIndex,
 * baseFlagsHigh, charAttr) are read and written throughout, so the calls must follow reading
 * order.
 */
package emo.fc.oox.table;

import emo.common.chars.SpecialChars;
import emo.common.config.defaults.DefaultConsts;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.Relationships;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class NoteImporter {
	/**
	 * Keyed by CommentInfo.getId; a comment is removed here once insertPendingShapes has handled
	 * it after its end mark was seen.
	 */
	private HashMap<String, CommentInfo> comments;
	private HashMap<String, FootnoteInfo> footnotes;
	private HashMap<String, EndnoteInfo> endnotes;
	private ArrayList<ShapeObject> anchorShapes;
	/**
	 * Indexes into anchorShapes for anchors added since the last flushAnchors; unlike
	 * anchorShapes, it is emptied on each flush.
	 */
	private IntList anchorOrder;
	private HashMap<ShapeObject, ListState> anchorStates;
	/**
	 * Parallel to anchorShapes: entry i is the context.relations value current when shape i was
	 * added.
	 */
	private ArrayList<Relationships> anchorPositions;
	/**
	 * xmlShapes and xmlPositions stay index-aligned; xmlElements maps each shape to the element
	 * parsed for its text, so adding one shape twice keeps only the last element.
	 */
	private ArrayList<ShapeObject> xmlShapes;
	private HashMap<ShapeObject, Element> xmlElements;
	private ArrayList<Relationships> xmlPositions;
	/**
	 * Shapes refreshed or locked by finishDeferredShapes; created lazily by whichever method first
	 * needs it.
	 */
	private ArrayList<ShapeObject> deferredShapes;
	private Vector<ShapeObject> movedShapes;
	/**
	 * Footnote references in the order met in the body; insertNotes removes each one it inserts
	 * and keeps the rest.
	 */
	private ArrayList<FootnoteInfo> footnoteRefs;
	private ArrayList<EndnoteInfo> endnoteRefs;
	/**
	 * Next sequential comment index, taken when a comment's end mark is written; it keys
	 * pendingCommentShapes and the comment's cell object.
	 */
	private int commentIndex;
	/**
	 * Number passed to putCellObject for each inserted footnote element, counting up from 0.
	 */
	private int footnoteCounter;
	private int endnoteCounter;
	private CommentInfo currentComment;
	private FootnoteInfo currentFootnote;
	private EndnoteInfo currentEndnote;
	/**
	 * Comment shapes built while their comment had a zero scale, keyed by comment index;
	 * scaleComments positions and then empties them.
	 */
	private HashMap<Integer, ShapeObject> pendingCommentShapes = new HashMap();
	/**
	 * Body offsets recorded at each element start and through addPosition; hasPositionInRange
	 * stops at the first value at or past its limit, so it expects them in ascending order.
	 */
	private ArrayList<Long> positions = new ArrayList();
	private BodyImporter context;

	public NoteImporter(BodyImporter context) {
		this.context = context;
	}

	/**
	 * Builds the text-box shape for one comment whose text has just been parsed: the new element
	 * spans defaultSheetIndex to auxIndex, the rows written for that text, and the shape is
	 * registered under the comment's index.
	 */
	private void insertComment(CommentInfo commentInfo) {
		ShapeTextObject shapeTextObject = null;
		ComposeElement scomposeElement = new ComposeElement(this.context.cellSink, this.context.defaultSheetIndex,
				this.context.auxIndex, 0, (short) 350);
		scomposeElement.setDataByPointer(this.context.document, this.context.cellSink);
		// Both range ends are converted with false, while note reference positions in insertNotes
		// are converted with true.
		int shape = this.context.docBuilder.convert(commentInfo.getStart(), false);
		int shapeObject = this.context.docBuilder.convert(commentInfo.getEnd(), false);
		ShapeObject shapeObject1 = new ShapeObject(this.context.cellSink, 23, 504, null, null);
		shapeObject1.setNotifyEnabled(true);
		shapeObject1.setFlagBitLow(true);
		shapeObject1.setTextBox(true);
		shapeObject1.setWrapMode((byte) 1);
		ObjectEditor objectEditor = shapeObject1.getContent();
		// A shape may already hold an editor; a ShapeTextObject is reused and pointed at the new
		// element, and any other editor or none is replaced.
		if (objectEditor == null || !(objectEditor instanceof ShapeTextObject)) {
			shapeTextObject = new ShapeTextObject(scomposeElement, null, this.context.attrContext,
					this.context.cellSink, 13);
			shapeObject1.setContent(shapeTextObject);
		} else {
			shapeTextObject = (ShapeTextObject) objectEditor;
			shapeTextObject.setElementAndState(scomposeElement, null);
		}

		shapeTextObject.setComponentType(13);
		shapeTextObject.setOffset((long) (commentInfo.getLabel().length() + 1));
		ObjectCache objectCache = ObjectCache.getInstance();
		// Only a positive first id causes the seven cached values to be copied; otherwise the
		// shape keeps the defaults it was constructed with.
		int firstID = objectCache.getFirstId();
		if (firstID > 0) {
			shapeObject1.setFlagRange(firstID);
			shapeObject1.setAlignment(objectCache.getSecondId());
			shapeObject1.setVerticalOffset(objectCache.getThirdId());
			shapeObject1.setShadowIndex(objectCache.getFourthId());
			shapeObject1.setFlagValue(objectCache.getFifthId());
			shapeObject1.setAutoShapeIndex(objectCache.getSixthId());
			shapeObject1.setSharedAttr(objectCache.getSeventhId());
		}

		shapeObject1.setOthers16014(shape);
		shapeObject1.setOthers16015(shapeObject);
		shapeObject1.setCellObjectValue(commentInfo.getDate());
		// The author is registered with the document tracker, and the shape stores the returned
		// index; the editor index is set to -1.
		int ii = this.context.document.getTracker().addAuthor(commentInfo.getAuthor());
		shapeObject1.setEditorIndex(-1);
		shapeObject1.setAuthorIndex(ii);
		shapeObject1.setInitials(commentInfo.getInitials());
		if (commentInfo.getScale() != 0.0F) {
			shapeObject1.setPosition3(commentInfo.getScale(), 17.0F);
		} else {
			// positioned later, once the scale is known
			this.pendingCommentShapes.put(commentInfo.getIndex(), shapeObject1);
		}

		int shapes = shapeObject1.getAutoShapeIndex();
		int shape1 = shapeObject1.getTypeCodeF();
		// Word wrap on, then fit to text, as RevisionCommentLayout sets up a comment frame it makes.
		int kind = SpacingAttr.setDoubleLine(this.context.attrContext, shape1, shapes, true);
		shapeObject1.setAutoShapeIndex(SpacingAttr.setKeepTogether(this.context.attrContext, shape1, kind, true));
		shapeObject1.setIndexQ(commentInfo.getIndex());
		byte shapeMode = shapeObject1.getModeByteE();
		// Modes 4 and 5 are left for finishDeferredShapes instead of being locked. A zero-scale
		// shape is not added here, because scaleComments adds it once it has been positioned.
		if (shapeMode == 4 || shapeMode == 5) {
			if (this.deferredShapes == null) {
				this.deferredShapes = new ArrayList();
			}

			if (commentInfo.getScale() != 0.0F) {
				this.deferredShapes.add(shapeObject1);
			}
		} else {
			shapeObject1.setLocked(true);
		}

		// Stored under kind 65 with the same comment index set through setIndexQ, so the shape and
		// its slot share one key.
		this.context.cellSink.setCellObjectForFC(65, commentInfo.getIndex(), shapeObject1);
		// The start index is moved up to the end, so the next parsed block begins after this
		// comment's rows.
		this.context.defaultSheetIndex = this.context.auxIndex;
		// bump the high word and clear the low word
		this.context.baseFlagsHigh += 4294967296L;
		// Example: 0x00000001000000FF plus 2^32 gives 0x00000002000000FF, and the mask then leaves
		// 0x0000000200000000.
		this.context.baseFlagsHigh &= -4294967296L;
	}

	/**
	 * Wraps the text just parsed for a shape into a new element sized to the shape, then hands the
	 * shape on to be locked or deferred.
	 */
	private void appendShapeElement(ShapeObject shapeObject1, ShapeTextObject shapeTextObject, boolean isXml) {
		// When the start and end indexes are equal, a new paragraph state is opened and the
		// context advanced before the element is built.
		if (this.context.defaultSheetIndex == this.context.auxIndex) {
			this.context.blockBuilder = this.context.newParagraphState();
			this.context.advance();
		}

		ComposeElement scomposeElement = new ComposeElement(this.context.cellSink, this.context.defaultSheetIndex,
				this.context.auxIndex, 0, (short) 350);
		scomposeElement.setDataByPointer(this.context.document, this.context.cellSink);
		shapeTextObject.setElementAndState(scomposeElement, null);
		// Default attributes get the section paper size set to the shape's width and height; they
		// are attached to the element, and the style manager's attribute memory is then reset.
		AttributeArraySet abnormalSet = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
		EditOps.setSectionPaperSize(this.context.styleManager, abnormalSet,
				shapeObject1.getWidth(), shapeObject1.getHeight());
		int ii = this.context.styleManager.addAttrToElement(scomposeElement, (int[]) null, abnormalSet);
		scomposeElement.setAttrsID(ii, this.context.document);
		this.context.styleManager.resetAttrMemory();
		// Both indexes move past the element's last row, so later content starts after it.
		this.context.defaultSheetIndex = this.context.auxIndex = scomposeElement.getEndRow() + 1;
		// Clearing before adding gives the same value as insertComment's add-then-clear: high word
		// plus one, low word zero.
		this.context.baseFlagsHigh &= -4294967296L;
		this.context.baseFlagsHigh += 4294967296L;
		byte shapeMode = shapeObject1.getModeByteE();
		// XML shapes are always deferred; other shapes are deferred only in modes 4 or 5 and are
		// locked otherwise.
		if (!isXml && shapeMode != 4 && shapeMode != 5) {
			shapeObject1.setLocked(true);
		} else {
			if (this.deferredShapes == null) {
				this.deferredShapes = new ArrayList();
			}

			this.deferredShapes.add(shapeObject1);
		}

	}

	/**
	 * Any exception is caught and printed. The map may then stay unset or be only partly filled,
	 * and later steps skip a null map.
	 */
	private void loadComments(String part) {
		try {
			Element e = this.context.owner.parseXml(part);
			// The root name is compared without regard to case; with another root, comments keeps
			// its earlier value.
			if ("comments".equalsIgnoreCase(e.getName())) {
				List<?> children = e.content();
				this.comments = new HashMap();
				int size = children.size();

				for (int i = 0; i < size; ++i) {
					Node child = (Node) children.get(i);
					String name = child.getName();
					// Only element nodes (type 1) named comment count; text and other nodes are
					// skipped. A repeated id replaces the earlier entry.
					if (child.getNodeType() == 1 && "comment".equalsIgnoreCase(name)) {
						CommentInfo comment = new CommentInfo();
						comment.load((Element) child);
						this.comments.put(comment.getId(), comment);
					}
				}
			}
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}

	}

	/**
	 * Content is written into whichever part the last selectPart call chose.
	 */
	private void parseElement(Element e) {
		this.context.readChildren(e);
	}

	/**
	 * Unlike loadComments, exceptions are not caught here and reach the caller. currentFootnote is
	 * left holding the last footnote loaded.
	 */
	private void loadFootnotes(String part) {
		Element e = this.context.owner.parseXml(part);
		if ("footnotes".equalsIgnoreCase(e.getName())) {
			List<?> children = e.content();
			this.footnotes = new HashMap();
			int size = children.size();

			for (int i = 0; i < size; ++i) {
				Node child = (Node) children.get(i);
				String name = child.getName();
				if (child.getNodeType() == 1 && "footnote".equalsIgnoreCase(name)) {
					this.currentFootnote = new FootnoteInfo();
					this.currentFootnote.load((Element) child);
					this.footnotes.put(this.currentFootnote.getId(), this.currentFootnote);
				}
			}
		}

	}

	private void loadEndnotes(String part) {
		Element e = this.context.owner.parseXml(part);
		if ("endnotes".equalsIgnoreCase(e.getName())) {
			List<?> children = e.content();
			this.endnotes = new HashMap();
			int size = children.size();

			for (int i = 0; i < size; ++i) {
				Node child = (Node) children.get(i);
				String name = child.getName();
				if (child.getNodeType() == 1 && "endnote".equalsIgnoreCase(name)) {
					this.currentEndnote = new EndnoteInfo();
					this.currentEndnote.load((Element) child);
					this.endnotes.put(this.currentEndnote.getId(), this.currentEndnote);
				}
			}
		}

	}

	/**
	 * The mark uses fresh default attributes with only the hidden-comment flag set, so the current
	 * charAttr does not affect it.
	 */
	private void addHiddenCommentMark() {
		AttributeArraySet abnormalSet = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
		this.context.styleManager.setCommentHidden(abnormalSet, true);
		this.context.appendText(abnormalSet, SpecialChars.COMMENT_MARK);
	}

	/**
	 * Marks the state of each anchor added since the last flush as dirty. The shapes and states
	 * themselves are kept.
	 */
	protected void flushAnchors() {
		if (this.anchorOrder != null) {
			int size = this.anchorOrder.size();

			for (int i = 0; i < size; ++i) {
				ShapeObject any = this.anchorShapes.get(this.anchorOrder.get(i));
				if (any != null) {
					this.anchorStates.get(any).dirty = true;
				}
			}

			this.anchorOrder.clear();
		}

	}

	/**
	 * Gives every comment its scale from maxWidth. Pending shapes are positioned with maxWidth on
	 * the first non-null comment and then cleared, so later passes skip them. If no comments were
	 * loaded, the pending shapes are never positioned here.
	 */
	protected void scaleComments(float maxWidth) {
		if (this.comments != null) {
			CommentInfo[] items = this.comments.values()
					.toArray(new CommentInfo[this.comments.size()]);
			int size = items.length;

			for (int i = 0; i < size; ++i) {
				this.currentComment = items[i];
				if (this.currentComment != null) {
					this.currentComment.initScale(maxWidth);
					if (this.pendingCommentShapes.size() > 0) {
						for (Map.Entry<Integer, ShapeObject> entry : this.pendingCommentShapes.entrySet()) {
							ShapeObject shape = entry.getValue();
							shape.setPosition3(maxWidth, 17.0F);
							byte mode = shape.getModeByteE();
							if (mode == 4 || mode == 5) {
								if (this.deferredShapes == null) {
									this.deferredShapes = new ArrayList();
								}

								this.deferredShapes.add(shape);
							}
						}

						this.pendingCommentShapes.clear();
					}
				}
			}
		}

	}

	/**
	 * Type codes match those passed to selectPart later: 3 comments, 1 footnotes, 4 endnotes. Any
	 * other type is ignored.
	 */
	protected void loadPart(int type, String part) {
		if (type == 3) {
			this.loadComments(part);
		} else if (type == 1) {
			this.loadFootnotes(part);
		} else if (type == 4) {
			this.loadEndnotes(part);
		}

	}

	protected void addPosition(long pos) {
		this.positions.add(pos);
	}

	/**
	 * Each recorded offset in [start, threashhold) moves by end - start. With start 100,
	 * threashhold 150 and end 400, offset 120 becomes 420, while 150 is unchanged.
	 */
	protected void shiftRange(long start, long threashhold, long end) {
		String[] keys;
		int i;
		// Comment ranges and note positions move only in block type 0. The shared positions list
		// also moves in block types 2 and 7.
		if (this.context.blockType == 0) {
			long pos;
			if (this.comments != null) {
				keys = this.comments.keySet().toArray(new String[this.comments.size()]);
				i = keys.length;

				for (int k = 0; k < i; ++k) {
					CommentInfo info = this.comments.get(keys[k]);
					if (info != null) {
						if (info.hasStart()) {
							pos = info.getStart();
							if (pos >= start && pos < threashhold) {
								info.setStart(pos - start + end);
								this.comments.put(keys[k], info);
							}
						}

						if (info.hasEnd()) {
							pos = info.getEnd();
							if (pos >= start && pos < threashhold) {
								info.setEnd(pos - start + end);
								this.comments.put(keys[k], info);
							}
						}
					}
				}
			}

			if (this.footnotes != null) {
				keys = this.footnotes.keySet().toArray(new String[this.footnotes.size()]);
				i = keys.length;

				for (int k = 0; k < i; ++k) {
					FootnoteInfo info = this.footnotes.get(keys[k]);
					if (info != null && info.hasPosition()) {
						pos = info.getPosition();
						if (pos >= start && pos < threashhold) {
							info.setPosition(pos - start + end);
							this.footnotes.put(keys[k], info);
						}
					}
				}
			}

			if (this.endnotes != null) {
				keys = this.endnotes.keySet().toArray(new String[this.endnotes.size()]);
				i = keys.length;

				for (int k = 0; k < i; ++k) {
					EndnoteInfo info = this.endnotes.get(keys[k]);
					if (info != null && info.hasPosition()) {
						pos = info.getPosition();
						if (pos >= start && pos < threashhold) {
							info.setPosition(pos - start + end);
							this.endnotes.put(keys[k], info);
						}
					}
				}
			}
		}

		if ((this.context.blockType == 0 || this.context.blockType == 2 || this.context.blockType == 7)
				&& this.positions != null) {
			i = this.positions.size();

			for (int l = 0; l < i; ++l) {
				long pos = this.positions.get(l).longValue();
				if (pos >= start && pos < threashhold) {
					this.positions.set(l, pos - start + end);
				}
			}
		}

	}

	/**
	 * On the first call all four anchor collections are created together, so the later null check
	 * on anchorStates covers all of them.
	 */
	public void addAnchor(ShapeObject shape, ListState state) {
		if (this.anchorStates == null) {
			this.anchorStates = new HashMap();
			this.anchorShapes = new ArrayList();
			this.anchorPositions = new ArrayList();
			this.anchorOrder = new IntList();
		}

		// The index recorded is the slot the shape is about to occupy in anchorShapes.
		this.anchorOrder.add(this.anchorShapes.size());
		this.anchorShapes.add(shape);
		this.anchorStates.put(shape, state);
		this.anchorPositions.add(this.context.relations);
	}

	public void addXmlShape(ShapeObject shape, Element caller) {
		if (this.xmlElements == null) {
			this.xmlElements = new HashMap();
			this.xmlShapes = new ArrayList();
			this.xmlPositions = new ArrayList();
		}

		this.xmlShapes.add(shape);
		this.xmlElements.put(shape, caller);
		this.xmlPositions.add(this.context.relations);
	}

	protected void handleElementStart(Element e, int type) {
		// Recorded for every element, before the type is checked.
		this.positions.add(this.context.offset);
		if (type == 31) {
			if (this.comments != null) {
				String id = e.attributeValue("id");
				if (id != null) {
					this.currentComment = this.comments.get(id);
					// Only the first start seen for an id is kept.
					if (this.currentComment != null && !this.currentComment.hasStart()) {
						this.currentComment.setStart(this.context.offset);
					}
				}
			}
		} else if (type == 32) {
			if (this.comments != null) {
				String id = e.attributeValue("id");
				if (id != null) {
					this.currentComment = this.comments.get(id);
					if (this.currentComment != null && !this.currentComment.hasEnd()) {
						// The end is one past the current offset, so the range covers the hidden
						// mark appended next. At offset 57, the mark sits at 57 and the end is 58.
						this.currentComment.setEnd(this.context.offset + 1L);
						this.addHiddenCommentMark();
						this.currentComment.setIndex(this.commentIndex++);
					}
				}
			}
		} else if (type == 30) {
			if (this.comments != null) {
				String id = e.attributeValue("id");
				if (id != null) {
					this.currentComment = this.comments.get(id);
					// A single-point comment gets its start and end only if no end was recorded
					// yet, just as an end mark is ignored once an end exists.
					if (this.currentComment != null && !this.currentComment.hasEnd()) {
						this.currentComment.setStart(this.context.offset);
						this.currentComment.setEnd(this.context.offset + 1L);
						this.addHiddenCommentMark();
						this.currentComment.setIndex(this.commentIndex++);
					}
				}
			}
		} else if (type == 10) {
			String n = e.attributeValue("id");
			if (this.footnotes != null && this.footnotes.get(n) != null) {
				this.currentFootnote = this.footnotes.get(n);
				this.currentFootnote.setPosition(this.context.offset);
				// charAttr is copied before the note attributes are set and restored from the copy
				// afterwards, so the note attributes stay on the mark alone.
				AttributeArraySet abnormalSet = this.context.charAttr.copy();
				this.context.styleManager.setNoteType(this.context.charAttr, 2);
				// Without customMarkFollows the note is auto-numbered and a NOTE_MARK is written;
				// with it, no mark is written.
				if (e.attributeValue("customMarkFollows") == null) {
					this.currentFootnote.setAutoNumbered(true);
					this.context.styleManager.setNoteTextType(this.context.charAttr, 1);
					this.context.appendText(this.context.charAttr, SpecialChars.NOTE_MARK);
				} else {
					this.context.styleManager.setNoteTextType(this.context.charAttr, 2);
				}

				this.context.charAttr = abnormalSet;
				if (this.footnoteRefs == null) {
					this.footnoteRefs = new ArrayList();
				}

				this.footnoteRefs.add(this.currentFootnote);
			}
		} else if (type == 11) {
			AttributeArraySet abnormalSet = this.context.charAttr.copy();
			this.context.styleManager.setNoteType(this.context.charAttr, 2);
			// Inside footnote content (block type 1), the reference mark is written only if the
			// current footnote is auto-numbered.
			if (this.context.blockType == 1 && this.currentFootnote.isAutoNumbered()) {
				this.context.styleManager.setNoteTextType(this.context.charAttr, 1);
				this.context.appendText(this.context.charAttr, SpecialChars.NOTE_MARK);
			} else {
				this.context.styleManager.setNoteTextType(this.context.charAttr, 2);
			}

			this.context.charAttr = abnormalSet;
		} else if (type == 40) {
			String n = e.attributeValue("id");
			// Unlike footnotes, an endnote reference is recorded only in block type 0.
			if (this.endnotes != null && this.endnotes.get(n) != null && this.context.blockType == 0) {
				this.currentEndnote = this.endnotes.get(n);
				this.currentEndnote.setPosition(this.context.offset);
				AttributeArraySet abnormalSet = this.context.charAttr.copy();
				this.context.styleManager.setNoteType(this.context.charAttr, 1);
				if (e.attributeValue("customMarkFollows") == null) {
					this.currentEndnote.setAutoNumbered(true);
					this.context.styleManager.setNoteTextType(this.context.charAttr, 1);
					this.context.appendText(this.context.charAttr, SpecialChars.NOTE_MARK);
				} else {
					this.context.styleManager.setNoteTextType(this.context.charAttr, 2);
				}

				this.context.charAttr = abnormalSet;
				if (this.endnoteRefs == null) {
					this.endnoteRefs = new ArrayList();
				}

				this.endnoteRefs.add(this.currentEndnote);
			}
		} else if (type == 41) {
			AttributeArraySet abnormalSet = this.context.charAttr.copy();
			this.context.styleManager.setNoteType(this.context.charAttr, 1);
			if (this.context.blockType == 4 && this.currentEndnote.isAutoNumbered()) {
				this.context.styleManager.setNoteTextType(this.context.charAttr, 1);
				this.context.appendText(this.context.charAttr, SpecialChars.NOTE_MARK);
			} else {
				this.context.styleManager.setNoteTextType(this.context.charAttr, 2);
			}

			this.context.charAttr = abnormalSet;
		}

	}

	/**
	 * True when any recorded position lies in [start, off). With positions 10, 40, 90, the range
	 * 30..50 finds 40, while 50..80 reaches 90, stops and returns false.
	 */
	protected boolean hasPositionInRange(long start, long off) {
		int size = this.positions.size();
		boolean has = false;

		for (int i = 0; i < size; ++i) {
			long pos = this.positions.get(i).longValue();
			if (pos >= start && pos < off) {
				has = true;
				break;
			}

			if (pos >= off) {
				break;
			}
		}

		return has;
	}

	/**
	 * References lacking a position or a parsed element stay in their lists. Each reference that
	 * is parsed but adds no body rows is still removed, yet gets no element.
	 */
	public void insertNotes() {
		int i;
		if (this.footnoteRefs != null) {
			this.context.selectPart(1);
			i = this.footnoteRefs.size();

			int k = 0;
			while (k < i) {
				this.currentFootnote = this.footnoteRefs.get(k);
				if (this.currentFootnote != null) {
					Element ne = this.currentFootnote.getElement();
					if (this.currentFootnote.hasPosition() && ne != null) {
						// The body index before and after parsing gives the rows of the note text,
						// which become the footnote element together with the converted reference
						// position.
						int s = this.context.bodyIndex;
						this.parseElement(ne);
						if (s < this.context.bodyIndex) {
							int cps = this.context.docBuilder.convert(this.currentFootnote.getPosition(), true);
							DocElement fe = MUtilities.createFootNoteElement(this.context.document,
									s, this.context.bodyIndex, cps);
							this.context.putCellObject(fe, this.footnoteCounter++, this.context.mainSheet);
						}

						// removed entries shift the list, so the index stays
						this.footnoteRefs.remove(k);
						--i;
						continue;
					}
				}
				++k;
			}
		}

		if (this.endnoteRefs != null) {
			this.context.selectPart(4);
			i = this.endnoteRefs.size();

			int k = 0;
			while (k < i) {
				this.currentEndnote = this.endnoteRefs.get(k);
				if (this.currentEndnote != null) {
					Element ne = this.currentEndnote.getElement();
					if (this.currentEndnote.hasPosition() && ne != null) {
						// Endnotes track their rows through nextMarkE instead of bodyIndex.
						int s = this.context.nextMarkE;
						this.parseElement(ne);
						if (s < this.context.nextMarkE) {
							int cps = this.context.docBuilder.convert(this.currentEndnote.getPosition(), true);
							DocElement fe = MUtilities.createEndNoteElement(this.context.document,
									s, this.context.nextMarkE, cps);
							this.context.putCellObject(fe, this.endnoteCounter++, this.context.mainSheet);
						}

						this.endnoteRefs.remove(k);
						--i;
						continue;
					}
				}
				++k;
			}
		}

	}

	/**
	 * XML shape kinds 0, 17, 2, 3 and 14 are skipped and stay in the lists. For every other shape,
	 * its element is parsed in part 5 with its saved relations restored and then wrapped by
	 * appendShapeElement.
	 */
	protected void insertPendingShapes() {
		Element e;
		if (this.xmlShapes != null) {
			int i = this.xmlShapes.size();

			int kind;
			int k = 0;
			while (k < i) {
				this.context.selectPart(5);
				this.context.relations = this.xmlPositions.get(k);
				ShapeObject shape = this.xmlShapes.get(k);
				kind = shape.getShapeType();
				if (kind == 0 || kind == 17 || kind == 2 || kind == 3 || kind == 14) {
					++k;
					continue;
				}

				ShapeTextObject textObj = (ShapeTextObject) shape.getContent();
				if (textObj == null) {
					textObj = new ShapeTextObject(this.context.cellSink, 13);
					shape.setContent(textObj);
				}

				e = this.xmlElements.get(shape);
				if (e != null) {
					this.parseElement(e);
				}

				this.appendShapeElement(shape, textObj, true);
				// Removing index k from the aligned lists shifts the next shape into slot k, so k
				// is not advanced.
				this.xmlElements.remove(shape);
				this.xmlPositions.remove(k);
				this.xmlShapes.remove(k);
				--i;
			}
		}

		if (this.comments != null) {
			String[] keys = this.comments.keySet().toArray(new String[this.comments.size()]);
			int i = keys.length;

			for (int k = 0; k < i; ++k) {
				this.context.selectPart(3);
				this.context.errorLog = this.comments.get(keys[k]);
				// Only comments whose end mark was seen are inserted. They are removed and cleared
				// even when they have no element, while comments without an end stay in the map.
				if (this.context.errorLog != null && this.context.errorLog.hasEnd()) {
					e = this.context.errorLog.getElement();
					if (e != null) {
						this.context.commentsPending = true;
						// The label and one separator are skipped here. insertComment later sets
						// the text offset to the label length plus one to match.
						this.context.offset += (long) (this.context.errorLog.getLabel().length() + 1);
						this.parseElement(e);
						this.insertComment(this.context.errorLog);
					}

					this.comments.remove(keys[k]);
					this.context.errorLog.clear();
				}
			}
		}

	}

	/**
	 * Each deferred shape that fits its text has the fields in its text element refreshed and is
	 * marked changed; any other deferred shape is locked. The list is emptied afterwards.
	 */
	protected void finishDeferredShapes() {
		int size;
		int i;
		if (this.deferredShapes != null) {
			size = this.deferredShapes.size();

			for (i = 0; i < size; ++i) {
				ShapeObject shape = this.deferredShapes.get(i);
				int type = shape.getTypeCodeF();
				int inx = shape.getAutoShapeIndex();
				// A frame that fits its text (-430, set with the frame above) is laid out again.
				if (SpacingAttr.isKeepTogether(this.context.attrContext, type, inx)) {
					ObjectEditor editor = shape.getContent();
					FieldHandler handler;
					if (editor instanceof ShapeTextObject) {
						DocElement fe = ((ShapeTextObject) editor).getTextElement();
						if (fe != null) {
							handler = (FieldHandler) this.context.document.getHandler(4);
							// The fields of these codes in the whole text element of the shape are refreshed.
							handler.removeFieldsInRange(fe.getStartOffset(this.context.document),
									fe.getLength(this.context.document),
									new int[]{76, 80, 75, 49});
						}
					}

					shape.setNotifyEnabled(false);
					shape.setChanged(true);
					shape.setNotifyEnabled(true);
				} else {
					// A frame of fixed size is locked rather than refreshed.
					shape.setLocked(true);
				}
			}

			this.deferredShapes.clear();
		}

		if (this.movedShapes != null) {
			size = this.movedShapes.size();

			for (i = 0; i < size; ++i) {
				ShapeObject shape = this.movedShapes.get(i);
				// translate receives the negated right edge and the top; with left 20 and width
				// 100, the first argument is -120.
				shape.translate(-(shape.getLeft() + shape.getWidth()), shape.getTop());
			}

			this.movedShapes.clear();
		}

	}
}
