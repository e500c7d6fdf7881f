package app.text.layout;

import com.android.java.awt.Color;
import emo.border.BorderRenderer;
import emo.border.LineStyle;
import emo.border.TextDecorator;
import emo.pool.ResourcePool;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.AttrCache;
import emo.wp.border.TextStyle2;

import java.util.ArrayList;

/**
 * Holds shared static layout state and builds a table cell's border decorations, one segment per
 * break between neighbouring cells.
 */
public class ParagraphLayout4 {

    static int sharedIndex;

    /**
     * The RGB components are 204, 0 and 255.
     */
    static final Color highlightColor = new Color(0xCC, 0, 0xFF);

    /**
     * This holds -1 until a stamp is written. Being volatile, a write from one thread is visible
     * to readers on other threads.
     */
    static volatile long lastStamp = -1L;

    /**
     * The reference cannot change, but the shared instance it points to can still be modified by
     * any caller.
     */
    public static final AttrCache defaultStyle = new AttrCache();

    /**
     * Builds the border decoration segments along the edges of the handler's cell,
     * one decorator per break found between the neighbouring rows.
     */
    static TextDecorator[] buildSegments(ClipHandler handler) {
        // Layout type 35 and a missing span, info or sheet view all return null rather than an
        // empty array, so callers must handle both results.
        if (handler.getLayoutType() == 35)
            return null;

        final CellSpan span = handler.getCellSpan();
        if (span == null) return null;

        final CellInfo info = handler.info;
        if (info == null) return null;

        final SheetView sheetView = info.getSheetView();
        if (sheetView == null) return null;

        final TextStyle2 sheetStyle = sheetView.getSheetModel().getDefaultStyle();
        final TextStyle2 spanStyle = span.getBorder().getTextStyle();
        final ArrayList<TextDecorator> tables = new ArrayList<TextDecorator>();

        // 根据表格的单元格的边框属性来绘制表格线
        final FormulaEncoder parameters = handler.getEncoder();
        final FormulaEncoder top = (FormulaEncoder) parameters.getPrevious();
        final FormulaEncoder bottom = (FormulaEncoder) parameters.getNext();
        final float baseY = parameters.getBaseX();
        final short direction = parameters.getDirection();
        final float startX = handler.computeStartX(parameters, baseY, direction);
        final float endX = handler.computeEndX(parameters, baseY, direction);

        float baseTop = 0;
        float baseBottom = 0;
        RowGroup topGroup = null;
        RowGroup bottomGroup = null;
        RowGroup group = parameters.getRowGroup();
        if (top != null) {
            topGroup = top.getRowGroup();
        }
        if (bottom != null) {
            bottomGroup = bottom.getRowGroup();
        }
        // group is dereferenced without a check, so the handler's own encoder must carry a row
        // group; only the previous and next encoders may lack one.
        int currentIndex = group.getRowIndex();
        boolean test1 = false;
        if (topGroup != null) {
            baseTop = top.getBaseX();
            // test1 is true when the row above is not directly adjacent. With current row 5, a row
            // above of 4 gives false and 3 gives true. With no row above, test1 stays false and
            // baseTop stays 0.
            test1 = topGroup.getRowIndex() + 1 != currentIndex;
        }
        boolean test2 = false;
        if (bottomGroup != null) {
            baseBottom = bottom.getBaseX();
            // This is the mirror check: with current row 5, a next row of 6 gives false and 7
            // gives true.
            test2 = bottomGroup.getRowIndex() - 1 != currentIndex;
        }

        // The top edge is built only when flag 1 is set and the bottom edge only when flag 2 is
        // set; test3 and test4 hold the negations.
        boolean test3 = !handler.hasFlag((byte) 1);
        boolean test4 = !handler.hasFlag((byte) 2);

        float startPoint = startX;
        // Each pass covers startPoint to endPoint and then continues from endPoint, so
        // computeBreakPoint must return a point beyond startPoint or the walk does not move. The
        // Integer.MAX_VALUE bound, compared as the float 2147483648, stops the walk once a break
        // point reaches that size.
        while (startPoint < Integer.MAX_VALUE && startPoint < endX) {
            ClipHandler topHandler = null;
            if (top != null) {
                topHandler = handler.locateCell(top, baseTop, startPoint, null);
            }
            ClipHandler bottomHandler = null;
            if (bottom != null) {
                bottomHandler = handler.locateCellRight(bottom, baseBottom, startPoint, null);
            }
            float endPoint = handler.computeBreakPoint(
                    topHandler, top, baseTop, bottomHandler, bottom, baseBottom, startPoint, direction);
            // Snapping endPoint to endX also ends the loop, because endX becomes the next
            // startPoint and fails the startPoint < endX test.
            if (compareFloats(endPoint, endX, 3)) {
                endPoint = endX;
            }
            TextDecorator decorator = TextDecorator.obtain();
            // The line offset is the segment length. For startPoint 10, endPoint 25 and endX 40 it
            // is 15 in the first case and 30 in the other.
            if (compareFloats(endPoint, endX, 2))
                decorator.setLineOffset(endPoint - startPoint);
            else
                decorator.setLineOffset(endX - startPoint);

            // The list holds this same reference, so the setters called further down still reach
            // the stored decorator.
            tables.add(decorator);

            decorator.setOffsets(0.0F, -0.5F, 0.0F, -0.5F);

            CellSpan cellSpan1;
            CellSpan cellSpan2;
            CellSpan cellSpan3;
            CellSpan cellSpan4;
            CellSpan cellSpan5;
            CellSpan cellSpan6;
            CellSpan cellSpan7;
            CellSpan cellSpan8;

            // cellSpan1 to cellSpan3 come from the row above and cellSpan4 to cellSpan6 from the
            // row below. cellSpan2 and cellSpan5 are the cells found at startPoint. cellSpan1 and
            // cellSpan4 are used with the startPoint-side neighbour cellSpan7, and cellSpan3 and
            // cellSpan6 with the endPoint-side neighbour cellSpan8. The two directions swap
            // getNext and getNextSibling, so each later branch on direction mirrors the other.
            if (direction == 0) {
                cellSpan1 = selectBoxUpward(topHandler, top, baseTop, startPoint);
                cellSpan2 = topHandler != null ? topHandler.getCellSpan() : null;
                cellSpan3 = selectBoxDownward(topHandler, top, baseTop, startPoint, endPoint, endX);
                cellSpan4 = selectBoxUpwardSimple(bottomHandler, bottom, baseBottom, startPoint, endX);
                cellSpan5 = bottomHandler != null ? bottomHandler.getCellSpan() : null;
                cellSpan6 = buildShape(bottomHandler, bottom, baseBottom, startPoint, endPoint, endX);
                // On every segment after the first, cellSpan7 is span itself. A test of cellSpan7
                // != span below can therefore only pass on the segment that starts at startX,
                // where the cell's own side edge and the lines beside it are built.
                cellSpan7 = startPoint == startX ? span.getNextSibling() : span;
                // In the same way, cellSpan8 is span on every segment except the one that reaches
                // endX. On that segment it is the neighbour, or null when the handler has no lead
                // cell.
                cellSpan8 = endPoint >= endX ? handler.getLeadCell() != null ? span.getNext() : null : span;
            } else {
                cellSpan1 = findLeftNode(topHandler, top, baseTop, startPoint);
                cellSpan2 = topHandler != null ? topHandler.getCellSpan() : null;
                cellSpan3 = findRightNode(topHandler, top, baseTop, startPoint, endPoint, endX);
                cellSpan4 = findLeftNodeWithOffset(bottomHandler, bottom, baseBottom, startPoint, endX);
                cellSpan5 = bottomHandler != null ? bottomHandler.getCellSpan() : null;
                cellSpan6 = buildBox(bottomHandler, bottom, baseBottom, startPoint, endPoint, endX);
                cellSpan7 = startPoint == startX ? span.getNext() : span;
                // In this direction the endPoint-side neighbour depends on the trail cell instead
                // of the lead cell.
                cellSpan8 = endPoint >= endX ? handler.getTrailCell() != null ? span.getNextSibling() : null : span;
            }

            // Every branch below reads one of these styles after checking only its span, so
            // getBorder().getTextStyle() must be non-null for any non-null span. Each style is
            // then null exactly when its span is.
            final TextStyle2 topSpanStyle = cellSpan1 != null ? cellSpan1.getBorder().getTextStyle() : null;
            final TextStyle2 topStyle = cellSpan2 != null ? cellSpan2.getBorder().getTextStyle() : null;
            final TextStyle2 upperStyle = cellSpan3 != null ? cellSpan3.getBorder().getTextStyle() : null;
            final TextStyle2 leftStyle = cellSpan7 != null ? cellSpan7.getBorder().getTextStyle() : null;
            final TextStyle2 rightStyle = cellSpan8 != null ? cellSpan8.getBorder().getTextStyle() : null;
            final TextStyle2 initialStyle = cellSpan4 != null ? cellSpan4.getBorder().getTextStyle() : null;
            final TextStyle2 bottomStyle = cellSpan5 != null ? cellSpan5.getBorder().getTextStyle() : null;
            final TextStyle2 bottomSpanStyle = cellSpan6 != null ? cellSpan6.getBorder().getTextStyle() : null;

            LineStyle topDecoration;
            // The field triples map to edges. highlightType, highlightAlpha and highlightColor are
            // used for a cell's top edge, and backgroundStyle, backgroundAlpha and backgroundColor
            // for its bottom edge. The top edge therefore pairs the upper cell's background triple
            // with this span's highlight triple. With no row above, the sheet's highlight triple
            // is the fallback; with a row above, it is the sheet's borderStyle, shadowOffset and
            // shadowColor. Nothing is built unless flag 1 is set.
            if (!test3) {
                if (topGroup == null) {
                    topDecoration = createDecoration(spanStyle.highlightType, spanStyle.highlightAlpha, spanStyle.highlightColor, sheetStyle.highlightType, sheetStyle.highlightAlpha, sheetStyle.highlightColor);
                } else if (topStyle != null) {
                    if (cellSpan2.isMerged()) {
                        topDecoration = createDecoration(spanStyle.highlightType, spanStyle.highlightAlpha, spanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        topDecoration = createDecorationPair(topStyle.backgroundStyle, topStyle.backgroundAlpha, topStyle.backgroundColor,
                                spanStyle.highlightType, spanStyle.highlightAlpha, spanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    }
                } else {
                    topDecoration = createDecoration(spanStyle.highlightType, spanStyle.highlightAlpha, spanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                }
            } else {
                topDecoration = null;
            }

            LineStyle topDecoration2;
            LineStyle topDecoration3;
            // Side edges use the strike and emphasis triples. With direction 0, the startPoint
            // side pairs the neighbour's strike with this span's emphasis, and the endPoint side
            // pairs this span's strike with the neighbour's emphasis. The other direction swaps
            // which cell supplies which triple.
            if (direction == 0) {
                if (cellSpan7 != span) {
                    if (leftStyle != null) {
                        topDecoration2 = createDecorationPair(leftStyle.strikeStyle, leftStyle.strikeWidth, leftStyle.strikeColor, spanStyle.emphasisStyle, spanStyle.emphasisWidth, spanStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                    } else {
                        topDecoration2 = createDecoration(spanStyle.emphasisStyle, spanStyle.emphasisWidth, spanStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                    }
                } else {
                    topDecoration2 = null;
                }

                if (cellSpan8 != span) {
                    if (rightStyle != null) {
                        if (cellSpan8.isMerged()) {
                            topDecoration3 = createDecoration(spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                        } else {
                            topDecoration3 = createDecorationPair(rightStyle.emphasisStyle, rightStyle.emphasisWidth, rightStyle.emphasisColor, spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                            decorator.setFlagEnabled(1, false);
                        }
                    } else {
                        topDecoration3 = createDecoration(spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    }
                } else {
                    // Flag 1 is cleared when the endPoint side gets no edge, which is every
                    // segment but the last, and when that side gets a paired edge with its
                    // neighbour. After that, the bottom corner at endPoint can fall back to a
                    // single layer only through flag 3.
                    decorator.setFlagEnabled(1, false);
                    topDecoration3 = null;
                }
            } else {
                if (cellSpan7 != span) {
                    if (leftStyle != null) {
                        if (cellSpan7.isMerged()) {
                            topDecoration2 = createDecoration(spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                        } else {
                            topDecoration2 = createDecorationPair(leftStyle.emphasisStyle, leftStyle.emphasisWidth, leftStyle.emphasisColor, spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                        }
                    } else {
                        topDecoration2 = createDecoration(spanStyle.strikeStyle, spanStyle.strikeWidth, spanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    }
                } else {
                    topDecoration2 = null;
                }

                if (cellSpan8 != span) {
                    if (rightStyle != null) {
                        topDecoration3 = createDecorationPair(rightStyle.strikeStyle, rightStyle.strikeWidth, rightStyle.strikeColor, spanStyle.emphasisStyle, spanStyle.emphasisWidth, spanStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                        decorator.setFlagEnabled(1, false);
                    } else {
                        topDecoration3 = createDecoration(spanStyle.emphasisStyle, spanStyle.emphasisWidth, spanStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                    }
                } else {
                    decorator.setFlagEnabled(1, false);
                    topDecoration3 = null;
                }
            }

            LineStyle bottomDecoration;
            // The bottom edge mirrors the top edge. This span's background triple is paired with
            // the lower cell's highlight triple, and the edge is built only when flag 2 is set.
            if (!test4) {
                if (bottomGroup == null) {
                    bottomDecoration = createDecoration(spanStyle.backgroundStyle, spanStyle.backgroundAlpha, spanStyle.backgroundColor, sheetStyle.backgroundStyle, sheetStyle.backgroundAlpha, sheetStyle.backgroundColor);
                } else if (bottomStyle != null) {
                    if (cellSpan5.isMerged()) {
                        bottomDecoration = createDecoration(spanStyle.backgroundStyle, spanStyle.backgroundAlpha, spanStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        bottomDecoration = createDecorationPair(spanStyle.backgroundStyle, spanStyle.backgroundAlpha, spanStyle.backgroundColor,
                                bottomStyle.highlightType, bottomStyle.highlightAlpha, bottomStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        // Clearing flag 3 keeps the bottom corner at startPoint from falling back
                        // to a single layer later. The bottom corner at endPoint may still fall
                        // back through flag 1.
                        decorator.setFlagEnabled(3, false);
                    }
                } else {
                    bottomDecoration = createDecoration(spanStyle.backgroundStyle, spanStyle.backgroundAlpha, spanStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                }
            } else {
                bottomDecoration = null;
            }

            LineStyle topDecoration1 = null;
            // topDecoration1 continues the top edge past the startPoint side, between the upper
            // cell cellSpan1 and the neighbour cellSpan7. When the rows are adjacent (test1
            // false), it is drawn only for a neighbour that is not editable. Across a row gap, it
            // is also drawn when the two cells have different getPrevious() values.
            if (cellSpan1 != null && cellSpan7 != null) {
                if (test1) {
                    if (direction == 0) {
                        if (cellSpan1.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else if (!cellSpan7.isEditable() || cellSpan1.getPrevious() != cellSpan7.getPrevious()) {
                            topDecoration1 = createDecorationPair(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor,
                                    leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan1.isMerged()) {
                        if (!cellSpan7.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan7.isMerged()) {
                        topDecoration1 = createDecoration(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else if (!cellSpan7.isEditable() || cellSpan1.getPrevious() != cellSpan7.getPrevious()) {
                        topDecoration1 = createDecorationPair(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor,
                                leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    }
                } else if (!cellSpan7.isEditable()) {
                    if (direction == 0) {
                        if (cellSpan1.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            topDecoration1 = createDecorationPair(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor,
                                    leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan1.isMerged()) {
                        if (!cellSpan7.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan7.isMerged()) {
                        topDecoration1 = createDecoration(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        topDecoration1 = createDecorationPair(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor,
                                leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    }
                }
            } else if (topSpanStyle != null) {
                // This branch is reached only with cellSpan7 null, because a non-null topSpanStyle
                // means cellSpan1 is set.
                if (!cellSpan1.isMerged()) {
                    topDecoration1 = createDecoration(topSpanStyle.backgroundStyle, topSpanStyle.backgroundAlpha, topSpanStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                }
            } else if (leftStyle != null && !cellSpan7.isMerged()) {
                // This branch is reached without cellSpan1. As for the top edge, the sheet's
                // highlight triple is the fallback when there is no row above.
                topDecoration1 = topGroup != null
                        ? createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor)
                        : createDecoration(leftStyle.highlightType, leftStyle.highlightAlpha, leftStyle.highlightColor, sheetStyle.highlightType, sheetStyle.highlightAlpha, sheetStyle.highlightColor);
            }

            LineStyle bottomDecoration1;
            // bottomDecoration1 is the vertical line between cellSpan1 and cellSpan2 in the row
            // above. Nothing is drawn when both are the same span.
            if (cellSpan1 != null && cellSpan2 != null) {
                if (direction == 0) {
                    if (cellSpan2.isMerged()) {
                        bottomDecoration1 = createDecoration(topSpanStyle.strikeStyle, topSpanStyle.strikeWidth, topSpanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else if (cellSpan1 != cellSpan2) {
                        bottomDecoration1 = createDecorationPair(topSpanStyle.strikeStyle, topSpanStyle.strikeWidth, topSpanStyle.strikeColor, topStyle.emphasisStyle, topStyle.emphasisWidth, topStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                    } else {
                        bottomDecoration1 = null;
                    }
                } else if (cellSpan1.isMerged()) {
                    bottomDecoration1 = createDecoration(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else if (cellSpan1 != cellSpan2) {
                    bottomDecoration1 = createDecorationPair(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, topSpanStyle.emphasisStyle, topSpanStyle.emphasisWidth, topSpanStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (direction == 0) {
                if (topSpanStyle != null) {
                    if (!cellSpan1.isMerged()) {
                        bottomDecoration1 = createDecoration(topSpanStyle.strikeStyle, topSpanStyle.strikeWidth, topSpanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else {
                        bottomDecoration1 = null;
                    }
                } else if (topStyle != null) {
                    bottomDecoration1 = createDecoration(topStyle.emphasisStyle, topStyle.emphasisWidth, topStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (topStyle != null) {
                if (!cellSpan2.isMerged()) {
                    bottomDecoration1 = createDecoration(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (topSpanStyle != null) {
                bottomDecoration1 = createDecoration(topSpanStyle.emphasisStyle, topSpanStyle.emphasisWidth, topSpanStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
            } else {
                bottomDecoration1 = null;
            }

            // The top corner at startPoint joins four lines: the vertical line above it, the top
            // edge, the startPoint-side edge, and the line that continues the top edge outward.
            // When createBorder returns null, a left and a right layer are picked below instead.
            final BorderRenderer border = createBorder(bottomDecoration1, topDecoration, topDecoration2, topDecoration1);
            LineStyle topLeftPart = null;
            LineStyle topRightPart;
            if (border == null && !sameRange(bottomDecoration1, topDecoration2)) {
                // On the first segment, with two distinct unmerged upper cells, compareStyles
                // chooses between the two horizontal lines. A result of 1 keeps the first
                // argument, 2 keeps the second, and any other value keeps neither.
                if (cellSpan1 != null && !cellSpan1.isMerged() && cellSpan2 != null && !cellSpan2.isMerged() && cellSpan1 != cellSpan2 && cellSpan7 != span) {
                    if (topDecoration1 != null && topDecoration != null) {
                        final int v = compareStyles(topDecoration1.getKind(), topDecoration1.getTotalLength(), topDecoration1.getColor(), topDecoration.getKind(), topDecoration.getTotalLength(), topDecoration.getColor());
                        if (v == 1) {
                            topLeftPart = topDecoration1;
                        } else if (v == 2) {
                            topLeftPart = topDecoration;
                        } else {
                            topLeftPart = null;
                        }
                    } else if (topDecoration1 != null) {
                        topLeftPart = topDecoration1;
                    } else if (topDecoration != null) {
                        topLeftPart = topDecoration;
                    }
                } else if (!sameRange(topDecoration1, topDecoration2) && !sameRange(bottomDecoration1, topDecoration1)) {
                    topLeftPart = topDecoration != null ? topDecoration : topDecoration1;
                } else {
                    topLeftPart = topDecoration1;
                }

                // A right layer is kept only when a left layer exists and a vertical line meets
                // the corner.
                if (topLeftPart != null && (bottomDecoration1 != null || topDecoration2 != null)) {
                    topRightPart = bottomDecoration1;
                } else {
                    topRightPart = null;
                }
            } else {
                topRightPart = null;
            }

            // This runs after both layers are chosen. Corner-only styles that ended up in neither
            // layer are reset here. The four edge styles are never reset, because they go to
            // setEdges and may also be one of the layers.
            if (topLeftPart == topDecoration && topDecoration != null) {
                ResourcePool.isDefault(topDecoration);
                if (topDecoration1 != null) topDecoration1.reset();
            } else if (topLeftPart != topDecoration1 && topDecoration1 != null) {
                topDecoration1.reset();
            }
            // The vertical line above the corner follows the same rule: it is reset unless it
            // became the right layer.
            if (topRightPart != bottomDecoration1 && bottomDecoration1 != null) {
                bottomDecoration1.reset();
            }
            decorator.setLeftLayers(topLeftPart, topRightPart);

            LineStyle rightDecoration = null;
            // rightDecoration is the matching vertical line between cellSpan2 and cellSpan3, at
            // the endPoint side of the row above.
            if (cellSpan2 != null && cellSpan3 != null) {
                if (direction == 0) {
                    if (cellSpan3.isMerged()) {
                        rightDecoration = createDecoration(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else if (cellSpan2 != cellSpan3) {
                        rightDecoration = createDecorationPair(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, upperStyle.emphasisStyle, upperStyle.emphasisWidth, upperStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                    }
                } else if (cellSpan2.isMerged()) {
                    rightDecoration = createDecoration(upperStyle.strikeStyle, upperStyle.strikeWidth, upperStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else if (cellSpan2 != cellSpan3) {
                    rightDecoration = createDecorationPair(upperStyle.strikeStyle, upperStyle.strikeWidth, upperStyle.strikeColor, topStyle.emphasisStyle, topStyle.emphasisWidth, topStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                }
            } else if (direction == 0) {
                if (topStyle != null) {
                    if (!cellSpan2.isMerged()) {
                        rightDecoration = createDecoration(topStyle.strikeStyle, topStyle.strikeWidth, topStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    }
                } else if (upperStyle != null) {
                    rightDecoration = createDecoration(upperStyle.emphasisStyle, upperStyle.emphasisWidth, upperStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                }
            } else if (upperStyle != null) {
                if (!cellSpan3.isMerged()) {
                    rightDecoration = createDecoration(upperStyle.strikeStyle, upperStyle.strikeWidth, upperStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                }
            } else if (topStyle != null) {
                rightDecoration = createDecoration(topStyle.emphasisStyle, topStyle.emphasisWidth, topStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
            }

            LineStyle rightDecoration1;
            // rightDecoration1 continues the top edge past the endPoint side, between cellSpan3
            // and the neighbour cellSpan8. It follows the test1 and editable rules of
            // topDecoration1, with the branches on direction mirrored.
            if (cellSpan3 != null && cellSpan8 != null) {
                if (test1) {
                    if (direction == 0) {
                        if (cellSpan3.isMerged()) {
                            if (!cellSpan8.isMerged()) {
                                rightDecoration1 = createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                            } else {
                                rightDecoration1 = null;
                            }
                        } else if (cellSpan8.isMerged()) {
                            rightDecoration1 = createDecoration(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else if (!cellSpan8.isEditable() || cellSpan3.getPrevious() != cellSpan8.getPrevious()) {
                            rightDecoration1 = createDecorationPair(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor,
                                    rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            rightDecoration1 = null;
                        }
                    } else if (cellSpan3.isMerged()) {
                        rightDecoration1 = createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else if (!cellSpan8.isEditable() || cellSpan3.getPrevious() != cellSpan8.getPrevious()) {
                        rightDecoration1 = createDecorationPair(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor,
                                rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        rightDecoration1 = null;
                    }
                } else if (!cellSpan8.isEditable()) {
                    if (direction != 0) {
                        if (cellSpan3.isMerged()) {
                            rightDecoration1 = createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            rightDecoration1 = createDecorationPair(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor,
                                    rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (!cellSpan3.isMerged()) {
                        if (cellSpan8.isMerged()) {
                            rightDecoration1 = createDecoration(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            rightDecoration1 = createDecorationPair(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor,
                                    rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (!cellSpan8.isMerged()) {
                        rightDecoration1 = createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        rightDecoration1 = null;
                    }
                } else {
                    rightDecoration1 = null;
                }
            } else if (upperStyle != null) {
                if (!cellSpan3.isMerged()) {
                    rightDecoration1 = createDecoration(upperStyle.backgroundStyle, upperStyle.backgroundAlpha, upperStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                } else {
                    rightDecoration1 = null;
                }
            } else if (rightStyle != null && !cellSpan8.isMerged()) {
                rightDecoration1 = topGroup != null
                        ? createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor)
                        : createDecoration(rightStyle.highlightType, rightStyle.highlightAlpha, rightStyle.highlightColor, sheetStyle.highlightType, sheetStyle.highlightAlpha, sheetStyle.highlightColor);
            } else {
                rightDecoration1 = null;
            }

            // This is the top corner at endPoint. It uses the same selection and reset rules as
            // the corner at startPoint.
            final BorderRenderer border1 = createBorder(rightDecoration, rightDecoration1, topDecoration3, topDecoration);
            LineStyle bottomLeftPart = null;
            LineStyle bottomRightPart;
            if (border1 == null && !sameRange(rightDecoration, topDecoration3)) {
                if (cellSpan2 != null && cellSpan3 != null && !cellSpan2.isMerged() && !cellSpan3.isMerged() && cellSpan2 != cellSpan3 && span != cellSpan8) {
                    if (topDecoration != null && rightDecoration1 != null) {
                        final int v = compareStyles(topDecoration.getKind(), topDecoration.getTotalLength(), topDecoration.getColor(), rightDecoration1.getKind(), rightDecoration1.getTotalLength(), rightDecoration1.getColor());
                        if (v == 1) {
                            bottomLeftPart = topDecoration;
                        } else if (v == 2) {
                            bottomLeftPart = rightDecoration1;
                        } else {
                            bottomLeftPart = null;
                        }
                    } else if (topDecoration != null) {
                        bottomLeftPart = topDecoration;
                    } else if (rightDecoration1 != null) {
                        bottomLeftPart = rightDecoration1;
                    }
                } else if (!sameRange(rightDecoration, topDecoration) && !sameRange(topDecoration, topDecoration3)) {
                    bottomLeftPart = rightDecoration1 != null ? rightDecoration1 : topDecoration;
                } else {
                    bottomLeftPart = topDecoration;
                }

                if (bottomLeftPart != null && (rightDecoration != null || topDecoration3 != null)) {
                    bottomRightPart = rightDecoration;
                } else {
                    bottomRightPart = null;
                }
            } else {
                bottomRightPart = null;
            }

            if (bottomLeftPart == topDecoration && topDecoration != null) {
                ResourcePool.isDefault(topDecoration);
                if (rightDecoration1 != null) rightDecoration1.reset();
            } else if (bottomLeftPart != rightDecoration1 && rightDecoration1 != null) {
                rightDecoration1.reset();
            }
            if (bottomRightPart != rightDecoration && rightDecoration != null) {
                rightDecoration.reset();
            }
            decorator.setRightLayers(bottomLeftPart, bottomRightPart);

            LineStyle leftDecoration;
            // leftDecoration continues the bottom edge past the startPoint side, between cellSpan7
            // and cellSpan4 in the row below. Here test2 plays the part that test1 plays above.
            if (cellSpan7 != null && cellSpan4 != null) {
                if (direction == 0) {
                    if (cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else if (!cellSpan4.isEditable() || test2 && cellSpan7.getPrevious() != cellSpan4.getPrevious()) {
                        leftDecoration = createDecorationPair(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor,
                                initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        leftDecoration = null;
                    }
                } else if (test2) {
                    if (cellSpan7.isMerged()) {
                        if (!cellSpan4.isMerged()) {
                            leftDecoration = createDecoration(initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            leftDecoration = null;
                        }
                    } else if (cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else if (!cellSpan4.isEditable() || cellSpan7.getPrevious() != cellSpan4.getPrevious()) {
                        leftDecoration = createDecorationPair(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor,
                                initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        leftDecoration = null;
                    }
                } else if (!cellSpan4.isEditable()) {
                    if (!cellSpan7.isMerged()) {
                        if (cellSpan4.isMerged()) {
                            leftDecoration = createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            leftDecoration = createDecorationPair(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor,
                                    initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (!cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        leftDecoration = null;
                    }
                } else {
                    leftDecoration = null;
                }
            } else if (direction == 0) {
                if (leftStyle != null) {
                    leftDecoration = bottomGroup == null
                            ? createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.backgroundStyle, sheetStyle.backgroundAlpha, sheetStyle.backgroundColor)
                            : createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                } else if (initialStyle != null && !cellSpan4.isMerged()) {
                    leftDecoration = createDecoration(initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                } else {
                    leftDecoration = null;
                }
            } else if (leftStyle != null) {
                if (!cellSpan7.isMerged()) {
                    leftDecoration = bottomGroup == null
                            ? createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.backgroundStyle, sheetStyle.backgroundAlpha, sheetStyle.backgroundColor)
                            : createDecoration(leftStyle.backgroundStyle, leftStyle.backgroundAlpha, leftStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                } else {
                    leftDecoration = null;
                }
            } else if (initialStyle != null && !cellSpan4.isMerged()) {
                leftDecoration = createDecoration(initialStyle.highlightType, initialStyle.highlightAlpha, initialStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
            } else {
                leftDecoration = null;
            }

            LineStyle leftDecoration1;
            // leftDecoration1 is the vertical line between cellSpan4 and cellSpan5 in the row
            // below.
            if (cellSpan4 != null && cellSpan5 != null) {
                if (direction == 0) {
                    if (cellSpan5.isMerged()) {
                        leftDecoration1 = createDecoration(initialStyle.strikeStyle, initialStyle.strikeWidth, initialStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else if (cellSpan4 != cellSpan5) {
                        leftDecoration1 = createDecorationPair(initialStyle.strikeStyle, initialStyle.strikeWidth, initialStyle.strikeColor, bottomStyle.emphasisStyle, bottomStyle.emphasisWidth, bottomStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                    } else {
                        leftDecoration1 = null;
                    }
                } else if (cellSpan4.isMerged()) {
                    leftDecoration1 = createDecoration(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else if (cellSpan4 != cellSpan5) {
                    leftDecoration1 = createDecorationPair(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, initialStyle.emphasisStyle, initialStyle.emphasisWidth, initialStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                } else {
                    leftDecoration1 = null;
                }
            } else if (direction == 0) {
                if (initialStyle != null) {
                    if (!cellSpan4.isMerged()) {
                        leftDecoration1 = createDecoration(initialStyle.strikeStyle, initialStyle.strikeWidth, initialStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else {
                        leftDecoration1 = null;
                    }
                } else if (bottomStyle != null) {
                    leftDecoration1 = createDecoration(bottomStyle.emphasisStyle, bottomStyle.emphasisWidth, bottomStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                } else {
                    leftDecoration1 = null;
                }
            } else if (bottomStyle != null) {
                if (!cellSpan5.isMerged()) {
                    leftDecoration1 = createDecoration(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else {
                    leftDecoration1 = null;
                }
            } else if (initialStyle != null) {
                leftDecoration1 = createDecoration(initialStyle.emphasisStyle, initialStyle.emphasisWidth, initialStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
            } else {
                leftDecoration1 = null;
            }

            final BorderRenderer border2 = createBorder(topDecoration2, bottomDecoration, leftDecoration1, leftDecoration);
            LineStyle leftPart = null;
            LineStyle rightPart;
            // The bottom corner at startPoint falls back to a single layer only while flag 3 is
            // still set.
            if (border2 == null && decorator.isFlagEnabled(3) && !sameRange(topDecoration2, leftDecoration1)) {
                if (cellSpan4 != null && cellSpan5 != null && !cellSpan4.isMerged() && !cellSpan5.isMerged() && cellSpan4 != cellSpan5 && span != cellSpan7) {
                    if (leftDecoration != null && bottomDecoration != null) {
                        final int v = compareStyles(leftDecoration.getKind(), leftDecoration.getTotalLength(), leftDecoration.getColor(), bottomDecoration.getKind(), bottomDecoration.getTotalLength(), bottomDecoration.getColor());
                        if (v == 1) {
                            leftPart = leftDecoration;
                        } else if (v == 2) {
                            leftPart = bottomDecoration;
                        } else {
                            leftPart = null;
                        }
                    } else if (bottomDecoration != null) {
                        leftPart = bottomDecoration;
                    } else if (leftDecoration != null) {
                        leftPart = leftDecoration;
                    }
                } else if (sameRange(topDecoration2, leftDecoration)) {
                    leftPart = leftDecoration;
                } else {
                    leftPart = bottomDecoration != null ? bottomDecoration : leftDecoration;
                }

                if (leftPart != null && (topDecoration2 != null || leftDecoration1 != null)) {
                    rightPart = leftDecoration1;
                } else {
                    rightPart = null;
                }
            } else {
                rightPart = null;
            }

            if (leftPart == bottomDecoration && bottomDecoration != null) {
                ResourcePool.isDefault(bottomDecoration);
                if (leftDecoration != null) leftDecoration.reset();
            } else if (leftPart != leftDecoration && leftDecoration != null) {
                leftDecoration.reset();
            }
            if (rightPart != leftDecoration1 && leftDecoration1 != null) {
                leftDecoration1.reset();
            }
            decorator.setUpperLayers(leftPart, rightPart);

            LineStyle lowerDecoration = null;
            // lowerDecoration continues the bottom edge past the endPoint side, between cellSpan8
            // and cellSpan6.
            if (cellSpan8 != null && cellSpan6 != null) {
                if (test2) {
                    if (direction == 0) {
                        if (cellSpan8.isMerged()) {
                            if (!cellSpan6.isMerged()) {
                                lowerDecoration = createDecoration(bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                            }
                        } else if (cellSpan6.isMerged()) {
                            lowerDecoration = createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else if (!cellSpan6.isEditable() || cellSpan8.getPrevious() != cellSpan6.getPrevious()) {
                            lowerDecoration = createDecorationPair(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor,
                                    bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan6.isMerged()) {
                        lowerDecoration = createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else if (!cellSpan6.isEditable() || cellSpan8.getPrevious() != cellSpan6.getPrevious()) {
                        lowerDecoration = createDecorationPair(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor,
                                bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    }
                } else if (!cellSpan6.isEditable()) {
                    if (direction == 0) {
                        if (cellSpan8.isMerged()) {
                            if (!cellSpan6.isMerged()) {
                                lowerDecoration = createDecoration(bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                            }
                        } else if (cellSpan6.isMerged()) {
                            lowerDecoration = createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        } else {
                            lowerDecoration = createDecorationPair(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor,
                                    bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                        }
                    } else if (cellSpan6.isMerged()) {
                        lowerDecoration = createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    } else {
                        lowerDecoration = createDecorationPair(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor,
                                bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                    }
                }
            } else if (rightStyle != null) {
                if (!cellSpan8.isMerged()) {
                    lowerDecoration = bottomGroup == null
                            ? createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.backgroundStyle, sheetStyle.backgroundAlpha, sheetStyle.backgroundColor)
                            : createDecoration(rightStyle.backgroundStyle, rightStyle.backgroundAlpha, rightStyle.backgroundColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
                }
            } else if (bottomSpanStyle != null && !cellSpan6.isMerged()) {
                lowerDecoration = createDecoration(bottomSpanStyle.highlightType, bottomSpanStyle.highlightAlpha, bottomSpanStyle.highlightColor, sheetStyle.borderStyle, sheetStyle.shadowOffset, sheetStyle.shadowColor);
            }

            LineStyle lowerDecoration1;
            // lowerDecoration1 is the vertical line between cellSpan5 and cellSpan6 in the row
            // below.
            if (cellSpan5 != null && cellSpan6 != null) {
                if (direction == 0) {
                    if (cellSpan6.isMerged()) {
                        lowerDecoration1 = createDecoration(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else if (cellSpan5 != cellSpan6) {
                        lowerDecoration1 = createDecorationPair(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, bottomSpanStyle.emphasisStyle, bottomSpanStyle.emphasisWidth, bottomSpanStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                    } else {
                        lowerDecoration1 = null;
                    }
                } else if (cellSpan5.isMerged()) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.strikeStyle, bottomSpanStyle.strikeWidth, bottomSpanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else if (cellSpan5 != cellSpan6) {
                    lowerDecoration1 = createDecorationPair(bottomSpanStyle.strikeStyle, bottomSpanStyle.strikeWidth, bottomSpanStyle.strikeColor, bottomStyle.emphasisStyle, bottomStyle.emphasisWidth, bottomStyle.emphasisColor, sheetStyle.shadowStyle, sheetStyle.underlineWidth, sheetStyle.underlineColor);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (direction == 0) {
                if (bottomStyle != null) {
                    if (!cellSpan5.isMerged()) {
                        lowerDecoration1 = createDecoration(bottomStyle.strikeStyle, bottomStyle.strikeWidth, bottomStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                    } else {
                        lowerDecoration1 = null;
                    }
                } else if (bottomSpanStyle != null) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.emphasisStyle, bottomSpanStyle.emphasisWidth, bottomSpanStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (bottomSpanStyle != null) {
                if (!cellSpan6.isMerged()) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.strikeStyle, bottomSpanStyle.strikeWidth, bottomSpanStyle.strikeColor, sheetStyle.strikeStyle, sheetStyle.strikeWidth, sheetStyle.strikeColor);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (bottomStyle != null) {
                lowerDecoration1 = createDecoration(bottomStyle.emphasisStyle, bottomStyle.emphasisWidth, bottomStyle.emphasisColor, sheetStyle.emphasisStyle, sheetStyle.emphasisWidth, sheetStyle.emphasisColor);
            } else {
                lowerDecoration1 = null;
            }

            final BorderRenderer border3 = createBorder(topDecoration3, lowerDecoration, lowerDecoration1, bottomDecoration);
            LineStyle lowerLeftPart = null;
            LineStyle lowerRightPart;
            // The bottom corner at endPoint falls back while either flag 3 or flag 1 is still set.
            if (border3 == null && (decorator.isFlagEnabled(3) || decorator.isFlagEnabled(1)) && !sameRange(topDecoration3, lowerDecoration1)) {
                if (cellSpan5 != null && cellSpan6 != null && !cellSpan5.isMerged() && !cellSpan6.isMerged() && cellSpan5 != cellSpan6 && span != cellSpan8) {
                    if (bottomDecoration != null && lowerDecoration != null) {
                        final int v = compareStyles(bottomDecoration.getKind(), bottomDecoration.getTotalLength(), bottomDecoration.getColor(), lowerDecoration.getKind(), lowerDecoration.getTotalLength(), lowerDecoration.getColor());
                        if (v == 1) {
                            lowerLeftPart = bottomDecoration;
                        } else if (v == 2) {
                            lowerLeftPart = lowerDecoration;
                        } else {
                            lowerLeftPart = null;
                        }
                    } else if (bottomDecoration != null) {
                        lowerLeftPart = bottomDecoration;
                    } else if (lowerDecoration != null) {
                        lowerLeftPart = lowerDecoration;
                    }
                } else {
                    lowerLeftPart = lowerDecoration != null ? lowerDecoration : bottomDecoration;
                }

                if (lowerLeftPart != null && (topDecoration3 != null || lowerDecoration1 != null)) {
                    lowerRightPart = lowerDecoration1;
                } else {
                    lowerRightPart = null;
                }
            } else {
                lowerRightPart = null;
            }

            if (lowerLeftPart == bottomDecoration && bottomDecoration != null) {
                ResourcePool.isDefault(bottomDecoration);
                if (lowerDecoration != null) lowerDecoration.reset();
            } else if (lowerLeftPart != lowerDecoration && lowerDecoration != null) {
                lowerDecoration.reset();
            }
            if (lowerRightPart != lowerDecoration1 && lowerDecoration1 != null) {
                lowerDecoration1.reset();
            }
            decorator.setLowerLayers(lowerLeftPart, lowerRightPart);

            // Corners are passed in clockwise order: top at startPoint, top at endPoint, bottom at
            // endPoint, bottom at startPoint. That is why border3 comes before border2 here.
            decorator.setBorders(border, border1, border3, border2);
            // Edges follow the same clockwise order: top, the endPoint side, bottom, the
            // startPoint side.
            decorator.setEdges(topDecoration, topDecoration3, bottomDecoration, topDecoration2);
            // Edge flags use a different index order than setEdges: 2 is the top, 0 the startPoint
            // side, 1 the endPoint side and 3 the bottom. The top and bottom flags are true only
            // when that edge is missing and the neighbouring cell is absent or has a different
            // getPrevious() than span.
            decorator.setEdgeFlag(2, topDecoration == null && (cellSpan2 == null || cellSpan2.getPrevious() != span.getPrevious()));
            // The side flags are true when the side edge is missing on a segment whose neighbour
            // is not span itself.
            decorator.setEdgeFlag(0, topDecoration2 == null && cellSpan7 != span);
            decorator.setEdgeFlag(1, topDecoration3 == null && cellSpan8 != span);
            decorator.setEdgeFlag(3, bottomDecoration == null && (cellSpan5 == null || cellSpan5.getPrevious() != span.getPrevious()));

            // Consecutive segments share their boundary point, so there are no gaps between them
            // along the cell.
            startPoint = endPoint;
        }
        // The array is empty when startX is not below endX, because the loop never runs.
        return tables.toArray(new TextDecorator[0]);
    }
}
