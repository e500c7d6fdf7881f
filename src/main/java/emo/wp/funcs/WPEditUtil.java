package emo.wp.funcs;

import com.android.java.awt.Color;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import drawing.style.ArrowShapes;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.ClipHandler;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementHandler2;
import emo.text.style2.TextAttributes;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.bullet.BulletHandler;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.funcs.caption.CaptionField;
import emo.wp.funcs.cellobj.CellObjectHandler;
import emo.wp.funcs.clipboard.FindReplacer;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field3.TocBuilder;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.wp.funcs.field.FieldInserter;
import emo.wp.funcs.frame.FrameHandler;
import emo.i.effects.ShapeFillKit;
import emo.wp.funcs.revision.RevisionTrackHandler;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeModel;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.LayoutContainer;
import emo.wp.layout.PageLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.CopyUtility;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPClipItemInfo;

import java.util.Vector;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * WP 内部的工具方法集合
 */
public class WPEditUtil {

    /**
     * 在存在批注管理器时，使偏移跳过相邻的批注标记字符
     *
     * @param view     视图
     * @param offset   偏移
     * @param backward true 向前跳过，false 向后跳过
     * @return 调整后的偏移
     */
    public static long skipCommentMarks(WpEditView view, long offset, boolean backward) {
        DocumentModel doc = view.getDocument();
        if (hasHandler(3, doc)) {
            TextRun run = TextLayout.findRunAt(view, offset, view.getCaret().isBackward());
            if (run != null) {
                long areaStart = doc.getAreaStartOffset(offset);
                long areaEnd = doc.getAreaEndOffset(offset);
                long runStart = run.getStartOffset(doc);
                long runEnd = run.getEndOffset(doc);
                if (backward) {
                    if (offset != areaStart && offset != runStart) {
                        while (offset > areaStart && offset > runStart && doc.getChar(offset - 1) == '\u0007') {
                            offset--;
                        }
                    }
                } else if (offset != areaEnd && offset != runEnd) {
                    while (offset < areaEnd && offset < runEnd && doc.getChar(offset) == '\u0007') {
                        offset++;
                    }
                }
            }
        }
        return offset;
    }

    /**
     * 结束正在编辑的批注，并将光标移动到批注的起始或结束位置
     *
     * @param view 视图
     * @param type 0 移到起始位置，1 移到结束位置
     * @return 传入的视图
     */
    public static WpEditView moveCaretToEditBound(WpEditView view, int type) {
        RevisionCommentLayout rclMgr = (RevisionCommentLayout) view.getDocument().getHandler(3);
        ShapeObject[] shapes = rclMgr.getAllComments();
        if (shapes != null && shapes.length > 0) {
            for (int i = 0; i < shapes.length; i++) {
                if (((ShapeTextObject) shapes[i].getContent()).isEditing()) {
                    view.getMediator().deSelectAll();
                    shapes[i].translate(shapes[i].getOriginX() - rclMgr.getLeftMargin(), shapes[i].getOriginY() - rclMgr.getRightMargin());
                    rclMgr.setCommentLeftMargin(0);
                    rclMgr.setCommentRightMargin(0);
                    Color c = rclMgr.mapToHighlightColor(rclMgr.getRevisionColor(shapes[i].getCellIndexF()), false);
                    // The comment leaves editing: its fill takes the light colour again (as
                    // RevisionCommentLayout colours a comment that is not being edited).
                    shapes[i].setFlagRange(ShapeFillKit.buildPlainColorFill(shapes[i].getDocument2(), shapes[i].getTypeCodeB(), shapes[i].getSolidIndex(), c));
                    if (type == 0) {
                        int index1 = shapes[i].getCellIndexD();
                        long offset = view.getDocument().getPosition(index1);
                        view.getCaret().setLongValue(offset);
                        break;
                    } else if (type == 1) {
                        int index2 = shapes[i].getCellIndexE();
                        long offset2 = view.getDocument().getPosition(index2);
                        view.getCaret().setLongValue(offset2);
                        break;
                    }
                }
            }
        }
        return view;
    }

    /**
     * 取得图形中文本对象的文本元素
     *
     * @param shape 图形
     * @return 文本元素，图形内容不是文本对象时返回 null
     */
    public static DocElement getShapeTextElement(ShapeObject shape) {
        ObjectEditor ed = shape.getContent();
        return ed != null && ed instanceof ShapeTextObject ? ((ShapeTextObject) ed).getTextElement() : null;
    }

    /**
     * 去除字符串首尾的半角和全角空格
     *
     * @param wrap 原字符串
     * @return 去除空格后的结果
     */
    public static String trimSpaces(String wrap) {
        int c = wrap.length();
        int v1 = 0;
        int k;
        char emptySpace = ' ';
        char empty = 12288;
        while (v1 < c && (wrap.charAt(v1) == emptySpace || wrap.charAt(v1) == empty)) {
            v1++;
        }

        k = c;
        while (v1 < c && (wrap.charAt(k - 1) == emptySpace || wrap.charAt(k - 1) == empty)) {
            k--;
        }
        return v1 > 0 || k < c ? wrap.substring(v1, k) : wrap;
    }

    private static FloatRectangle metrics = new FloatRectangle();

