/*
 * Paints spreadsheet cell borders, diagonal lines, corner triangles and revision-tracking outlines
 * onto a Graphics. setViewport must run before drawing: it supplies the LibSet, conditional
 * formats, hidden-row and hidden-column flags, grid colour and viewport bounds that the drawing
 * methods read. Before each cell is drawn, updateCellCache lays out a three-row attribute cache.
 * drawCellBorders gathers the cell's 3x3 neighbourhood with fillCellAttrs and works out each
 * shared edge with horizontalBorderBetween or verticalBorderBetween. It builds corner joins
 * through obtainBorderSegment and hands everything to one reused IndexedBorder, which does the
 * painting. The edge resolvers pass their cache key back through the borderKey field, so each
 * caller reads that field straight after the call.
 */
package emo.ss.render;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.border.BorderFactory;
import emo.border.BorderRenderer;
import emo.border.IndexedBorder;
import emo.border.LineStyle;
import emo.resource.header.ResourceStrings;
import emo.sheet.BasicRange;
import emo.ss.layout.SheetGeometry;
import emo.ss.model.Cell;
import emo.ss.model.CellAttrOp;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.TrackOperate;
import emo.ss.model.WorkBook;
import emo.ss.model.data.TrackObject;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.format.ViewCellAttr;
import emo.unit.UnitUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds.Insets2;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.PathBuilder;
import unnamed.Shape2;

/**
 * 单元格边框绘制器：按当前单元格及其周围八个单元格（九宫格）的属性绘制单元格四边及四角的边框，
 * 并绘制条件格式的斜线边框、三角标记以及修订跟踪区域的标记。
 */
public class CellBorderPainter {

    /** 角点缓存中的条目数 */
    private int cellCount;
    /** 最近一次取得的线型键值（用于缓存查找） */
    private int borderKey;
    /** 上次绘制时是否为从右到左模式 */
    private boolean lastRightToLeft;
    /** 边框未指定颜色时使用的颜色 */
    private Color gridColor;
    /** 可视区域起始行索引 */
    private int visibleRow;
    /** 可视区域起始列索引 */
    private int visibleColumn;
    /** 可视区域底部行索引 */
    private int bottomRow;
    /** 可视区域右侧列索引 */
    private int rightColumn;
    /** 水平缩放比例 */
    private float zoomX;
    /** 垂直缩放比例 */
    private float zoomY;
    /** 边框绘制器（绘制单元格四边及四角边框） */
    private IndexedBorder linePainter;
    /** 列隐藏映射数组 */
    private int[] columnMap;
    /** 行列隐藏标志位（bit0=无隐藏列, bit1=无隐藏行） */
    private int hideFlags;
    /** 单元格属性缓存数组（三行，每行256列） */
    private Object[] cellAttrCache;
    /** 缓存起始列索引 */
    private int cacheStartColumn;
    /** 缓存结束列索引 */
    private int cacheEndColumn;
    /** 缓存所属行索引 */
    private int cacheRow;
    /** 库集合（包含边框等扩展属性查询） */
    private LibSet libSet;
    /** 条件格式列表 */
    private Vector conditionalFormats;
    /** 水平边框线型缓存 */
    private Hashtable<Integer, LineStyle> horizontalBorderCache;
    /** 垂直边框线型缓存 */
    private Hashtable<Integer, LineStyle> verticalBorderCache;
    /** 角点缓存中各条目的四个线型键值 */
    private int[][] cellBorderKeys;
    /** 角点缓存数组 */
    private BorderRenderer[] cachedBorders;
    /** 是否绘制斜线边框 */
    private boolean drawTopBorders = true;
    /** 当前绘制批次中9个相邻单元格的属性 */
    private DCellAttr[] cellAttrs;
    /** 是否为打印模式 */
    private boolean printing;

    /**
     * The corner cache holds at most 64 four-key entries, and cellAttrs always holds the nine
     * neighbourhood slots, row-major, with index 4 as the cell being drawn. In printing mode,
     * bottom and right edges on the viewport boundary use only the current cell's own border.
     * drawTrackChange also keeps the caller's zoom instead of replacing it with the sheet's zoom.
     */
    public CellBorderPainter(boolean printing) {
        horizontalBorderCache = new Hashtable<>();
        verticalBorderCache = new Hashtable<>();
        cellBorderKeys = new int[64][4];
        cachedBorders = new BorderRenderer[64];
        cellAttrs = new DCellAttr[9];
        this.printing = printing;
    }

    /**
     * drawCellBorders reads this before painting the current cell's diagonal lines;
     * drawConditionalTopBorders does not check it.
     */
    public void setDrawTopBorders(boolean draw) {
        drawTopBorders = draw;
    }

    /**
     * drawRangeOutline uses this for cell geometry and for the 8-unit triangle size; when not
     * printing, drawTrackChange overwrites it with the sheet zoom.
     */
    public void setZoomX(float f) {
        zoomX = f;
    }


    /**
     * The vertical counterpart of zoomX, with the same overwrite by drawTrackChange when not
     * printing.
     */
    public void setZoomY(float f) {
        zoomY = f;
    }

    /**
     * 根据单元格位于选区的哪些位置来返回对应的边框标志位组合
     */
    private byte getBorderFlags(Sheet sheet, int row, int col, BasicRange selRange, Vector ranges, boolean rangeFilled, boolean isDragExpanding) {
        // Result bits: 2 means the top edge is handled, which holds on the first visible row or
        // while drag-expanding. 1 means the left edge is handled. 4 means a top-left corner may be
        // needed on the first unhidden row of selRange. Bits 1 and 4 sit in one if-else chain, so
        // 4 can only be set when the column is not the first visible one and rangeFilled is false.
        int flags = 0;
        if (row == visibleRow || isDragExpanding) {
            flags |= 2;
        }
        if (col == visibleColumn) {
            flags |= 1;
        } else if (rangeFilled) {
            if (ranges != null) {
                int size = ranges.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        BasicRange range = (BasicRange) ranges.get(i);
                        if (range.contains(row, col)) {
                            int sc;
                            // Trims hidden columns from both ends of the range, capped at 255 and
                            // 0. Example: the range spans columns 2..6 and columns 2 and 3 are
                            // hidden, so sc becomes 4. Column 4 is not greater than sc and keeps
                            // bit 1; column 5 lies inside (sc, ec] and clears rangeFilled.
                            for (sc = range.getStartColumn(); sheet.isColumnHide(sc) && sc < 255; sc++) {
                            }
                            int ec;
                            for (ec = range.getEndColumn(); sheet.isColumnHide(ec) && ec > 0; ec--) {
                            }
                            if (rangeFilled && col > sc && col <= ec) {
                                rangeFilled = false;
                            }
                            // Only the first range in the list that contains the cell is tested.
                            break;
                        }
                    }
                }
            }

            // For the selection only its column span is compared; whether it contains the cell is
            // not checked here.
            if (rangeFilled && selRange != null) {
                int sc;
                for (sc = selRange.getStartColumn(); sheet.isColumnHide(sc) && sc < 255; sc++) {
                }
                int ec;
                for (ec = selRange.getEndColumn(); sheet.isColumnHide(ec) && ec > 0; ec--) {
                }
                if (rangeFilled && col > sc && col <= ec) {
                    rangeFilled = false;
                }
            }

