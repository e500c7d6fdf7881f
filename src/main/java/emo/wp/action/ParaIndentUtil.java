/*
 * Steps a paragraph's left indent (a) or right indent (b) up or down by one indent unit, or two
 * when the double-step flag is set. The new value is clamped between a floor and the usable
 * column, page or box size, and a hanging tab is moved by the same shift. The result is written
 * back through setParagraphAttributes. a and b run the same algorithm and differ only in which
 * indent attribute they read and write. prepareUndo and restoreLayout bracket an edit: prepareUndo
 * records the caret offset and clears highlight and shape selection, and restoreLayout later
 * reselects text, re-enters text-box editing, restores shape selection and scrolls to the selected
 * shape.
 */
package emo.wp.action;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Rectangle;

import emo.hit.EditorView;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.main.MainApp;
import emo.pg.layout.ContentTypes;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayout;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;

/**
 * Both fields are static, so one save by prepareUndo(wpView) is shared by whichever restore call runs next;
 * only one save/restore pair can be in flight at a time.
 */
public final class ParaIndentUtil
{
  /**
   * Caret offset read after the canHandle(wpView, 1006) call in prepareUndo; restoreLayout hands
   * it, together with the caret holder's dot, to EditOps.restoreSelection.
   */
  private static long savedCaretOffset = 0L;
  
  /**
   * Set by prepareUndo from bit 0x2 of MainApp.getShapeMode(): mode 3 gives true, mode 1 gives
   * false.
   */
  private static boolean shapeMode = false;
  
