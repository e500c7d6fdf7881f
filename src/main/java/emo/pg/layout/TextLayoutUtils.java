/*
 * Measures, splits and paints the laid-out text of a shape's text object, one line at a time.
 * Public methods cast the shape's content to ShapeTextObject and take a layout from it. That
 * layout is the edit layout from ensureEditState, a bullet layout, or a clone laid out with given
 * attributes. The methods then pick a line by index and map between document offsets and that
 * line's child runs. buildSegment packs a character range into a GraphicState holding its offsets,
 * base bounds, origin and column index, and paintSegment reads those fields back to draw just that
 * range. Text direction 2, directions 1, 3 and 5, and all other directions each choose which axis
 * sizes and offsets are measured along, and the static fontHook is shared by every paintChar call.
 */
package emo.pg.layout;

import android.graphics.Matrix;

import com.android.java.awt.Color;

import app.text.warp.ShapeUtils;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.animatic.AnimaticFactory;
import emo.animatic.AnimaticPlayer;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.Table;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextFragment;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities2;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.Bounds;

public final class TextLayoutUtils {

    /**
     * Static hook shared by all callers and replaced through setFontHook. While it is null,
     * paintChar draws straight to the graphics it is given; otherwise paintChar asks it for the
     * graphics to draw a line with and draws nothing when it returns null.
     */
    protected static AnimaticFactory fontHook;

    /**
     * Measures how far the box at offset lies from the run's own origin along the reading axis.
     * Direction 2 and directions 1, 3 and 5 compare the box top with the run's Y; every other
     * direction compares the box left with its X. For example, a run at X 40 whose offset box
     * starts at left 65 gives 25, and Math.abs keeps the result non-negative.
     */
    public static float getOffsetDistance(TextRun run, long offset, int direction) {
        FloatRectangle rectangle;
        rectangle = run.getBoundsAt(offset, false, ObjectFactory.getTextFactory());
        float distance;
        if (direction == 2) {
            distance = Math.abs(rectangle.top - run.getY());
        } else if (direction == 1 || direction == 3 || direction == 5) {
            distance = Math.abs(run.getY() - rectangle.top);
        } else {
            distance = Math.abs(run.getX() - rectangle.left);
        }

        // The rectangle is reset once its coordinate has been read; each getBoundsAt result in
        // this class is reset the same way after use.
        rectangle.reset();
        return distance;
    }

    /**
     * Gives the length of the range from start to end within one run, along the reading axis, as
     * the absolute gap between the box at start and the box at end. Example: in a direction
     * outside 1, 2, 3 and 5, a start box at left 30 and an end box at left 75 give 45.
     * buildSegment uses this as the size of a single-run segment.
     */
    public static float getRangeWidth(TextRun run, long start, long end, int direction) {
        // The start box is fetched with flag false and the end box with flag true, the same
        // pairing getClickableRegions uses.
        FloatRectangle startRect = run.getBoundsAt(start, false, ObjectFactory.getTextFactory());
        FloatRectangle endRect = run.getBoundsAt(end, true, ObjectFactory.getTextFactory());
        float width;
        if (direction == 2) {
            width = Math.abs(startRect.top - endRect.top);
        } else if (direction != 3 && direction != 1 && direction != 5) {
            width = Math.abs(endRect.left - startRect.left);
        } else {
            width = Math.abs(endRect.top - startRect.top);
        }

        endRect.reset();
        startRect.reset();
        return width;
    }

    /**
     * The line is the lineIndex-th child of the shape's edit layout. Its paragraph level is read
     * by the document's style manager from the attributes of the line's parent run.
     */
    public static int getParaLevel2(ShapeObject shape, int lineIndex) {
        ShapeTextObject object = (ShapeTextObject) shape.getContent();
        FlowLayoutBlock layoutBlock = object.ensureEditState();
        TextRun run = getChildAt(layoutBlock, lineIndex);
        WpEditView editor = object.getEditorView();
        DocumentModel documentModel = editor.getDocument();
        AttrStyleManager styleManager = documentModel.getAttributeStyleManager();
        return styleManager.getParaLevel(run.getParent().getAttributes());
    }

    /**
     * Returns the zero-based position of target among the direct children of parent, compared by
     * identity, or -1 when target is not one of them or is null. Example: with children A, B and
     * C, target C gives 2.
     */
    public static int indexInChain(TextRun parent, TextRun target) {
        TextRun child = parent.getFirstChild();
        int index = 0;
        while (child != null) {
            if (child == target) {
                return index;
            }
            child = child.getNext();
            index++;
        }
        return -1;
    }

    /**
     * Snaps offset forward to the end of the deepest run that holds it. The paragraph layout at
     * offset is found first; if its getPageCount() is 4, a sibling is looked up through HitTester,
     * and the search goes on only when the result's getPageCount() is 3. Its children are scanned
     * for one holding offset, then the children of a matching 39 child, then those of a matching
     * 40 child. When direction is true, a run ending exactly at offset also counts as holding it;
     * when no line matches, offset comes back unchanged.
     */
    public static final long snapOffset(ShapeTextObject shape, long offset, boolean direction) {
        WpEditView editView = shape.getEditorView();
        DocumentModel documentModel = editView.getDocument();
        FlowLayoutBlock layoutBlock = shape.ensureEditState();
        TextRun run = getElementAt(layoutBlock, offset, direction);
        if (run != null) {
            if (run.getPageCount() == 4) {
                run = HitTester.findSiblingAtOffset((ParagraphView) run, offset, direction);
            }

            if (run != null && run.getPageCount() == 3) {
                for (TextRun line = run.getFirstChild(); line != null; line = line.getNext()) {
                    long end = line.getEndOffset(documentModel);
                    // Example: a line covering 10 to 20 gives 20 for offset 15. For offset 20 this
                    // line matches only when direction is true, and then 20 is returned; otherwise
                    // the scan moves on to the line that starts at 20.
                    if (line.getStartOffset(documentModel) <= offset && offset < end || end == offset && direction) {
                        if (line.getPageCount() == 39) {
                            for (TextRun cell = line.getFirstChild(); cell != null; cell = cell.getNext()) {
                                end = cell.getEndOffset(documentModel);
                                if (cell.getStartOffset(documentModel) <= offset && offset < end
                                        || end == offset && direction) {
                                    if (cell.getPageCount() == 40) {
                                        for (TextRun inner = cell.getFirstChild(); inner != null; inner = inner.getNext()) {
                                            end = inner.getEndOffset(documentModel);
                                            if (inner.getStartOffset(documentModel) <= offset && offset < end
                                                    || end == offset && direction) {
                                                return end;
                                            }
                                        }
                                    }

                                    return end;
                                }
                            }
                        }

                        return end;
                    }
                }

                // The paragraph had no line holding offset, so the offset is returned as given.
                return offset;
            }
        }

        return offset;
    }