    /**
     * 绘制边框线
     *
     * @param state         选择状态
     * @param value         是否加粗
     * @param index         1 表示右边，其他表示左边
     * @param color         颜色
     * @param g             图形
     * @param tx            起始偏移
     * @param eox           结束偏移
     * @param view          视图
     * @param sourceTextRun 页面布局节点
     * @param ox            坐标
     * @param oy            坐标
     * @param xx            缩放比例
     */
    public static void paintBorderLine(int state, boolean value, int index, Color color, Graphics g, long tx, long eox, WpEditView view, TextRun sourceTextRun, float ox, float oy, float xx) {
        long tmx = tx;
        long emx = eox;
        if (state != 1 && state != 2) {
            tmx = emx;
        }
        DocumentModel mem = view.getDocument();
        long baOffset = 0;
        long eaOffset = 0;
        int areaType = emo.wp.model.MUtilities.getEditAreaIndex(tmx);
        if (areaType == 1 || areaType == 2) {
            DocElement ele = mem.getSection(tmx);
            int hfType = emo.wp.model.MUtilities.getHFType(mem, tmx);
            DocElement poe = null;
            if (hfType == 2) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getFirstHeader(mem, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getFirstFooter(mem, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(mem);
                eaOffset = poe.getEndOffset(mem);
            } else if (hfType == 0) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getEvenHeader(mem, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getEvenFooter(mem, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(mem);
                eaOffset = poe.getEndOffset(mem);
            } else if (hfType == 1) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getOddHeader(mem, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getOddFooter(mem, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(mem);
                eaOffset = poe.getEndOffset(mem);
            }
        } else {
            eaOffset = mem.getAreaEndOffset(tmx);
        }
        if (emx >= eaOffset) {
            emx = eaOffset - 1;
        }
        if (emx < baOffset) {
            return;
        }
        boolean isAreaStart2 = false;
        if (tmx != emx) {
            isAreaStart2 = TextLayout.getNodeEnd(view, emx, true) == emx;
        }
        boolean isAreaStart = false;
        if (state == -1) {
            isAreaStart = isAreaStart2;
        } else {
            isAreaStart = false;
        }
        TextRun para = null;
        if (sourceTextRun != null) {
            TextRun tmpfirstTextRun = sourceTextRun.getRunAt(emx, isAreaStart);
            if (tmpfirstTextRun != null) {
                para = tmpfirstTextRun.getRunAt(emx, isAreaStart);
            }
        }
        TextRun layout2 = null;
        if (para == null) {
            layout2 = findNodeAt(view, sourceTextRun, mem, emx, isAreaStart2);
        }
        if (para != null) {
            if (para.getRunType() == 4) {
                para = HitTester.findSiblingAtOffset((ParagraphView) para, emx, false);
            }
            if (para == null) {
                return;
            }
            if (para.getRunType() != 23 && para.getRunType() != 24) {
                for (layout2 = para.getFirstChild(); layout2 != null; layout2 = layout2.getNext()) {
                    long po1 = layout2.getStartOffset(mem);
                    long po2 = layout2.getEndOffset(mem);
                    if ((po1 <= emx && po2 > emx) || (po2 == emx && isAreaStart2)) {
                        break;
                    }
                }
                if (layout2 == null) {
                    layout2 = para.getFirstChild();
                }
            } else {
                layout2 = para;
            }
        }
        TextRun aLayout;
        float fx = 0;
        float fy = 0;
        if (layout2 != null && layout2.getDocument() != null) {
            short dir = layout2.getDirection();
            int ability = (int) layout2.getExtent((byte) 1);
            float base = layout2.getPosition((byte) 1);
            FloatRectangle fr_ca = layout2.getBoundsAt(emx, isAreaStart2, ObjectFactory.getTextFactory());
            int ax = 0;
            int ay = 0;
            aLayout = layout2;
            while (aLayout != null && aLayout.getParent() != null) {
                aLayout = aLayout.getParent();
                if (aLayout != sourceTextRun && aLayout.getRunType() != sourceTextRun.getRunType()) {
                    fx += aLayout.getX();
                    fy += aLayout.getY();
                } else {
                    break;
                }
            }
            ax = (int) (fx + ox + fr_ca.left);
            int rumuKey = 0;
            if (index == 1) {
                rumuKey = (int) (sourceTextRun.getWidth() - ((PageLayout) sourceTextRun).getRightInset());
            } else {
                rumuKey = (int) (((PageLayout) sourceTextRun).getLeftInset());
            }
            Stroke oldStroke = ((Graphics2D) g).getStroke();
            if (dir == 2 || dir == 3) {
                ay = (int) (fy + oy + fr_ca.top) - 2;
                if (value) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                    ((DecoratedGraphics) g).drawBoxLine((int) (ax * xx), (int) (ay * xx), (int) (rumuKey * xx), (int) (ay * xx));
                } else {
                    ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                    ((DecoratedGraphics) g).drawBoxLine((int) (ax * xx), (int) (ay * xx), (int) (rumuKey * xx), (int) (ay * xx));
                }
            } else {
                ay = (int) (fy + oy + base) - 3;
                if (value) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                    ((DecoratedGraphics) g).drawBoxLine((int) (ax * xx), (int) ((ay + ability) * xx), (int) (rumuKey * xx), (int) ((ay + ability) * xx));
                } else {
                    ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                    ((DecoratedGraphics) g).drawBoxLine((int) (ax * xx), (int) ((ay + ability) * xx), (int) (rumuKey * xx), (int) ((ay + ability) * xx));
                }
            }
            fr_ca.reset();
            ((Graphics2D) g).setStroke(oldStroke);
            return;
        } else {
            if (sourceTextRun.getFirstChild() == null) {
                PageLayout mode = (PageLayout) sourceTextRun;
                int by = 0;
                int ey = 0;
                int bx = 0;
                int ex = 0;
                Stroke oldStroke = ((Graphics2D) g).getStroke();
                by = (int) mode.getTopInset();
                ey = by;
                if (index == 1) {
                    ex = (int) (mode.getWidth() - mode.getRightInset());
                } else {
                    ex = (int) (mode.getLeftInset());
                }
                short dir = mode.getDirection();
                if (dir == 2 || dir == 3) {
                    bx = (int) (mode.getWidth() - mode.getRightInset());
                    if (value) {
                        ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                        g.drawLine((int) (bx * xx), (int) (by * xx), (int) (ex * xx), (int) (by * xx));
                    } else {
                        ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                        ((DecoratedGraphics) g).drawBoxLine((int) (bx * xx), (int) (by * xx), (int) (ex * xx), (int) (by * xx));
                    }
                } else {
                    bx = (int) mode.getLeftInset();
                    if (value) {
                        ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                        ((DecoratedGraphics) g).drawBoxLine((int) (bx * xx), (int) (by * xx), (int) (ex * xx), (int) (ey * xx));
                    } else {
                        ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                        ((DecoratedGraphics) g).drawBoxLine((int) (bx * xx), (int) (by * xx), (int) (ex * xx), (int) (by * xx));
                    }
                }
                ((Graphics2D) g).setStroke(oldStroke);
            }
            return;
        }
    }

    private static TextRun findNodeAt(WpEditView ms, TextRun row, DocumentModel tm, long tmx, boolean isAtStart2) {
        TextRun tmpfirstTextRun = TextLayout.findRunAt(ms, tmx, isAtStart2);
        if (tmpfirstTextRun != null) {
            return tmpfirstTextRun;
        }
        if (row == null) {
            return null;
        }
        // 根据偏移所在的区域，在页面布局对应的节点中查找
        long areaStart = tm.getAreaStartOffset(tmx);
        if (areaStart == 0L) {
            TextRun child = row.getFirstChild();
            while (child != null) {
                TextRun cellRow = child.getFirstChild();
                while (cellRow != null) {
                    tmpfirstTextRun = findChildAt(tm, cellRow, tmx, isAtStart2);
                    if (tmpfirstTextRun != null) {
                        return tmpfirstTextRun;
                    }
                    cellRow = cellRow.getNext();
                }
                child = child.getNext();
            }
        } else if (areaStart == 1152921504606846976L) {
            TextRun ds = ((PageLayout) row).getTopFrame();
            if (ds != null) {
                TextRun child = ds.getFirstChild();
                while (child != null) {
                    tmpfirstTextRun = findChildAt(tm, child, tmx, isAtStart2);
                    if (tmpfirstTextRun != null) {
                        return tmpfirstTextRun;
                    }
                    child = child.getNext();
                }
            }
        } else if (areaStart == 2305843009213693952L) {
            TextRun ds = ((PageLayout) row).getBottomFrame();
            if (ds != null) {
                TextRun child = ds.getFirstChild();
                while (child != null) {
                    tmpfirstTextRun = findChildAt(tm, child, tmx, isAtStart2);
                    if (tmpfirstTextRun != null) {
                        return tmpfirstTextRun;
                    }
                    child = child.getNext();
                }
            }
        } else if (areaStart == 3458764513820540928L) {
            TextRun child = row.getFirstChild();
            while (child != null) {
                TextRun cellRow = ((LayoutContainer) child).getStartItems();
                while (cellRow != null) {
                    TextRun cellRun = cellRow.getFirstChild();
                    while (cellRun != null) {
                        tmpfirstTextRun = findChildAt(tm, cellRun, tmx, isAtStart2);
                        if (tmpfirstTextRun != null) {
                            return tmpfirstTextRun;
                        }
                        cellRun = cellRun.getNext();
                    }
                    cellRow = cellRow.getNext();
                }
                child = child.getNext();
            }
        } else if (areaStart == 4611686018427387904L) {
            TextRun child = row.getFirstChild();
            while (child != null) {
                TextRun cellRow = ((LayoutContainer) child).getEndItems();
                while (cellRow != null) {
                    TextRun cellRun = cellRow.getFirstChild();
                    while (cellRun != null) {
                        tmpfirstTextRun = findChildAt(tm, cellRun, tmx, isAtStart2);
                        if (tmpfirstTextRun != null) {
                            return tmpfirstTextRun;
                        }
                        cellRun = cellRun.getNext();
                    }
                    cellRow = cellRow.getNext();
                }
                child = child.getNext();
            }
        }
        return null;
    }

    private static TextRun findChildAt(DocumentModel tm, TextRun parent, long tmx, boolean isAtStart2) {
        TextRun tmpfirstTextRun = null;
        if (parent.getRunType() == 4) {
            parent = parent.getFirstChild();
            while (parent != null) {
                TextRun cellRow = parent.getFirstChild();
                tmpfirstTextRun = null;
                while (cellRow != null) {
                    TextRun cellRun = cellRow.getFirstChild();
                    while (cellRun != null) {
                        tmpfirstTextRun = findChildAt(tm, cellRun, tmx, isAtStart2);
                        if (tmpfirstTextRun != null) {
                            return tmpfirstTextRun;
                        }
                        cellRun = cellRun.getNext();
                    }
                    if (tmpfirstTextRun != null) {
                        return tmpfirstTextRun;
                    }
                    cellRow = cellRow.getNext();
                }
                if (tmpfirstTextRun != null) {
                    return tmpfirstTextRun;
                }
                parent = parent.getNext();
            }
            return null;
        } else {
            parent = parent.getFirstChild();
            while (parent != null) {
                long po1 = parent.getEndOffset(tm);
                if (po1 > tmx || (po1 == tmx && isAtStart2)) {
                    return parent;
                }
                parent = parent.getNext();
            }
            return parent;
        }
    }

    /**
     * 绘制正文与批注图形之间的连线
     *
     * @param state       选择状态
     * @param IsShowBorde 是否加粗
     * @param type        1 表示右边，其他表示左边
     * @param so          批注图形
     * @param g           图形
     * @param tstart      起始偏移
     * @param tendo       结束偏移
     * @param view        视图
     * @param borderLine  页面布局节点
     * @param ox          坐标
     * @param oy          坐标
     * @param xx          缩放比例
     */
    public static void paintBorderLineAt(int state, boolean IsShowBorde, int type, ShapeObject so, Graphics g, long tstart, long tendo, WpEditView view, TextRun borderLine, float ox, float oy, float xx) {
        long tmx = tstart;
        long emx = tendo;
        if (state != 1 && state != 2) {
            tmx = emx;
        }
        DocumentModel tm = view.getDocument();
        long baOffset = 0;
        long eaOffset = 0;

        int areaType = emo.wp.model.MUtilities.getEditAreaIndex(tmx);
        if (areaType == 1 || areaType == 2) {
            DocElement ele = tm.getSection(tmx);
            int hfType = emo.wp.model.MUtilities.getHFType(tm, tmx);
            DocElement poe = null;
            if (hfType == 2) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getFirstHeader(tm, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getFirstFooter(tm, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(tm);
                eaOffset = poe.getEndOffset(tm);
            } else if (hfType == 0) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getEvenHeader(tm, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getEvenFooter(tm, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(tm);
                eaOffset = poe.getEndOffset(tm);
            } else if (hfType == 1) {
                if (areaType == 1) {
                    poe = emo.wp.model.MUtilities.getOddHeader(tm, ele);
                } else {
                    poe = emo.wp.model.MUtilities.getOddFooter(tm, ele);
                }
                if (poe == null) {
                    return;
                }
                baOffset = poe.getStartOffset(tm);
                eaOffset = poe.getEndOffset(tm);
            }
        } else {
            eaOffset = tm.getAreaEndOffset(tmx);
        }
        if (emx >= eaOffset) {
            emx = eaOffset - 1;
        }
        if (emx < baOffset) {
            return;
        }

        boolean isAreaStart2 = false;
        if (tmx != emx) {
            isAreaStart2 = TextLayout.getNodeEnd(view, emx, true) == emx;
        }
        boolean isAreaStart = false;
        if (state == -1) {
            isAreaStart = isAreaStart2;
        }
        TextRun para = null;
        if (borderLine != null) {
            TextRun firstRun = borderLine.getRunAt(emx, isAreaStart);
            if (firstRun != null) {
                para = firstRun.getRunAt(emx, isAreaStart);
            }
        }
        TextRun layout = null;
        if (para == null) {
            layout = findNodeAt(view, borderLine, tm, emx, isAreaStart2);
        }
        if (para != null) {
            if (para.getRunType() == 4) {
                para = HitTester.findSiblingAtOffset((ParagraphView) para, emx, false);
            }
            if (para == null)
                return;
            if (para.getRunType() != 23 && para.getRunType() != 24) {
                // 逐行查找包含偏移的节点，类型为 2 的行需要再进入其子节点
                TextRun row = para.getFirstChild();
                boolean found = false;
                while (true) {
                    if (row == null) {
                        layout = row;
                        break;
                    }
                    if (row.getRunType() == 2) {
                        layout = row.getFirstChild();
                    } else {
                        layout = row;
                    }
                    for (; layout != null; layout = layout.getNext()) {
                        long po1 = layout.getStartOffset(tm);
                        long po2 = layout.getEndOffset(tm);
                        if ((po1 <= emx && po2 > emx) || (po2 == emx && isAreaStart2)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    row = row.getNext();
                }
                if (layout == null) {
                    layout = para.getFirstChild();
                }
            } else {
                layout = para;
            }
        }
        TextRun aLayout;
        if (layout != null && layout.getDocument() != null) {
            short dir = layout.getDirection();
            float ascent = layout.getPosition((byte) 1);
            int height = (int) layout.getExtent((byte) 1);
            float fx = 0, fy = 0;
            FloatRectangle fr_ca = layout.getBoundsAt(emx, false, ObjectFactory.getTextFactory());
            aLayout = layout;
            while (aLayout != null && aLayout.getParent() != null) {
                aLayout = aLayout.getParent();
                if (aLayout != borderLine && aLayout.getRunType() != borderLine.getRunType()) {
                    fx += aLayout.getX();
                    fy += aLayout.getY();
                } else {
                    break;
                }
            }
            int y;
            if (dir != 2 && dir != 3) {
                y = (int) (fy + oy + ascent + height);
            } else {
                y = (int) (fy + oy + fr_ca.top);
            }
            fr_ca.reset();
            float rightEdge = borderLine.getWidth() - ((PageLayout) borderLine).getRightInset();
            Stroke oldStroke = ((Graphics2D) g).getStroke();
            if (type == 1) {
                int x = (int) rightEdge;
                y -= 2;
                int sx = (int) so.getOriginX();
                int sy = (int) so.getOriginY();
                if (IsShowBorde) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                } else {
                    ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                }
                DecoratedGraphics dg = (DecoratedGraphics) g;
                sy += 9;
                dg.drawBoxLine((int) (x * xx), (int) (y * xx), (int) (sx * xx), (int) (sy * xx));
            } else {
                int x = (int) ((PageLayout) borderLine).getLeftInset();
                y -= 2;
                int sx = (int) (so.getOriginX() + so.getWidth());
                int sy = (int) so.getOriginY();
                if (IsShowBorde) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                } else {
                    ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                }
                DecoratedGraphics dg = (DecoratedGraphics) g;
                sy += 9;
                dg.drawBoxLine((int) (x * xx), (int) (y * xx), (int) (sx * xx), (int) (sy * xx));
            }
            ((Graphics2D) g).setStroke(oldStroke);
            return;
        } else {
            if (borderLine.getFirstChild() == null) {
                PageLayout mode = (PageLayout) borderLine;
                int bx = type == 1 ? (int) (mode.getWidth() - mode.getRightInset()) : (int) mode.getLeftInset();
                int by = (int) mode.getTopInset();
                int ex = type == 1 ? (int) so.getOriginX() : (int) (so.getOriginX() + so.getWidth());
                int ey = (int) so.getOriginY() + 9;
                Stroke oldStroke = ((Graphics2D) g).getStroke();
                if (IsShowBorde) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2 * xx));
                } else {
                    ((Graphics2D) g).setStroke(ArrowShapes.getStroke(3, 1 * xx, 0));
                }
                ((DecoratedGraphics) g).drawBoxLine((int) (bx * xx), (int) (by * xx), (int) (ex * xx), (int) (ey * xx));
                ((Graphics2D) g).setStroke(oldStroke);
            }
            return;
        }
    }

