package emo.wp.action;

import com.android.java.awt.Color;

import emo.image.Picture;
import emo.main.IControl;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.data.PresentationModel;
import emo.dialog.ErrorDialog;
import emo.resource.strings.shape.StringResources;
import emo.resource.comment.ResourceIds;
import emo.hit.SelectionEvent;
import emo.shape.control.ObjectEditor;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.ShapeUtils;
import app.text.warp.GroupingEdit;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.shape.object.ShapeObject;
import emo.i.geom.TextArtShape;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.ShareObject;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import app.text.layout.HitTester;
import app.format.selection.SelectionStyleHelper;
import app.format.selection.TableDefault;
import emo.text.font.TextFontCache;
import emo.text.handler.AttributeHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.units.font.FontSizeUtil;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.LineBreaker;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;
import java.util.Vector;
import unnamed.Point2D;

public class DeleteAction extends AttributeHandler {

    public boolean isSelectionBoxed(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv == null)
            return false;// 未选择单元
        return shv.getRowAt(last, doc).getRowFormat().isBoxed();
    }

    public boolean isSelectionFlagged(WpEditView view) {
        boolean flagged = false;
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv == null || !shv.isEditable())
            return flagged;// 未选择单元
        return shv.isFlagged();
    }

    public int getTableState(WpEditView view) {
        int r = 0;
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv != null) {
            if (shv.getSpanInfo() != null) {
                return -1;
            }
            if (shv.isEditable() && shv.isCellFlagged())// 是否可编辑。
                r = 1;
        }
        return r;
    }

    public float[] getTableMargins(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv == null)
            return null;// 未选择单元
        float[] res = new float[4];
        CellAttrEditor ce = shv.getSheetModel();
        res[0] = ce.getLeftMargin();
        res[1] = ce.getTopMargin();
        res[2] = ce.getRightMargin();
        res[3] = ce.getBottomMargin();
        return res;
    }

    public float getTableWidth(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv == null)
            return 0;// 未选择单元
        float w = shv.getStartWidth();
        float minW = shv.getMinWidth();
        float maxW = shv.getMaxWidth();
        float pre = shv.getPrefWidth();
        // 最大宽度超过500时不参与比较
        float limit = 0;
        if (!(w > minW))
            w = minW;
        if (!(maxW > pre))
            maxW = pre;
        if (!(maxW > 500))
            limit = maxW;
        if (!(w > limit))
            w = limit;
        return w;
    }

    /**
     * 表格适应窗口的flag：-1 无表格或不可编辑，0 FIX，1 Auto
     */
    public int getTableFit(WpEditView view) {
        int flag = -1;
        DocumentModel doc = view.getDocument();
        long[] selection = FormatToggler.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = CellMerge.findTableAt(doc, selection);
        if (shv == null)
            return flag;// 未选择单元
        if (shv.isEditable()) {
            flag = shv.getMaxWidth() >= 500 ? 0 : 1;
        } else {
            return -1;
        }
        return flag;
    }

    public int getParaStyleIndex(WpEditView view) {
        return FormatToggler.getSelectionKind(view);
    }

    private boolean enabled;

    public boolean isSelectionEditable(WpEditView view) {
        return FormatToggler.isSelectionUnchanged(view);
    }

    /**
     * 选择区域样式的颜色
     */
    public Color getSelectionColor(WpEditView view) {
        return SelectionStyleHelper.getSelectionInfo(view).getColor();
    }

    public Object getSelectionInfo(WpEditView view) {
        int changeStart = FormatToggler.getFormatCase(view);
        final Object color = FormatToggler.getToggleColor(view, changeStart);
        return new Object[]{changeStart, color};
    }

    /**
     * 获取选择中的背景色，颜色不同时返回0
     */
    public int getSelectedHighlightColor(final IControl control) {
        if (control instanceof EditorControl) {
            ObjectEditor model = MainApp.getActiveMediator();
            ShapeObject[] shapes = model.getSelectedObjects(2);
            WPDocument doc;
            long[] selection;
            if (shapes == null || model.getView().isEditing()) {  //没有选中shape或正在编辑
                //获得文本编辑器
                WpEditView editorView = ((EditorControl) control).getEditorView();
                doc = (WPDocument) editorView.getDocument();
                selection = editorView.getSelectionArray();

            } else if (shapes.length == 1 &&
                    shapes[0].getContent() instanceof ShapeTextObject) {
                ShapeTextObject textObj = (ShapeTextObject) shapes[0].getContent();
                doc = (WPDocument) textObj.getEditorView().getDocument();
                selection = new long[4];
                selection[0] = 1;
                selection[1] = 0;
                selection[2] = textObj.getOrCreateElement().getStartOffset(doc);
                selection[3] = textObj.getOrCreateElement().getEndOffset(doc);

            } else
                return 0xFFFFFF;
            if (selection != null) {
                Color oldls = null;
                AttrStyleManager smgr = doc.getAttributeStyleManager();
                if (selection[0] >= 1) {
                    long start = selection[2];
                    long end = selection[3];
                    long boundary = doc.getAreaEndOffset(start);
                    ElementCursor tmp = doc.getLeafPath(start);
                    if (tmp == null) return 0XFFFFFF;
                    int visited = 0;
                    while (tmp != null && tmp.getStartOffset() < end && tmp.getStartOffset() < boundary) {
                        TextAttributes attrs = tmp.getChild().getAttributes();
                        Color ls;
                        if (attrs == null)
                            ls = null;
                        else {
                            ls = smgr.getHighlightColor(attrs);
                        }
                        if (visited == 0) {
                            visited = 1;
                        } else if ((oldls == null && ls != null)
                                || (oldls != null && ls == null)
                                || oldls != ls) {
                            return 0; //找到的颜色不同
                        }
                        tmp = tmp.next();
                        oldls = ls;
                    }
                    return oldls == null ? 0xFFFFFF : oldls.getRGB();
                }
            }
        }

        return 0XFFFFFF;//default
    }

    /**
     * 插入水印
     */
    public UndoableEdit insertWatermark(WpEditView view, Object settingObject, long bg) {
        if (!canHandle(view, 1023))
            return null;
        WPShapeMediator wpMediator = view.getMediator();
        DocumentModel doc = view.getDocument();
        Point2D pt3 = view.getCaret().getPosition();
        LayoutUnit ly = TextLayout.findMainAt(view, (float) pt3.getX(), (float) pt3.getY());
        if (ly == null) return null;
        float leftMargin = ly.getLeftMargin();
        float rightMargin = ly.getRightMargin();
        float topMargin = ly.getTopMargin();
        float bottomMargin = ly.getBottomMargin();
        Vector vec = (Vector) settingObject;
        int itype = (Integer) vec.get(0);
        if (itype == 2)//text
        {
            String text = (String) vec.get(1);
            String font = (String) vec.get(2);
            Color color = (Color) vec.get(3);
            boolean transparent = (Boolean) vec.get(4);
            boolean fixPosition = (Boolean) vec.get(5);
            boolean locked = (Boolean) vec.get(6);
            int fontSize = (Integer) vec.get(7);
            AuxSheet sh = doc.getAuxSheet();
            TextArtShape textArtObj = new TextArtShape(view.getMediator(), sh);
            textArtObj.setVertical(false);
            textArtObj.setFlipX(false);
            textArtObj.setTextAlign(2);
            textArtObj.setFontSize(1.0f);
            textArtObj.setPresetIndex(0);
            textArtObj.setPreset(1);
            textArtObj.setText(text);
            textArtObj.applyFont(TextFontCache.getFontWithSize(font, 0, fontSize));
            textArtObj.updateBounds();
            textArtObj.setLocked(locked);
            ShapeObject obj = new ShapeObject(sh, 2, textArtObj, null, wpMediator);
            obj.initialize();
            obj.setTag(text);
            SheetData2 dataSource = obj.getSheetData();
            int type1 = obj.getTypeCodeB();
            obj.setFlagRange(ShapeFillKit.buildTiledFill(dataSource, 268435479, type1, false, -1, color, transparent ? 50 : 0));  //艺术字水印设置
            obj.setVerticalOffset(ShapeFillKit.setFillEnabled(dataSource, type1, obj.getThreeDIndex(), false));
            obj.setShadowSpec(ShadowAttr.buildShadow(dataSource, obj.getTypeCodeE(), obj.getShadowIndex(), false,
                    13, 0, 0, -1, ShareObject.getColor(128, 128, 128), 128));
            obj.setFlagValue(ShadowEffects.setStyleIndex(dataSource, obj.getTypeCodeD(), obj.getLineIndex(), false));
            if (fixPosition) {
                float rector = 270 + 45;
                rector %= 360;
                obj.setRotation(rector);
            } else {
                obj.setRotation(0.0f);
            }
            obj.setSelectable(false);
            float width = obj.getWidth();
            float height = obj.getHeight();
            float x = leftMargin + (ly.getWidthValue() - leftMargin - rightMargin - width) / 2; //居中显示背景
            float y = topMargin + (ly.getHeightValue() - topMargin - bottomMargin - height) / 2;
            UndoableEdit uedit = wpMediator.insertWaterMark(null, obj, x, y, width, height, bg);
            return uedit;

        } else if (itype == 1) {
            String fileName = (String) vec.get(1);
            int percentSize = (Integer) vec.get(2);
            boolean place1 = (Boolean) vec.get(3);
            boolean place2 = (Boolean) vec.get(4);
            AuxSheet sh = doc.getAuxSheet();
            ShapeObject obj = new ShapeObject(sh, 0);
            Picture gd = (Picture) obj.getContent();
            gd.setISheet(sh);
            gd.setImagePath(fileName);
            float imgwidth = gd.getBasicWidth();
            float imgheight = gd.getBasicHeight();
            float width = ly.getExtent((byte) 0);
            float height = ly.getExtent((byte) 1);
            float x = leftMargin;
            float y;
            float fs;
            if (place2) {//充满
                fs = (width - leftMargin - rightMargin) / imgwidth;
                if (fs != 1) {
                    imgwidth *= fs;
                    imgheight *= fs;
                }
                y = (height - imgheight) / 2;
            } else {//按比例
                fs = percentSize / 100f;
                imgwidth *= fs;
                imgheight *= fs;
                x = width / 2 - imgwidth / 2;
                y = height / 2 - imgheight / 2;
            }
            if (place1) {
                gd.setMode(3);
            }
            UndoableEdit uedit = wpMediator.insertWaterMark(gd, obj, x, y, imgwidth, imgheight, bg);
            return uedit;
        }
        return null;
    }

    /**
     * 插入表格
     *
     * @param view          视图
     * @param ps            插入点
     * @param settingObject 表格属性
     * @return 表格
     */
    public SheetView insertTable(WpEditView view, long ps, TableDefault settingObject, boolean isFixWidth) {
        if (!canHandle(view, 1023))
            return null;
        view.attachView();
        if (!isFixWidth)
            view.commitEdit();
        DocumentModel doc = view.getDocument();
        AttrStyleManager attrmanager = doc.getAttributeStyleManager();
        if (attrmanager.isCommentHidden(doc.getLeaf(ps).getAttributes()))
            ps += 1;
        RevisionCommentLayout rh = (RevisionCommentLayout) doc.getHandler(3);
        if (rh.isRevisionRange(ps, ps)) {
            doc.insertString(ps, "\n", null);
            ps += 1;
        }
        TextAttributes pattr = doc.getParagraph(ps).getAttributes();
        AttributeArraySet paraStyle = new AttributeArraySet(pattr, doc);
        if (attrmanager.getBorderSetting(paraStyle) != null) {
            attrmanager.setBorderSetting(paraStyle, null);
        }
        if (attrmanager.getParaAboveBorder(paraStyle) != null) {
            attrmanager.setParaAboveBorder(paraStyle, null);
        }
        if (attrmanager.getParaBelowBorder(paraStyle) != null) {
            attrmanager.setParaBelowBorder(paraStyle, null);
        }
        if (attrmanager.getParaLeftBorder(paraStyle) != null) {
            attrmanager.setParaLeftBorder(paraStyle, null);
        }
        if (attrmanager.getParaRightBorder(paraStyle) != null) {
            attrmanager.setParaRightBorder(paraStyle, null);
        }
        if (attrmanager.getParaCentreBorder(paraStyle) != null) {
            attrmanager.setParaCentreBorder(paraStyle, null);
        }
        if (attrmanager.getParaSpecialIndentType(paraStyle) != 0)
            attrmanager.setParaSpecialIndentType(paraStyle, 0);
        if (attrmanager.getParaSpecialIndentValue(paraStyle) != 0.0f)
            attrmanager.setParaSpecialIndentValue(paraStyle, 0);
        if (attrmanager.getParaLeftIndent(paraStyle) != 0.0f)
            attrmanager.setParaLeftIndent(paraStyle, 0);
        attrmanager.setParaShading(paraStyle, null);//清除段落样式
        settingObject.setContentStyle(paraStyle);
        TextAttributes cletmp = view.getInputAttrManager().getAttributesAt(ps);
        AttributeArraySet cellStyle = new AttributeArraySet(cletmp, doc);
        cellStyle.removeAttribute(51);
        cellStyle.removeAttribute(150);
        cellStyle.removeAttribute(16428);
        LineBreaker.getInstance().applyEmphasis(cellStyle, doc);

        settingObject.setBorderStyle(cellStyle);
        SheetView shv = CellMerge.findTableAt(ps, doc);
        if (shv != null) {
            CellSpan cellSpan = shv.getCellAtPos(ps, doc);
            if (cellSpan.getBorder().getVAlign()) {
                if (ErrorDialog.showMessage("w50949") != 0)
                    return null;
                CellMerge.clearCellValue(doc, shv, cellSpan);
            }
        }
        boolean setWrapping;
        if (ClipHandler.getAreaType(ps) == 0) {
            if (shv != null) {
                CellSpan row = shv.getCellAtPos(ps, doc);
                setWrapping = view.getViewType() == 0 && row.getBorder().getMinHeight() > 0
                        && row.getBorder().getMinHeight() < 4;
            } else {
                int direct = FormatToggler.getTextDirectionAt(doc, ps);
                setWrapping = direct > 0 && direct < 4;
            }
        } else {
            setWrapping = false;
        }
        int autoFit = settingObject.getAutoFit();
        float columnWidth = settingObject.getColumnWidth();
        int cols = settingObject.getColumns();
        float widwthNew;
        if (autoFit == 0 && columnWidth > 0) {
            widwthNew = columnWidth * cols;
            if (!SettingsAccessor.isShowComments()) {
                CellMerge.scaleToThousandth(widwthNew, SettingsAccessor.getThreadCount());
            }
        } else {
            SheetView prevTable = CellMerge.findTableAt(ps - 1, doc);
            if (prevTable != null) {
                float preWidth = prevTable.getBaseWidth();
                float nps = HitTester.getLineSpacingAt(view, ps);
                if (Math.abs(preWidth - nps) < 1) {
                    widwthNew = preWidth;
                } else {
                    widwthNew = nps;
                }
            } else {
                widwthNew = HitTester.getLineSpacingAt(view, ps);
            }
        }
        TextAttributes tta = view.getInputAttributes();
        AnnotationUtil s = (AnnotationUtil) doc.getHandler(21);
        s.insertPlaceholder(view, ps, String.valueOf('\u000b'), tta);
        SheetView shv2 = doc.insertFreeTable(ps, tta, settingObject, null, widwthNew, CellMerge.findTableAt(ps, doc) != null);
        int[] borderTypes = settingObject.getBorderTypes();
        boolean isAdd = false;
        SheetView shv3 = CellMerge.findTableAt(shv2.getStartPosition() - 1, doc);
        if (shv3 != null && CellMerge.insertElement(shv3, shv2)) {
            if (borderTypes[0] == shv3.getSheetModel().getTabStops()[0]) {
                shv2 = CellMerge.mergeTables(doc, shv3, shv2);
                isAdd = true;
            }
        }
        if (borderTypes != null && borderTypes[0] != 0) {
            SelectionStyleHelper.applyBorderSettingsToRange(view, borderTypes, false, shv2);
            CellMerge.deleteTableRecord(shv2);
        }
        if (shv2 != null && setWrapping) {
            shv2.getSheetModel().setHidden(setWrapping);
            AttributeArraySet attrs1 = new AttributeArraySet();
            doc.getAttributeStyleManager().setNeedRaoPai(attrs1, setWrapping);
            ((ParagraphElement) shv2.getLayout()).setAttributes(attrs1, doc.getAuxSheet());
        }
        view.refreshDocument();
        long pt;
        if (isAdd) {
            pt = shv3.getEndPosition();
        } else {
            pt = shv2.getStartPosition();
        }
        view.getCaret().moveTo(pt, false);
        view.getCaret().setVisible(true);
        if (ps == pt)
            FormatToggler.updateSelectionToggle(view, shv2.getEndPosition(), ps, false);
        view.createDocument(ResourceIds.INSERT_TABLE);
        onIntInput(view, 15);
        return shv2;
    }

    public void applyStyleTo(ObjectEditor model, float multiple, float scaleX, float scaleY, float angle) {
        ShapeObject[] selection = model.getSelectedObjectsAndComment(2);
        if (selection != null) {
            CompoundEdit da = new GroupingEdit(model, selection, selection, true);
            da.addEdit(new ShapeAttributeUndo(model, selection, 10, true));
            ShapeUtils.updateBounds(selection, Math.round(UnitUtil.toPixels(multiple * 100, 1)) / 100f
                    , Math.round(UnitUtil.toPixels(scaleX * 100, 1)) / 100f, Math.round(UnitUtil.toPixels(scaleY * 100, 1)) / 100f
                    , Math.round(UnitUtil.toPixels(angle * 100, 1)) / 100f);
            da.end();
            ShapeUtils.updateTextObjects(selection, model.getView());
            model.getModel().fireUndoableEditUpdate(da, StringResources.RESIZE);
            SelectionEvent se = SelectionEvent.createFlaggedIndex(model.getView(), selection, true, SelectionEvent.RESIZED);
            model.fireStateChangeEvent(se);
            model.synchronizeState(selection);
        }
    }

    public void applyHighlight(ObjectEditor editor, ShapeObject[] ss, Color co) {
        if (editor.getView().getEditMode() == 0) {//文字模式
            AttributeArraySet newStyle = new AttributeArraySet();
            AttrStyleManager style = ClipHandler.getStyleManager(editor);
            if (style == null) return;
            style.setHighlightColor(newStyle, co);
            int toggleCase = 0;
            applyStyle(ss, editor, newStyle, toggleCase, ResourceIds.HIGHLIGHT);
        }
    }

    public void setParaAlignment(WpEditView view, byte alignmentType) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        FormatToggler.toggleAlignment(view, alignmentType);
        view.createDocument(ResourceIds.PARA_ALIGNMENT);
        onIntInput(view, 15);
    }

    public void setFontSize(WpEditView view, float fs) {
        if (fs < 1.f || 1638f < fs)
            return;
        view.commitEdit();
        DocumentModel doc = view.getDocument();
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        long[] rgs = view.getSelectionArray();
        AttributeArraySet attr;
        if (rgs == null || rgs.length < rgs[0] * 2 + 2) {
            attr = (AttributeArraySet) view.getInputAttributes();
        } else {
            attr = new AttributeArraySet();
        }
        fs = FontSizeUtil.toStandardSize(fs);
        mgr.setFontSize(attr, fs);
        mgr.setFontSizeComplexText(attr, fs);

        if (canHandle(view, 1023)) {
            setAttributes2(view, view.getSelectionArray(), attr);
            view.createDocument(ResourceIds.FONT_SIZE);
            LayoutHistory.beginChange(view);
            if (rgs == null || rgs.length < rgs[0] * 2 + 2) {
                onIntInput(view, 4);
            } else {
                onIntInput(view, 15);
            }
            LayoutHistory.endChange(view);
            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{1, CopyPasteMenu.MODE_TEXT, null});
        }
    }

    @Override
    public void onDrag(WpEditView view, float x, float y, float[] lineMargin, float[] cellFrame, SheetView dcl) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        view.attachView();
        long pstm = dcl.getStartPosition();
        layoutFrame(view, x, y, lineMargin, cellFrame, dcl);
        view.refreshDocument();
        ClipHandler.refreshRange(view, pstm, false);
        view.createDocument(ResourceIds.TABLE_LAYOUT);
        view.postAction(4);
        onIntInput(view, 0);
    }

    public void setLineSpacing(WpEditView view, int type, float value) {
        if (type == 1) {
            setPageMargins(view, value, value);
        } else {
            setPageMargins(view, value, 800.0F);
        }

    }

    public void setCellBorders(WpEditView view, int option, int linetype) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        view.attachView();
        int[] setting = new int[5];
        for (int i = 0; i < 5; i++) {
            setting[i] = (i == linetype) ? option : -1;
        }
        SelectionStyleHelper.applyBorderSettings(view, setting, false);
        view.createDocument(ResourceIds.CELL_BORDER);
        view.refreshDocument();
        onIntInput(view, 15);
        if (!ClipHandler.isTextComponent(view.getComponentType()))
            return;
        PresentationModel model = SlideLayoutUtils.getPageUnit(view.getDocument());
        if (model != null && model.w() != null) {
            model.w().changeEditorBackground();
        }
    }

}