    /**
     * Returns the colour of the first non-blank character at or after a position in a line, or
     * black when no run is found there or only blanks remain. The position is the line's start
     * offset plus textEndOffset. Paragraphs are tried in order, starting from the one holding that
     * position.
     */
    public static Color getFirstCharColor(ShapeObject shape, int currentLineIndex, long textEndOffset) {
        Color color = Color.black;
        ShapeTextObject object = (ShapeTextObject) shape.getContent();
        DocumentModel document = object.getEditorView().getDocument();
        FlowLayoutBlock layoutBlock = object.ensureEditState();
        // Example: a line starting at document offset 100 with textEndOffset 4 starts the search
        // at 104.
        long offset = getChildAt(layoutBlock, currentLineIndex).getStartOffset(document) + textEndOffset;
        TextRun run = layoutBlock.findRunAt(offset);
        if (run != null) {
            for (TextRun paragraph = TextLayout.findParagraphAt(run, offset); paragraph != null; paragraph = paragraph.getNext()) {
                long paragraphEnd = paragraph.getEndOffset(document);
                CharSegment text = document.getText(offset, paragraphEnd - offset);
                // skip leading blanks
                while (isBlank(text.next())) {
                    // Each blank moves offset on by one. If the blanks reach the paragraph end,
                    // the loop goes to the next paragraph, whose text is read from the advanced
                    // offset. Example: text "  Hi" starting at 104 leaves offset at 106.
                    ++offset;
                    if (offset >= paragraphEnd) {
                        break;
                    }
                }
                if (offset < paragraphEnd) {
                    // When offset has passed the end of the run found at the starting position,
                    // the styled run is looked up at that run's start instead of at offset.
                    StyledRun styledRun = (StyledRun) paragraph.getRunAt(
                            offset >= run.getEndOffset(document) ? run.getStartOffset(document) : offset);
                    // The run's laid-out colour (its text colour over its paragraph's); black
                    // when it has none.
                    return styledRun.getColor() != null ? styledRun.getColor() : color;
                }
            }
        }

        return color;
    }

    /**
     * Returns the frame of the line at lineIndex, computed by computeBounds for the shape's text
     * direction, or null when the content is not a ShapeTextObject. The line comes from getNodeAt,
     * so an index at or past the child count yields no line.
     */
    public static Bounds getBounds5(ShapeObject shape, FlowLayoutBlock paragraphRun, int lineIndex) {
        TextRun node = getNodeAt(paragraphRun, lineIndex);
        ObjectEditor content = shape.getContent();
        if (content instanceof ShapeTextObject) {
            return computeBounds(node, ((ShapeTextObject) content).getTextDirection()).getBounds();
        } else {
            return null;
        }
    }

    /**
     * Builds the frame of one paragraph layout; textRun is cast to ParaLayout for its bullet, so
     * it must be one. For directions outside 1, 2, 3 and 5, the frame spans the widest child line
     * and is widened to take in the bullet; for the rest, it spans the tallest child line. baseX
     * and baseY are the run's extents 0 and 1, used as fallbacks and for the side that is not
     * measured.
     */
    private static Bounds computeBounds(TextRun textRun, int textModel) {
        Bounds bounds = new Bounds.Insets2();
        TextRun longest = textRun.getFirstChild();
        float baseX = textRun.getExtent((byte) 0);
        float baseY = textRun.getExtent((byte) 1);
        // The paragraph direction is read from the parent run's attributes; a value of 0 selects
        // the first bullet case in both branches below.
        int paraDirection = textRun.getTextSource().getAttributeStyleManager().getDirection(textRun.getParent().getAttributes());
        if (textModel != 2 && textModel != 1 && textModel != 3 && textModel != 5) {
            float maxWidth = 0.0F;
            for (TextRun line = longest; line != null; line = line.getNext()) {
                float width;
                // A line whose getPageCount() is 39 is measured as a whole. Any other line is
                // measured as the sum of its children's widths, so children 30 and 45 wide give
                // 75.
                if (line.getPageCount() == 39) {
                    width = line.getBoundsWidth();
                } else {
                    width = 0.0F;
                    for (TextRun child = line.getFirstChild(); child != null; child = child.getNext()) {
                        width += child.getBoundsWidth();
                    }
                }

                if (width > maxWidth) {
                    longest = line;
                    maxWidth = width;
                }
            }

            // The negated test makes zero, negative and NaN widths all fall back to extent 0.
            if (!(maxWidth > 0.0F)) {
                maxWidth = baseX;
            }

            float paraStartX;
            if (longest != null) {
                paraStartX = longest.getX();
            } else {
                paraStartX = textRun.getX();
            }

            // Example with paragraph direction 0: a widest line at X 20 that is 100 wide, with a
            // bullet at X 5, gives X 5 and width 115. With any other paragraph direction, the
            // width becomes the run's width minus the start X, and the start X stays where the
            // line begins.
            TextFragment bullet = ((ParaLayout) textRun).getBulletElement();
            if (bullet != null) {
                if (paraDirection == 0) {
                    maxWidth += paraStartX - bullet.getX();
                    paraStartX = bullet.getX();
                } else {
                    maxWidth = textRun.getBoundsWidth() - paraStartX;
                }
            }

            // The frame starts 15 above the line's top and is 15 taller than extent 1, so its
            // bottom sits at extent 1.
            bounds.setFrame(paraStartX, 0.0F - 15.0F, maxWidth, baseY + 15.0F);
        } else {
            // The same search runs on heights: each line's height is the sum of its children's
            // heights, and the tallest line wins.
            float maxHeight = 0.0F;
            for (TextRun line = longest; line != null; line = line.getNext()) {
                float height = 0.0F;
                for (TextRun child = line.getFirstChild(); child != null; child = child.getNext()) {
                    height += child.getBoundsHeight();
                }

                if (height > maxHeight) {
                    longest = line;
                    maxHeight = height;
                }
            }

            if (!(maxHeight > 0.0F)) {
                maxHeight = baseY;
            }

            // left is measured back from the parent's right edge: a parent 500 wide, with a run at
            // X 100 that is 80 wide, gives 320.
            float left = textRun.getParent().getBoundsWidth() - (textRun.getX() + textRun.getBoundsWidth());
            // longest starts as the first child and is replaced only by a taller line, so it stays
            // the first child when no line has a positive height.
            float top = longest.getY();
            TextFragment bullet = ((ParaLayout) textRun).getBulletElement();
            // With paragraph direction 0, direction 2 adds the bullet's extent 1 to the height,
            // while other directions move the top up to the bullet's Y and add that gap. With any
            // other paragraph direction, direction 2 adds the extent and moves the top to the
            // bullet, while other directions add the distance from the line's Y to the run's
            // height.
            if (bullet != null) {
                if (paraDirection == 0) {
                    if (textModel == 2) {
                        maxHeight += bullet.getExtent((byte) 1);
                    } else {
                        top = bullet.getY();
                        maxHeight += Math.abs(top - longest.getY());
                    }
                } else if (textModel == 2) {
                    maxHeight += bullet.getExtent((byte) 1);
                    top = bullet.getY();
                } else {
                    maxHeight += Math.abs(textRun.getBoundsHeight() - longest.getY());
                }
            }

            // Here the width is fixed at extent 0 instead of being measured from the lines.
            bounds.setFrame(left, top, baseX, maxHeight);
        }

        return bounds;
    }