    /**
     * 绘制功能层
     *
     * @param g       图形
     * @param offset  起始偏移
     * @param textEnd 结束偏移
     * @param tr      节点
     * @param type    -1 高亮，0 书签，3 批注
     * @param tx      坐标
     * @param ox      坐标
     * @param oy      缩放比例
     */
    public static void paintHandlerLayer(Graphics g, long offset, long textEnd, TextRun tr, int type, float tx, float ox, float oy) {
        float x = tr.getPosition((byte) 0);
        metrics.left = (int) x;
        metrics.width = (int) (x + tr.getExtent((byte) 0)) - metrics.left;
        float y = tr.getPosition((byte) 1);
        metrics.top = (int) y;
        metrics.height = (int) (y + tr.getExtent((byte) 1)) - metrics.top;
        WpEditView editor = (WpEditView) tr.getView();
        DocumentModel doc = tr.getDocument();
        if (doc == null) {
            return;
        }

        switch (type) {
            case -1:
                if (editor != null
                        && (!(tr.getParent() instanceof ParaLayout) || !((ParaLayout) tr.getParent()).isSelected())
                        && editor.getHighlighter() != null) {
                    editor.getHighlighter().paintSelection(g, offset, textEnd, metrics, tr, tx, ox, oy);
                }
                break;
            case 0:
                if (editor != null && hasAux63(doc, offset)) {
                    BookmarkHandler bookmarkMgr = (BookmarkHandler) doc.getHandler(0);
                    bookmarkMgr.paintBookmark(g, offset, textEnd, editor, metrics, tr, tx, ox, oy);
                }
                break;
            case 3:
                if (editor != null && hasAux65(doc, offset)) {
                    RevisionCommentLayout rclMgr = (RevisionCommentLayout) doc.getHandler(3);
                    rclMgr.paintComments(g, offset, textEnd, editor, doc, metrics, tr, tx, ox, oy);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 复制功能管理者需要复制的数据
     */
    public static void copyFeatures(DocumentModel tm, long start2, long end2, WPClipItemInfo wcb) {
        tm.getHandler(6);
        AuxSheet ms = tm.getAuxSheet();
        if (DocDoorsKit.getColCount(ms, 91) != 0) {
            tm.getHandler(20);
        }

        for (int i = 0; i < 25; i++) {
            if (i == 5 && !hasHandler(i, tm)) {
                continue;
            } else if (i == 7) {
                continue;
            }
            ElementHandler2 mgr = tm.getHandler(i);
            if (mgr instanceof ClipHandler) {
                ((ClipHandler) mgr).copy(tm, start2, end2, wcb);
            }
        }
        CopyUtility.copyParaStyle(tm, start2, end2, wcb);
        CopyUtility.handlePanoseObject(tm.getSysSheet().getParent(), wcb.getClipBinder());
    }

    /**
     * 结束批量复制操作
     *
     * @param tm      文档模型
     * @param isStart 传给图形管理器的参数
     */
    public static void endBatchCopyPaste(DocumentModel tm, boolean isStart) {
        if (hasHandler(0, tm)) {
            WpFuncBase funcMgr = (WpFuncBase) tm.getHandler(0);
            funcMgr.batchCopyPasteEnd();
        }
        if (hasHandler(2, tm)) {
            WPShapeMediator shapeMgr = (WPShapeMediator) tm.getHandler(2);
            shapeMgr.batchCopyPasteEnd(isStart);
        }
        if (hasHandler(3, tm)) {
            WpFuncBase funcMgr = (WpFuncBase) tm.getHandler(3);
            funcMgr.batchCopyPasteEnd();
        }
    }

    /**
     * 绘制行标记，绘制后恢复原颜色
     *
     * @param thick   是否加粗
     * @param type    0--普通模式，3--标记模式
     * @param color   直线颜色
     * @param g       图形
     * @param offset  偏移
     * @param textEnd 结束偏移
     * @param editor  视图
     * @param metrics 度量
     * @param tr      节点
     * @param ox      坐标
     * @param oy      坐标
     * @param xx      缩放比例
     */
    public static void paintLineMark(boolean thick, int type, Color color, Graphics g, long offset, long textEnd, WpEditView editor, FloatRectangle metrics, TextRun tr, float ox, float oy, float xx) {
        Color oldColor = g.getColor();
        float x = tr.getPosition((byte) 0);
        float y = tr.getPosition((byte) 1);
        g.setColor(color);

        FloatRectangle fr_ca = tr.getBoundsAt(offset, false, ObjectFactory.getTextFactory());
        int ix = (int) (fr_ca.getX() + ox - 1.0F);
        int iy = (int) (y + oy);

        short dir = tr.getDirection();
        if (dir == 2 || dir == 3) {
            ix = (int) (x + ox - 1.0F);
            iy = (int) (fr_ca.getY() + oy);
        }
        fr_ca.reset();

        int tunx = (int) tr.getExtent((byte) 0) - 1;
        int tuny = (int) tr.getExtent((byte) 1) - 1;

        switch (type) {
            case 0:
                if (EditOps.isOffsetSelected(editor, offset)) {
                    if (dir != 2 && dir != 3) {
                        g.fillRect((int) ((ix - 2) * xx), (int) ((tuny + iy) * xx), (int) (6.0F * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (tuny * xx));
                        g.fillRect((int) ((ix - 2) * xx), (int) (iy * xx), (int) (6.0F * xx), (int) (2.0F * xx));
                        break;
                    }
                    g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 2) * xx), (int) (2.0F * xx), (int) (6.0F * xx));
                    g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (tunx * xx), (int) (2.0F * xx));
                    g.fillRect((int) (ix * xx), (int) ((iy - 2) * xx), (int) (2.0F * xx), (int) (6.0F * xx));
                    break;
                }
                if (dir != 2 && dir != 3) {
                    g.fillRect((int) ((ix - 2) * xx), (int) ((tuny + iy) * xx), (int) (6.0F * xx), (int) (2.0F * xx));
                    g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (tuny * xx));
                    g.fillRect((int) ((ix - 2) * xx), (int) (iy * xx), (int) (6.0F * xx), (int) (2.0F * xx));
                    break;
                }
                g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 2) * xx), (int) (2.0F * xx), (int) (6.0F * xx));
                g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (tunx * xx), (int) (2.0F * xx));
                g.fillRect((int) (ix * xx), (int) ((iy - 2) * xx), (int) (2.0F * xx), (int) (6.0F * xx));
                break;
            case 3: {
                Stroke oldStroke = ((Graphics2D) g).getStroke();
                if (thick) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2.0F * xx));
                } else {
                    ((Graphics2D) g).setStroke(new StrokeStyle(1.0F * xx));
                }
                if (EditOps.isOffsetSelected(editor, offset)) {
                    if (dir != 2 && dir != 3) {
                        g.drawLine((int) ((ix - 2) * xx), (int) ((iy + 1) * xx), (int) (ix * xx), (int) ((iy + 2) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) ((ix + 2) * xx), (int) ((iy + 1) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) (ix * xx), (int) ((iy + tuny) * xx));
                        g.drawLine((int) ((ix - 2) * xx), (int) ((iy + tuny + 1) * xx), (int) (ix * xx), (int) ((iy + tuny) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + tuny) * xx), (int) ((ix + 2) * xx), (int) ((iy + tuny + 1) * xx));
                    } else {
                        g.drawLine((int) ((ix + 2) * xx), (int) ((iy - 1) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) ((iy + 1) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                        g.drawLine((int) ((ix + 4) * xx), (int) (iy * xx), (int) ((ix + tunx) * xx), (int) (iy * xx));
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + tunx + 2) * xx), (int) ((iy - 1) * xx));
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + tunx + 2) * xx), (int) ((iy + 1) * xx));
                    }
                } else if (dir != 2 && dir != 3) {
                    g.drawLine((int) ((ix - 2) * xx), (int) ((iy + 1) * xx), (int) (ix * xx), (int) ((iy + 2) * xx));
                    g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) ((ix + 2) * xx), (int) ((iy + 1) * xx));
                    g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) (ix * xx), (int) ((iy + tuny) * xx));
                    g.drawLine((int) ((ix - 2) * xx), (int) ((iy + tuny + 1) * xx), (int) (ix * xx), (int) ((iy + tuny) * xx));
                    g.drawLine((int) (ix * xx), (int) ((iy + tuny) * xx), (int) ((ix + 2) * xx), (int) ((iy + tuny + 1) * xx));
                } else {
                    g.drawLine((int) ((ix + 2) * xx), (int) ((iy - 1) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                    g.drawLine((int) ((ix + 2) * xx), (int) ((iy + 1) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                    g.drawLine((int) ((ix + 4) * xx), (int) (iy * xx), (int) ((ix + tunx) * xx), (int) (iy * xx));
                    g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + tunx + 2) * xx), (int) ((iy - 1) * xx));
                    g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + tunx + 2) * xx), (int) ((iy + 1) * xx));
                }
                ((Graphics2D) g).setStroke(oldStroke);
                break;
            }
            default:
                break;
        }
        g.setColor(oldColor);
    }

    /**
     * 绘制表格行标记
     *
     * @param thick   是否加粗
     * @param type    0--普通模式，3--标记模式
     * @param color   直线颜色
     * @param g       图形
     * @param offset  偏移
     * @param editor  视图
     * @param metrics 度量
     * @param tr      节点
     * @param ox      坐标
     * @param oy      坐标
     * @param xx      缩放比例
     */
    public static void paintRowMark(boolean thick, int type, Color color, Graphics g, long offset, WpEditView editor, FloatRectangle metrics, TextRun tr, float ox, float oy, float xx) {
        float x = tr.getPosition((byte) 0);
        float y = tr.getPosition((byte) 1);
        g.setColor(color);

        FloatRectangle fr_ca = tr.getBoundsAt(offset, false, ObjectFactory.getTextFactory());
        int ix = (int) (fr_ca.getX() + ox);
        int iy = (int) (y + oy);

        int dir = tr.getDirection();
        if (dir == 2 || dir == 3) {
            ix = (int) (x + ox);
            iy = (int) (fr_ca.getY() + oy);
        }
        fr_ca.reset();

        int tunx = (int) tr.getExtent((byte) 0) - 1;
        int tuny = (int) tr.getExtent((byte) 1) - 1;

        if (tr.getRunType() == 23 || tr.getRunType() == 24) {
            if (dir == 1) {
                dir = 2;
                ix = (int) ox;
                iy = (int) oy;
            } else if (dir == 0) {
                dir = 3;
                ix = (int) ox;
                iy = (int) (tr.getHeight() + oy);
            } else {
                dir = 0;
                ix = (int) ox;
                iy = (int) oy;
            }
            tunx = (int) tr.getWidth() - 2;
            tuny = (int) tr.getHeight() - 2;
        }

        switch (type) {
            case 0: // 普通模式
                if (EditOps.isOffsetSelected(editor, offset)) {
                    if (dir == 2) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else if (dir == 3) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) ((tunx + 2) * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else {
                        g.fillRect((int) (ix * xx), (int) ((tuny + iy) * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (tuny * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                    }
                } else {
                    if (dir == 2) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else if (dir == 3) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) ((tunx + 2) * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else {
                        g.fillRect((int) (ix * xx), (int) ((tuny + iy) * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (tuny * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                    }
                }
                break;
            case 3: // 标记模式
                Stroke oldStroke = ((Graphics2D) g).getStroke();
                if (thick) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2.0F * xx));
                } else {
                    ((Graphics2D) g).setStroke(new StrokeStyle(1.0F * xx));
                }
                if (EditOps.isOffsetSelected(editor, offset)) {
                    g.setXORMode(Color.white);
                    if (dir == 2) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((tunx + ix + 1) * xx), (int) ((iy + 4) * xx));
                        g.drawLine((int) ((ix + 3) * xx), (int) ((iy - 1) * xx), (int) ((tunx + ix) * xx), (int) ((iy - 1) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) (ix * xx), (int) ((iy + 4) * xx));
                    } else if (dir == 3) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + 1 + tunx) * xx), (int) ((iy - 4) * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 1) * xx), (int) (tunx * xx), (int) (1.0F * xx));
                        g.drawLine((int) ((ix - 1) * xx), (int) ((iy - 4) * xx), (int) (ix * xx), (int) (iy * xx));
                    } else {
                        g.drawLine((int) (ix * xx), (int) ((tuny + iy) * xx), (int) ((ix + 4) * xx), (int) ((tuny + iy + 2) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) (ix * xx), (int) ((tuny + iy) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                    }
                    g.setPaintMode();
                } else {
                    if (dir == 2) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((tunx + ix + 2) * xx), (int) ((iy + 4) * xx));
                        g.drawLine((int) ((ix + 3) * xx), (int) ((iy - 1) * xx), (int) ((tunx + ix) * xx), (int) ((iy - 1) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) (ix * xx), (int) ((iy + 4) * xx));
                    } else if (dir == 3) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + 2 + tunx) * xx), (int) ((iy - 4) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) ((tunx + ix) * xx), (int) (iy * xx));
                        g.drawLine((int) ((ix + 1) * xx), (int) ((iy - 4) * xx), (int) ((ix + 2) * xx), (int) (iy * xx));
                    } else {
                        g.drawLine((int) (ix * xx), (int) ((tuny + iy) * xx), (int) ((ix + 4) * xx), (int) ((tuny + iy + 2) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) (ix * xx), (int) ((tuny + iy) * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy + 2) * xx), (int) ((ix + 4) * xx), (int) (iy * xx));
                    }
                }
                ((Graphics2D) g).setStroke(oldStroke);
                break;
            default:
                break;
        }
    }

    public static boolean isFieldType(int index) {
        return EditOps.isTextAreaType(index) || index == 12 || index == 13;
    }

    public static boolean isRangeAllowed(long start, long end, DocumentModel tm) {
        FieldHandler fm = (FieldHandler) tm.getHandler(4);
        if (fm != null && !fm.checkRangeEditable(start, end)) {
            return false;
        }
        AuxSheet ms = tm.getAuxSheet();
        if (DocDoorsKit.getColCount(ms, 33) > 0) {
            CellObjectHandler hm = (CellObjectHandler) tm.getHandler(6);
            if (!hm.checkPinyinRange(start, end)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isPlainPosition(long offset, TextAttributes ta, DocumentModel tm) {
        AuxSheet ms = tm.getAuxSheet();
        if (DocDoorsKit.getColCount(ms, 33) != 0) {
            ElementCursor ec = tm.getLeafPath(offset);
            if (ec != null) {
                DocElement de = ec.getChild();
                if (de != null) {
                    if (de.getLength(tm) > 2 && tm.getAttributeStyleManager().getPinYin(de) != null) {
                        if (ec.getStartOffset5() != offset) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean hasItems(AuxSheet ms) {
        boolean hasItems = false;
        int colCount = DocDoorsKit.getColCount(ms, 64);
        for (int i = 0; i < colCount; i++) {
            if (DocDoorsKit.getData(ms, 64, i) != null) {
                hasItems = true;
                break;
            }
        }
        return hasItems;
    }

    public static boolean hasShapes(DocumentModel tm) {
        boolean hasItems = false;
        if (WPShapeUtil.getAllObjects(tm) != null) {
            hasItems = true;
        }
        return hasItems;
    }

    public static boolean hasAux49(DocumentModel tm, long loc) {
        AuxSheet auxSheet = tm.getAuxSheet();
        int columnCount = DocDoorsKit.getColCount(auxSheet, 49);
        if (columnCount < 1) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasShapesInRange(DocumentModel tm, long start2, long end2) {
        boolean hasItems = false;
        if (WPShapeUtil.getAllObjects(tm, start2, end2) != null) {
            hasItems = true;
        }
        return hasItems;
    }

    /**
     * 选区末尾紧跟批注标记时，将批注标记包含进选区
     *
     * @param view      视图
     * @param selOffset 选区偏移，为 null 时处理视图的选区
     * @return 调整后的选区偏移
     */
    public static long[] adjustSelectionOffsets(WpEditView view, long[] selOffset) {
        long[] selections = view.getSelectionArray2();
        DocumentModel tm = view.getDocument();
        if (tm == null) {
            return selections;
        }
        if (!hasHandler(3, tm)) {
            return selections;
        }
        if (selOffset != null) {
            long off = tm.getAreaStartOffset(selOffset[0]);
            for (int i = 0; i < selOffset.length / 2; i++) {
                int status = 0;
                long poffset = selOffset[i * 2 + 1];
                if (poffset > off) {
                    status = tm.getChar(poffset - 1);
                } else {
                    status = '\r';
                }
                if (status != '\r' && status != '\n') {
                    status = tm.getChar(poffset);
                    if (status == '\u0007') {
                        selOffset[i * 2 + 1] += 1;
                    }
                }
            }
            return selOffset;
        }
        for (int i = 1; i <= selections[0]; i++) {
            int status = 0;
            status = tm.getChar(selections[i * 2 + 1] - 1);
            if (status != '\r' && status != '\n') {
                status = tm.getChar(selections[i * 2 + 1]);
                if (status == '\u0007') {
                    selections[i * 2 + 1] += 1;
                }
            }
        }
        return selections;
    }

    /**
     * 删除范围内各功能管理者的数据
     *
     * @param bOffset 起始偏移
     * @param eOffset 结束偏移
     */
    public static void removeRange(long bOffset, long eOffset, DocumentModel tm) {
        tm.getHandler(1);
        tm.getHandler(6);
        AuxSheet ms = tm.getAuxSheet();
        if (DocDoorsKit.getColCount(ms, 91) != 0) {
            tm.getHandler(20);
        }
        for (int i = 0; i < 25; i++) {
            if (!hasHandler(i, tm)) {
                continue;
            }
            ElementHandler2 mgr = tm.getHandler(i);
            if (mgr instanceof ClipHandler) {
                if (mgr instanceof BookmarkHandler) {
                    ((BookmarkHandler) mgr).remove(bOffset, eOffset, tm);
                } else {
                    ((ClipHandler) mgr).remove(bOffset, eOffset);
                }
            }
        }
    }

    /**
     * 黏贴功能管理者需要复制的数据
     */
    public static void pasteFeatures(DocumentModel tm, long start2, long end2, WPClipItemInfo wcb) {

        CopyUtility.pasteParaStyle(tm, start2, end2, wcb);
        for (int i = 0; i < 25; i++) {
            if (wcb.isCopyFucFlag(i)) {
                if (i == 4) {
                    // 4 号管理者放在最后处理
                    continue;
                }
                ElementHandler2 mgr = tm.getHandler(i);
                if (mgr instanceof ClipHandler) {
                    ((ClipHandler) mgr).paste(tm, start2, end2, wcb);
                }
            }
        }

        ClipHandler fm = (ClipHandler) tm.getHandler(4);
        fm.paste(tm, start2, end2, wcb);

        if (System.identityHashCode(tm) != wcb.getSrcDochashCode()) {
            // 来源是其他文档时才需要处理
            CopyUtility.handlePanoseObject(wcb.getClipBinder(),
                    tm.getSysSheet().getParent());
        }
    }

    /**
     * 绘制插入位置的标记
     *
     * @param thick   是否加粗
     * @param type    0--普通模式，3--标记模式
     * @param color   直线颜色
     * @param g       图形
     * @param offset  偏移
     * @param editor  视图
     * @param metrics 度量
     * @param tr      节点
     * @param ox      坐标
     * @param oy      坐标
     * @param xx      缩放比例
     */
    public static void paintCaretMark(boolean thick, int type, Color color, Graphics g, long offset, WpEditView editor, FloatRectangle metrics, TextRun tr, float ox, float oy, float xx) {
        float x = tr.getPosition((byte) 0);
        float y = tr.getPosition((byte) 1);
        g.setColor(color);

        FloatRectangle tm = ObjectFactory.getTextFactory();
        FloatRectangle fr_ca = tr.getBoundsAt(offset, tr.getEndOffset(tr.getDocument()) == offset, tm);
        int ix = (int) (fr_ca.getX() + ox);
        int iy = (int) (y + oy);

        int dir = tr.getDirection();
        if (dir == 2 || dir == 3) {
            ix = (int) (x + ox);
            iy = (int) (fr_ca.getY() + oy);
        }
        fr_ca.reset();

        int tunx = (int) tr.getExtent((byte) 0) - 1;
        int tuny = (int) tr.getExtent((byte) 1) - 1;

        if (tr.getRunType() == 23 || tr.getRunType() == 24) {
            if (dir == 1) {
                dir = 2;
                ix = (int) ox;
                iy = (int) (tr.getHeight() + oy);
            } else if (dir == 0) {
                dir = 3;
                ix = (int) ox;
                iy = (int) oy;
            } else {
                dir = 0;
                ix = (int) (tr.getWidth() + ox);
                iy = (int) oy;
            }
            tunx = (int) tr.getWidth() - 2;
            tuny = (int) tr.getHeight() - 2;
        }

        switch (type) {
            case 0: // 普通模式
                if (EditOps.isOffsetSelected(editor, offset)) {
                    if (dir == 2) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 1) * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else if (dir == 3) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 1) * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else {
                        g.fillRect((int) ((ix - 3) * xx), (int) ((tuny + iy) * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                        g.fillRect((int) ((ix - 1) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) ((tuny + 2) * xx));
                        g.fillRect((int) ((ix - 3) * xx), (int) (iy * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                    }
                } else {
                    if (dir == 2) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 1) * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) ((iy - 3) * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else if (dir == 3) {
                        g.fillRect((int) ((ix + tunx) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (tunx * xx), (int) (2.0F * xx));
                        g.fillRect((int) (ix * xx), (int) (iy * xx), (int) (2.0F * xx), (int) (4.0F * xx));
                    } else {
                        g.fillRect((int) ((ix - 3) * xx), (int) ((tuny + iy) * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                        g.fillRect((int) ((ix - 1) * xx), (int) (iy * xx), (int) (2.0F * xx), (int) ((tuny + 2) * xx));
                        g.fillRect((int) ((ix - 3) * xx), (int) (iy * xx), (int) (4.0F * xx), (int) (2.0F * xx));
                    }
                }
                break;
            case 3: // 标记模式
                Stroke oldStroke = ((Graphics2D) g).getStroke();
                if (thick) {
                    ((Graphics2D) g).setStroke(new StrokeStyle(2.0F * xx));
                } else {
                    ((Graphics2D) g).setStroke(new StrokeStyle(1.0F * xx));
                }

                if (EditOps.isOffsetSelected(editor, offset)) {
                    g.setXORMode(Color.white);
                    if (dir == 2) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + 1 + tunx) * xx), (int) ((iy - 4) * xx));
                        g.drawLine((int) (ix * xx), (int) (iy * xx), (int) ((tunx + ix) * xx), (int) (iy * xx));
                        g.drawLine((int) ((ix - 1) * xx), (int) ((iy - 4) * xx), (int) (ix * xx), (int) (iy * xx));
                    } else if (dir == 3) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((tunx + ix + 2) * xx), (int) ((iy + 4) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) ((iy - 1) * xx), (int) ((tunx + ix) * xx), (int) ((iy - 1) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) (ix * xx), (int) ((iy + 4) * xx));
                    } else {
                        g.drawLine((int) ((ix - 4) * xx), (int) ((tuny + iy + 2) * xx), (int) (ix * xx), (int) ((tuny + iy) * xx));
                        g.drawLine((int) ((ix + 1) * xx), (int) (iy * xx), (int) ((ix + 1) * xx), (int) ((tuny + iy + 2) * xx));
                        g.drawLine((int) ((ix - 4) * xx), (int) ((iy - 1) * xx), (int) (ix * xx), (int) (iy * xx));
                    }
                    g.setPaintMode();
                } else {
                    if (dir == 2) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((ix + 1 + tunx) * xx), (int) ((iy - 4) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) ((tunx + ix) * xx), (int) (iy * xx));
                        g.drawLine((int) (ix * xx), (int) ((iy - 5) * xx), (int) ((ix + 2) * xx), (int) ((iy - 1) * xx));
                    } else if (dir == 3) {
                        g.drawLine((int) ((ix + tunx) * xx), (int) (iy * xx), (int) ((tunx + ix + 2) * xx), (int) ((iy + 4) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) ((iy - 1) * xx), (int) ((tunx + ix) * xx), (int) ((iy - 1) * xx));
                        g.drawLine((int) ((ix + 2) * xx), (int) (iy * xx), (int) (ix * xx), (int) ((iy + 4) * xx));
                    } else {
                        g.drawLine((int) ((ix - 4) * xx), (int) ((tuny + iy + 2) * xx), (int) (ix * xx), (int) ((tuny + iy) * xx));
                        g.drawLine((int) ((ix + 1) * xx), (int) ((iy + 2) * xx), (int) ((ix + 1) * xx), (int) ((tuny + iy) * xx));
                        g.drawLine((int) ((ix - 4) * xx), (int) ((iy - 1) * xx), (int) (ix * xx), (int) ((iy + 2) * xx));
                    }
                }
                ((Graphics2D) g).setStroke(oldStroke);
                break;
            default:
                break;
        }
    }

    /**
     * 文档是否存在指定类型的管理器
     *
     * @param type 管理器类型
     * @param tm   文档模型
     * @return 是否存在
     */
    public static boolean hasHandler(int type, DocumentModel tm) {
        return tm.existHandler(type);
    }

    public static boolean hasAux52(AuxSheet ms) {
        int columnCount = DocDoorsKit.getColCount(ms, 52);
        if (columnCount < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测辅助表中是否存在数据项
     *
     * @param tm 文档模型
     * @return 是否存在
     */
    public static boolean hasAuxSheetFeature(DocumentModel tm) {
        AuxSheet auxSheet = tm.getAuxSheet();
        return hasItems(auxSheet);
    }

    public static boolean hasAux63(DocumentModel tm, long loc) {
        AuxSheet auxSheet = tm.getAuxSheet();
        int columnCount = DocDoorsKit.getColCount(auxSheet, 63);
        if (columnCount < 1) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasItemsInRange(DocumentModel tm, long start2, long end2) {
        boolean hasItems = false;
        FieldNode[] fns = getItemsInRange(tm, start2, end2);
        if (fns != null) {
            hasItems = true;
        }
        return hasItems;
    }

    public static void resetHandler4(DocumentModel document) {
        if (hasAuxSheetFeature(document)) {
            FieldHandler fm = (FieldHandler) document.getHandler(4);
            fm.hasFieldsOfTypes(new int[]{76, 80});
        }
    }

    /**
     * 黏贴数据，0 号和 2 号管理者只做过滤
     *
     * @param tm  文档模型
     * @param c   起始偏移
     * @param d   结束偏移
     * @param wcb 剪贴信息
     */
    public static void pasteWithFilter(DocumentModel tm, long c, long d, WPClipItemInfo wcb) {
        if (wcb != null) {
            ClipHandler bgcolor = null;
            for (int i = 0; i < 25; i++) {
                if (wcb.isCopyFucFlag(i)) {
                    ElementHandler2 obj = tm.getHandler(i);
                    if (obj instanceof ClipHandler) {
                        if (i == 2 || i == 0) {
                            bgcolor = ((ClipHandler) obj);
                            bgcolor.filter(c, d);
                        } else {
                            ((ClipHandler) obj).paste(tm, c, d, wcb);
                        }
                    }
                }
            }
            CopyUtility.pasteParaStyle(tm, c, d, wcb);
        }
    }

    public static boolean hasAux65(DocumentModel tm, long loc) {
        return DocDoorsKit.getColCount(tm.getAuxSheet(), 65) >= 1;
    }

    /**
     * 取得与指定范围相交的域节点
     *
     * @param tm     文档模型
     * @param start2 起始偏移
     * @param end2   结束偏移
     * @return 域节点数组，没有时返回 null
     */
    public static FieldNode[] getItemsInRange(DocumentModel tm, long start2, long end2) {
        int colCount = DocDoorsKit.getColCount(tm.getAuxSheet(), 64);
        FieldNode[] items;
        if (colCount < 1) {
            items = null;
        } else {
            Vector<FieldNode> vector = null;
            for (int i = 0; i < colCount; i++) {
                FieldNode data = (FieldNode) DocDoorsKit.getData(tm.getAuxSheet(), 64, i);
                if (data != null && (data.getStartOffset(tm) >= start2 && data.getEndOffset(tm) - 1L <= end2
                        || data.getStartOffset(tm) <= start2 && data.getEndOffset(tm) > end2)) {
                    if (vector == null) {
                        vector = new Vector<>();
                    }
                    vector.add(data);
                }
            }
            items = vector == null ? null : vector.toArray(new FieldNode[]{null});
        }
        return items;
    }

    public static boolean hasDocAux52(DocumentModel tm) {
        return hasAux52(tm.getAuxSheet());
    }

    public static int[] getListsInRange(DocumentModel tm, long start2, long end2) {
        return hasHandler(5, tm) ? BulletUtils.getRangeListIds(tm, start2, end2) : null;
    }

    public static boolean hasAux62Or65(DocumentModel tm) {
        return tm != null && tm.getAuxSheet() != null
                && tm.getAuxSheet().getColumnCount(65) + tm.getAuxSheet().getColumnCount(62) > 0;
    }

    /**
     * 开始批量复制操作
     *
     * @param tm 文档模型
     */
    public static void startBatchCopyPaste(DocumentModel tm) {
        if (hasHandler(0, tm)) {
            WpFuncBase funcMgr = (WpFuncBase) tm.getHandler(0);
            funcMgr.batchCopyPasteStart();
        }
        if (hasHandler(2, tm)) {
            WPShapeMediator shapeMgr = (WPShapeMediator) tm.getHandler(2);
            shapeMgr.batchCopyPasteStart();
        }
        if (hasHandler(3, tm)) {
            WpFuncBase funcMgr = (WpFuncBase) tm.getHandler(3);
            funcMgr.batchCopyPasteStart();
        }
    }

    /**
     * 创建相应的管理器
     *
     * @param type 管理器的类型
     * @param tm   管理器所服务的模型
     * @return 指定类型和模型的管理器
     */
    public static ElementHandler2 createHandler(int type, DocumentModel tm) {
        ElementHandler2 obj = null;
        switch (type) {
            case 0:
                obj = BookmarkHandler.createManager(tm);
                break;
            case 2:
                WPShapeModel ugllm = new WPShapeModel(tm);
                obj = new WPShapeMediator(ugllm);
                break;
            case 3:
                RevisionCommentLayout rclm = RevisionCommentLayout.create(tm);
                obj = rclm;
                break;
            case 4:
                FieldHandler fm = new FieldHandler(tm);
                obj = fm;
                fm.reset();
                break;
            case 5:
                int type2 = tm.getContentType();
                if (BulletUtils.isParaContentType(type2)) {
                    obj = new BulletHandler(tm);
                } else if (BulletUtils.isWhitespaceCode(type2)) {
                    obj = new ListPaster(tm);
                } else {
                    obj = new BulletListHandler(tm);
                }
                break;
            case 6:
                obj = new CellObjectHandler(tm);
                break;
            case 11:
                obj = new FieldInserter(tm);
                break;
            case 12:
                obj = new emo.wp.funcs.field3.FieldInserter(tm);
                break;
            case 13:
                obj = new TocBuilder(tm);
                break;
            // 15, 16, 18 and 22 are the handlers every caller casts them to (FieldHandler's form
            // fields at 15, the captions at 16, the hyperlinks at 18, RevisionTrackHandler.install
            // at 22).
            case 15:
                obj = new FrameHandler(tm);
                break;
            case 16:
                obj = new CaptionField(tm);
                break;
            case 18:
                obj = new HyperlinkFunction(tm);
                break;
            case 21:
                obj = AnnotationUtil.create(tm);
                break;
            case 22:
                obj = new RevisionTrackHandler(tm);
                break;
            case 24:
                WpEditView view = ViewCache.findView(tm);
                if (view == null) {
                    view = ContentTypes.getActiveEditor();
                }
                obj = new FindReplacer(view);
                break;
            default:
                break;
        }
        return obj;
    }
}