  /**
   * 左缩进函数
   * @param wpView
   * @param paraStart 段落开始位置
   * @param paraEnd 段落结束位置
   * @param direction true,增加缩进    false,减少缩进
   * @param initBylz true 时按两倍步长缩进
   * @return 左缩进属性集
   */
  public static AttributeArraySet a(WpEditView wpView, long paraStart, long paraEnd, boolean direction, boolean initBylz)
  {
    DocumentModel model = wpView.getDocument();
    AttrStyleManager sm = model.getAttributeStyleManager();
    //段落元素
    DocElement para = model.getParagraph(paraStart);
    //段落属性
    TextAttributes textatt = para.getAttributes();
    // One indent unit at paraStart; the step is this unit, or twice it when initBylz is true, e.g.
    // a unit of 21 gives a step of 42.
    float leftMargin = TextLayout.getLeftIndentUnit(model, paraStart);
    float spacing =leftMargin;
    if (initBylz) spacing = 2.0F * leftMargin;
    float spacin1 = sm.getParaLeftIndent(textatt);
    //左缩进以字符为单位时换算
    if (sm.isParaLeftIndentByChar(textatt))
    {
      // For example 2 characters at a unit of 21 become 42, the same scale as spacing and the
      // limit below.
      spacin1 *= leftMargin;
    }
    AttributeArraySet attributes = new AttributeArraySet();
    // X is null when the paragraph has no such stop. When it is not null, X is merged into the
    // deleted-tab list written to attributes, and a tab at X plus the shift is added further down.
    Float X = BulletUtils.getFirstTabStop(model, para);
    if (X != null)
    {
      float[] deletedTabs = sm.getDeletedTabset(textatt);
      if (deletedTabs != null)
      {
        //按位置顺序插入
        float[] temp = new float[deletedTabs.length + 1];
        // Merge X into the sorted deleted list: b turns true at the first entry greater than X, X
        // takes that slot, and that entry and every later one move up by one. Deleted {10, 30}
        // with X 20 gives {10, 20, 30}. With X 40 no entry is greater, so X is appended after the
        // loop, giving {10, 30, 40}.
        boolean b = false;
        for (int k = 0; k < deletedTabs.length; k++)
        {
          if ((!b) && (deletedTabs[k] > ((Float)X).floatValue()))
          {
            b = true;
            temp[k] = ((Float)X).floatValue();
            temp[(k + 1)] = deletedTabs[k];
          }
          else
          {
            temp[(k + (b ? 1 : 0))] = deletedTabs[k];
          }
        }
        if (!b)
        {
          temp[deletedTabs.length] = ((Float)X).floatValue();
        }
        deletedTabs = temp;
      }
      else
      {
        // With no deleted list yet, the list is X alone.
        deletedTabs = new float[] { ((Float)X).floatValue() };
      }
      sm.setDeletedTabset(attributes, deletedTabs);
    }
    short[] tab = sm.getTabset(textatt);
    //制表符个数
    int tablen = tab == null ? 0 : AttrStyleHelper.countAttrEntries(tab);
    // Without X, hangingPos falls back to the first tab entry flagged 6, and its value index is
    // kept too. If no entry has that flag, hasHanging stays false and hangingPos stays 0.
    boolean hasHanging = X != null;
    float hangingPos = hasHanging ? X.floatValue() : 0.0F;
    
    int hangingSubIndex = 0;
    if (X == null) {
      for (int k = 0; k < tablen; k++)
      {
        if (ClipSupport.getAttributeFlags(tab, k) == 6)
        {
          hangingPos = ClipSupport.getAttributeValue(tab, k);
          hangingSubIndex = ClipSupport.getAttributeValueIndex(tab, k);
          hasHanging = true;
          break;
        }
      }
    }
    //缩进的变化量
    float shift;
    if (direction)
    {
      //计算缩进的最大位置(尺寸)
      float limitPos = 0.0F;
      // Outside the special edit area the limit is the section's column width for the paragraph's
      // column, or paper width minus left and right margins when there are no columns. A column
      // index past the array leaves the limit at 0.
      if (MUtilities.getEditArea(paraStart) != 5764607523034234880L) {
        TextAttributes sectionAtt = model.getSection(paraStart).getAttributes();
        AttrStyleManager sm2 = model.getAttributeStyleManager();
        float[] colWidth = sm2.getColumnWidth(sectionAtt);
        if (colWidth == null)
        {
          short[] margin = sm2.getSectionMargin(sectionAtt);
          limitPos = sm2.getPaperWidth(sm2.getSectionPaper(sectionAtt)) - sm2.getLeftMargin(margin) - sm2.getRightMargin(margin);
        }
        else
        {
          int label = TextLayout.getColumnIndex(wpView, paraStart, false);
          if (label < colWidth.length) {
            limitPos = colWidth[label];
          }
        }
      }
      else {
        // In the special edit area the limit comes from the layout root: its width for directions
        // other than 2 and 3, and its height for those two. A FlowLayoutBlock with padding 2 at
        // index 0 uses its max size instead. A root that is not a FlowLayoutBlock leaves the limit
        // at 0, and a missing text run also leaves it 0. The value is then converted with
        // convertWidth.
        TextRun tr = TextLayout.getTextRun(wpView, paraStart, false);
        if (tr != null) {
          short type = tr.getRoot().getDirection();
          if ((type != 2) && (type != 3))
          {
            if (MUtilities.getEditArea(paraStart) == 5764607523034234880L) {
              if ((tr.getRoot() instanceof FlowLayoutBlock))
              {
                FlowLayoutBlock fb = (FlowLayoutBlock)tr.getRoot();
                if (fb.getPadding((byte) 0) == 2) {
                  limitPos = fb.getMaxWidth();
                } else {
                  limitPos = tr.getRoot().getWidth();
                }
              }
            }
            else {
              limitPos = tr.getRoot().getWidth();
            }
          }
          else if (MUtilities.getEditArea(paraStart) == 5764607523034234880L) {
            if ((tr.getRoot() instanceof FlowLayoutBlock))
            {
              FlowLayoutBlock fb = (FlowLayoutBlock)tr.getRoot();
              if (fb.getPadding((byte) 0) == 2) {
                limitPos = fb.getMaxHeight();
              } else {
                limitPos = tr.getRoot().getHeight();
              }
            }
          }
          else {
            limitPos = tr.getRoot().getHeight();
          }
          limitPos = TextLayout.convertWidth(limitPos);
        }
      }
      // Step forward but stay at least one step below the limit. With limit 400, step 21 and
      // current 370, the sum 391 ≥ 379, so the indent becomes 379 and shift is 9. If the current
      // indent already exceeds limit minus step, shift turns negative and the indent is pulled
      // back.
      float actualPos = spacing + spacin1;
      if (spacing + spacin1 >= limitPos - spacing) {//判断缩进是否越界
        actualPos = limitPos - spacing;
      }
      shift = actualPos - spacin1;
      spacin1 = actualPos;
    }
    else {
      // The floor is 0, or, when stepping by a single unit with special indent type 2, minus that
      // indent value converted from characters by the char unit. For example current -30, step 21
      // and value 42 give -51, which is clamped to -42, so shift is 12.
      float realLimit = spacin1 - spacing;//左缩进最小位置
      if ((!initBylz) && (sm.getParaSpecialIndentType(textatt) == 2))
      {
        float v = sm.getParaSpecialIndentValue(textatt);
        if (sm.isParaSpecialIndentByChar(textatt)) {
          v *= TextLayout.getCharUnit(model, paraStart);
        }
        if (!(realLimit > -v)) {
          realLimit = -v;//不能再缩进了
        }
      }
      else if (!(realLimit > 0.0F)) {
        realLimit = 0.0F;//不能再缩进了
      }
      // Here shift is the amount removed, as a positive number; it is negated before the tab is
      // moved.
      shift = spacin1 - realLimit;
      spacin1 = realLimit;
    }
    // When nothing moved or the indent was pulled back, the tab set is rewritten only if X exists;
    // a hanging tab found only in the tab set is then left alone.
    if (shift <= 0.0F) {
      if (X != null) {
        hasHanging = true;
      } else {
        hasHanging = false;
      }
    }
    if (hasHanging)
    {
      // Rebuild the tab set from every entry not flagged 6, then add one flag-6 entry moved by the
      // same shift as the indent. Stepping up by 21 with hangingPos 42 puts it at 63, and stepping
      // down by 21 puts it at 21.
      short[] modif = new short[0];
      for (int k = 0; k < tablen; k++)
      {
        int type = ClipSupport.getAttributeFlags(tab, k);
        float pos = ClipSupport.getAttributeValue(tab, k);
        int subIndex = ClipSupport.getAttributeValueIndex(tab, k);
        if (type != 6) {
          modif = emo.text.style2.ClipSupport.addAttribute(modif, pos, type, subIndex);
        }
      }
      if (!direction) {
        shift = -shift;
      }
      float x = shift + hangingPos;
      modif = emo.text.style2.ClipSupport.addAttribute(modif, x, 6,
        hangingSubIndex);//添加制表符[项目符号/编号]
      sm.setWillDeletedTabset(attributes, new float[] { Float.MIN_VALUE });
      sm.setTabset(attributes, modif);
    }
    sm.setParaLeftIndent(attributes, spacin1); //设置左缩进
    // The length is at least 1, so an empty range where paraEnd equals paraStart still updates the
    // paragraph at paraStart. The same set that was applied is returned.
    model.setParagraphAttributes(paraStart, Math.max(1L, paraEnd - paraStart),
      attributes);
    return attributes;
  }
  