    /**
     * Builds the GraphicState for the character range from start to end in textRun, whose children
     * are the runs measured. Serial and stamp hold start and end. The column index is the
     * position, among textRun's children, of the run holding start. The base bounds hold that
     * run's position together with the range's size, and originX and originY mark where the range
     * itself begins; paintSegment reads these fields back.
     */
    private static GraphicState buildSegment(DocumentModel document, TextRun textRun, long start, long end, int textModel) {
        TextRun first = textRun.getRunAt(start);
        int columnIndex = indexInChain(textRun, first);
        // last is the run that ends at end, looked up with flag true; when it is the same run as
        // first, the whole range lies in one run.
        TextRun last = textRun.getRunEndingAt(end, true);
        GraphicState state;
        if (first == last) {
            long lineStart = first.getStartOffset(document);
            float distance = getRangeWidth(first, start, end, textModel);
            float offsetInLine = 0.0F;
            if (start >= lineStart) {
                // Taking the smaller of the two distances gives the edge of the range nearest the
                // run's origin, whichever offset that edge belongs to. When start lies before the
                // run's own start, the offset stays 0.
                offsetInLine = Math.min(getOffsetDistance(first, start, textModel), getOffsetDistance(first, end, textModel));
            }

            float x = first.getX();
            float y = first.getY();
            float width;
            float height;
            float originX;
            float originY;
            if (textModel == 2) {
                // Direction 2 measures from the bottom of the run. A run 100 high at Y 0, with the
                // range 10 from the origin and 20 long, gives originY 70.
                originY = first.getBoundsHeight() - offsetInLine - distance + first.getY();
                width = first.getBoundsWidth();
                height = distance;
                originX = x;
            } else if (textModel != 1 && textModel != 3 && textModel != 5) {
                // The range lies along X, so it begins offsetInLine to the right of the run's X
                // and takes the run's full height.
                originY = first.getY();
                height = first.getBoundsHeight();
                width = distance;
                originX = x + offsetInLine;
            } else {
                // Directions 1, 3 and 5 measure down from the run's top edge.
                originY = offsetInLine + first.getY();
                width = first.getBoundsWidth();
                height = distance;
                originX = x;
            }

            state = new GraphicState();
            state.setSerial(start);
            state.setStamp(end);
            state.setBaseBounds(new Bounds.Insets2(x, y, width, height));
            state.setOriginX(originX);
            state.setOriginY(originY);
            state.setColumnIndex(columnIndex);
        } else {
            state = new GraphicState();
            // Ranges that span several runs are marked visible here; paintSegment draws the line's
            // bullet only for visible states.
            state.setVisible(true);
            long lineStart = first.getStartOffset(document);
            long lastEnd = last.getEndOffset(document);
            float offsetInLine = 0.0F;
            // This test is true only when start lies after the first run's start, so a range
            // beginning at or before that start gets no offset.
            if (lineStart < (lineStart >= start ? lineStart : start)) {
                offsetInLine = getOffsetDistance(first, start, textModel);
            }

            float lineX = first.getX();
            float x = first.getFirstChild().getX() + lineX;
            float y = first.getY();
            float width;
            float height;
            float originX;
            float originY;
            TextRun line = first;
            if (textModel == 2) {
                originY = first.getY();
                width = 0.0F;
                // Widths are added from first onward until a run ends at or past the last run's
                // end. This walk relies on those runs being consecutive siblings: runs 40 and 35
                // wide give 75.
                while (lineStart < lastEnd) {
                    width += line.getBoundsWidth();
                    lineStart = line.getEndOffset(document);
                    line = line.getNext();
                }
                height = textRun.getExtent((byte) 1);
                originX = x;
            } else if (textModel != 1 && textModel != 3 && textModel != 5) {
                x = first.getX() + first.getFirstChild().getX();
                originX = x + offsetInLine;
                originY = first.getY();
                // The side that is not summed comes from textRun's extent, not from the runs.
                width = textRun.getExtent((byte) 0);
                height = 0.0F;
                while (lineStart < lastEnd) {
                    height += line.getBoundsHeight();
                    lineStart = line.getEndOffset(document);
                    line = line.getNext();
                }
            } else {
                originX = first.getX() + first.getFirstChild().getX();
                originY = first.getY();
                width = 0.0F;
                while (lineStart < lastEnd) {
                    width += line.getBoundsWidth();
                    lineStart = line.getEndOffset(document);
                    line = line.getNext();
                }
                height = textRun.getExtent((byte) 1);
            }

            state.setSerial(start);
            state.setStamp(end);
            state.setBaseBounds(new Bounds.Insets2(x, y, width, height));
            state.setOriginX(originX);
            state.setOriginY(originY);
            state.setColumnIndex(columnIndex);
        }

        return state;
    }

    /**
     * Builds an attribute set holding only the requested overrides, written through the style
     * manager of the shape's document. bold, italic and underline are set only when they equal 1;
     * any other value leaves them unset instead of switching them off. A null colour or font, and
     * a size of zero or less, are likewise left out.
     */
    public static AttributeArraySet createAttrs(ShapeObject shapeObject, Color color, int bold,
                                                int italic, int underline, String font, float fontSize) {
        AttributeArraySet arrayAttrs = new AttributeArraySet();
        ShapeTextObject shapeTextObject = (ShapeTextObject) shapeObject.getContent();
        DocumentModel document = shapeTextObject.getEditorView().getDocument();
        AttrStyleManager manager = document.getAttributeStyleManager();
        if (color != null) {
            manager.setFontColor(arrayAttrs, color);
        }

        if (bold == 1) {
            manager.setBold(arrayAttrs, true);
        }

        if (italic == 1) {
            manager.setItalic(arrayAttrs, true);
        }

        if (underline == 1) {
            // Underline type 2 is the only type this method can request.
            manager.setUnderlineType(arrayAttrs, 2);
        }

        if (font != null) {
            // One font name is written into both the Latin and the Asian name, and one size into
            // both the normal and the complex-text size.
            manager.setLatinName(arrayAttrs, font);
            manager.setAsiaName(arrayAttrs, font);
        }

        if (fontSize > 0.0F) {
            manager.setFontSize(arrayAttrs, fontSize);
            manager.setFontSizeComplexText(arrayAttrs, fontSize);
        }

        return arrayAttrs;
    }