            if (rangeFilled) {
                flags |= 1;
            }
        } else if (selRange != null && selRange.contains(row, col)) {
            int sr;
            for (sr = selRange.getStartRow(); sheet.isRowHide(sr) && sr < 65535; sr++) {
            }
            if (row == sr) {
                flags |= 4;
            }
        }
        return (byte) flags;
    }

    /**
     * 计算当前单元格周围哪些线段位于给定区域的内部
     */
    private int getMergedBorderFlags(Sheet sheet, int row, int col, BasicRange selRange, Vector ranges) {
        // Each result bit marks one of the twelve segments around the 3x3 block as lying inside a
        // range, and drawCellBorders then leaves that segment out. Bits, using neighbourhood
        // indices: 0x1 is 0|1, 0x2 is 1|2, 0x4 is 0/3, 0x8 is 1/4 (top), 0x10 is 2/5, 0x20 is 3|4
        // (left), 0x40 is 4|5 (right), 0x80 is 3/6, 0x100 is 4/7 (bottom), 0x200 is 5/8, 0x400 is
        // 6|7 and 0x800 is 7|8.
        int flags = 0;
        int rowO;
        int colO;
        int rowN;
        int colN;
        if (selRange != null || (ranges != null && ranges.size() > 0)) {
            // Each loop pre-steps once, then keeps stepping while the row or column is hidden,
            // giving the nearest visible neighbour on each side. rowO can go down to -1 when every
            // row above is hidden.
            for (rowO = row; rowO >= 0 && sheet.isRowHide(--rowO););
            for (colO = col; colO >= 0 && sheet.isColumnHide(--colO););
            for (rowN = row; rowN <= 65535 && sheet.isRowHide(++rowN););
            for (colN = col; colN <= 255 && sheet.isColumnHide(++colN););
        } else {
            rowO = rowN = row;
            colO = colN = col;
        }
        if (selRange != null) {
            flags = applyRangeBorderFlags(sheet, flags, selRange, row, col, rowO, colO, rowN, colN);
        }
        if (ranges != null) {
            int size = ranges.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    flags = applyRangeBorderFlags(sheet, flags, (BasicRange) ranges.get(i), row, col, rowO, colO, rowN, colN);
                    // 4095 is all twelve bits set, so the remaining ranges cannot add anything.
                    if (flags == 4095) {
                        break;
                    }
                }
            }
        }
        return flags;
    }

    /**
     * ORs into flags the segments of one range that are interior to it. A segment is interior when
     * the cell on one side is in the range and the segment does not lie on the range's visible
     * outer boundary.
     */
    private int applyRangeBorderFlags(Sheet sheet, int flags, BasicRange range, int row, int col, int rowO, int colO, int rowN, int colN) {
        int sr;
        int er;
        int sc;
        int ec;
        // The first time, hidden rows and columns are trimmed off each end and the trimmed bounds
        // are stored on the range. Otherwise the stored trimmed bounds are read back, so repeated
        // cells skip the hidden-row scans.
        if (!range.isCheckHide()) {
            sr = range.getStartRow();
            er = range.getEndRow();
            sc = range.getStartColumn();
            ec = range.getEndColumn();
            for (; sheet.isRowHide(er) && er >= sr; er--) {
            }
            for (; sheet.isRowHide(sr) && sr <= er; sr++) {
            }
            for (; sheet.isColumnHide(ec) && ec >= sc; ec--) {
            }
            for (; sheet.isColumnHide(sc) && sc <= ec; sc++) {
            }
            range.setUnhideRange(sr, sc, er, ec);
        } else {
            sr = range.getUnhideStartRow();
            er = range.getUnhideEndRow();
            sc = range.getUnhideStartColumn();
            ec = range.getUnhideEndColumn();
        }
        // A range that is fully hidden after trimming adds no bits.
        if (sr <= er && sc <= ec) {
            // 四个角上的相邻单元格
            if (range.contains(rowO, colO)) {
                if ((flags & 0x1) == 0 && colO >= sc && colO < ec) {
                    flags |= 0x1;
                }
                if ((flags & 0x4) == 0 && rowO >= sr && rowO < er) {
                    flags |= 0x4;
                }
            }
            if (range.contains(rowO, colN)) {
                if ((flags & 0x2) == 0 && colN > sc && colN <= ec) {
                    flags |= 0x2;
                }
                if ((flags & 0x10) == 0 && rowO >= sr && rowO < er) {
                    flags |= 0x10;
                }
            }
            if (range.contains(rowN, colO)) {
                if ((flags & 0x80) == 0 && rowN > sr && rowN <= er) {
                    flags |= 0x80;
                }
                if ((flags & 0x400) == 0 && colO >= sc && colO < ec) {
                    flags |= 0x400;
                }
            }
            if (range.contains(rowN, colN)) {
                if ((flags & 0x200) == 0 && rowN > sr && rowN <= er) {
                    flags |= 0x200;
                }
                if ((flags & 0x800) == 0 && colN > sc && colN <= ec) {
                    flags |= 0x800;
                }
            }
            // 当前单元格自身的四条边
            if (range.contains(row, col)) {
                if ((flags & 0x8) == 0 && row > sr && row <= er) {
                    flags |= 0x8;
                }
                if ((flags & 0x20) == 0 && col > sc && col <= ec) {
                    flags |= 0x20;
                }
                if ((flags & 0x40) == 0 && col >= sc && col < ec) {
                    flags |= 0x40;
                }
                if ((flags & 0x100) == 0 && row >= sr && row < er) {
                    flags |= 0x100;
                }
            }
        }
        return flags;
    }

    /**
     * Returns a corner renderer for four arm styles. It searches the cached key tuples newest
     * first and compares only the int keys; a key of 0 stands for an absent arm. On a miss the
     * tuple is appended. When all 64 slots are used, the cache is cleared and refilled from slot
     * 0, so earlier renderers may be rebuilt.
     */
    private BorderRenderer obtainBorderSegment(int lk, int tk, int rk, int bk, LineStyle left, LineStyle top, LineStyle right, LineStyle bottom) {
        int idx = cellCount;
        while (--idx >= 0) {
            if (lk == cellBorderKeys[idx][0] && tk == cellBorderKeys[idx][1] && rk == cellBorderKeys[idx][2] && bk == cellBorderKeys[idx][3]) {
                return cachedBorders[idx];
            }
        }
        if ((idx = cellCount) == 64) {
            clearBorderCache();
            idx = 0;
        }
        cellCount = (idx + 1);
        cellBorderKeys[idx][0] = lk;
        cellBorderKeys[idx][1] = tk;
        cellBorderKeys[idx][2] = rk;
        cellBorderKeys[idx][3] = bk;
        // The renderer is built once per distinct key tuple and then reused for every later cell
        // with the same junction.
        BorderRenderer v = BorderFactory.create(left, top, right, bottom);
        cachedBorders[idx] = v;
        return v;
    }

    /**
     * @param topCell    上方单元格
     * @param bottomCell 下方单元格
     * @param type       大于0时使用黑色
     */
    private LineStyle horizontalBorderBetween(DCellAttr topCell, DCellAttr bottomCell, int type) {
        // Resolves the one line shared by the bottom of topCell and the top of bottomCell. When
        // both cells define it, EIOModelUtilities.borderCompare decides, and a true result keeps
        // topCell's border. Otherwise whichever side has a border wins. A null colour falls back
        // to gridColor, and type > 0 forces black.
        final float width;
        final Color color;
        // borderKey is reset to 0 so that callers read 0 whenever no line results; 0 is the
        // absent-arm key in obtainBorderSegment.
        borderKey = 0;
        final int borderType;
        if (topCell != null && bottomCell != null) {
            if (topCell.hasBottomB && bottomCell.hasTopB) {
                final Color c1 = (type > 0 ? Color.black : topCell.bbColor == null ? gridColor : topCell.bbColor);
                final Color c2 = (type > 0 ? Color.black : bottomCell.tbColor == null ? gridColor : bottomCell.tbColor);
                if (EIOModelUtilities.borderCompare(topCell.bbType, topCell.bbWidth, c1, bottomCell.tbType, bottomCell.tbWidth, c2)) {
                    borderType = topCell.bbType;
                    color = c1;
                    width = topCell.bbWidth;
                } else {
                    borderType = bottomCell.tbType;
                    color = c2;
                    width = bottomCell.tbWidth;
                }
            } else if (topCell.hasBottomB) {
                borderType = topCell.bbType;
                color = ((type > 0) ? Color.black : ((topCell.bbColor == null) ? gridColor : topCell.bbColor));
                width = topCell.bbWidth;
            } else if (bottomCell.hasTopB) {
                borderType = bottomCell.tbType;
                color = ((type > 0) ? Color.black : ((bottomCell.tbColor == null) ? gridColor : bottomCell.tbColor));
                width = bottomCell.tbWidth;
            } else {
                color = null;
                width = 0.0F;
                borderType = -1;
            }
        } else if (topCell != null && topCell.hasBottomB) {
            borderType = topCell.bbType;
            color = ((type > 0) ? Color.black : ((topCell.bbColor == null) ? gridColor : topCell.bbColor));
            width = topCell.bbWidth;
        } else if (bottomCell != null && bottomCell.hasTopB) {
            borderType = bottomCell.tbType;
            color = ((type > 0) ? Color.black : ((bottomCell.tbColor == null) ? gridColor : bottomCell.tbColor));
            width = bottomCell.tbWidth;
        } else {
            color = null;
            width = 0.0F;
            borderType = -1;
        }
        LineStyle lineStyle;
        // A negative borderType means neither cell has this border, and null is returned.
        if (borderType >= 0) {
            // The key combines width, type and colour hash. Styles are cached per key, and
            // pixelScale is applied to the width only when a style is first created.
            borderKey = ((int) (width * 100.0F) << 50) + (borderType << 44) ^ color.hashCode();
            final Integer key = ShareObject.getInteger(borderKey);
            lineStyle = this.horizontalBorderCache.get(key);
            if (lineStyle == null) {
                lineStyle = BorderFactory.create(borderType, color, UnitUtil.pixelScale * width);
                this.horizontalBorderCache.put(key, lineStyle);
            }
        } else {
            lineStyle = null;
        }
        return lineStyle;
    }

    /**
     * Only cellCount slots can be occupied, so only those are cleared. Stale key rows beyond the
     * new count are never searched because lookups stop at cellCount.
     */
    private void clearBorderCache() {
        for (int i = cellCount; --i >= 0; cachedBorders[i] = null) {
        }
        cellCount = 0;
    }

    /**
     * 绘制单元格的斜线边框（左上-右下、右上-左下）
     */
    private void drawTopBorderPair(Graphics g, DCellAttr borderAttr, float x, float y, float width, float height, Shape2 shape, int type) {
        // Builds uncached line styles for the two diagonals, style 2 for hasLTopB and 3 for
        // hasRTopB. The box is widened by one unit up and to the left, so the diagonals start on
        // the shared grid line.
        if (borderAttr.hasLTopB) {
            final Color color = ((type > 0) ? Color.black : ((borderAttr.ltbColor == null) ? gridColor : borderAttr.ltbColor));
            LineStyle liner = BorderFactory.create(borderAttr.ltbType, color, borderAttr.ltbWidth);
            if (liner != null) {
                liner.setStyle(2);
                if (0.0F != 0.0F) {
                    liner.paint(g, x, y, width, height, 1.0F, shape);
                } else {
                    liner.paint(g, x - 1.0F, y - 1.0F, width + 1.0F, height + 1.0F, 1.0F, shape);
                }
            }
        }
        if (borderAttr.hasRTopB) {
            final Color color = ((type > 0) ? Color.black : ((borderAttr.rtbColor == null) ? gridColor : borderAttr.rtbColor));
            LineStyle liner = BorderFactory.create(borderAttr.rtbType, color, borderAttr.rtbWidth);
            if (liner != null) {
                liner.setStyle(3);
                if (0.0F != 0.0F) {
                    liner.paint(g, x, y, width, height, 1.0F, shape);
                } else {
                    liner.paint(g, x - 1.0F, y - 1.0F, width + 1.0F, height + 1.0F, 1.0F, shape);
                }
            }
        }
    }

    /**
     * 在单元格右上角填充三角标记
     */
    private void fillCornerTriangle(Graphics2D g2d, int x, int y, int size, float scaleX, float scaleY, int mode) {
        // Triangle vertices are (x+size-1, y), (x+size-round(6*scaleX), y) and (x+size-1,
        // y+round(6*scaleY)). Example: with size 64 and scale 1, the points are (x+63,y), (x+58,y)
        // and (x+63,y+6).
        final PathBuilder path = new PathBuilder();
        path.moveTo(x + size - 1, y);
        path.lineTo(x + size - (int) (6.0F * scaleX + 0.5), y);
        path.lineTo(x + size - 1, (int) (6.0F * scaleY + 0.5) + y);
        path.closePath();
        g2d.setColor(mode > 0 ? Color.black : Color.red);
        g2d.fill(path);
    }

    /**
     * 绘制区域轮廓及左上角的三角标记，区域端点落在合并单元格内时扩展到合并单元格。
     */
    private void drawRangeOutline(Graphics2D g2d, PathBuilder path, BasicRange range, Enumeration mergeEnum, int mergeCount, int topRow, int leftCol, int bottomRow, int rightCol, Color drawColor, Sheet sheet, boolean relativeToView, float offsetX, float offsetY) {
        // A range wholly outside the viewport rows topRow..bottomRow or columns leftCol..rightCol
        // is skipped.
        int sr = range.getStartRow();
        int sc = range.getStartColumn();
        int er = range.getEndRow();
        int ec = range.getEndColumn();
        if (sc > rightCol || sr > bottomRow || er < topRow || ec < leftCol) {
            return;
        }
        // A corner that falls inside a merged block is moved to that block's outer corner, so the
        // outline wraps the whole merge.
        if (mergeCount != 0) {
            while (mergeEnum.hasMoreElements()) {
                BasicRange merge = (BasicRange) mergeEnum.nextElement();
                if (merge.contains(er, ec)) {
                    er = merge.getEndRow();
                    ec = merge.getEndColumn();
                    break;
                }
            }
            while (mergeEnum.hasMoreElements()) {
                BasicRange merge = (BasicRange) mergeEnum.nextElement();
                if (merge.contains(sr, sc)) {
                    sr = merge.getStartRow();
                    sc = merge.getStartColumn();
                    break;
                }
            }
        }
        int x;
        int y;
        int w;
        int h;
        // When relativeToView is set, geometry is measured from the first visible cell and offsets
        // are added before truncation. Width and height are then taken as differences of truncated
        // ends. Example: left 10.7 and right 71.0 give x 10 and w 61, so adjoining outlines meet
        // without rounding gaps.
        if (relativeToView) {
            final Insets2 start = SheetGeometry.getCellBounds(sheet, topRow, leftCol, sr, sc, this.zoomX, this.zoomY);
            final Insets2 end = SheetGeometry.getCellBounds(sheet, topRow, leftCol, er, ec, this.zoomX, this.zoomY);
            x = (int) (start.x + offsetX);
            y = (int) (start.y + offsetY);
            w = (int) (start.x + offsetX + end.x - start.x + end.width) - (int) (start.x + offsetX);
            float endY = start.y + offsetY + end.y - start.y;
            h = (int) (end.height + endY) - (int) (start.y + offsetY);
        } else {
            // Otherwise geometry is taken from sheet origin (0,0) and the offsets are truncated
            // before being added.
            final Rectangle startRect = SheetGeometry.getCellRectangle(sheet, 0, 0, sr, sc, this.zoomX, this.zoomY);
            final Rectangle endRect = SheetGeometry.getCellRectangle(sheet, 0, 0, er, ec, this.zoomX, this.zoomY);
            x = startRect.x + (int) offsetX;
            y = (int) offsetY + startRect.y;
            w = endRect.x - startRect.x + endRect.width;
            h = endRect.y - startRect.y + endRect.height;
        }
        g2d.setColor(drawColor);
        // The corner triangle, 8 units scaled by zoom, is filled only for a non-empty rectangle;
        // the outline is drawn in every case.
        if (w != 0 && h != 0) {
            path.moveTo(x, y);
            path.lineTo(x + 8.0F * zoomX, y);
            path.lineTo(x, y + 8.0F * zoomY);
            path.closePath();
            g2d.fill(path);
        }
        g2d.drawRect(x, y, w, h);
    }

    /**
     * 绘制一条修订记录的标记
     */
    private void drawTrackChange(Graphics2D g2d, TrackObject track, Sheet sheet, int curSheetId, int subtable, int tr, int lc, int br, int rc, float offsetX, float offsetY, boolean relativeToView, int colorType) {
        // colorType > 0 forces black; otherwise the revision's own colour comes from TrackOperate.
        final Color color = colorType > 0 ?
                Color.black : TrackOperate.getColor(sheet.getBook(), track);
        final BasicRange range = track.getFirstRange();
        // A sheet-level change has no cell range; it gets only a triangle at the view origin, and
        // only on its first or second sheet.
        if (track.getChangeDescription().equals(ResourceStrings.TRACK_SHEET_CHANGE)) {
            int sid = track.getSheetId();
            int nsid = track.getSecondSheetId();
            if (sid == curSheetId || nsid == curSheetId) {
                final PathBuilder path = new PathBuilder();
                path.moveTo(offsetX, offsetY);
                path.lineTo(8.0F * zoomX + offsetX, offsetY);
                path.lineTo(offsetX, 8.0F * zoomY + offsetY);
                path.closePath();
                g2d.setColor(color);
                g2d.fill(path);
            }
        } else {
            final Vector<BasicRange> colV = sheet.getMergeVector();
            int k = 0;
            Enumeration<BasicRange> colE = null;
            if (colV != null) {
                k = colV.size();
                colE = colV.elements();
            }
            // On screen the zoom fields are replaced by the sheet's zoom for this subtable, and
            // the new values stay in place for later calls.
            if (!printing) {
                zoomX = zoomY = sheet.getZoomPercent(subtable);
            }
            final PathBuilder path = new PathBuilder();
            // A second sheet id of -1 marks a change within one sheet: both the old and new ranges
            // are outlined relative to the view.
            if (track.getSecondSheetId() == -1) {
                if (range != null) {
                    drawRangeOutline(g2d, path, range, colE, k, tr, lc, br, rc, color, sheet, relativeToView, offsetX, offsetY);
                }
                final BasicRange newRange = track.getSecondRange();
                if (newRange != null) {
                    drawRangeOutline(g2d, path, newRange, colE, k, tr, lc, br, rc, color, sheet, relativeToView, offsetX, offsetY);
                }
            } else {
                // Otherwise the change spans two sheets. Each range is outlined only on its own
                // sheet, with absolute geometry.
                if (track.getSheetId() == curSheetId) {
                    if (range != null) {
                        drawRangeOutline(g2d, path, range, colE, k, tr, lc, br, rc, color,
                                sheet, false, offsetX, offsetY);
                    }
                }
                final BasicRange newRange = track.getSecondRange();
                if (track.getSecondSheetId() == curSheetId && newRange != null) {
                    drawRangeOutline(g2d, path, newRange, colE, k, tr, lc, br, rc, color,
                            sheet, false, offsetX, offsetY);
                }
            }
        }
    }

    /**
     * 取当前单元格及其周围八个单元格（跳过隐藏行列）的属性，填入 cellAttrs
     */
    private void fillCellAttrs(Sheet sheet, int row, int col, int tr, int lc, int flags,
                               int mapi, int mapStart, int mapEnd, Object[] objs) {
        // Fills cellAttrs row by row for the 3x3 block centred on (row, col). Row and column
        // neighbours jump over hidden lines unless flags says none are hidden, where bit 0x2
        // covers rows and 0x1 covers columns. tr and lc are the first visible row and column.
        int firstRow = row - 1;
        int firstCol = col - 1;
        final Vector condFs = conditionalFormats;
        byte[][] condF = null;
        int mapi2 = -1;
        int idx = 0;
        for (int i = 0; i < 3; i++) {
            int rIdx = firstRow + i;
            // 上下两行跳过隐藏行
            if (i != 1 && (flags & 0x2) == 0) {
                if (i == 0) {
                    for (; rIdx >= 0 && sheet.isRowHide(rIdx); rIdx--) {
                    }
                } else {
                    for (; sheet.isRowHide(rIdx) && rIdx <= 65535; rIdx++) {
                    }
                }
            }
            // 该行在缓存中的起始下标，不在缓存的三行之内时为 -1
            if (objs != null) {
                // mapi is the cache's middle row, and cached rows mapi-1, mapi and mapi+1 map to
                // bases 0, 256 and 512. Example: with cacheRow 10, rIdx 11 gives (11-10+1)*256 =
                // 512.
                mapi2 = (rIdx >= mapi - 1) && (rIdx <= mapi + 1) ? ((rIdx - mapi + 1) * 256) : -1;
            }
            for (int j = 0; j < 3; j++) {
                int c = firstCol + j;
                int cIdx;
                if ((flags & 0x1) == 0 && c >= 0 && c <= 255) {
                    final int[] columnMap = this.columnMap;
                    int v;
                    // Once resolved, a columnMap entry is reused so that repeated cells skip the
                    // hidden-column scans.
                    if (columnMap != null && (v = columnMap[c]) >= 0) {
                        // 低16位为左侧可见列，高16位为右侧可见列
                        cIdx = (j == 2 ? v >> 16 : (short) v);
                    } else if (sheet.isColumnHide(c)) {
                        // A hidden column is replaced by its nearest visible column on the left
                        // for j 0 and 1, and on the right for j 2. Without columnMap only the
                        // needed direction is scanned; with it, both are scanned and stored.
                        int left = c - 1;
                        cIdx = c + 1;
                        if (columnMap != null || j != 2) {
                            for (; left >= 0 && sheet.isColumnHide(left); left--) {
                            }
                        }
                        if (columnMap != null || j == 2) {
                            for (; sheet.isColumnHide(cIdx) && cIdx <= 255; cIdx++) {
                            }
                        }
                        if (columnMap != null) {
                            // Stored as left | right << 16. Example: with columns 4 and 5 hidden
                            // and c 5, left is 3 and right is 6. A left of -1 becomes 0xFFFF in
                            // the low half and reads back as -1 through the (short) cast.
                            columnMap[c] = (char) left | cIdx << 16;
                        }
                        if (j != 2) {
                            cIdx = left;
                        }
                    } else if (columnMap != null) {
                        // A visible column maps to itself on both sides.
                        columnMap[c] = c << 16 | c;
                        cIdx = c;
                    } else {
                        cIdx = c;
                    }
                } else {
                    cIdx = c;
                }
                // Neighbours before the first visible row or column, or past row 65535 or column
                // 255, are left null, and the edge resolvers treat null as having no border.
                if (rIdx >= tr && cIdx >= lc && rIdx <= 65535
                        && cIdx <= 255) {
                    Object cached = null;
                    DCellAttr cAttr;
                    // A cached slot is used unless it still holds the "" marker, which is compared
                    // by reference. In that case the attribute is fetched and written back; cached
                    // is non-null only in that case, so slots outside the cached span are never
                    // written.
                    if (mapi2 >= 0 && cIdx >= mapStart && cIdx <= mapEnd
                            && (cached = objs[mapi2 + cIdx]) != "") {
                        cAttr = (DCellAttr) cached;
                    } else {
                        cAttr = CellAttrOp.getViewAttribute(libSet, sheet, rIdx, cIdx);
                        if (cached != null) {
                            objs[mapi2 + cIdx] = cAttr;
                        }
                    }
                    DCellAttr at;
                    // Conditional formats are checked only when setViewport left a non-empty
                    // vector. The sheet's conditional table is fetched once per call.
                    if (condFs != null) {
                        if (condF == null) {
                            condF = sheet.getCondtionalFormat();
                        }
                        int st = ConditionalFormatting.getCellConditionalFormat(condFs, condF, sheet, rIdx, cIdx);
                        if (st >= 1) {
                            int borderIdx = libSet.getBorderIndex(st);
                            if (borderIdx >= 1) {
                                // 叠加条件格式中的边框属性
                                at = ViewCellAttr.getDCellAttr(idx + 1);
                                at.add(cAttr);
                                libSet.getBorderAttr(borderIdx, at);
                            } else {
                                at = cAttr;
                            }
                        } else {
                            at = cAttr;
                        }
                    } else {
                        at = cAttr;
                    }
                    cellAttrs[idx++] = at;
                } else {
                    cellAttrs[idx++] = null;
                }
            }
        }
    }

    /**
     * The single IndexedBorder is reused and reset for each cell, and its margins are pulled in by
     * half a unit on every side. The fourth visibility flag always starts false here, and
     * drawCellBorders turns it on later for the bottom visible row. The adjCell flag goes to the
     * third slot in left-to-right mode and to the first in right-to-left.
     */
    private void setupPainter(boolean rtl, boolean endFlag) {
        if (linePainter == null) {
            linePainter = new IndexedBorder();
        } else {
            linePainter.reset();
        }
        linePainter.setMargins(-0.5F, -0.5F, -0.5F, -0.5F);
        if (rtl) {
            linePainter.setSideVisibilities(endFlag, true, true, false);
        } else {
            linePainter.setSideVisibilities(true, true, endFlag, false);
        }
    }

    /**
     * Each cell draws its own top and left edges and the top-left corner join. Right and bottom
     * edges are drawn only on the last visible column or row, where no neighbour will draw them.
     * The last clause catches a corner where the top-left neighbour meets both a horizontal line
     * (0 bottom or 3 top) and a vertical line (0 right or 1 left).
     */
    private boolean needsBorderDrawing(DCellAttr[] cellAttrs, int row, int col) {
        return (cellAttrs[1] != null && cellAttrs[1].hasBottomB)
                || (cellAttrs[4] != null && cellAttrs[4].hasTopB)
                || (cellAttrs[3] != null && cellAttrs[3].hasRightB)
                || (cellAttrs[4] != null && cellAttrs[4].hasLeftB)
                || (col == rightColumn && ((cellAttrs[4] != null && cellAttrs[4].hasRightB)
                || (cellAttrs[5] != null && cellAttrs[5].hasLeftB)))
                ||
                (row == bottomRow
                        &&
                        ((cellAttrs[4] != null
                                && cellAttrs[4].hasBottomB)
                                ||
                                (cellAttrs[7] !=
                                        null &&
                                        cellAttrs[7].hasTopB)))
                ||
                (((cellAttrs[0] != null &&
                        cellAttrs[0].hasBottomB)
                        || (cellAttrs[3] !=
                        null
                        && cellAttrs[3].hasTopB))
                        && ((cellAttrs[0] != null &&
                        cellAttrs[0].hasRightB)
                        ||
                        (cellAttrs[1] !=
                                null &&
                                cellAttrs[1].hasLeftB)));
    }

    /**
     * Mirrors horizontalBorderBetween for the line shared by leftCell's right edge and rightCell's
     * left edge, and caches styles in a separate table.
     */
    private LineStyle verticalBorderBetween(DCellAttr leftCell, DCellAttr rightCell, int type) {
        final int borderType;
        final float width;
        final Color color;
        // Reset so that a missing line leaves borderKey at 0, just as in the horizontal resolver.
        borderKey = 0;
        if (leftCell != null && rightCell != null) {
            if (leftCell.hasRightB && rightCell.hasLeftB) {
                final Color c1 = (type > 0 ? Color.black : leftCell.rbColor == null ? gridColor : leftCell.rbColor);
                final Color c2 = (type > 0 ? Color.black : rightCell.lbColor == null ? gridColor : rightCell.lbColor);
                if (EIOModelUtilities.borderCompare(leftCell.rbType, leftCell.rbWidth, c1, rightCell.lbType, rightCell.lbWidth, c2)) {
                    borderType = leftCell.rbType;
                    width = leftCell.rbWidth;
                    color = (type > 0 ? Color.black : c1);
                } else {
                    borderType = rightCell.lbType;
                    width = rightCell.lbWidth;
                    color = (type > 0 ? Color.black : c2);
                }
            } else if (leftCell.hasRightB) {
                borderType = leftCell.rbType;
                color = ((type > 0) ? Color.black : ((leftCell.rbColor == null) ? gridColor : leftCell.rbColor));
                width = leftCell.rbWidth;
            } else if (rightCell.hasLeftB) {
                borderType = rightCell.lbType;
                color = ((type > 0) ? Color.black : ((rightCell.lbColor == null) ? gridColor : rightCell.lbColor));
                width = rightCell.lbWidth;
            } else {
                color = null;
                width = 0.0F;
                borderType = -1;
            }
        } else if (leftCell != null && leftCell.hasRightB) {
            borderType = leftCell.rbType;
            color = ((type > 0) ? Color.black : ((leftCell.rbColor == null) ? gridColor : leftCell.rbColor));
            width = leftCell.rbWidth;
        } else if (rightCell != null && rightCell.hasLeftB) {
            borderType = rightCell.lbType;
            color = ((type > 0) ? Color.black : ((rightCell.lbColor == null) ? gridColor : rightCell.lbColor));
            width = rightCell.lbWidth;
        } else {
            color = null;
            width = 0.0F;
            borderType = -1;
        }
        LineStyle lineStyle = null;
        if (borderType >= 0) {
            borderKey = ((int) (width * 100.0F) << 50) + (borderType << 44) ^ color.hashCode();
            final Integer key = ShareObject.getInteger(borderKey);
            lineStyle = this.verticalBorderCache.get(key);
            if (lineStyle == null) {
                this.verticalBorderCache.put(key, lineStyle = BorderFactory.create(borderType, color, UnitUtil.pixelScale * width));
            }
        }
        return lineStyle;
    }

    /**
     * 取单元格用于绘制的属性，当前缓存行内的单元格使用缓存
     */
    DCellAttr getCellViewAttribute(Sheet sheet, int row, int col) {
        // The cached middle row, at offset 256, is used only for the row updateCellCache last set
        // and within its column span; the "" marker triggers a lazy fetch. The result is then
        // passed through the book's view-paint attribute step, which applies the conditional
        // formats.
        DCellAttr attr;
        if (cellAttrCache != null && row == cacheRow && col >= cacheStartColumn && col <= cacheEndColumn) {
            int idx = col + 256;
            final Object obj = cellAttrCache[idx];
            if (obj == "") {
                cellAttrCache[idx] = (attr = CellAttrOp.getViewAttribute(libSet, sheet, row, col));
            } else {
                attr = (DCellAttr) obj;
            }
        } else {
            attr = CellAttrOp.getViewAttribute(libSet, sheet, row, col);
        }
        return sheet.getBook().getViewPaintAttribtue(attr, conditionalFormats, sheet, row, col);
    }

    /**
     * Must be called before drawCellBorders and the other drawing methods, because libSet,
     * gridColor and hideFlags have no other setter. An empty conditional-format vector is stored
     * as null, so fillCellAttrs and getCellViewAttribute skip condition lookups.
     */
    public void setViewport(int startRow, int startColumn, int bottomRow, int rightColumn, Color gridColor, Sheet sheet, int[] columnMap) {
        this.visibleRow = startRow;
        visibleColumn = startColumn;
        this.bottomRow = bottomRow;
        this.rightColumn = rightColumn;
        this.columnMap = columnMap;
        libSet = sheet.getBook().getLibSet();
        conditionalFormats = sheet.getConditionalFormatVector();
        if (conditionalFormats != null && conditionalFormats.size() <= 0) {
            conditionalFormats = null;
        }
        // Bit 1 is set when no columns are hidden and bit 2 when no rows are hidden; a set bit
        // lets fillCellAttrs and drawCellBorders skip hidden-line scans.
        hideFlags = (sheet.hasRowColumnHide(false, -1) ? 0 : 1) + (sheet.hasRowColumnHide(true, -1) ? 0 : 2);
        this.gridColor = gridColor;
    }

    /**
     * Prepares the 768-slot cache: three rows of 256 columns for cacheRow-1, cacheRow and
     * cacheRow+1. The column span is widened by one on each side and clamped to 0..255, so the
     * left and right neighbours are cached too. Example: n1 5 and n2 10 become 4..11.
     */
    void updateCellCache(int row, int n1, int n2, boolean bool) {
        Object[] objs;
        // The first call always allocates and clears all three rows, whatever bool says.
        if ((objs = cellAttrCache) == null) {
            objs = cellAttrCache = new Object[768];
            bool = true;
        }
        if (n1 > 0) {
            n1--;
        }
        if (n2 < 255) {
            n2++;
        }
        if (bool) {
            // Every slot in the span is set to the "" marker, so each attribute is fetched on its
            // first use.
            for (int i = n1; i <= n2; i++) {
                objs[256 + i] =
                        objs[i] =
                                objs[512 + i] = "";
            }
        } else {
            // 缓存的三行整体上移一行，最后一行置空
            int count = n2 - n1 + 1;
            int offset = 256 + n1;
            // Moves the middle row to the top and the bottom row to the middle, which suits
            // advancing cacheRow by one; the new bottom row is then marked unfilled.
            System.arraycopy(objs, offset, objs, n1, count);
            System.arraycopy(objs, offset + 256, objs, offset, count);
            for (int i = n1; i <= n2; i++) {
                objs[512 + i] = "";
            }
        }
        cacheStartColumn = n1;
        cacheEndColumn = n2;
        cacheRow = row;
    }

    /**
     * 在单元格左上角填充红色三角标记
     */
    public void drawRedMarker(Graphics g, int x, int y, int mode, float zx, float zy, int flg2) {
        // Triangle legs are round(5*zoom). Example: with zx 1.5, (int)(7.5+0.5) gives 8 units.
        final PathBuilder path = new PathBuilder();
        path.moveTo(x, y);
        path.lineTo((int) (5.0F * zx + 0.5) + x, y);
        path.lineTo(x, (int) (5.0F * zy + 0.5) + y);
        path.closePath();
        g.setColor(Color.red);
        ((Graphics2D) g).fill(path);
    }

    /**
     * 绘制条件格式中的斜线边框
     */
    public void drawConditionalTopBorders(Graphics g, Sheet sheet, int row, int col, float x, float y, float width, float height, Shape2 shape, int type) {
        // The diagonals come from the conditional format's attribute rather than the cell's own.
        // Unlike drawTopBorderPair, the box is not shifted and its height is reduced by one unit.
        final DCellAttr attr = ConditionalFormatting.getConditionalFormat(sheet, row, col);
        if (attr == null || (!attr.hasLTopB && !attr.hasRTopB)) {
            return;
        }
        if (attr.hasLTopB) {
            final Color color = (type > 0 ? Color.black : (attr.ltbColor == null ? gridColor : attr.ltbColor));
            LineStyle liner = BorderFactory.create(attr.ltbType, color, attr.ltbWidth);
            if (liner != null) {
                liner.setStyle(2);
                if (0.0F != 0.0F) {
                    liner.paint(g, x, y, width, height, 1.0F, shape);
                } else {
                    liner.paint(g, x, y, width, height - 1.0F, 1.0F, shape);
                }
            }
        }
        if (attr.hasRTopB) {
            final Color color = (type > 0 ? Color.black : (attr.rtbColor == null ? gridColor : attr.rtbColor));
            LineStyle liner = BorderFactory.create(attr.rtbType, color, attr.rtbWidth);
            if (liner != null) {
                liner.setStyle(3);
                if (0.0F != 0.0F) {
                    liner.paint(g, x, y, width, height, 1.0F, shape);
                } else {
                    liner.paint(g, x, y, width, height - 1.0F, 1.0F, shape);
                }
            }
        }
    }

    /**
     * 绘制单元格的边框：按九宫格相邻单元格的属性确定四边线型及四个角点的连接方式。
     */
    public void drawCellBorders(Graphics g, Sheet sheet, int row, int col, float x, float y, float w, float h,
                                BasicRange unfilled, Vector ranges, boolean rangeFilled, boolean isDragExpanding, boolean adjCell, Shape2 shape, int type) {
        Cell cell = sheet.getCell(row, col);
        // Cells whose extended attribute 16264 equals 1 get no borders or diagonals at all.
        if (cell != null && cell.getExtAttrValue(16264) == 1) {
            return;
        }
        // Fills the neighbourhood using the cache positions from the last updateCellCache call;
        // the viewport origin from setViewport acts as the lower bound.
        int hideFlags = this.hideFlags;
        // 填充九宫格单元格属性
        fillCellAttrs(sheet, row, col,
                visibleRow, visibleColumn, hideFlags,
                cacheRow, cacheStartColumn, cacheEndColumn, cellAttrCache);
        DCellAttr[] cellAttrs = this.cellAttrs;
        final boolean rtl = sheet.getRightToLeftForTable();
        boolean bool = false;
        // Diagonals are drawn before the early exit, so they appear even on cells without edge
        // borders; bool records that the painter is already set up.
        if (drawTopBorders && cellAttrs[4] != null
                && (cellAttrs[4].hasLTopB || cellAttrs[4].hasRTopB)) {
            setupPainter(rtl, adjCell);
            bool = true;
            drawTopBorderPair(g, cellAttrs[4], x, y, w, h, shape, type);
        }
        // When no edge or corner touching this cell is set, nothing more is drawn, and
        // lastRightToLeft is not updated.
        if (!needsBorderDrawing(cellAttrs, row, col)) {
            return;
        }
        if (!bool) {
            setupPainter(rtl, adjCell);
        }
        // Moves the stored viewport origin past hidden rows and columns. The change stays until
        // the next setViewport and affects later getBorderFlags and fillCellAttrs calls.
        if ((hideFlags & 0x2) == 0) {
            for (; sheet.isRowHide(visibleRow); visibleRow++) {
            }
        }
        if ((hideFlags & 0x1) == 0) {
            for (; sheet.isColumnHide(visibleColumn); visibleColumn++) {
            }
        }
        final byte flags = getBorderFlags(sheet, row, col, unfilled, ranges, rangeFilled, isDragExpanding);
        // Any segment whose bit is set in mFlags stays null, so lines inside a range are not
        // drawn.
        final int mFlags = getMergedBorderFlags(sheet, row, col, unfilled, ranges);

        // 九宫格下标：0 1 2 / 3 4 5 / 6 7 8，4 为当前单元格
        LineStyle topLeftUp = null;
        int topLeftUpKey = 0;
        LineStyle topRightUp = null;
        int topRightUpKey = 0;
        LineStyle topLeftOut = null;
        int topLeftOutKey = 0;
        LineStyle top = null;
        int topKey = 0;
        LineStyle left = null;
        int leftKey = 0;
        LineStyle right = null;
        int rightKey = 0;
        LineStyle bottom = null;
        int bottomKey = 0;
        BorderRenderer topLeftCorner = null;
        BorderRenderer topRightCorner = null;
        // Corner joins are built clockwise from the upward arm: up, right, down and left. Under
        // right-to-left the horizontal arms swap places and the join goes on the mirrored corner.
        if ((flags & 0x2) != 0) {
            if ((mFlags & 0x8) == 0) {
                top = horizontalBorderBetween(cellAttrs[1], cellAttrs[4], type);
                topKey = borderKey;
            }
            // Without a top line, and when adjCell is false, only the top-left junction may be
            // needed, and only when getBorderFlags set bit 4.
            if (top == null && !adjCell) {
                if ((flags & 0x4) != 0) {
                    if ((mFlags & 0x1) == 0) {
                        topLeftUp = verticalBorderBetween(cellAttrs[0], cellAttrs[1], type);
                        topLeftUpKey = borderKey;
                    }
                    if ((mFlags & 0x4) == 0) {
                        topLeftOut = horizontalBorderBetween(cellAttrs[0], cellAttrs[3], type);
                        topLeftOutKey = borderKey;
                    }
                    if (0 == 0 && (mFlags & 0x20) == 0) {
                        left = verticalBorderBetween(cellAttrs[3], cellAttrs[4], type);
                        leftKey = borderKey;
                    }
                    if (rtl) {
                        topLeftCorner = obtainBorderSegment(topLeftUpKey, topLeftOutKey, leftKey, topKey, topLeftUp, topLeftOut, left, top);
                    } else {
                        topLeftCorner = obtainBorderSegment(topLeftUpKey, topKey, leftKey, topLeftOutKey, topLeftUp, top, left, topLeftOut);
                    }
                    if (topLeftCorner != null) {
                        if (rtl) {
                            linePainter.setCornerTopRight(topLeftCorner);
                        } else {
                            linePainter.setCornerTopLeft(topLeftCorner);
                        }
                    }
                }
            } else {
                // With a top line, both top junctions are built from the lines above, beside and
                // below each top corner.
                linePainter.setTop(top);
                if ((mFlags & 0x1) == 0) {
                    topLeftUp = verticalBorderBetween(cellAttrs[0], cellAttrs[1], type);
                    topLeftUpKey = borderKey;
                }
                if ((mFlags & 0x2) == 0) {
                    topRightUp = verticalBorderBetween(cellAttrs[1], cellAttrs[2], type);
                    topRightUpKey = borderKey;
                }
                if ((mFlags & 0x4) == 0) {
                    topLeftOut = horizontalBorderBetween(cellAttrs[0], cellAttrs[3], type);
                    topLeftOutKey = borderKey;
                }
                final LineStyle topRightOut;
                final int topRightOutKey;
                // In the last visible column there is no cell beyond the viewport, so the right
                // arm of the top-right junction is empty.
                if (col == rightColumn) {
                    topRightOutKey = 0;
                    topRightOut = null;
                } else if ((mFlags & 0x10) == 0) {
                    topRightOut = horizontalBorderBetween(cellAttrs[2], cellAttrs[5], type);
                    topRightOutKey = borderKey;
                } else {
                    topRightOutKey = 0;
                    topRightOut = null;
                }
                if ((mFlags & 0x20) == 0) {
                    left = verticalBorderBetween(cellAttrs[3], cellAttrs[4], type);
                    leftKey = borderKey;
                }
                if ((mFlags & 0x40) == 0) {
                    right = verticalBorderBetween(cellAttrs[4], cellAttrs[5], type);
                    rightKey = borderKey;
                }
                if (rtl) {
                    topLeftCorner = obtainBorderSegment(topLeftUpKey, topLeftOutKey, leftKey, topKey, topLeftUp, topLeftOut, left, top);
                } else {
                    topLeftCorner = obtainBorderSegment(topLeftUpKey, topKey, leftKey, topLeftOutKey, topLeftUp, top, left, topLeftOut);
                }
                if (topLeftCorner != null) {
                    if (rtl) {
                        linePainter.setCornerTopRight(topLeftCorner);
                    } else {
                        linePainter.setCornerTopLeft(topLeftCorner);
                    }
                }
                if (rtl) {
                    topRightCorner = obtainBorderSegment(topRightUpKey, topKey, rightKey, topRightOutKey, topRightUp, top, right, topRightOut);
                } else {
                    topRightCorner = obtainBorderSegment(topRightUpKey, topRightOutKey, rightKey, topKey, topRightUp, topRightOut, right, top);
                }
                if (topRightCorner != null) {
                    if (rtl) {
                        linePainter.setCornerTopLeft(topRightCorner);
                    } else {
                        linePainter.setCornerTopRight(topRightCorner);
                    }
                }
            }
        }
        BorderRenderer bottomLeftCorner = null;
        LineStyle bottomLeftOut = null;
        int bottomLeftOutKey = 0;
        LineStyle bottomLeftDown = null;
        int bottomLeftDownKey = 0;
        if ((flags & 0x1) != 0) {
            // When the top pass has not already produced the left edge, the lines meeting at the
            // top-left junction are resolved here.
            if (left == null) {
                if (topLeftUp == null && (mFlags & 0x1) == 0) {
                    topLeftUp = verticalBorderBetween(cellAttrs[0], cellAttrs[1], type);
                    topLeftUpKey = borderKey;
                } else {
                    topLeftUp = null;
                    topLeftUpKey = 0;
                }
                if (topLeftOut == null && (mFlags & 0x4) == 0) {
                    topLeftOut = horizontalBorderBetween(cellAttrs[0], cellAttrs[3], type);
                    topLeftOutKey = borderKey;
                } else {
                    topLeftOut = null;
                    topLeftOutKey = 0;
                }
                if (top == null && (mFlags & 0x8) == 0) {
                    top = horizontalBorderBetween(cellAttrs[1], cellAttrs[4], type);
                    topKey = borderKey;
                }
                if ((mFlags & 0x20) == 0) {
                    left = verticalBorderBetween(cellAttrs[3], cellAttrs[4], type);
                    leftKey = borderKey;
                }
            }
            if (left != null) {
                if (rtl) {
                    linePainter.setRight(left);
                } else {
                    linePainter.setLeft(left);
                }
                // 左上角未设置或方向改变时重新取角点
                if (topLeftCorner == null || lastRightToLeft != rtl) {
                    BorderRenderer corner;
                    if (rtl) {
                        corner = obtainBorderSegment(topLeftUpKey, topLeftOutKey, leftKey, topKey, topLeftUp, topLeftOut, left, top);
                    } else {
                        corner = obtainBorderSegment(topLeftUpKey, topKey, leftKey, topLeftOutKey, topLeftUp, top, left, topLeftOut);
                    }
                    if (corner != null) {
                        if (rtl) {
                            linePainter.setCornerTopRight(corner);
                        } else {
                            linePainter.setCornerTopLeft(corner);
                        }
                    }
                }
                if ((mFlags & 0x80) == 0) {
                    bottomLeftOut = horizontalBorderBetween(cellAttrs[3], cellAttrs[6], type);
                    bottomLeftOutKey = borderKey;
                } else {
                    bottomLeftOutKey = 0;
                    bottomLeftOut = null;
                }
                if ((mFlags & 0x100) == 0) {
                    bottom = horizontalBorderBetween(cellAttrs[4], cellAttrs[7], type);
                    bottomKey = borderKey;
                } else {
                    bottomKey = 0;
                    bottom = null;
                }
                // On the last visible row the downward arm of the bottom-left junction is left
                // empty.
                if (row == bottomRow) {
                    bottomLeftDown = null;
                    bottomLeftDownKey = 0;
                } else if ((mFlags & 0x400) == 0) {
                    bottomLeftDown = verticalBorderBetween(cellAttrs[6], cellAttrs[7], type);
                    bottomLeftDownKey = borderKey;
                } else {
                    bottomLeftDownKey = 0;
                    bottomLeftDown = null;
                }
                if (rtl) {
                    bottomLeftCorner = obtainBorderSegment(leftKey, bottomLeftOutKey, bottomLeftDownKey, bottomKey, left, bottomLeftOut, bottomLeftDown, bottom);
                    if (bottomLeftCorner != null) {
                        linePainter.setCornerBottomRight(bottomLeftCorner);
                    }
                } else {
                    bottomLeftCorner = obtainBorderSegment(leftKey, bottomKey, bottomLeftDownKey, bottomLeftOutKey, left, bottom, bottomLeftDown, bottomLeftOut);
                    if (bottomLeftCorner != null) {
                        linePainter.setCornerBottomLeft(bottomLeftCorner);
                    }
                }
            } else if (topLeftUp != null && topLeftOut != null
                    && (topLeftCorner == null || lastRightToLeft != rtl)) {
                BorderRenderer corner;
                if (rtl) {
                    corner = obtainBorderSegment(topLeftUpKey, topLeftOutKey, leftKey, topKey, topLeftUp, topLeftOut, left, top);
                } else {
                    corner = obtainBorderSegment(topLeftUpKey, topKey, leftKey, topLeftOutKey, topLeftUp, top, left, topLeftOut);
                }
                if (corner != null) {
                    if (rtl) {
                        linePainter.setCornerTopRight(corner);
                    } else {
                        linePainter.setCornerTopLeft(corner);
                    }
                }
            }
        }
        BorderRenderer bottomRightCorner = null;
        // The bottom edge is drawn only on the last visible row, since lower cells draw it
        // otherwise. Printing uses only this cell's bottom border; the screen combines it with the
        // cell below.
        if (row == bottomRow) {
            linePainter.setSideVisible(3, true);
            if (left == null && (mFlags & 0x20) == 0) {
                left = verticalBorderBetween(cellAttrs[3], cellAttrs[4], type);
                leftKey = borderKey;
            }
            if (bottomLeftOut == null && (mFlags & 0x80) == 0) {
                bottomLeftOut = horizontalBorderBetween(cellAttrs[3], cellAttrs[6], type);
                bottomLeftOutKey = borderKey;
            }
            if ((mFlags & 0x100) == 0) {
                if (printing) {
                    bottom = horizontalBorderBetween(cellAttrs[4], null, type);
                    bottomKey = borderKey;
                } else if (bottom == null) {
                    bottom = horizontalBorderBetween(cellAttrs[4], cellAttrs[7], type);
                    bottomKey = borderKey;
                }
            }
            if (bottom != null) {
                linePainter.setBottom(bottom);
                if (rtl) {
                    if (bottomLeftCorner == null || lastRightToLeft != rtl) {
                        bottomLeftCorner = obtainBorderSegment(leftKey, bottomLeftOutKey, bottomLeftDownKey, bottomKey, left, bottomLeftOut, bottomLeftDown, bottom);
                    }
                    if (bottomLeftCorner != null) {
                        linePainter.setCornerBottomRight(bottomLeftCorner);
                    }
                } else {
                    if (bottomLeftCorner == null || lastRightToLeft != rtl) {
                        bottomLeftCorner = obtainBorderSegment(leftKey, bottomKey, bottomLeftDownKey, bottomLeftOutKey, left, bottom, bottomLeftDown, bottomLeftOut);
                    }
                    if (bottomLeftCorner != null) {
                        linePainter.setCornerBottomLeft(bottomLeftCorner);
                    }
                }
                if ((mFlags & 0x40) == 0) {
                    if (printing) {
                        right = verticalBorderBetween(cellAttrs[4], null, type);
                        rightKey = borderKey;
                    } else if (right == null) {
                        right = verticalBorderBetween(cellAttrs[4], cellAttrs[5], type);
                        rightKey = borderKey;
                    }
                }
                LineStyle bottomRightOut;
                int bottomRightOutKey;
                // In the last visible column the bottom-right junction has no right arm, and its
                // down arm is always empty here.
                if (col == rightColumn) {
                    bottomRightOut = null;
                    bottomRightOutKey = 0;
                } else if (0 == 0 && (mFlags & 0x200) == 0) {
                    bottomRightOut = horizontalBorderBetween(cellAttrs[5], cellAttrs[8], type);
                    bottomRightOutKey = borderKey;
                } else {
                    bottomRightOutKey = 0;
                    bottomRightOut = null;
                }
                if (rtl) {
                    if (0 != 0 && lastRightToLeft == rtl) {
                        bottomRightCorner = null;
                    } else {
                        bottomRightCorner = obtainBorderSegment(rightKey, bottomKey, 0, bottomRightOutKey, right, bottom, null, bottomRightOut);
                    }
                    if (bottomRightCorner != null) {
                        linePainter.setCornerBottomLeft(bottomRightCorner);
                    }
                } else {
                    if (0 != 0 && lastRightToLeft == rtl) {
                        bottomRightCorner = null;
                    } else {
                        bottomRightCorner = obtainBorderSegment(rightKey, bottomRightOutKey, 0, bottomKey, right, bottomRightOut, null, bottom);
                    }
                    if (bottomRightCorner != null) {
                        linePainter.setCornerBottomRight(bottomRightCorner);
                    }
                }
            }
        }

        // The right edge is drawn only in the last visible column. Its side index differs under
        // right-to-left because the painter mirrors.
        if (col == rightColumn) {
            if (rtl) {
                linePainter.setSideVisible(0, true);
            } else {
                linePainter.setSideVisible(1, true);
            }
            if (topRightUp == null && (mFlags & 0x2) == 0) {
                topRightUp = verticalBorderBetween(cellAttrs[1], cellAttrs[2], type);
                topRightUpKey = borderKey;
            }
            if (top == null && (mFlags & 0x8) == 0) {
                top = horizontalBorderBetween(cellAttrs[1], cellAttrs[4], type);
                topKey = borderKey;
            }
            if ((mFlags & 0x40) == 0) {
                if (printing) {
                    right = verticalBorderBetween(cellAttrs[4], null, type);
                    rightKey = borderKey;
                } else if (right == null) {
                    right = verticalBorderBetween(cellAttrs[4], cellAttrs[5], type);
                    rightKey = borderKey;
                }
            }
            if (right != null) {
                if (rtl) {
                    linePainter.setLeft(right);
                    if (topRightCorner == null || lastRightToLeft != rtl) {
                        topRightCorner = obtainBorderSegment(topRightUpKey, topKey, rightKey, 0, topRightUp, top, right, null);
                    }
                    if (topRightCorner != null) {
                        linePainter.setCornerTopLeft(topRightCorner);
                    }
                    // The bottom-right join is built here only if the bottom-row pass did not
                    // already build it.
                    if (bottomRightCorner == null) {
                        if ((mFlags & 0x100) == 0) {
                            if (printing) {
                                bottom = horizontalBorderBetween(cellAttrs[4], null, type);
                                bottomKey = borderKey;
                            } else if (bottom == null) {
                                bottom = horizontalBorderBetween(cellAttrs[4], cellAttrs[7], type);
                                bottomKey = borderKey;
                            }
                        }
                        LineStyle bottomRightDown;
                        int bottomRightDownKey;
                        // On the last visible row there is no downward arm below the bottom-right
                        // corner.
                        if (row == bottomRow) {
                            bottomRightDown = null;
                            bottomRightDownKey = 0;
                        } else if (0 == 0 && (mFlags & 0x800) == 0) {
                            bottomRightDown = verticalBorderBetween(cellAttrs[7], cellAttrs[8], type);
                            bottomRightDownKey = borderKey;
                        } else {
                            bottomRightDownKey = 0;
                            bottomRightDown = null;
                        }
                        BorderRenderer borderRenderer = obtainBorderSegment(rightKey, bottomKey, bottomRightDownKey, 0, right, bottom, bottomRightDown, null);
                        if (borderRenderer != null) {
                            linePainter.setCornerBottomLeft(borderRenderer);
                        }
                    }
                } else {
                    linePainter.setRight(right);
                    if (topRightCorner == null || lastRightToLeft != rtl) {
                        topRightCorner = obtainBorderSegment(topRightUpKey, 0, rightKey, topKey, topRightUp, null, right, top);
                    }
                    if (topRightCorner != null) {
                        linePainter.setCornerTopRight(topRightCorner);
                    }
                    if (bottomRightCorner == null) {
                        if (bottom == null && (mFlags & 0x100) == 0) {
                            bottom = horizontalBorderBetween(cellAttrs[4], cellAttrs[7], type);
                            bottomKey = borderKey;
                        }
                        LineStyle bottomRightDown;
                        int bottomRightDownKey;
                        if (row == bottomRow) {
                            bottomRightDownKey = 0;
                            bottomRightDown = null;
                        } else if (0 == 0 && (mFlags & 0x800) == 0) {
                            bottomRightDown = verticalBorderBetween(cellAttrs[7], cellAttrs[8], type);
                            bottomRightDownKey = borderKey;
                        } else {
                            bottomRightDownKey = 0;
                            bottomRightDown = null;
                        }
                        BorderRenderer borderRenderer = obtainBorderSegment(rightKey, 0, bottomRightDownKey, bottomKey, right, null, bottomRightDown, bottom);
                        if (borderRenderer != null) {
                            linePainter.setCornerBottomRight(borderRenderer);
                        }
                    }
                }
            }
        }

        // Width and height are differences of truncated ends, so neighbouring cells share exact
        // pixel edges. Example: x 10.6 and w 20.7 give 31 - 10 = 21.
        linePainter.paint(g, (int) x, (int) y,
                (int) (x + w) - (int) x,
                (int) (y + h) - (int) y,
                1.0F,
                shape);
        // Remembered so the next cell can tell whether the corner joins must be rebuilt for a
        // change of direction.
        lastRightToLeft = rtl;
    }

    /**
     * 在单元格右上角填充三角标记
     */
    public void drawCornerMarker(Graphics g, int x, int y, int width, float zx, float zy, int type) {
        // width is used as the cell width, and the triangle is placed against its right side.
        fillCornerTriangle((Graphics2D) g, x, y, width, zx, zy, type);
    }

    /**
     * 绘制当前工作表在可视区域内的修订标记
     */
    public void drawTrackObjects(Sheet sheet, Graphics g, int zoomN, int tr, int lc, int br, int rc, float offsetX, float offsetY, boolean relativeToView, int flg2) {
        // The caller's colour is saved and restored after all markers are drawn.
        final WorkBook book = sheet.getBook();
        final Color color = g.getColor();
        final Graphics2D g2d = (Graphics2D) g;
        final int curSheetId = sheet.getID();
        int index = 1;
        // Revision records are read from index 1 upward until the book returns null.
        Object element = book.getDoorsUnit(0, 20, index);
        for (; element != null;
             element = book.getDoorsUnit(0, 20, index)) {
            final TrackObject track = (TrackObject) element;
            // Only revisions that TrackOperate reports as visible within the viewport and that
            // belong to this sheet, as first or second sheet, are drawn. Offsets are shifted one
            // unit up and left before drawing.
            if (TrackOperate.isDrawOnScreen(track, book, tr, lc, br, rc)
                    &&
                    (track.getSheetId() == curSheetId || track.getSecondSheetId() == curSheetId)) {
                drawTrackChange(g2d, track, sheet, curSheetId, zoomN, tr, lc, br, rc,
                        offsetX - 1.0f, offsetY - 1.0f, relativeToView, flg2);
            }
            index++;
        }
        g2d.setColor(color);
    }

}