  //保存光标位置，清除高亮和图形选择
  public static boolean prepareUndo(WpEditView wpView)
  {
    // Without an undo manager nothing is saved or cleared and false is returned.
    if (wpView.getUndoManager() != null)
    {
      int mode = MainApp.getShapeMode();
      if ((mode & 0x2) == 2) {
        shapeMode = true;
      } else {
        shapeMode = false;
      }
      wpView.attachView();
      EditorState es = wpView.getCaret();//文档光标
      es.setDirty(false);
      wpView.getActionManager().canHandle(wpView, 1006);
      // The caret is fetched again after canHandle, and it is this object's offset that is saved
      // and its flags that are set.
      es = wpView.getCaret();
      savedCaretOffset = es.getOffset();
      es.setBoolValue(true);
      PaintHandler ph = wpView.getHighlighter();
      // Pending highlight painting is flushed only when offsets exist. A selection level other
      // than -1 means selection rects are set, so they and alt-select mode are cleared.
      if (ph.getOffsets() != null)
      {
        ph.flushPaint();
      }
      if (ph.selectionLevel() != -1)
      {
        ph.setSelectionRects(false, null, -1);
        wpView.setAltSelectMode(false);
      }
      // In line-edit mode the shape selection is kept; otherwise every shape is deselected.
      if (!wpView.getMediator().getView().isLineEdit()) {
        wpView.getMediator().deSelectAll();
      }
      es.setFocused(true);
      return true;
    }
    return false;
  }
  