    /**
     * Finds the layout box for offset by descending from the paragraph layout in the same way as
     * snapOffset, then hands the run reached to TextLayout.calcNodeOffset together with rectangle.
     * The paragraph lookup always uses flag false; atEnd applies to the sibling lookup and to
     * matching at each level. When there is no layout block, or the sibling step yields null or a
     * run whose getPageCount() is not 3, the rectangle passed in is returned as is.
     */
    public static FloatRectangle resolveTextPos(ShapeTextObject shapeTextObject, long offset,
                                                boolean atEnd, FloatRectangle rectangle) {
        FlowLayoutBlock layoutBlock = shapeTextObject.ensureEditState();
        DocumentModel document = shapeTextObject.getEditorView().getDocument();
        if (layoutBlock != null) {
            TextRun run = getElementAt(layoutBlock, offset, false);
            if (run != null) {
                if (run.getPageCount() == 4) {
                    run = HitTester.findSiblingAtOffset((ParagraphView) run, offset, atEnd);
                }

                if (run == null || run.getPageCount() != 3) {
                    return rectangle;
                }

                // A child matches when it holds offset, or when it ends exactly at offset and
                // atEnd is true; if no child matches, run ends up null.
                for (run = run.getFirstChild(); run != null; run = run.getNext()) {
                    long start = run.getStartOffset(document);
                    long end = run.getEndOffset(document);
                    if (start <= offset && end > offset || end == offset && atEnd) {
                        break;
                    }
                }

                // The descent goes a level deeper only for a matched run with getPageCount() 39,
                // and after that only for a 40 child.
                if (run != null && run.getPageCount() == 39) {
                    for (run = run.getFirstChild(); run != null; run = run.getNext()) {
                        long start = run.getStartOffset(document);
                        long end = run.getEndOffset(document);
                        if (start <= offset && end > offset || end == offset && atEnd) {
                            break;
                        }
                    }
                }

                if (run != null && run.getPageCount() == 40) {
                    for (run = run.getFirstChild(); run != null; run = run.getNext()) {
                        long start = run.getStartOffset(document);
                        long end = run.getEndOffset(document);
                        if (start <= offset && end > offset || end == offset && atEnd) {
                            break;
                        }
                    }
                }
            }

            // calcNodeOffset receives whatever run the descent stopped on.
            rectangle = TextLayout.calcNodeOffset(run, rectangle);
        }

        return rectangle;
    }

    /**
     * Returns the child of layoutBlock at index, or null when index is negative or not below the
     * child count. Example: with 3 children, index 2 is reached at i == 2, while index 3 passes
     * the first test but the loop ends at i == 2 and returns null.
     */
    public static TextRun getNodeAt(FlowLayoutBlock layoutBlock, int index) {
        TextRun node = null;
        int count = layoutBlock.getChildCount();
        TextRun child = layoutBlock.getFirstChild();
        if (index <= count) {
            if (index == 0) {
                node = child;
            } else {
                for (int i = 1; i < count; ++i) {
                    child = child.getNext();
                    if (i == index) {
                        node = child;
                        break;
                    }
                }
            }
        }

        return node;
    }

    /**
     * The cast throws ClassCastException when the run found is of another type; a null result
     * passes through as null.
     */
    public static final ParaLayout getElementAt(FlowLayoutBlock layoutBlock, long offset, boolean atEnd) {
        return (ParaLayout) layoutBlock.findRunAtWithFlag(offset, atEnd);
    }

    /**
     * Builds a second FlowLayoutBlock over the same compose element and parent, with the given
     * attributes, and lays it out at the current layout's position, width and height against the
     * same view. getSegmentsAt and getRunsAt measure text through this clone.
     */
    public static FlowLayoutBlock cloneWithAttrs(ShapeObject shape, AttributeArraySet attrs) {
        ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
        FlowLayoutBlock layoutBlock = textObject.ensureEditState();
        ComposeElement element = textObject.getOrCreateElement();
        FlowLayoutBlock clone = new FlowLayoutBlock(element, layoutBlock.getParent(), layoutBlock.getXType(),
                layoutBlock.getYType(), true, attrs);
        clone.layoutParagraph(layoutBlock.getX(), layoutBlock.getY(), layoutBlock.getSpanWidth(),
                layoutBlock.getRunHeight(), layoutBlock.asView());
        return clone;
    }

    /**
     * Lays the shape's text out through the presentation model's bullet painter, sized to the
     * shape's frame bounds. The Bounds object is filled from computeFrameBounds only so that its
     * width and height can be read.
     */
    protected static FlowLayoutBlock createLayout(ShapeObject shape, ShapeTextObject textObject,
                                                  DocumentModel document) {
        BulletPainter painter = SlideLayoutUtils.getPresentationModel(document).getBulletPainter();
        Bounds bounds = new Bounds.Insets2();
        bounds.setFrame(shape.computeFrameBounds());
        return painter.prepareBullet(textObject, document, (float) bounds.getWidth(), (float) bounds.getHeight());
    }

    /**
     * Nothing is drawn when the shape has no content and forceLayout is false or its shape type is
     * not valid. The bullet is drawn before the line, so the text paints over it.
     */
    public static void paintChar(ShapeObject shape, int lineIndex, DecoratedGraphics graphics, float x,
                                 float y, float scale, AttributeArraySet attrs, boolean forceLayout) {
        ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
        FlowLayoutBlock layoutBlock;
        // With content present, the existing edit layout is drawn. Otherwise a bullet layout sized
        // to the shape's width and height is built on demand.
        if (shape.hasContent()) {
            layoutBlock = textObject.ensureEditState();
        } else {
            if (!forceLayout) {
                return;
            }

            if (PresentationUtil.isValidShapeType(shape.getSmallValue())) {
                DocumentModel document = textObject.getEditorView().getDocument();
                layoutBlock = SlideLayoutUtils.getPresentationModel(document).getBulletPainter()
                        .prepareBullet(textObject, document, shape.getWidth(), shape.getHeight());
            } else {
                return;
            }
        }

        TextRun node = getNodeAt(layoutBlock, lineIndex);
        DecoratedGraphics target;
        // The hook may hand back different graphics for this line; a null result means the line is
        // skipped.
        if (fontHook != null) {
            target = fontHook.createAnimatedFont(shape, node, graphics, lineIndex, x, y, scale);
            if (target == null) {
                return;
            }
        } else {
            target = graphics;
        }

        TextFragment bullet = ((ParaLayout) node).getBulletElement();
        if (bullet != null) {
            // Bullet coordinates are relative to the line's origin, so they are offset by x and y,
            // while the line itself is drawn at x and y.
            bullet.drawChildren(target, x + bullet.getX(), y + bullet.getY(), scale, attrs);
        }

        ((Drawable2) node).drawChildren(target, x, y, scale, attrs);
    }

    /**
     * The new hook applies to every later paintChar call; passing null goes back to drawing
     * directly.
     */
    public static void setFontHook(AnimaticFactory factory) {
        fontHook = factory;
    }

    /**
     * Draws only the part of a line covered by a GraphicState from buildSegment. Serial and stamp
     * give the range from start to end, and the column index gives the first child run to draw.
     * The origin minus the base bounds position gives the shift that moves the range onto x and y.
     * Nothing is drawn when graphics is null or when no run of the line holds start.
     */
    public static void paintSegment(GraphicState graphicState, ShapeObject shape, int lineIndex,
                                    DecoratedGraphics graphics, float x, float y,
                                    float scale, AttributeArraySet attrs) {
        if (graphics != null) {
            int firstColumn = graphicState.getColumnIndex();
            long start = graphicState.getSerial();
            long end = graphicState.getStamp();
            ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
            int textDirection = textObject.getTextDirection();
            FlowLayoutBlock layoutBlock = textObject.ensureEditState();
            DocumentModel document = textObject.getEditorView().getDocument();
            TextRun line = getNodeAt(layoutBlock, lineIndex);
            TextRun firstRun = line.getRunAt(start);
            if (firstRun != null) {
                float runX = firstRun.getX();
                float runY = firstRun.getY();
                // For a horizontal single-run range, this shift equals the range's distance from
                // the run's origin: an origin X of 130 over a base X of 100 gives 30.
                float shiftX = graphicState.getOriginX() - (float) graphicState.getBaseBounds().getX();
                float shiftY = graphicState.getOriginY() - (float) graphicState.getBaseBounds().getY();
                // When an animation player is current and has a matrix, the canvas matrix is
                // saved. The player's matrix is then wrapped in translations by the state's
                // offset, so it acts about that point, and appended to the canvas. The saved
                // matrix is restored after drawing.
                AnimaticPlayer player = AnimaticPlayer.current();
                Matrix savedMatrix;
                if (player != null && player.matrix != null) {
                    savedMatrix = graphics.getCanvas().getMatrix();
                    player.matrix.preTranslate(-graphicState.getOffsetX(), -graphicState.getOffsetY());
                    player.matrix.postTranslate(graphicState.getOffsetX(), graphicState.getOffsetY());
                    graphics.getCanvas().concat(player.matrix);
                } else {
                    savedMatrix = null;
                }

                if (graphicState.isVisible()) {
                    TextFragment bullet = ((ParaLayout) line).getBulletElement();
                    if (bullet != null) {
                        // In direction 2, the bullet's Y is taken relative to the bottom of the
                        // first run. It is then moved down by the run's height when the state is
                        // ready, and by the base bounds' height when it is not.
                        if (textDirection == 2) {
                            bullet.drawChildren(graphics, bullet.getX() + x - runX,
                                    bullet.getY() - runY - firstRun.getBoundsHeight() + y
                                            + (graphicState.isReady() ? firstRun.getBoundsHeight()
                                            : (float) graphicState.getBaseBounds().getHeight()),
                                    scale, attrs);
                        } else {
                            // Other directions shift the bullet by the same amounts as the text,
                            // so the two stay aligned.
                            bullet.drawChildren(graphics, x - shiftX + bullet.getX() - runX,
                                    bullet.getY() + (y - shiftY) - runY, scale, attrs);
                        }
                    }
                }

                // The last column is the child holding the last character, at end - 1. If that run
                // is not found among the line's children, the index is -1 and the loop below draws
                // nothing.
                int lastColumn = indexInChain(line, line.getRunAt(end - 1L));
                // horizontal means any direction other than 1, 2, 3 and 5, and decides which axis
                // receives the shift.
                boolean horizontal = textDirection != 2 && textDirection != 1 && textDirection != 3 && textDirection != 5;
                // The first column is drawn from start, middle columns are drawn whole, and the
                // last column is drawn up to end. A range lying in one column is drawn from start
                // to end in a single call.
                for (int column = firstColumn; column <= lastColumn; column++) {
                    Drawable2 drawable = (Drawable2) getChildAt(line, column);
                    if (column == firstColumn) {
                        if (firstColumn == lastColumn) {
                            if (horizontal) {
                                drawable.drawRange(graphics, x - shiftX, y, scale, start, end - start, attrs);
                            } else {
                                drawable.drawRange(graphics, x, y - shiftY, scale, start, end - start, attrs);
                            }
                        } else if (horizontal) {
                            drawable.drawRange(graphics, x - shiftX, y, scale, start,
                                    ((TextRun) drawable).getEndOffset(document) - start, attrs);
                        } else {
                            drawable.drawRange(graphics, x, y - shiftY, scale, start,
                                    ((TextRun) drawable).getEndOffset(document) - start, attrs);
                        }
                    } else {
                        // Later columns are placed relative to the first run: a column at X 250,
                        // after a first run at X 100, is drawn 150 further right than x - shiftX.
                        // Both shifts are applied to these columns in every direction.
                        float columnX = x - shiftX - (runX - ((TextRun) drawable).getX());
                        float columnY = y - shiftY + (((TextRun) drawable).getY() - runY);
                        long columnStart = ((TextRun) drawable).getStartOffset(document);
                        if (column == lastColumn) {
                            drawable.drawRange(graphics, columnX, columnY, scale, columnStart, end - columnStart, attrs);
                        } else {
                            drawable.drawRange(graphics, columnX, columnY, scale, columnStart,
                                    ((TextRun) drawable).getEndOffset(document) - columnStart, attrs);
                        }
                    }
                }

                if (savedMatrix != null) {
                    graphics.getCanvas().setMatrix(savedMatrix);
                }
            }
        }
    }

    /**
     * Refreshes the text shapes of a table's cells, walking the cells from last to first; in
     * grouped cells, each text member goes through the same cases. The first matching case wins. A
     * shape without size is enabled unless fixed in position, given the document's renderer, then
     * disabled. State four refreshes alignment, lays out and clears the state; state one refreshes
     * alignment and clears. State two sets the renderer and clears; otherwise a shape with no edit
     * state is refreshed and laid out.
     */
    public static void updateStates(Table table) {
        ShapeObject[] childShapes = table.getCellElements();
        if (childShapes != null && childShapes.length > 0) {
            for (int i = childShapes.length - 1; i >= 0; --i) {
                if (childShapes[i].isGrouped3()) {
                    ShapeObject[] members = childShapes[i].getChildShapes();

                    for (int j = 0; j < members.length; ++j) {
                        if (members[j].isTextShape()) {
                            if (!childShapes[i].hasSize()) {
                                if (!members[j].isFixedPosition()) {
                                    members[j].setEnabled(true);
                                }

                                members[j].setRenderer(table.getDocument4().getDocument5());
                                members[j].setEnabled(false);
                            } else if (members[j].isStateFour()) {
                                ((ShapeTextObject) members[j].getContent()).refreshAlignment();
                                LayoutUpdater.layoutObjectMode(members[j], table.getDocument4().getListenerHost().getView(), 0);
                                // For a group member in state four, the group's state is cleared,
                                // not the member's.
                                childShapes[i].clearState();
                            } else if (members[j].isStateOne()) {
                                ((ShapeTextObject) members[j].getContent()).refreshAlignment();
                                members[j].clearState();
                            } else if (members[j].isStateTwo()) {
                                members[j].setRenderer(table.getDocument4().getDocument5());
                                members[j].clearState();
                            } else if (((ShapeTextObject) members[j].getContent()).getEditState() == null) {
                                ((ShapeTextObject) members[j].getContent()).refreshAlignment();
                                LayoutUpdater.layoutObjectMode(members[j], table.getDocument4().getListenerHost().getView(), 0);
                            }
                        }
                    }
                } else if (childShapes[i].isTextShape()) {
                    if (!childShapes[i].hasSize()) {
                        if (!childShapes[i].isFixedPosition()) {
                            childShapes[i].setEnabled(true);
                        }

                        childShapes[i].setRenderer(table.getDocument4().getDocument5());
                        childShapes[i].setEnabled(false);
                    } else if (childShapes[i].isStateFour()) {
                        ((ShapeTextObject) childShapes[i].getContent()).refreshAlignment();
                        LayoutUpdater.layoutObjectMode(childShapes[i], table.getDocument4().getListenerHost().getView(), 0);
                        childShapes[i].clearState();
                    } else if (childShapes[i].isStateOne()) {
                        ((ShapeTextObject) childShapes[i].getContent()).refreshAlignment();
                        childShapes[i].clearState();
                    } else if (childShapes[i].isStateTwo()) {
                        childShapes[i].setRenderer(table.getDocument4().getDocument5());
                        childShapes[i].clearState();
                    } else if (((ShapeTextObject) childShapes[i].getContent()).getEditState() == null) {
                        ((ShapeTextObject) childShapes[i].getContent()).refreshAlignment();
                        LayoutUpdater.layoutObjectMode(childShapes[i], table.getDocument4().getListenerHost().getView(), 0);
                    }
                }
            }
        }
    }