  /**
   * 恢复光标、选区和图形选择状态
   * @param wpView
   * @param localZoom 当前缩放
   * @param flag 图片裁剪状态
   * @return 视图不可用时返回 false
   */
  public static boolean restoreLayout(WpEditView wpView, ZoomValue localZoom, boolean flag)
  {
    // If the view is not active after the refresh, nothing is restored and savedCaretOffset is
    // left as it was.
    wpView.refreshDocument();
    if (!wpView.isActive()) {
      return false;
    }
    //WP文档
    DocumentModel model = wpView.getDocument();
    
    PaintHandler ph = wpView.getHighlighter();
    long[] offsets = ph.getOffsets();
    //高亮绘制过选区，则进行复制
    if ((offsets != null) && (offsets[0] != 0L))
    {
      // A snapshot of the highlight offsets is taken before the selection is restored; an
      // offsets[0] of 0 is treated as no selection.
      long[] recover = new long[offsets.length];
      System.arraycopy(offsets, 0, recover, 0, offsets.length);
      offsets = recover;
    }
    else
    {
      offsets = null;
    }
    ph.selectionLevel();
    
    //文本光标
    EditorState caret = wpView.getCaret();
    
    // Holder with mark and dot as they stand now; it supplies the fallback selection range and is
    // reattached to the caret near the end.
    WPCaret.CaretState holder = caret.getHolder();
    
    boolean altSelect = wpView.isMultiSelectMode();
    //图形光标
    WPShapeMediator mediator = wpView.getMediator();
    
    EditorView view = mediator.getView();
    
    ShapeObject[] shapes = mediator.getSelectedObjects();
    
    // Line-edit flag captured before the beginEdit calls below and put back after them.
    boolean tempBDrawTxtEdge = view.isLineEdit();
    
    EditOps.restoreSelection(wpView, savedCaretOffset, holder.dot);
    // When the dot lies in the special edit area, editing is re-entered. A dot past the area start
    // is moved back one for the lookup, and any lookup exception leaves tb null and skips the
    // block.
    if (MUtilities.getEditArea(holder.dot) == 5764607523034234880L)
    {
      ShapeObject tb = null;
      try
      {
        tb = WPShapeUtil.getTextBoxByOffset(wpView, model.getAreaStartOffset(holder.dot) < holder.dot ? holder.dot - 1L : holder.dot);
      }
      catch (Exception ex) {}
      if (tb != null)
      {
        ShapeObject[] shapes2 = wpView.getMediator().getSelectedObjects();
        if (shapes2 != null) {
          shapes2 = GeometryUtil.toShapes(shapes2);
        }
        //优先编辑已选中的文本图形，否则编辑文本框
        if ((shapes2 != null) && (shapes2.length > 0) && (shapes2[0] != null) && 
          ((shapes2[0].getContent() instanceof ShapeTextObject)))
        {
          // A selected shape whose content is a ShapeTextObject is edited in preference to the
          // text box found by offset.
          if (!shapes2[0].isEditing()) {
            view.beginEdit(shapes2[0]);
          }
        } else if (!tb.isEditing()) {
          view.beginEdit(tb);
        }
        // For kind code 23, handler 3 lays out comments again for the layout unit at the box's
        // cell position.
        if (tb.getKindCode() == 23)
        {
          LayoutUnit lu = TextLayout.getLayoutUnit(wpView, model.getPosition(tb.getCellIndexD()));
          if (lu != null) {
            ((RevisionCommentLayout)model.getHandler(3)).layoutComments(lu);
          }
        }
      }
    }
    view.setPictureClip(flag);
    view.setLineEdit(tempBDrawTxtEdge);
    //有选中图形时滚动到图形位置
    if ((shapes != null) && (shapes[0] != null) && (shapes[0].getObjectType() != 6) &&
      (!mediator.getView().isEditing()))
    {
      // Scroll to the first selected shape when it is not object type 6 and no edit is active.
      // With unit y 100, origin (50, 20) and size 80×40 at scale 1.5, the rectangle is (75, 180,
      // 120, 60). A position of -1 skips the scroll.
      long tempPos = model.getPosition(shapes[0].getCountP());
      if (tempPos != -1L)
      {
        LayoutUnit lu = TextLayout.getLayoutUnit(wpView, tempPos);
        if (lu != null)
        {
          float pointY = lu.getY() + shapes[0].getOriginY();
          float pointX = shapes[0].getOriginX();
          float zoomF = localZoom.getScale();
          wpView.ensureRectVisible(new Rectangle((int)(pointX * zoomF), (int)(pointY * zoomF), (int)(shapes[0].getWidth() * zoomF), (int)(zoomF * shapes[0].getHeight())));
        }
      }
    }
    
    //之前有选区
    else if ((offsets != null) && (offsets[0] != 0L))
    {
      // offsets[1] indexes pairs starting at element 2, so index i uses elements 2i+2 and 2i+3; i
      // of 0 uses elements 2 and 3. A pair past the end is skipped.
      int tempIdx = (int)offsets[1];
      if ((tempIdx + 1) * 2 + 1 < offsets.length)
      {
        WPCaret wpCaret = (WPCaret)caret;
        wpCaret.setSelectionRange(offsets[((tempIdx + 1) * 2)], offsets[((tempIdx + 1) * 2 + 1)]);
      }
    }
    else if ((MUtilities.getEditArea(holder.dot) == 5764607523034234880L) && (shapes != null))
    {
      // Scroll to the text box holding the dot when it differs from the first selected shape; its
      // origin Y is truncated to int here. Otherwise mark to dot is reselected.
      ShapeObject auxShape = WPShapeUtil.getTextBoxByOffset(model, holder.dot);
      if ((auxShape != null) && (auxShape != shapes[0]))
      {
        long tempPos = model.getPosition(auxShape.getCountP());
        if (tempPos != -1L)
        {
          LayoutUnit lu = TextLayout.getLayoutUnit(wpView, tempPos);
          if (lu != null)
          {
            float pointY = lu.getY() + (int)auxShape.getOriginY();
            float pointX = auxShape.getOriginX();
            float zoomF = localZoom.getScale();
            wpView.ensureRectVisible(new Rectangle((int)(pointX * zoomF), (int)(pointY * zoomF), (int)(auxShape.getWidth() * zoomF), (int)(zoomF * auxShape.getHeight())));
          }
        }
      }
      else
      {
        ((WPCaret)caret).setSelectionRange(holder.mark, holder.dot);
      }
    }
    else
    {
      ((WPCaret)caret).setSelectionRange(holder.mark, holder.dot);
    }
    caret.setFocused(false);
    int tmpaType = wpView.getComponentType();
    
    // In read mode, for component types other than 1 and 2, the boolean value set true by
    // prepareUndo is set back to false.
    if ((wpView.isReadMode()) && (tmpaType != 1) && (tmpaType != 2)) {
      caret.setBoolValue(false);
    }
    //画选区
    if ((offsets != null) && (offsets[0] != 0L)) {
      // Redraws the snapshot ranges, the same condition that chose the pair-based selection above.
      ph.replaceSelectionRanges(offsets);
    }
    caret.setHandler(holder);
    caret.setDirty(true);//设置光标为脏
    
    // Restores the alt-select state captured before the selection was rebuilt.
    wpView.setMultiSelectMode(altSelect);
    
    boolean txtSel = false;
    // Types 1 and 2 count as text selection. There, any shape selection other than a single type-6
    // object that canConsiderAsPic accepts is dropped and the caret refreshed.
    if ((tmpaType == 1) || (tmpaType == 2)) {
      txtSel = true;
    } else {
      txtSel = false;
    }
    if ((txtSel) && (shapes != null) && ((shapes[0] == null) || (shapes.length != 1) || (shapes[0].getObjectType() != 6) || (!WPShapeUtil.canConsiderAsPic(shapes[0]))))
    {
      mediator.deSelectAll();
      wpView.getCaret().refresh();
    }
    // Passes the shapes captured at the start, so synchronization uses the selection as it was
    // before this method changed it.
    mediator.synchronizeState(shapes);//同步选区
    wpView.getInputAttrManager().updateSelection();
    caret.clear();
    wpView.getWpControl().refreshView();
    return true;
  }
  