    /**
     * Treats space, ideographic space U+3000, tab, carriage return, line feed and code points 0 to
     * 3 as blank. The word ranges, per-character states and first-character lookups in this class
     * all skip characters that pass this test.
     */
    public static boolean isBlank(char ch) {
        return ch == 32 || ch == 12288 || ch == 9 || ch == 13 || ch == 10 || ch == 0
                || ch == 1 || ch == 2 || ch == 2 || ch == 3;
    }

    /**
     * True only when content exists and the shape reports hasContent; missing content gives false
     * without calling hasContent.
     */
    protected static boolean isEditable(ShapeObject shape) {
        return shape.getContent() != null ? shape.hasContent() : false;
    }

    public static int[] getSelectionIndices(ShapeObject shape, WpEditView wpEditView) {
        long[] selection = wpEditView.getSelectionArray();
        if (selection == null || selection[2] == selection[3]) {
            return null;
        }

        ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
        if (textObject == null) {
            return null;
        }

        FlowLayoutBlock layoutBlock = textObject.ensureEditState();
        TextRun firstRun = layoutBlock.findRunAt(selection[2]);
        TextRun lastRun = layoutBlock.findRunAt(selection[3] - 1L);
        if (firstRun == lastRun) {
            int index = indexInChain(layoutBlock, firstRun);
            return new int[]{index, index};
        } else {
            return new int[]{indexInChain(layoutBlock, firstRun), indexInChain(layoutBlock, lastRun)};
        }
    }

    /**
     * Splits textRun's range into word ranges and returns them as flattened start and end pairs.
     * Each step runs from the current start to the next word boundary, clamped so that the run's
     * last offset is never included. Blanks are then trimmed from both ends of each step, and
     * steps that are all blanks are dropped. The next step begins at the untrimmed end.
     */
    private static long[] collectWordRanges(DocumentModel document, TextRun textRun) {
        long startOffset = textRun.getStartOffset(document);
        long endOffset = textRun.getEndOffset(document);
        ArrayList<long[]> ranges = new ArrayList<long[]>();

        long wordEnd;
        for (; startOffset < endOffset - 1L; startOffset = wordEnd) {
            wordEnd = ContentTypes.nextWordBoundary(document, startOffset);
            if (wordEnd > endOffset - 1L) {
                wordEnd = endOffset - 1L;
            }

            // a leaf of type 18 forms a range of its own
            long offset = startOffset;
            // If a type-18 leaf starts the step, the step ends at that leaf's end; if the leaf
            // comes later, the step stops just before it, leaving it for the next step.
            while (offset < wordEnd) {
                DocElement leaf = document.getLeaf(offset);
                if (document.getAttributeStyleManager().getLeafType(leaf) != 18) {
                    offset = document.getLeafEndOffset(offset);
                    continue;
                }

                if (offset == startOffset) {
                    wordEnd = document.getLeafEndOffset(offset);
                } else {
                    wordEnd = offset;
                }
                break;
            }

            long trimmedEnd = wordEnd;
            // Trailing blanks are dropped, but the character at startOffset is never checked here;
            // the leading pass below handles it. Example: a step from 4 to 9 with blanks at 7 and
            // 8 ends at 7.
            while (trimmedEnd - 1L > startOffset && isBlank(document.getText(trimmedEnd - 1L, 1L).first())) {
                --trimmedEnd;
            }

            while (startOffset < trimmedEnd && isBlank(document.getText(startOffset, 1L).first())) {
                ++startOffset;
            }

            // A step made only of blanks is now empty and is skipped.
            if (startOffset < trimmedEnd) {
                ranges.add(new long[]{startOffset, trimmedEnd});
            }
        }

        int size = ranges.size();
        // Each range is stored with its start at index 2i and its end at 2i+1; no ranges give an
        // empty array.
        long[] segArray = new long[size * 2];

        for (int i = 0; i < size; ++i) {
            segArray[i * 2] = ranges.get(i)[0];
            segArray[i * 2 + 1] = ranges.get(i)[1];
        }

        return segArray;
    }

    /**
     * Word segments of the line at lineIndex, measured on the shape's current edit layout.
     */
    public static GraphicState[] getSegments(ShapeObject shape, int lineIndex, boolean isEditable) {
        return getSegmentsInLayout(shape, ((ShapeTextObject) shape.getContent()).ensureEditState(), lineIndex, isEditable);
    }

    /**
     * Same as getSegments, but measured on a layout built by cloneWithAttrs from attrs.
     */
    public static GraphicState[] getSegmentsAt(ShapeObject shape, AttributeArraySet attrs,
                                               int expectedLineIndex, boolean isEditable) {
        FlowLayoutBlock clonedLayoutBlock = cloneWithAttrs(shape, attrs);
        return getSegmentsInLayout(shape, clonedLayoutBlock, expectedLineIndex, isEditable);
    }

    public static GraphicState[] getSegmentsInLayout(ShapeObject shape, FlowLayoutBlock layoutBlock,
                                                     int lineIndex, boolean isEditable) {
        ShapeTextObject shapeTextObject = (ShapeTextObject) shape.getContent();
        WpEditView editView = shapeTextObject.getEditorView();
        DocumentModel document = editView.getDocument();

        // When isEditable is passed and the shape is editable, the layout passed in is replaced by
        // a freshly prepared bullet layout sized to the shape's frame, so a clone from
        // getSegmentsAt is not used in that case.
        if (isEditable && isEditable(shape)) {
            BulletPainter painter = SlideLayoutUtils.getPresentationModel(document).getBulletPainter();
            Bounds bounds = new Bounds.Insets2();
            bounds.setFrame(shape.computeFrameBounds());
            layoutBlock = painter.prepareBullet(shapeTextObject, document, (float) bounds.getWidth(),
                    (float) bounds.getHeight());
        }

        TextRun node = getNodeAt(layoutBlock, lineIndex);
        int textDirection = shapeTextObject.getTextDirection();
        GraphicState[] segments = buildSegments(document, node, textDirection);

        // Each segment gets the line index as its row index and the text object as its style.
        for (int i = 0; i < segments.length; i++) {
            segments[i].setRowIndex(lineIndex);
            segments[i].setStyle(shapeTextObject);
        }

        return segments;
    }

    /**
     * Builds one GraphicState per word range from collectWordRanges, in increasing offset order,
     * each carrying the text of its own range.
     */
    private static GraphicState[] buildSegments(DocumentModel document, TextRun textRun, int textModel) {
        long[] rangePairs = collectWordRanges(document, textRun);
        GraphicState[] states;
        if (rangePairs == null) {
            states = null;
        } else {
            int segmentCount = rangePairs.length / 2;
            states = new GraphicState[segmentCount];

            for (int i = 0; i < segmentCount; i++) {
                GraphicState segment = buildSegment(document, textRun, rangePairs[i * 2], rangePairs[i * 2 + 1], textModel);
                segment.setText(document.getTextString(segment.getSerial(), segment.getStamp() - segment.getSerial()));
                states[i] = segment;
            }
        }

        return states;
    }

    /**
     * Uses the same search as getFirstCharColor but returns the point size of the styled run's
     * font at the first non-blank character, or -1 when there is no such character.
     */
    public static float getFontSizeAt(ShapeObject shape, int expectedLineIndex, long sourceTextLength) {
        ShapeTextObject shapeTextObject = (ShapeTextObject) shape.getContent();
        DocumentModel document = shapeTextObject.getEditorView().getDocument();
        FlowLayoutBlock layoutBlock = shapeTextObject.ensureEditState();
        long offset = getChildAt(layoutBlock, expectedLineIndex).getStartOffset(document) + sourceTextLength;
        TextRun run = layoutBlock.findRunAt(offset);
        if (run != null) {
            for (TextRun paragraph = TextLayout.findParagraphAt(run, offset); paragraph != null; paragraph = paragraph.getNext()) {
                long paragraphEnd = paragraph.getEndOffset(document);
                CharSegment text = document.getText(offset, paragraphEnd - offset);
                // skip leading blanks
                while (isBlank(text.next())) {
                    ++offset;
                    if (offset >= paragraphEnd) {
                        break;
                    }
                }
                if (offset < paragraphEnd) {
                    StyledRun styledRun = (StyledRun) paragraph.getRunAt(
                            offset >= run.getEndOffset(document) ? run.getStartOffset(document) : offset);
                    return styledRun.getFont().getFont().getSize();
                }
            }
        }

        return -1.0F;
    }

    /**
     * Returns 0 when the content is not a ShapeTextObject, null content included, and otherwise
     * the number of lines in the edit layout.
     */
    public static int getLineCount(ShapeObject shape) {
        if (!(shape.getContent() instanceof ShapeTextObject)) {
            return 0;
        }

        ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
        return textObject == null ? 0 : textObject.ensureEditState().getChildCount();
    }

    /**
     * Returns the index-th child of parentNode, or null when index lies outside 0 to count - 1.
     * Example: with count 3, index 3 gives null.
     */
    private static TextRun getChildAt(TextRun parentNode, int index) {
        TextRun child = null;
        int count = parentNode.getChildCount();
        if (index >= 0 && index < count) {
            child = parentNode.getFirstChild();
            for (int i = 0; i < index; ++i) {
                child = child.getNext();
            }
        }

        return child;
    }

    /**
     * The int argument is passed on as the line index, with the bullet layout turned off.
     */
    public static String getTextAt(ShapeObject shape, int offset) {
        return getTextOfRange(shape, offset, false);
    }

    /**
     * Character states of the line at lineIndex, measured on the shape's current edit layout.
     */
    public static GraphicState[] getRuns(ShapeObject shape, int lineIndex, boolean isEditable) {
        ShapeTextObject shapeTextObject = (ShapeTextObject) shape.getContent();
        FlowLayoutBlock layoutBlock = shapeTextObject.ensureEditState();
        return getRunsInLayout(shape, layoutBlock, lineIndex, isEditable);
    }

    /**
     * Same as getRuns, but measured on a layout built by cloneWithAttrs from attrs.
     */
    public static GraphicState[] getRunsAt(ShapeObject shape, AttributeArraySet attrs,
                                           int expectedLineIndex, boolean isEditable) {
        FlowLayoutBlock clonedLayoutBlock = cloneWithAttrs(shape, attrs);
        return getRunsInLayout(shape, clonedLayoutBlock, expectedLineIndex, isEditable);
    }

    /**
     * Builds one GraphicState per non-blank character of the line, or one per run whose
     * getPageCount() is 18, across all child runs of the line. The bullet layout replaces the
     * given layout under the same condition as in getSegmentsInLayout. Returns null, not an empty
     * array, when no states are produced.
     */
    public static GraphicState[] getRunsInLayout(ShapeObject shape, FlowLayoutBlock layoutBlock, int lineIndex, boolean isEditable) {
        ArrayList<GraphicState> states = new ArrayList<GraphicState>();
        ShapeTextObject shapeTextObject = (ShapeTextObject) shape.getContent();
        DocumentModel document = shapeTextObject.getEditorView().getDocument();
        if (isEditable && isEditable(shape)) {
            BulletPainter painter = SlideLayoutUtils.getPresentationModel(document).getBulletPainter();
            Bounds bounds = new Bounds.Insets2();
            bounds.setFrame(shape.computeFrameBounds());
            layoutBlock = painter.prepareBullet(shapeTextObject, document, (float) bounds.getWidth(),
                    (float) bounds.getHeight());
        }

        TextRun line = getChildAt(layoutBlock, lineIndex);

        for (TextRun cur = line.getFirstChild(); cur != null; cur = cur.getNext()) {
            TextRun run = cur.getRunAt(cur.getStartOffset(document));
            // walk backwards when the first run found is already the last one
            boolean forward = !(run != null && run.getNext() == null);

            for (; run != null; run = forward ? run.getNext() : run.getPrevious()) {
                long start = run.getStartOffset(document);
                long end = run.getEndOffset(document);
                // A run with getPageCount() 18 becomes a single state over its whole range and
                // carries no font, colour or character.
                if (run.getPageCount() == 18) {
                    // buildSegment is given the line, so each state's column index is its run's
                    // position among the line's children.
                    GraphicState state = buildSegment(document, line, start, end, shapeTextObject.getTextDirection());
                    state.setStyle(shapeTextObject);
                    state.setTextModel(run);
                    states.add(state);
                } else {
                    char[] chars = document.getTextString(start, end - start).toCharArray();
                    int length = chars.length;

                    for (int i = 0; i < length; ++i) {
                        if (!isBlank(chars[i])) {
                            // Each non-blank character gets a one-character range: the fourth
                            // character of a run starting at 50 covers 53 to 54.
                            GraphicState state = buildSegment(document, line, start + i, 1L + (i + start),
                                    shapeTextObject.getTextDirection());
                            if (run instanceof StyledRun) {
                                StyledRun styledRun = (StyledRun) run;
                                state.setFont(styledRun.getFont().getFont());
                                // The font's point size is stored as the state's scale.
                                state.setScale((float) styledRun.getFont().getFont().getSize());
                                state.setColor(styledRun.getColor());
                            }

                            state.setChar(chars[i]);
                            state.setStyle(shapeTextObject);
                            state.setTextModel(run);
                            states.add(state);
                        }
                    }
                }
            }
        }

        // Row indices are set once everything has been collected, so every returned state carries
        // lineIndex.
        int size = states.size();
        GraphicState[] statesArray = null;
        if (size > 0) {
            statesArray = new GraphicState[size];

            for (int i = 0; i < size; ++i) {
                statesArray[i] = states.get(i);
                statesArray[i].setRowIndex(lineIndex);
            }
        }

        return statesArray;
    }