  /**
   * 右缩进函数
   * @param wpView
   * @param paraStart 段落开始位置
   * @param paraEnd 段落结束位置
   * @param direction true,增加缩进    false,减少缩进
   * @param initBylz true 时按两倍步长缩进
   * @return 右缩进属性集
   */
  public static AttributeArraySet b(WpEditView wpView, long paraStart, long paraEnd, boolean direction, boolean initBylz)
  {
    // This applies the same step, limit, floor and hanging-tab rules as the left-indent method,
    // but to the right indent. The step still comes from the left indent unit (getLeftIndentUnit).
    DocumentModel model = wpView.getDocument();
    AttrStyleManager sm = model.getAttributeStyleManager();
    DocElement para = model.getParagraph(paraStart);
    TextAttributes textatt = para.getAttributes();
    
    float leftMargin = TextLayout.getLeftIndentUnit(model, paraStart);
    float spacing = leftMargin;
    if (initBylz) {
      spacing = 2.0F * leftMargin;
    }
    // Right indent in character units is converted by the same indent unit, e.g. 1 character at a
    // unit of 21 is 21.
    float spacin1 = sm.getParaRightIndent(textatt);
    //判断否为字符度量单位？
    if (sm.isParaRightIndentByChar(textatt))
    {
      spacin1 *= leftMargin;
    }
    AttributeArraySet attributes = new AttributeArraySet();
    
    // X is merged into the deleted tabs exactly as for the left indent, so a right-indent step
    // also replaces that first tab stop.
    Float X = BulletUtils.getFirstTabStop(model, para);
    if (X != null)
    {
      float[] deletedTabs = sm.getDeletedTabset(textatt);
      if (deletedTabs != null)
      {
        //按位置顺序插入
        float[] temp = new float[deletedTabs.length + 1];
        boolean b = false;
        for (int k = 0; k < deletedTabs.length; k++)
        {
          if ((!b) && (deletedTabs[k] > ((Float)X).floatValue()))
          {
            b = true;
            temp[k] = ((Float)X).floatValue();
            temp[(k + 1)] = deletedTabs[k];
          }
          else
          {
            temp[(k + (b ? 1 : 0))] = deletedTabs[k];
          }
        }
        if (!b)
        {
          temp[deletedTabs.length] = ((Float)X).floatValue();
        }
        deletedTabs = temp;
      }
      else
      {
        deletedTabs = new float[] { ((Float)X).floatValue() };
      }
      sm.setDeletedTabset(attributes, deletedTabs);
    }
    short[] tab = sm.getTabset(textatt);
    // Zero when the paragraph has no tab set.
    int tablen = tab == null ? 0 : AttrStyleHelper.countAttrEntries(tab);
    boolean hasHanging = X != null;
    float hangingPos = hasHanging ? X.floatValue() : 0.0F;
    int hangingSubIndex = 0;
    if (X == null) {
      for (int k = 0; k < tablen; k++)
      {
        if (ClipSupport.getAttributeFlags(tab, k) == 6)
        {
          hangingPos = ClipSupport.getAttributeValue(tab, k);
          hangingSubIndex = ClipSupport.getAttributeValueIndex(tab, k);
          hasHanging = true;
          break;
        }
      }
    }
    float shift;
    if (direction)
    {
      // The limit is the same column, page or box size as for the left indent, with the same
      // fallbacks to 0.
      float limitPos = 0.0F;
      if (MUtilities.getEditArea(paraStart) != 5764607523034234880L) {
        TextAttributes sectionAtt = model.getSection(paraStart).getAttributes();
        AttrStyleManager sm2 = model.getAttributeStyleManager();
        float[] colWidth = sm2.getColumnWidth(sectionAtt);
        if (colWidth == null)
        {
          short[] margin = sm2.getSectionMargin(sectionAtt);
          limitPos = sm2.getPaperWidth(sm2.getSectionPaper(sectionAtt)) - sm2.getLeftMargin(margin) - sm2.getRightMargin(margin);
        }
        else
        {
          int label = TextLayout.getColumnIndex(wpView, paraStart, false);
          if (label < colWidth.length) {
            limitPos = colWidth[label];
          }
        }
      } else {
        TextRun tr = TextLayout.getTextRun(wpView, paraStart, false);
        if (tr != null)
        {
          short type = tr.getRoot().getDirection();
          if ((type != 2) && (type != 3))
          {
            if (MUtilities.getEditArea(paraStart) == 5764607523034234880L)
            {
              if ((tr.getRoot() instanceof FlowLayoutBlock))
              {
                FlowLayoutBlock fb = (FlowLayoutBlock)tr.getRoot();
                if (fb.getPadding((byte) 0) == 2) {
                  limitPos = fb.getMaxWidth();
                } else {
                  limitPos = tr.getRoot().getWidth();
                }
              }
            }
            else {
              limitPos = tr.getRoot().getWidth();
            }
          }
          else if (MUtilities.getEditArea(paraStart) == 5764607523034234880L)
          {
            if ((tr.getRoot() instanceof FlowLayoutBlock))
            {
              FlowLayoutBlock fb = (FlowLayoutBlock)tr.getRoot();
              if (fb.getPadding((byte) 0) == 2) {
                limitPos = fb.getMaxHeight();
              } else {
                limitPos = tr.getRoot().getHeight();
              }
            }
          }
          else {
            limitPos = tr.getRoot().getHeight();
          }
          limitPos = TextLayout.convertWidth(limitPos);
        }
      }
      // With limit 400, step 21 and a right indent of 390, the sum 411 ≥ 379, so the indent
      // becomes 379 and shift is -11.
      float actualPos = spacing + spacin1;
      if (spacing + spacin1 >= limitPos - spacing) {
        actualPos = limitPos - spacing;
      }
      shift = actualPos - spacin1;
      spacin1 = actualPos;
    }
    else
    {
      // The floor again depends on special indent type 2: its value, converted from characters,
      // bounds the right indent from below when stepping by one unit.
      float realLimit = spacin1 - spacing;
      if ((!initBylz) && (sm.getParaSpecialIndentType(textatt) == 2))
      {
        float v = sm.getParaSpecialIndentValue(textatt);
        if (sm.isParaSpecialIndentByChar(textatt)) {
          v *= TextLayout.getCharUnit(model, paraStart);
        }
        if (!(realLimit > -v)) {
          realLimit = -v;
        }
      }
      else if (!(realLimit > 0.0F)) {
        realLimit = 0.0F;
      }
      shift = spacin1 - realLimit;
      spacin1 = realLimit;
    }
    // A non-positive shift keeps the tab rewrite only when X exists.
    if (shift <= 0.0F) {
      if (X != null) {
        hasHanging = true;
      } else {
        hasHanging = false;
      }
    }
    if (hasHanging)
    {
      short[] modif = new short[0];
      for (int k = 0; k < tablen; k++)
      {
        int type = ClipSupport.getAttributeFlags(tab, k);
        float pos = ClipSupport.getAttributeValue(tab, k);
        int subIndex = ClipSupport.getAttributeValueIndex(tab, k);
        if (type != 6) {
          modif = emo.text.style2.ClipSupport.addAttribute(modif, pos, type, subIndex);
        }
      }
      if (!direction) {
        shift = -shift;
      }
      // The hanging tab moves by the right-indent shift: stepping the right indent up by 21 moves
      // a tab at 42 to 63.
      float x = shift + hangingPos;
      modif = emo.text.style2.ClipSupport.addAttribute(modif, x, 6, hangingSubIndex);
      sm.setWillDeletedTabset(attributes, new float[] { Float.MIN_VALUE });
      sm.setTabset(attributes, modif);
    }
    sm.setParaRightIndent(attributes, spacin1);
    // The range is at least one position long, and the set returned is the one applied.
    model.setParagraphAttributes(paraStart, Math.max(1L, paraEnd - paraStart),
      attributes);
    return attributes;
  }
}