    /**
     * Returns the view text of the line at expectedLineIndex, or null when there is no such line.
     */
    public static String getTextOfRange(ShapeObject shape, int expectedLineIndex, boolean useBulletLayout) {
        ShapeTextObject shapeTextObject = (ShapeTextObject) shape.getContent();
        FlowLayoutBlock layoutBlock = shapeTextObject.ensureEditState();
        WpEditView editor = shapeTextObject.getEditorView();
        DocumentModel document = editor.getDocument();
        // With useBulletLayout on and an editable shape, lines come from createLayout instead of
        // the edit layout.
        if (useBulletLayout && isEditable(shape)) {
            layoutBlock = createLayout(shape, shapeTextObject, document);
        }

        TextRun targetLine = getChildAt(layoutBlock, expectedLineIndex);
        String text = null;
        if (targetLine != null) {
            long startOffset = targetLine.getStartOffset(document);
            text = MUtilities2.getViewString(document, startOffset, targetLine.getEndOffset(document) - startOffset).toString();
        }

        return text;
    }

    /**
     * Collects clickable regions over the shape's text, one per word-sized piece of each text
     * leaf. Each entry holds the region's box, the click action, the move action, the hyperlink
     * and the line index, in that order. Returns null when the content is not a ShapeTextObject or
     * no region is found.
     */
    public static Vector<Object[]> getClickableRegions(ShapeObject shape) {
        ObjectEditor objectEditor = shape.getContent();
        if (!(objectEditor instanceof ShapeTextObject)) {
            return null;
        } else {
            Vector<Object[]> regions = new Vector<Object[]>();
            ShapeTextObject shapeTextObject = (ShapeTextObject) objectEditor;
            Bounds shapeFrame = shape.getRenderFrame();
            float spacingTopPixels = TextLayout.scaleByDensity(
                    SpacingAttr.getMarginTop(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex()));
            float spacingLeftPixels = TextLayout.scaleByDensity(
                    SpacingAttr.getMarginLeft(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex()));
            // Regions are placed in the shape's render frame, offset by the top and left margins
            // scaled by density.
            float x = (float) shapeFrame.getX() + spacingLeftPixels;
            float y = (float) shapeFrame.getY() + spacingTopPixels;
            WpEditView editView = shapeTextObject.getEditorView();
            int textDirection = shapeTextObject.getTextDirection();
            DocumentModel document = editView.getDocument();
            FlowLayoutBlock layoutBlock = shapeTextObject.ensureEditState();
            AttrStyleManager styleManager = document.getAttributeStyleManager();
            ComposeElement composeElement = shapeTextObject.getOrCreateElement();
            long endOffset = composeElement.getEndOffset(document);
            long startOffset = composeElement.getStartOffset(document);
            long firstOffset = startOffset;

            // Leaves are walked from the element's start to its end, and non-text leaves are
            // skipped whole.
            while (startOffset < endOffset && startOffset >= firstOffset) {
                DocElement leaf = document.getLeaf(startOffset);
                long paragraphEnd = document.getParagraph(startOffset).getEndOffset(document);
                int lineIndex = indexInChain(layoutBlock, layoutBlock.findRunAt(startOffset));
                if (ContentTypes.isTextLeaf(leaf, styleManager)) {
                    long snapped = snapOffset(shapeTextObject, startOffset, false);
                    long wordEnd = ContentTypes.nextWordBoundary(document, startOffset);
                    if (wordEnd <= paragraphEnd) {
                        paragraphEnd = wordEnd;
                    }

                    // A region ends at the earliest of the paragraph end, the next word boundary
                    // and the snapped offset, which is the end of the innermost run holding the
                    // start. Example: paragraph end 40, boundary 25 and run end 22 give 22, and
                    // the next region starts at 22.
                    long regionEnd = paragraphEnd <= snapped ? paragraphEnd : snapped;
                    FloatRectangle startRect = layoutBlock.getBoundsAt(startOffset, false, ObjectFactory.getTextFactory());
                    FloatRectangle endRect = layoutBlock.getBoundsAt(regionEnd, true, ObjectFactory.getTextFactory());
                    float startX = startRect.getX();
                    FloatRectangle lineRect = resolveTextPos(shapeTextObject, startOffset, false,
                            ObjectFactory.getTextFactory());
                    float lineY = lineRect.getY();
                    DocElement regionLeaf = document.getLeaf(startOffset);
                    float regionWidth;
                    float regionHeight;
                    float regionX;
                    float regionY;
                    // In direction 2, the region takes the line box's width and the vertical gap
                    // as its height, with its bottom at the lower box: start Y 80 and end Y 50
                    // give height 30 and top 50 plus y.
                    if (textDirection == 2) {
                        regionWidth = lineRect.width;
                        regionHeight = Math.abs(startRect.getY() - endRect.getY());
                        regionX = startX + x;
                        regionY = Math.max(startRect.getY(), endRect.getY()) + y - regionHeight;
                    } else if (textDirection != 1 && textDirection != 3 && textDirection != 5) {
                        // For directions outside 1, 2, 3 and 5, the region spans horizontally
                        // between the two boxes and takes the line's Y and height.
                        regionX = x + Math.min(startRect.getX(), endRect.getX());
                        regionY = lineY + y;
                        regionWidth = Math.abs(endRect.getX() - startRect.getX());
                        regionHeight = lineRect.getHeight();
                    } else {
                        // Directions 1, 3 and 5 take the line width and put the top at the smaller
                        // of the two Ys.
                        regionWidth = lineRect.width;
                        regionHeight = Math.abs(endRect.getY() - startRect.getY());
                        regionX = x + startX;
                        regionY = Math.min(startRect.getY(), endRect.getY()) + y;
                    }

                    lineRect.reset();
                    startRect.reset();
                    endRect.reset();
                    // Actions and the hyperlink are read from the leaf at the region's start, so
                    // each region takes the attributes of its first character's leaf.
                    regions.add(new Object[]{new Bounds.Insets2(regionX, regionY, regionWidth, regionHeight),
                            styleManager.getClickActionInfo(regionLeaf.getAttributes()),
                            styleManager.getMoveActionInfo(regionLeaf.getAttributes()),
                            styleManager.getHyperLink(regionLeaf.getAttributes()), Integer.valueOf(lineIndex)});
                    startOffset = regionEnd;
                    continue;
                }

                startOffset = document.getLeafEndOffset(startOffset);
            }

            // An empty result is returned as null, not as an empty vector.
            return regions.size() == 0 ? null : regions;
        }
    }
}
