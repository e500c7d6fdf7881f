package emo.pg.clipboard;

import com.android.java.awt.Dimension;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ErrorDialog;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.EditorHook;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeEditor;
import emo.url.HyperLink;
import emo.image.ImageToFile;
import emo.i.effects.ShapeFillKit;
import emo.image.Picture;
import emo.pg.data.IntArrays;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.PresentationEvent;
import emo.pg.event.SelectionEvent;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.render.CellAttribute;
import emo.pg.render.SlideThumbnail;
import emo.pg.undo.CaretRefreshEdit;
import emo.pg.undo.RemoveElementCommand;
import emo.pg.undo.ShapeStateEdit;
import emo.pg.undo.ViewRefreshEdit;
import emo.pg.undo.ZOrderEdit;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.resource.values.pg.PgResource;
import emo.resource.strings.FieldLabels;
import emo.resource.strings.StringResources;
import emo.resource.strings.UndoNames;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.view.EmbedTable;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.AttributeArraySet;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.BaseImage;
import unnamed.Bounds;

public final class PasteHelper {
    static int pasteCount;
    private static PasteHelper instance;

    private WPClipItemInfo[] clipItems;
    private boolean skipUpdate;
    private ArrayList undoRefs;
    private int[][] remapTable;
    private String presentationName;

    private PasteHelper() {
        presentationName = StringResources.PASTE_NAME;
    }

    private int pasteIntoCells(ShapeObject shape, PresentationModel pModel, WPClipItemInfo[] items, int index) {
        ObjectEditUtils.applyDefaultAttrs(shape);
        ObjectEditor editor = shape.getEditor();
        shape.setOther16311(Integer.MAX_VALUE);
        if (editor instanceof ShapeTextObject) {
            ShapeTextObject textObj = (ShapeTextObject) editor;
            textObj.setComponentType(14);
            DocumentModel doc = textObj.getEditorView().getDocument();
            ComposeElement composeElem = textObj.getElement();
            doc.paste(items[index], composeElem);
            ObjectEditUtils.applyAttrOverride(pModel, doc, composeElem);
            AttributeArraySet attrs = new AttributeArraySet();
            AttrStyleManager manager = doc.getAttributeStyleManager();
            manager.setFontSize(attrs, 10.5F);
            manager.setFontSizeComplexText(attrs, 10.5F);
            ObjectEditUtils.applyAttributes(textObj, attrs, 2);
            ObjectEditUtils.fitText(textObj);
            index++;
            GeometryUtil.refreshShape(shape);
        } else if (shape.isGroup()) {
            ShapeObject[] innerShapes = shape.getChildren();
            for (int i = 0; i < innerShapes.length; i++) {
                ObjectEditor tempEditor = innerShapes[i].getEditor();
                innerShapes[i].setOther16311(Integer.MAX_VALUE);
                if (tempEditor instanceof ShapeTextObject) {
                    ShapeTextObject textObj = (ShapeTextObject) tempEditor;
                    textObj.setComponentType(14);
                    DocumentModel doc = textObj.getEditorView().getDocument();
                    ComposeElement composeElem = textObj.getElement();
                    doc.paste(items[index], composeElem);
                    ObjectEditUtils.applyAttrOverride(pModel, doc, composeElem);
                    AttributeArraySet attrs = new AttributeArraySet();
                    AttrStyleManager manager = doc.getAttributeStyleManager();
                    manager.setFontSize(attrs, 10.5F);
                    manager.setFontSizeComplexText(attrs, 10.5F);
                    ObjectEditUtils.applyAttributes(textObj, attrs, 2);
                    ObjectEditUtils.fitText(textObj);
                    index++;
                }
                GeometryUtil.refreshShape(innerShapes[i]);
            }
        } else {
            GeometryUtil.refreshShape(shape);
        }
        if (shape.getKind() == 5 || shape.getKind() == 6) {
            CellAttribute attr = new CellAttribute(shape.getSheet(), 0);
            CellAttribute hoverAttr = new CellAttribute(shape.getSheet(), 1);
            attr.setKind(4);
            attr.setTitle(PgResource.DEFAULT_NAME);
            shape.setActionSetting(attr);
            shape.setExtraActionSetting(hoverAttr);
        }
        return index;
    }

    private long pasteSections(int pgIndex, SlideLayout layout, WPClipItemInfo titleItem, WPClipItemInfo firstItem,
            WPClipItemInfo secondItem, PresentationModel pModel, boolean isNext, long[] sectionRange) {
        SlideLayoutUtils.unsyncOutline(pModel);
        WPDocument doc = (WPDocument) pModel.getDocument5();
        SlideLayout current = pModel.getPageAt(pgIndex);
        int slideCount = pModel.getPageCountValue();
        if (sectionRange == null && current != null) {
            sectionRange = new long[2];
            SlideLayoutUtils.getSlideRange(doc, pgIndex, sectionRange);
        }
        ComposeElement section = (ComposeElement) MUtilities.getSection(doc,
                sectionRange[1] > 0L ? sectionRange[1] - 1L : 0L);
        long insertPos = isNext ? section.getStartOffset(doc) : sectionRange[0];
        int endRow = section.getEndRow();
        ShapeObject titleShape = layout.findTitleCell();
        ComposeElement element;
        if (titleShape == null) {
            int startRow = endRow + 1;
            endRow += 2;
            element = (ComposeElement) MUtilities.createSectionElement(doc, null, startRow, endRow);
        } else {
            ObjectEditor titleEditor = titleShape.getEditor();
            if (titleEditor instanceof ShapeTextObject) {
                element = ((ShapeTextObject) titleEditor).getElement();
            } else {
                int startRow = endRow + 1;
                endRow++;
                element = (ComposeElement) MUtilities.createSectionElement(doc, null, startRow, endRow);
            }
        }
        RemoveElementCommand titleEdit = new RemoveElementCommand(doc);
        doc.fireUndoableEditUpdate(titleEdit);
        doc.pastePH(insertPos, isNext, titleItem, element);
        titleEdit.saveState(element);
        long diff = updateFieldText(null, doc, element.getStartOffset(doc), element.getEndOffset(doc), layout) + 0L;
        long startOffset = element.getStartOffset(doc);
        long endOffset = element.getEndOffset(doc);
        ObjectEditor editor;
        ComposeElement firstElement;
        if (firstItem != null && (editor = layout.getElementAt(1).getEditor()) instanceof ShapeTextObject) {
            firstElement = ((ShapeTextObject) editor).getElement();
            if (firstElement != null) {
                RemoveElementCommand firstEdit = new RemoveElementCommand(doc);
                doc.fireUndoableEditUpdate(firstEdit);
                doc.pastePH(startOffset, true, firstItem, firstElement);
                firstEdit.saveState(firstElement);
                diff += updateFieldText(null, doc, firstElement.getStartOffset(doc),
                        firstElement.getEndOffset(doc) - 1L, layout);
            }
            endOffset = firstElement.getEndOffset(doc);
        } else {
            firstElement = null;
        }
        long secondStart = (firstElement != null ? firstElement : element).getStartOffset(doc);
        if (secondItem != null) {
            ObjectEditor secondEditor = layout.getElementAt(2).getEditor();
            if (secondEditor instanceof ShapeTextObject) {
                ComposeElement secondElement = ((ShapeTextObject) secondEditor).getElement();
                if (secondElement != null) {
                    RemoveElementCommand secondEdit = new RemoveElementCommand(doc);
                    doc.fireUndoableEditUpdate(secondEdit);
                    doc.pastePH(secondStart, true, secondItem, secondElement);
                    secondEdit.saveState(secondElement);
                    diff = updateFieldText(null, doc, secondElement.getStartOffset(doc),
                            secondElement.getEndOffset(doc) - 1L, layout) + diff;
                }
                endOffset = secondElement.getEndOffset(doc);
            }
        }
        ObjectEditUtils.fireElementChange(doc, startOffset, endOffset);
        // A single slide leaves one surplus paragraph mark behind.
        if (slideCount <= 1) {
            if (isNext) {
                doc.mremove(0L, 1L);
            } else {
                doc.mremove(doc.getLength(0L) - 1L, 1L);
            }
        }
        SlideLayoutUtils.syncOutline(pModel);
        return diff;
    }

    /**
     * Replaces the field placeholders (field types 1 to 4) between the two offsets with the page's field texts.
     */
    public static long updateFieldText(WpEditView editor, DocumentModel doc, long beginPos, long endPos, Table page) {
        long diff;
        if (beginPos < endPos && doc != null) {
            String[] fieldTexts = {"", "", "", ""};
            if (page.isCellType()) { // type code 2: the handout master (ObjectFilter)
                fieldTexts[0] = FieldLabels.DATE_TEXT;
                fieldTexts[1] = FieldLabels.FOOTER_TEXT;
                fieldTexts[2] = "<#>";
                fieldTexts[3] = FieldLabels.HEADER_TEXT;
            } else if (page.getTypeCode() == 5) {
                ConnectorShape source = ((ImageShape) page).getSourceShape();
                if (source.isLinked()) {
                    fieldTexts[0] = source.getAltText();
                }
                if (source.isWrapped()) {
                    fieldTexts[1] = source.getText();
                }
                fieldTexts[2] = String.valueOf(page.getDocument().indexOfPage(page) + source.getDocument().getFirstSlideNumber());
                if (source.isSplit()) {
                    fieldTexts[3] = source.getLabel();
                }
            } else if (page.getTypeCode() == 4) {
                int fieldOpen = 1;
                if (((SlideLayout) page).getOwnerElementIndex() == 1 && !page.getDocument().isCurrentVisible()) {
                    fieldOpen = 0;
                }
                if (page.isLinked() && fieldOpen != 0) {
                    fieldTexts[0] = page.getAltText();
                }
                if (page.isWrapped() && fieldOpen != 0) {
                    fieldTexts[1] = page.getText();
                }
                fieldTexts[2] = String.valueOf(page.getDocument().indexOfPage(page) + page.getDocument().getFirstSlideNumber());
                if (page.isSplit() && fieldOpen != 0) {
                    fieldTexts[3] = page.getLabel();
                }
            }
            if (fieldTexts[0] == null || fieldTexts[0].length() == 0) {
                fieldTexts[0] = " ";
            }
            if (fieldTexts[1] == null || fieldTexts[1].length() == 0) {
                fieldTexts[1] = " ";
            }
            if (fieldTexts[2] == null || fieldTexts[2].length() == 0) {
                fieldTexts[2] = " ";
            }
            if (fieldTexts[3] == null || fieldTexts[3].length() == 0) {
                fieldTexts[3] = " ";
            }
            long pos = endPos;
            long newEndPos = endPos;
            while (pos > beginPos) {
                DocElement leaf = doc.getLeaf(pos - 1L);
                long fieldType = doc.getAttributeStyleManager().getPGFieldType(leaf);
                long len = leaf.getLength(doc);
                pos = doc.getLeafStartOffset(pos - 1L);
                if (fieldType >= 1L && fieldType <= 4L && len > 0L) {
                    String fieldText = fieldTexts[(int) (fieldType - 1L)];
                    if (fieldText == null) {
                        doc.remove(pos, len);
                        newEndPos -= len;
                        continue;
                    }
                    doc.insertString(pos + len, fieldText, leaf.getAttributes());
                    doc.remove(pos, len);
                    newEndPos -= len - fieldText.length();
                }
            }
            if (editor != null) {
                editor.getCaret().setLongValue(newEndPos);
            }
            diff = newEndPos - endPos;
        } else {
            diff = 0L;
        }
        return diff;
    }

    private UndoableEdit applyPasteMode(ShapeObject shape, LayoutGroup group, int index, PresentationModel pModel,
            int focusView) {
        UndoableEdit undoEdit = null;
        AuxSheet auxSheet = pModel.getSheet();
        PageObjectController controller = pModel.getListenerHost();
        int bType = shape.getSmallValue();
        if (PresentationUtil.isPlaceholderType(bType)) {
            if (shape.getEditor() instanceof ShapeTextObject) {
                ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
                LayoutGroup.Segment segment = group.getSegment(index);
                WPClipItemInfo info = segment.getMainItem();
                switch (focusView) {
                    case 0:
                    case 2:
                        undoEdit = pasteDefault(shape, pModel, info);
                        break;
                    case 5:
                    case 6:
                        pasteInto(shape, pModel, info);
                        undoEdit = null;
                        break;
                    case 7:
                        pasteShape(shape, pModel, info);
                        undoEdit = null;
                        break;
                    case 8:
                        pasteEmbedded(shape, pModel, info);
                        undoEdit = null;
                        break;
                    case 9:
                        pasteWithAttributes(shape, pModel, info, segment);
                        undoEdit = null;
                        break;
                    default:
                        // 去掉填充
                        if (shape.hasFill()) {
                            shape.setFilled(false);
                            GeometryUtil.refreshFill(shape);
                        }
                        applyMasterAttr(bType, textObj, false);
                        ObjectEditUtils.applyCustomLibs(shape, controller);
                        shape.setOthers16002(0);
                        textObj.setComponentType(14);
                        textObj.setTextMode((byte) -1);
                        insertElement(textObj, info, auxSheet);
                        ObjectEditUtils.fitText(textObj);
                        undoEdit = null;
                        break;
                }
            } else {
                pasteByType(shape, pModel, group.getSegment(index));
            }
        } else if (shape.getEditor() instanceof ShapeTextObject) {
            ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
            WPClipItemInfo info = group.getSegment(index).getMainItem();
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.copyParagraphs(textObj, info);
            ObjectEditUtils.fitText(textObj);
        } else if (shape.isGroup()) {
            pasteChildCells(shape, group.getSegment(index), true, pModel);
        }
        return undoEdit;
    }

    private UndoableEdit pasteDefault(ShapeObject shape, PresentationModel pModel, WPClipItemInfo info) {
        AuxSheet auxSheet = pModel.getSheet();
        int bType = shape.getSmallValue();
        int slot = shape.getPlaceholderIndex();
        PageObjectController controller = pModel.getListenerHost();
        shape.setOthers16002(0);
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        textObj.setComponentType(14);
        textObj.setTextMode((byte) -1);
        insertElement(textObj, info, auxSheet);
        applyMasterAttr(bType, textObj, false);
        if (shape.hasFill()) {
            shape.setFilled(false);
            GeometryUtil.refreshFill(shape);
        }
        SlideLayout slide = pModel.getCurrentPage();
        int layoutType = slide.getOwnerElementIndex();
        UndoableEdit undoEdit;
        if (bType != 1 && bType != 3 || slide.findTitleCell() != null) {
            if (bType != 15 && bType != 1) {
                if (bType == 13) {
                    if (layoutType != 1 && layoutType != 8 && layoutType != 9 || slide.findTitleCell() != null
                            || slide.getOwnerInfo().getCell(0) != 13) {
                        ObjectEditUtils.copyParagraphs(textObj, info);
                        ObjectEditUtils.fitText(textObj);
                        undoEdit = null;
                    } else {
                        int index = pModel.getCurrentIndex();
                        slide.appendCell(shape);
                        undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 0, true);
                        shape.setOthers16002(13);
                        textObj.setTextMode((byte) 0);
                        textObj.setComponentType(10);
                        shape.applyDefaultAttrs(slide.getSourceSlide().getCornerPoints(), controller);
                    }
                } else if (bType == 17) {
                    if (layoutType != 1 && layoutType != 17 && layoutType != 18 || slide.findTitleCell() != null
                            || slide.getOwnerInfo().getCell(0) != 17) {
                        ObjectEditUtils.copyParagraphs(textObj, info);
                        ObjectEditUtils.fitText(textObj);
                        undoEdit = null;
                    } else {
                        int index = pModel.getCurrentIndex();
                        slide.appendCell(shape);
                        undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 0, true);
                        shape.setOthers16002(17);
                        textObj.setTextMode((byte) 0);
                        textObj.setComponentType(10);
                        shape.applyDefaultAttrs(slide.getSourceSlide().getCornerPoints(), controller);
                    }
                } else if (bType == 16) {
                    if (layoutType == 0 && slide.findPrimaryCell() == null) {
                        int index = pModel.getCurrentIndex();
                        slide.appendCell(shape);
                        undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 1, true);
                        textObj.setTextMode((byte) 1);
                        shape.setOthers16002(16);
                        shape.applyDefaultAttrs(slide.getSourceSlide().getEdgePoints(), controller);
                    } else {
                        ObjectEditUtils.copyParagraphs(textObj, info);
                        ObjectEditUtils.fitText(textObj);
                        undoEdit = null;
                    }
                } else if (bType == 14) {
                    if (slot == 2) {
                        if (layoutType == 8 && slide.findSecondaryCell() == null) {
                            int index = pModel.getCurrentIndex();
                            slide.appendCell(shape);
                            undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 2, true);
                            textObj.setTextMode((byte) 2);
                            shape.setOthers16002(14);
                            shape.applyDefaultAttrs(slide.getSourceSlide().getEdgePoints(), controller);
                        } else {
                            ObjectEditUtils.copyParagraphs(textObj, info);
                            ObjectEditUtils.fitText(textObj);
                            shape.setPlaceholderIndex(-1);
                            undoEdit = null;
                        }
                    } else if (slot == 1) {
                        if (layoutType != 1 && layoutType != 8 || slide.getElementAt(1) != null) {
                            ObjectEditUtils.copyParagraphs(textObj, info);
                            ObjectEditUtils.fitText(textObj);
                            shape.setPlaceholderIndex(-1);
                            undoEdit = null;
                        } else {
                            int index = pModel.getCurrentIndex();
                            slide.appendCell(shape);
                            undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 1, true);
                            textObj.setTextMode((byte) 2);
                            shape.setOthers16002(14);
                            shape.applyDefaultAttrs(slide.getSourceSlide().getEdgePoints(), controller);
                        }
                    } else {
                        ObjectEditUtils.copyParagraphs(textObj, info);
                        ObjectEditUtils.fitText(textObj);
                        shape.setPlaceholderIndex(-1);
                        undoEdit = null;
                    }
                } else if (bType == 18) {
                    if (slot == 1) {
                        if (layoutType != 1 && layoutType != 17 && layoutType != 18 || slide.findPrimaryCell() != null
                                || slide.getOwnerInfo().getCell(1) != 18) {
                            ObjectEditUtils.copyParagraphs(textObj, info);
                            ObjectEditUtils.fitText(textObj);
                            shape.setPlaceholderIndex(-1);
                            undoEdit = null;
                        } else {
                            int index = pModel.getCurrentIndex();
                            slide.appendCell(shape);
                            undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 1, true);
                            textObj.setTextMode((byte) 2);
                            shape.setOthers16002(18);
                            shape.applyDefaultAttrs(slide.getSourceSlide().getEdgePoints(), controller);
                            shape.setPlaceholderIndex(1);
                        }
                    } else if (slot == 2) {
                        if (layoutType != 17 && layoutType != 18 || slide.findSecondaryCell() != null
                                || slide.getOwnerInfo().getCell(2) != 18) {
                            ObjectEditUtils.copyParagraphs(textObj, info);
                            ObjectEditUtils.fitText(textObj);
                            shape.setPlaceholderIndex(-1);
                            undoEdit = null;
                        } else {
                            int index = pModel.getCurrentIndex();
                            slide.appendCell(shape);
                            undoEdit = SlideLayoutUtils.moveSlideElement(shape, pModel, index, 1, true);
                            textObj.setTextMode((byte) 2);
                            shape.setOthers16002(18);
                            shape.applyDefaultAttrs(slide.getSourceSlide().getEdgePoints(), controller);
                            shape.setPlaceholderIndex(2);
                        }
                    } else {
                        ObjectEditUtils.copyParagraphs(textObj, info);
                        ObjectEditUtils.fitText(textObj);
                        shape.setPlaceholderIndex(-1);
                        undoEdit = null;
                    }
                } else {
                    shape.setFilled(false);
                    ObjectEditUtils.applyCustomLibs(shape, controller);
                    ObjectEditUtils.copyParagraphs(textObj, info);
                    ObjectEditUtils.fitText(textObj);
                    undoEdit = null;
                }
            } else if (layoutType == 0) {
                if (slide.findTitleCell() == null) {
                    int index = pModel.getCurrentIndex();
                    slide.appendCell(shape);
                    SlideLayoutUtils.moveSlideElement(shape, pModel, index, 0, true);
                    shape.setOthers16002(15);
                    textObj.setTextMode((byte) 0);
                    textObj.setComponentType(10);
                    shape.applyDefaultAttrs(slide.getSourceSlide().getCornerPoints(), controller);
                } else {
                    ObjectEditUtils.copyParagraphs(textObj, info);
                    ObjectEditUtils.fitText(textObj);
                }
                undoEdit = null;
            } else {
                ObjectEditUtils.copyParagraphs(textObj, info);
                ObjectEditUtils.fitText(textObj);
                undoEdit = null;
            }
        } else {
            int index = pModel.getCurrentIndex();
            slide.appendCell(shape);
            SlideLayoutUtils.moveSlideElement(shape, pModel, index, 0, true);
            if (layoutType == 0) {
                shape.setOthers16002(15);
            } else if (layoutType != 17 && layoutType != 18) {
                shape.setOthers16002(13);
            } else {
                shape.setOthers16002(17);
            }
            textObj.setTextMode((byte) 0);
            textObj.setComponentType(10);
            shape.applyDefaultAttrs(slide.getSourceSlide().getCornerPoints(), controller);
            undoEdit = null;
        }
        return undoEdit;
    }

    private ShapeObject createTextCell(ClipItem clipData, PageObjectController controller, PresentationModel pModel) {
        String text = ObjectEditUtils.toStringOrNull(clipData);
        ShapeObject shape;
        if (text != null && text.length() > 0) {
            shape = ObjectEditUtils.createTextBox(pModel, controller);
            ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
            WpEditView view = textObj.getEditorView();
            DocumentModel doc = view.getDocument();
            long startOffset = textObj.getElement().getStartOffset(doc);
            ClipboardPaster.instance.pasteWithRanges(view, clipData, new long[]{startOffset, startOffset});
        } else {
            shape = null;
        }
        return shape;
    }

    private ShapeObject createPictureShape(PresentationModel pModel, ClipItem clipData) {
        ShapeObject shape = null;
        AuxSheet sheet = pModel.getSheet();
        Object data = clipData.getFormatObject("Image");
        String path;
        if (data instanceof String) {
            path = (String) data;
        } else if (data instanceof BaseImage) {
            path = ImageToFile.saveTempImage((BaseImage) data);
        } else {
            if (!(data instanceof File)) {
                return shape;
            }
            path = ((File) data).getPath();
        }
        if (path != null) {
            shape = new ShapeObject(sheet, 0, 1, null, pModel.getListenerHost());
            Picture picture = (Picture) shape.getEditor();
            if (picture == null) {
                picture = new Picture(path, sheet);
                shape.setEditor(picture);
            } else {
                picture.setISheet(sheet);
                picture.setImagePath(path);
            }
            double width = picture.getBasicWidth();
            double height = picture.getBasicHeight();
            Dimension size = pModel.getPageDimensionFitted();
            shape.setBoundsRect((float) ((size.width - width) / 2.0), (float) ((size.height - height) / 2.0), (float) width,
                    (float) height);
        }
        return shape;
    }

    public static void release() {
        if (instance != null) {
            instance.reset();
        }
        instance = null;
    }

    private void pasteChildCells(ShapeObject shape, LayoutGroup.Segment segment, boolean convert,
            PresentationModel pModel) {
        AuxSheet auxSheet = pModel.getSheet();
        ShapeObject[] children = shape.getChildren();
        for (int i = 0; i < children.length; i++) {
            ObjectEditor editor = children[i].getEditor();
            if (editor instanceof ShapeTextObject) {
                ShapeTextObject textObj = (ShapeTextObject) editor;
                LayoutGroup.Segment child = segment.getChild(i);
                if (child != null) {
                    insertElement(textObj, child.getMainItem(), auxSheet);
                }
            } else if (convert && children[i].getKind() == 11
                    && (children[i].getSmallValue() == 11 || children[i].getSmallValue() == 4)) {
                int focusView = pModel.getViewPane().getCurrentFocusView();
                if (focusView == 9 && children[i].getSmallValue() == 11) {
                    if (pModel.getNotesPage().getElementAt(11) == null) {
                        ((SlideThumbnail) children[i].getEditor()).bindTable(pModel.getNotesPage().getNotesSlide());
                    } else {
                        children[i].setOthers16002(0);
                        String path = segment.getChild(i).getLabel();
                        Picture picture = new Picture(path, pModel.getSheet());
                        if (children[i].getEditorIndex() >= 0) {
                            children[i].getSheet().modifyCellObject(48, children[i].getEditorIndex(), null);
                            children[i].setEditor((ObjectEditor) null);
                        }
                        children[i].setEditor(picture);
                        children[i].setColIndex(0);
                    }
                } else if (focusView == 8 && children[i].getSmallValue() == 4) {
                    if (pModel.getHandoutMaster().getElementAt(4) == null) {
                        ((SlideThumbnail) children[i].getEditor()).bindTable(pModel.getPage(0));
                    } else {
                        children[i].setOthers16002(0);
                        String path = segment.getChild(i).getLabel();
                        Picture picture = new Picture(path, pModel.getSheet());
                        if (children[i].getEditorIndex() >= 0) {
                            children[i].getSheet().modifyCellObject(48, children[i].getEditorIndex(), null);
                            children[i].setEditor((ObjectEditor) null);
                        }
                        children[i].setEditor(picture);
                        children[i].setColIndex(0);
                    }
                } else {
                    children[i].setOthers16002(0);
                    String path = segment.getChild(i).getLabel();
                    Picture picture = new Picture(path, pModel.getSheet());
                    if (children[i].getEditorIndex() >= 0) {
                        children[i].getSheet().modifyCellObject(48, children[i].getEditorIndex(), null);
                        children[i].setEditor((ObjectEditor) null);
                    }
                    children[i].setEditor(picture);
                    children[i].setColIndex(0);
                }
            }
        }
    }

    private void pasteByType(ShapeObject destShape, PresentationModel pModel, LayoutGroup.Segment segment) {
        int bType = destShape.getSmallValue();
        int focusView = pModel.getViewPane().getCurrentFocusView();
        switch (bType) {
            case 4:
                {
                    if (focusView == 8) {
                        if (pModel.getHandoutMaster().getElementAt(4) == null) {
                            GroupShape master = pModel.getPage(0);
                            ((SlideThumbnail) destShape.getEditor()).bindTable(master);
                            break;
                        }
                        destShape.setOthers16002(0);
                        String path = segment.getLabel();
                        Picture picture = new Picture(path, pModel.getSheet());
                        if (destShape.getEditorIndex() >= 0) {
                            destShape.getSheet().modifyCellObject(48, destShape.getEditorIndex(), null);
                            destShape.setEditor((ObjectEditor) null);
                        }
                        destShape.setEditor(picture);
                        destShape.setColIndex(0);
                        break;
                    }
                    destShape.setOthers16002(0);
                    String path = segment.getLabel();
                    Picture picture = new Picture(path, pModel.getSheet());
                    if (destShape.getEditorIndex() >= 0) {
                        destShape.getSheet().modifyCellObject(48, destShape.getEditorIndex(), null);
                        destShape.setEditor((ObjectEditor) null);
                    }
                    destShape.setEditor(picture);
                    destShape.setColIndex(0);
                    break;
                }
            case 11:
                {
                    if (focusView == 9) {
                        ImageShape notesMaster = pModel.getNotesPage();
                        if (notesMaster.getElementAt(11) == null) {
                            SlideLayout notesSlide = notesMaster.getNotesSlide();
                            ((SlideThumbnail) destShape.getEditor()).bindTable(notesSlide);
                            break;
                        }
                        destShape.setOthers16002(0);
                        String path = segment.getLabel();
                        Picture picture = new Picture(path, pModel.getSheet());
                        if (destShape.getEditorIndex() >= 0) {
                            destShape.getSheet().modifyCellObject(48, destShape.getEditorIndex(), null);
                            destShape.setEditor((ObjectEditor) null);
                        }
                        destShape.setEditor(picture);
                        destShape.setColIndex(0);
                        break;
                    }
                    destShape.setOthers16002(0);
                    String path = segment.getLabel();
                    Picture picture = new Picture(path, pModel.getSheet());
                    if (destShape.getEditorIndex() >= 0) {
                        destShape.getSheet().modifyCellObject(48, destShape.getEditorIndex(), null);
                        destShape.setEditor((ObjectEditor) null);
                    }
                    destShape.setEditor(picture);
                    destShape.setColIndex(0);
                    break;
                }
            case 20:
                {
                    if (focusView != 2 && focusView != 1 && focusView != 0) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    SlideLayout slide = pModel.getCurrentPage();
                    if (slide.getElementAt(20) != null) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    if (!slide.getOwnerInfo().containsType(20)) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                    }
                    break;
                }
            case 21:
                {
                    if (focusView != 2 && focusView != 1 && focusView != 0) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    SlideLayout slide = pModel.getCurrentPage();
                    if (slide.getElementAt(21) != null) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    if (!slide.getOwnerInfo().containsType(21)) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                    }
                    break;
                }
            case 22:
                {
                    if (focusView != 2 && focusView != 1 && focusView != 0) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    SlideLayout slide = pModel.getCurrentPage();
                    if (slide.getElementAt(22) != null) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    if (!slide.getOwnerInfo().containsType(22)) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                    }
                    break;
                }
            case 24:
                {
                    if (focusView != 2 && focusView != 1 && focusView != 0) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    SlideLayout slide = pModel.getCurrentPage();
                    if (slide.getElementAt(24) != null) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                        break;
                    }
                    if (!slide.getOwnerInfo().containsType(24)) {
                        if (!destShape.isPicture()) {
                            pasteAsImage(pModel, destShape);
                        }
                        destShape.setOthers16002(0);
                    }
                    break;
                }
            default:
                break;
        }
    }

    private void pasteWithAttributes(ShapeObject destShape, PresentationModel pModel, WPClipItemInfo info,
            LayoutGroup.Segment segment) {
        int type = destShape.getSmallValue();
        boolean notesEmpty = segment.isSelected(); // the copied notes were empty (ClipboardHelper)
        ShapeTextObject textObj = (ShapeTextObject) destShape.getEditor();
        PageObjectController controller = pModel.getListenerHost();
        AuxSheet auxSheet = pModel.getSheet();
        applyMasterAttr(type, textObj, false);
        destShape.setPlaceholderIndex(-1);
        ImageShape notesMaster = pModel.getNotesPage();
        if (type == 12 && notesMaster.getElementAt(12) == null) {
            destShape.setOthers16002(12);
            destShape.applyDefaultAttrs(notesMaster.getSourceShape().getEdgePoints(), controller);
            notesMaster.getNotesSlide().setLocked(notesEmpty);
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            notesMaster.getNotesSlide().setOffsetCol(textObj.getElement());
        } else {
            if (destShape.hasFill()) {
                destShape.setFilled(false);
                GeometryUtil.refreshFill(destShape);
            }
            destShape.setOthers16002(0);
            ObjectEditUtils.applyCustomLibs(destShape, controller);
            textObj.setComponentType(14);
            textObj.setTextMode((byte) -1);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.copyParagraphs(textObj, info);
            ObjectEditUtils.fitText(textObj);
            if (type == 12 && notesEmpty) {
                DocumentModel doc = textObj.getEditorView().getDocument();
                ComposeElement composeElem = textObj.getElement();
                long beginOffset = composeElem.getStartOffset(doc);
                doc.remove(beginOffset, composeElem.getEndOffset(doc) - beginOffset - 1L);
            }
        }
    }

    private void pasteSelection(ClipItem clipData, PresentationModel pModel) {
        PageObjectController controller = pModel.getListenerHost();
        controller.stopAll();
        SheetContext srcBook = clipData.getBinder();
        int dType = clipData.getIndex();
        LayoutGroup group;
        if (dType == 2) {
            group = (LayoutGroup) clipData.getData();
        } else {
            group = null;
        }
        ShapeEditor.GroupingEdit groupEdit = new ShapeEditor.GroupingEdit(controller, controller.getSelectedObjects(),
                null);
        pModel.getSheet();
        AuxSheet destSheet = pModel.getSheet();
        int focusView = pModel.getViewPane().getCurrentFocusView();
        pModel.getViewPane().getOutlinePane().commitEdit();
        if (dType == 2 || dType == 0 || dType == -1) {
            int[][][] ranges = clipData.getGrid();
            if (ranges != null) {
                int[][] rangeSubArr = ranges[0];
                int len = rangeSubArr.length;
                ShapeObject[] srcShapes = new ShapeObject[len];
                ShapeObject[] destShapes = new ShapeObject[len];
                groupEdit.setTargets(destShapes);
                WPClipItemInfo[] items = clipData.getItemInfos();
                int clipIndex = 0;
                AuxSheet tmpSheet = null;
                for (int i = 0; i < len; i++) {
                    int[] range = rangeSubArr[i];
                    if (range != null) {
                        if (range[1] == 65536) {
                            break;
                        }
                        int sheetIdx = range[2];
                        int row = range[3];
                        int col = range[4];
                        tmpSheet = srcBook.getSheet(sheetIdx);
                        srcShapes[i] = (ShapeObject) tmpSheet.getCellObject(row, col);
                    }
                }
                for (int i = 0; i < len; i++) {
                    int[] range = rangeSubArr[i];
                    if (range != null) {
                        int kind = range[1];
                        int sheetIdx = range[2];
                        int row = range[3];
                        int col = range[4];
                        tmpSheet = srcBook.getSheet(sheetIdx);
                        int destIdx = CellOps.copyCellAcrossSheets(tmpSheet, row, col, destSheet, 49, -1, 536870912);
                        ShapeObject destShape = (ShapeObject) destSheet.getCellObject(49, destIdx);
                        destShape.setIndex(destIdx);
                        destShapes[i] = destShape;
                        destShape.setWrapMode((byte) 2);
                        if (dType == 2) {
                            UndoableEdit edit = applyPasteMode(destShape, group, i, pModel, focusView);
                            if (edit != null) {
                                groupEdit.addEdit(edit);
                            }
                        } else {
                            clipIndex = pasteIntoCells(destShape, pModel, items, clipIndex);
                        }
                        if (destShape.isGroup()) {
                            ShapeObject[] innerShapes = destShape.getChildren();
                            for (int t = 0; t < innerShapes.length; t++) {
                                innerShapes[t].setState((byte) 5);
                                innerShapes[t].setCachedBounds((Bounds) null);
                            }
                        } else {
                            destShape.setState((byte) 5);
                            destShape.setCachedBounds((Bounds) null);
                            destShape.updateBounds();
                        }
                    }
                }
                GeometryUtil.copyConnections(srcShapes, destShapes);
                if (dType == 2) {
                    ObjectEditUtils.layoutShapes(destShapes, pModel);
                } else {
                    ObjectEditUtils.setShapesState(destShapes, 0);
                    ObjectEditUtils.layoutShapes(destShapes, pModel);
                }
                UndoableEdit insertEdit = ObjectEditUtils.createInsertEdit(destShapes, pModel, true);
                boolean oldBatch = GeometryUtil.batchMode;
                GeometryUtil.batchMode = true;
                ObjectEditUtils.selectShapes(destShapes, pModel.getListenerHost());
                groupEdit.addEdit(insertEdit);
                if (dType == 2) {
                    if (focusView != 2 && focusView != 1 && focusView != 0 && focusView != 5) {
                        for (int i = 0; i < destShapes.length; i++) {
                            ObjectEditUtils.clearIndexes(destShapes[i]);
                        }
                    } else {
                        // Maps the copied object and paragraph ids to the new ones.
                        Hashtable hash = new Hashtable<>();
                        Hashtable groupTable = group.getIndexMap();
                        for (int i = 0; i < srcShapes.length; i++) {
                            if (groupTable != null) {
                                hash.put(groupTable.get(srcShapes[i].getIndex()), destShapes[i].getIndex());
                            }
                            int[] srcIds = srcShapes[i].getLinkedIndices();
                            int[] destIds = destShapes[i].getLinkedIndices();
                            if (srcIds != null && destIds != null && groupTable != null) {
                                int idCount = srcIds.length;
                                int cellIndex = destShapes[i].getIndex() * 10000;
                                for (int t = 0; t < idCount; t++) {
                                    hash.put(((Integer) groupTable.get(srcIds[t])).intValue() + cellIndex, destIds[t]);
                                }
                            }
                        }
                        Table page = pModel.getCurrentPage();
                        ShapeStateEdit stateEdit = new ShapeStateEdit(page.getLockHelper(), pModel, 1);
                        stateEdit.setUndoIndexes(page.getLockHelper().getOrCreateRowObject().getRowIndexes(),
                                page.getLockHelper().getOrCreateRowObject().getColumnIndexes());
                        controller.restoreCellObjects(page, group.getIndexList(), hash, tmpSheet.getAuxSheet());
                        MergeRowObject mergeRow = page.getLockHelper().getOrCreateRowObject();
                        stateEdit.setRedoIndexes(mergeRow.getRowIndexes(), mergeRow.getColumnIndexes());
                        groupEdit.addEdit(stateEdit);
                    }
                }
                if (focusView == 2 || focusView == 1 || focusView == 0) {
                    groupEdit.addEdit(new ViewRefreshEdit(pModel, pModel.getCurrentIndex(), false));
                    pModel.getDocument5().fireUndoableEditUpdate(new CaretRefreshEdit(pModel, pModel.getCurrentIndex(), true));
                }
                groupEdit.end();
                GeometryUtil.batchMode = oldBatch;
                refreshCells(destShapes);
                pModel.fireUndoableEditUpdate(groupEdit, presentationName);
                return;
            }
        }
    }

    private void applyParagraphStyles(GroupShape master, ShapeObject destShape) {
        ObjectEditor editor = destShape.getEditor();
        int baseStyle = master.getStyleIndex();
        if (editor instanceof ShapeTextObject) {
            ShapeTextObject textObj = (ShapeTextObject) editor;
            DocumentModel doc = textObj.getEditorView().getDocument();
            ComposeElement composeElem = textObj.getElement();
            AttrStyleManager manager = doc.getAttributeStyleManager();
            long offset = composeElem.getStartOffset(doc);
            long endOffset = composeElem.getEndOffset(doc);
            DocElement para;
            for (; offset < endOffset; offset = para.getEndOffset(doc)) {
                para = doc.getParagraph(offset);
                AttributeArraySet attrs = new AttributeArraySet();
                manager.setBasedStyle(attrs, manager.getBasedStyle(para.getAttributes()) % 18 + baseStyle);
                para.setAttrsID(manager.addAttrToElement(para, null, attrs), doc);
                manager.resetAttrMemory();
            }
        }
    }

    private void pasteSheetUnits(SlideLayout dstLayout, LayoutGroup.Segment segment, AuxSheet srcSheet,
            AuxSheet dstSheet, ClipItem clipData) {
        LayoutGroup.Segment notesSegment = segment.getParent();
        if (notesSegment != null) {
            PresentationModel pModel = dstLayout.getDocument();
            int desPgIndex = dstLayout.getSheetIndex();
            int srcPgIndex = notesSegment.getAttrs()[4];
            ImageShape srcNotes = (ImageShape) srcSheet.getDoorsUnit(105, srcPgIndex);
            ImageShape dstNotes = (ImageShape) CellOps.copyDoorsUnitCell(srcSheet, 105, srcPgIndex, dstSheet, 105, desPgIndex,
                    536870912);
            dstNotes.setDocument(pModel);
            dstNotes.setLayout(pModel.createMasterPage());
            dstNotes.setSheetIndex(desPgIndex);
            int colorScheme = dstNotes.resolveFormatIndex();
            ShapeObject[] shapeArr = dstNotes.getCellElements();
            int shapeArrLen;
            if (shapeArr != null) {
                shapeArrLen = shapeArr.length;
            } else {
                shapeArrLen = 0;
            }
            for (int i = 0; i < shapeArrLen; i++) {
                shapeArr[i].setCachedBounds((Bounds) null);
                shapeArr[i].updateBounds();
                if (shapeArr[i].isGroup()) {
                    ShapeObject[] temps = shapeArr[i].getChildren();
                    for (int t = 0; t < temps.length; t++) {
                        temps[t].setCachedBounds((Bounds) null);
                        temps[t].updateBounds();
                    }
                }
            }
            for (int i = 0; i < shapeArrLen; i++) {
                ObjectEditor editor = shapeArr[i].getEditor();
                if (editor instanceof ShapeTextObject) {
                    ShapeTextObject textObj = (ShapeTextObject) editor;
                    // 备注正文在下面单独处理
                    if (shapeArr[i].getSmallValue() == 12) {
                        continue;
                    }
                    WPClipItemInfo info = notesSegment.getChild(i).getMainItem();
                    DocumentModel doc = textObj.getEditorView().getDocument();
                    insertElement(textObj, info, dstSheet.getAuxSheet());
                    AttrStyleManager manager = doc.getAttributeStyleManager();
                    AttributeArraySet attrs = new AttributeArraySet();
                    manager.setFontColorScheme(attrs, colorScheme);
                    int attrIndex = manager.addAttrToElement(textObj.getElement(), null, attrs);
                    textObj.getElement().setAttrsID(attrIndex, doc);
                    manager.resetAttrMemory();
                }
                if (shapeArr[i].isGroup()) {
                    pasteChildCells(shapeArr[i], notesSegment.getChild(i), false, pModel);
                }
            }
            ShapeObject slidePlace = dstNotes.getElementAt(11);
            if (slidePlace != null) {
                ((SlideThumbnail) slidePlace.getEditor()).bindTable(dstLayout);
            }
            ShapeObject notePlace = dstNotes.getElementAt(12);
            if (notePlace != null) {
                ShapeTextObject textObj = (ShapeTextObject) notePlace.getEditor();
                dstNotes.attachTo(dstLayout);
                DocumentModel doc = textObj.getEditorView().getDocument();
                AttrStyleManager manager = doc.getAttributeStyleManager();
                AttributeArraySet attrs = new AttributeArraySet();
                manager.setFontColorScheme(attrs, colorScheme);
                int attrIndex = manager.addAttrToElement(textObj.getElement(), null, attrs);
                textObj.getElement().setAttrsID(attrIndex, doc);
                manager.resetAttrMemory();
            }
            PresentationUtil.refreshShapes(dstNotes);
            GeometryUtil.copyConnections(srcNotes.getCellElements(), dstNotes.getCellElements());
        }
    }

    private void applyAttrsToSection(SlideLayout prevLayout, SlideLayout dstLayout, PresentationModel pModel,
            long[] sectionRange, int cMode) {
        int layoutType = dstLayout.getOwnerElementIndex();
        GroupShape master = null;
        if (cMode == 2) {
            if (remapTable != null) {
                int masterId = dstLayout.getMasterId();
                int len = remapTable[0].length;
                for (int i = 0; i < len; i++) {
                    if (remapTable[0][i] == masterId) {
                        master = pModel.findMaster(remapTable[1][i]);
                        break;
                    }
                }
            }
        } else if (cMode == 0) {
            master = pModel.findMaster(dstLayout.getMasterId());
        }
        if (master == null || pModel.indexOfMaster(master) < 0) {
            if (prevLayout != null) {
                master = prevLayout.getSourceSlide();
            } else {
                master = pModel.getCurrentMaster();
            }
        }
        if (master != null) {
            dstLayout.applySlide(master.isTitlePair() && layoutType != 0 ? master.getParent()
                    : master.isContentPair() && layoutType == 0
                            ? master.getParent() != null ? master.getParent() : master
                            : master,
                    false, true, false, sectionRange);
        }
    }

    private void pasteAt(PresentationModel pModel, ClipItem clipData, int type, int editMode) {
        if (type == -1 && editMode == -1 || type == 0 || type == 1 || editMode == 1) {
            pModel.setPasting(true);
            pasteAll(pModel, clipData, presentationName, type);
            ShapeObject[] created = pModel.getObjectList().toArray(new ShapeObject[0]);
            for (int i = 0; i < created.length; i++) {
                created[i].setDirty(true);
            }
            ObjectEditUtils.layoutShapes(created, pModel);
            refreshCells(created);
            pModel.setPasting(false);
        } else if (type == 2 || editMode == 0) {
            pasteAsTextBox(clipData, pModel.getListenerHost(), pModel, type, editMode);
        }
    }

    private void dispatchPaste(PresentationModel pModel, ClipItem clipData, int focusView, int rType, int editMode) {
        PresentationView pView = pModel.getViewPane();
        boolean hasLayout;
        if (pModel.getCurrentPage() != null) {
            hasLayout = true;
        } else {
            hasLayout = false;
        }
        int index = pModel.getCurrentIndex();
        if (pModel.getSelectedSlideCount() > 1) {
            index = IntArrays.max(pModel.getSelectedIndexes());
        }
        PageObjectController controller = pModel.getListenerHost();
        int dType = clipData.getIndex();
        WpEditView editor = (WpEditView) controller.getView().getEditor();
        if (editor != null) {
            if (dType == 2) {
                LayoutGroup group = (LayoutGroup) clipData.getData();
                switch (group.getLevel()) {
                    case 1:
                        pasteTextCommand(editor, pModel, group.getSegment(0).getBinding(), rType, editMode);
                        break;
                    case 2:
                        pasteObjects(controller, clipData, pModel, rType, editMode);
                        break;
                    case 3:
                        {
                            if (group.isVisible()) {
                                if (editMode == 3) {
                                    if (hasLayout) {
                                        pasteFromCell(controller, clipData, pModel);
                                    }
                                    break;
                                }
                                if (editMode != 1 && editMode != 0 && rType == -1 && (rType != -1 || editMode != -1)) {
                                    pasteFromBuffer(controller, clipData, index, pModel, false);
                                    break;
                                }
                                pasteTextCommand(editor, pModel, clipData, rType, editMode);
                                break;
                            }
                            if (focusView == 0) {
                                if (editMode == 3) {
                                    pasteFromCell(controller, clipData, pModel);
                                    break;
                                }
                                pasteFromBuffer(controller, clipData, index, pModel, true);
                                break;
                            }
                            if (editMode == 3) {
                                pasteFromCell(controller, clipData, pModel);
                                break;
                            }
                            pasteFromBuffer(controller, clipData, index, pModel, true);
                            break;
                        }
                    case 4:
                        controller.stopAll();
                        pView.getManager().showView(0, true);
                        break;
                    case 5:
                        pasteObjects(controller, clipData, pModel, rType, editMode);
                        break;
                    default:
                        break;
                }
            } else if (dType != 0) {
                if (dType == 1) {
                    pasteRichText(editor, clipData, controller, pModel, rType, editMode, true);
                } else if (dType != 4) {
                    if (dType == -1) {
                        pasteUnicodeOrFallback(editor, controller, clipData, pModel, rType, editMode, hasLayout);
                    } else if (dType == 5) {
                        pasteTextObject(editor, pModel, clipData, rType, editMode, hasLayout);
                    }
                }
            }
        } else if (dType == 2) {
            LayoutGroup group = (LayoutGroup) clipData.getData();
            switch (group.getLevel()) {
                case 1:
                    if (hasLayout) {
                        pasteAsTextBox(clipData, controller, pModel, rType, editMode);
                    }
                    break;
                case 2:
                    if (hasLayout) {
                        pasteObjects(controller, clipData, pModel, rType, editMode);
                    }
                    break;
                case 3:
                    {
                        if (group.isVisible() && (editMode == 3 || editMode == 0 || editMode == 1 || rType != -1)
                                && hasLayout) {
                            if (editMode == 3) {
                                pasteFromCell(controller, clipData, pModel);
                                break;
                            }
                            pasteRange(controller, clipData, group, pModel, rType, editMode);
                            break;
                        }
                        if (focusView == 0) {
                            if (editMode == 3) {
                                if (hasLayout) {
                                    pasteFromCell(controller, clipData, pModel);
                                }
                                break;
                            }
                            pasteFromBuffer(controller, clipData, index, pModel, true);
                            break;
                        }
                        if (editMode == 3 && hasLayout) {
                            pasteFromCell(controller, clipData, pModel);
                            break;
                        }
                        pasteFromBuffer(controller, clipData, index, pModel, true);
                        break;
                    }
                case 4:
                    controller.stopAll();
                    if (editMode == 3 && hasLayout) {
                        pasteFromCell(controller, clipData, pModel);
                        break;
                    }
                    pView.getManager().showView(0, true);
                    break;
                case 5:
                    if (hasLayout) {
                        pasteObjects(controller, clipData, pModel, rType, editMode);
                    }
                    break;
                default:
                    break;
            }
        } else if (dType != 0) {
            if (dType == 1) {
                if (hasLayout) {
                    pasteChoice(clipData, controller, pModel, rType, editMode);
                } else {
                    ErrorDialog.showMessage("w10615");
                }
            } else if (dType != 4) {
                if (dType == -1) {
                    pasteImageOrText(controller, clipData, pModel, rType, editMode);
                } else if (dType == 5) {
                    if (hasLayout) {
                        pasteAt(pModel, clipData, rType, editMode);
                    } else {
                        ErrorDialog.showMessage("w10615");
                    }
                }
            }
        }
    }

    private void pasteTextObject(WpEditView view, PresentationModel pModel, ClipItem clipData, int rType,
            int editMode, boolean hasLayout) {
        if (rType != 2 && editMode != 0) {
            ShapeTextObject textObject = view.getTextObject();
            // a body placeholder (alt kinds 14/16/18, the text with outline levels and bullets
            // applyBodyStyle rebases) takes the paste through its list handler
            if (view.getComponentType() == 14 && textObject != null && PresentationUtil.isAltShape(textObject.getShape())) {
                ((ListPaster) view.getDocument().getHandler(5)).setPasting(true);
                ObjectEditUtils.insertAndRefresh(view, pModel, clipData, null, skipUpdate, presentationName);
                ((ListPaster) view.getDocument().getHandler(5)).setPasting(false);
            } else if (hasLayout) {
                pasteAt(pModel, clipData, rType, editMode);
            } else {
                ErrorDialog.showMessage("w10615");
            }
        } else {
            pasteAsUnicode(view, pModel, clipData);
        }
    }

    private void pasteUnicodeOrFallback(WpEditView view, PageObjectController controller, ClipItem clipData,
            PresentationModel pModel, int rType, int editMode, boolean hasLayout) {
        if (clipData.getFormatObject("Unicode String") != null) {
            pasteAsUnicode(view, pModel, clipData);
        } else if (hasLayout) {
            pasteImageOrText(controller, clipData, pModel, rType, editMode);
        } else {
            ErrorDialog.showMessage("w10615");
        }
    }

    private void insertElement(ShapeTextObject textObject, WPClipItemInfo info, AuxSheet sheet) {
        WpEditView textView = textObject.getEditorView();
        ShapeObject shape = textObject.getShape();
        ComposeElement composeElem = textObject.getElement();
        composeElem.setSheet(sheet);
        WPDocument wDoc = (WPDocument) textView.getDocument();
        wDoc.paste(info, composeElem);
        if (shape != null && shape.getSmallValue() == 0) {
            SheetData2 attrTable = sheet.getParent().getEditor();
            int attrsId = composeElem.getAttrsID();
            if (attrTable.hasRefValue(268435468, attrsId, -330)) {
                int newId = attrTable.addToCell(268435468, attrsId, -330);
                composeElem.setAttrsID(
                        newId < 0 ? wDoc.getAttributeStyleManager().createElementAttrs(-1, 268435468) : newId, wDoc);
                wDoc.getAttributeStyleManager().resetAttrMemory();
            }
        }
        PresentationModel pModel = PresentationUtil.getPresentation(sheet);
        if (shape.getContainer() instanceof Table) {
            updateFieldText(null, textView.getDocument(), composeElem.getStartOffset(wDoc),
                    composeElem.getEndOffset(wDoc), (Table) shape.getContainer());
        } else {
            updateFieldText(null, textView.getDocument(), composeElem.getStartOffset(wDoc),
                    composeElem.getEndOffset(wDoc), pModel.getRuler() == 0 ? pModel.getCurrentPage()
                            : pModel.getRuler() == 9 ? pModel.getNotesPage() : pModel.getCurrentMaster());
        }
    }

    private void setCollecting(boolean collecting) {
        if (collecting) {
            if (undoRefs == null) {
                undoRefs = new ArrayList<>();
            } else {
                undoRefs.clear();
            }
        } else if (undoRefs != null) {
            undoRefs.clear();
            undoRefs = null;
        }
    }

    private void refreshCells(ShapeObject[] shapes) {
        if (shapes != null && shapes.length > 0) {
            PresentationModel pModel = SlideLayoutUtils.findPresentationModel(shapes[0].getSheet());
            if (pModel != null) {
                pModel.getListenerHost().synchronizeState(shapes);
                pModel.fireEvent(new PresentationEvent(pModel.getCurrentPage(), 200, shapes));
            }
        }
    }

    private void remapUndoRefs(int[][] sheetIDs, AuxSheet destSheet) {
        for (int i = undoRefs.size() - 1; i >= 0; i--) {
            if (undoRefs.get(i) instanceof CellAttribute) {
                CellAttribute ref = (CellAttribute) undoRefs.get(i);
                int oldID = ref.getTargetId();
                for (int j = sheetIDs.length - 1; j >= 0; j--) {
                    if (oldID == sheetIDs[j][0]) {
                        ref.setTargetId(sheetIDs[j][1]);
                    }
                }
            } else if (undoRefs.get(i) instanceof HyperLink) {
                HyperLink ref = (HyperLink) undoRefs.get(i);
                int oldID = ref.getTargetId();
                for (int j = sheetIDs.length - 1; j >= 0; j--) {
                    if (oldID == sheetIDs[j][0]) {
                        ref.setTargetId(sheetIDs[j][1]);
                        if (ref.getSheetId() != destSheet.getID()) {
                            ref.setSheetId(destSheet.getID());
                        }
                    }
                }
            }
        }
    }

    private void pasteInto(ShapeObject shape, PresentationModel pModel, WPClipItemInfo info) {
        PageObjectController controller = pModel.getListenerHost();
        int bType = shape.getSmallValue();
        AuxSheet auxSheet = pModel.getSheet();
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        shape.setPlaceholderIndex(-1);
        GroupShape master = pModel.getCurrentMaster();
        if (master.getTypeCode() == 1) {
            if (bType == 3 && master.getElementAt(3) == null) {
                shape.setOthers16002(3);
                textObj.setComponentType(14);
                insertElement(textObj, info, auxSheet);
                applyParagraphStyles(master, shape);
                PresentationUtil.updateShapeAttrs(master, shape);
            } else if (bType == 10 && master.getElementAt(10) == null) {
                shape.setOthers16002(10);
                textObj.setComponentType(14);
                insertElement(textObj, info, auxSheet);
                applyParagraphStyles(master, shape);
                PresentationUtil.updateShapeAttrs(master, shape);
            } else if (bType == 6 && master.getElementAt(6) == null) {
                textObj.setComponentType(14);
                insertElement(textObj, info, auxSheet);
                ObjectEditUtils.fitText(textObj);
            } else if (bType == 8 && master.getElementAt(8) == null) {
                textObj.setComponentType(14);
                insertElement(textObj, info, auxSheet);
                ObjectEditUtils.fitText(textObj);
            } else if (bType == 7 && master.getElementAt(7) == null) {
                textObj.setComponentType(14);
                insertElement(textObj, info, auxSheet);
                ObjectEditUtils.fitText(textObj);
            } else {
                // 去除填充颜色
                if (shape.hasFill()) {
                    shape.setFilled(false);
                    GeometryUtil.refreshFill(shape);
                }
                applyMasterAttr(bType, textObj, false);
                ObjectEditUtils.applyCustomLibs(shape, controller);
                shape.setOthers16002(0);
                textObj.setComponentType(14);
                textObj.setTextMode((byte) -1);
                insertElement(textObj, info, auxSheet);
                ObjectEditUtils.copyParagraphs(textObj, info);
                ObjectEditUtils.fitText(textObj);
            }
        } else if (bType == 1 && master.getElementAt(1) == null) {
            shape.setOthers16002(1);
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            applyParagraphStyles(master, shape);
            PresentationUtil.updateShapeAttrs(master, shape);
        } else if (bType == 2 && master.getElementAt(2) == null) {
            shape.setOthers16002(2);
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            applyParagraphStyles(master, shape);
            PresentationUtil.updateShapeAttrs(master, shape);
        } else if (bType == 6 && master.getElementAt(6) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.fitText(textObj);
        } else if (bType == 8 && master.getElementAt(8) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.fitText(textObj);
        } else if (bType == 7 && master.getElementAt(7) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.fitText(textObj);
        } else {
            // 去除填充颜色
            if (shape.hasFill()) {
                shape.setFilled(false);
                GeometryUtil.refreshFill(shape);
            }
            shape.setOthers16002(0);
            applyMasterAttr(bType, textObj, false);
            ObjectEditUtils.applyCustomLibs(shape, controller);
            textObj.setComponentType(14);
            textObj.setTextMode((byte) -1);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.copyParagraphs(textObj, info);
            ObjectEditUtils.fitText(textObj);
        }
    }

    private void pasteCellObject(ClipItem clipData, PageObjectController controller, PresentationModel pModel) {
        pasteCount++;
        ShapeObject shape = createTextCell(clipData, controller, pModel);
        if (shape != null) {
            CompoundEdit compEdit = new CompoundEdit();
            compEdit.addEdit(ObjectEditUtils.createInsertEdit(new ShapeObject[]{shape}, pModel, false));
            compEdit.end();
            pModel.fireUndoableEditUpdate(compEdit, presentationName);
        }
    }

    private void pasteByFocus(PresentationModel pModel, ClipItem clipData, int editMode) {
        boolean hasLayout = false;
        int cbType = clipData.getIndex();
        PresentationView pView = pModel.getViewPane();
        PageObjectController controller = pModel.getListenerHost();
        if (cbType == 2) {
            switch (((LayoutGroup) clipData.getData()).getLevel()) {
                case 3:
                    {
                        int index = pModel.getCurrentIndex();
                        if (0 != 0 && ((Object[]) null).length > 1) {
                            index = ((int[]) null)[0];
                            for (int i = 1; i < ((Object[]) null).length; i++) {
                                if (index < ((int[]) null)[i]) {
                                    index = ((int[]) null)[i];
                                }
                            }
                        }
                        if (index != -1) {
                            hasLayout = true;
                        }
                        if (editMode != 2 && editMode != 8 && editMode != -1) {
                            ErrorDialog.showMessage("w10615");
                            break;
                        }
                        pasteFromBuffer(controller, clipData, index, pModel, hasLayout);
                        break;
                    }
                case 4:
                    {
                        if (editMode == -1) {
                            pView.getManager().showView(0, true);
                            break;
                        }
                        ErrorDialog.showMessage("w10615");
                        break;
                    }
                default:
                    {
                        ErrorDialog.showMessage("c10623");
                        break;
                    }
            }
        } else {
            ErrorDialog.showMessage("c10623");
        }
    }

    private void pasteImageOrText(PageObjectController controller, ClipItem clipData, PresentationModel pModel,
            int rType, int editMode) {
        if (editMode == 3) {
            if (clipData.getFormatObject("Image") != null) {
                ObjectEditUtils.switchToEditView(pModel);
                pasteSingle(controller, clipData, pModel);
            }
        } else if (clipData.getFormatObject("Unicode String") != null) {
            if (editMode == 3) {
                ErrorDialog.showMessage("w10615");
            } else {
                ObjectEditUtils.switchToEditView(pModel);
                pasteCellObject(clipData, controller, pModel);
            }
        } else if (clipData.getFormatObject("Image") != null) {
            if (editMode != 0 && rType != 2) {
                ObjectEditUtils.switchToEditView(pModel);
                pasteSingle(controller, clipData, pModel);
            } else {
                ErrorDialog.showMessage("w10615");
            }
        }
    }

    private void pasteAsUnicode(WpEditView textView, PresentationModel pModel, ClipItem clipData) {
        textView.commitEdit();
        textView.getActionManager().canHandle(textView, 1023);
        ObjectEditUtils.beginTextPaste(pModel);
        long[] prevRanges = textView.getSelectionArray();
        long[] ranges;
        if (prevRanges != null && prevRanges.length >= prevRanges[0] * 2L) {
            ranges = new long[(int) prevRanges[0] * 2];
            for (int i = 0; i < prevRanges[0] * 2L; i++) {
                ranges[i] = prevRanges[i + 2];
            }
        } else {
            ranges = new long[]{textView.getCaret().getDot(), textView.getCaret().getDot()};
        }
        textView.getDocument();
        ClipboardPaster.instance.pasteWithRanges(textView, clipData, ranges);
        ObjectEditUtils.endTextPaste(pModel);
        textView.refreshView();
        textView.getActionManager().onIntInput(textView, 15);
        textView.fireUndoActionName2(presentationName);
    }

    public static PasteHelper getInstance() {
        if (instance == null) {
            instance = new PasteHelper();
        }
        return instance;
    }

    private void pasteEmbedded(ShapeObject shape, PresentationModel pModel, WPClipItemInfo info) {
        int type = shape.getSmallValue();
        PageObjectController controller = pModel.getListenerHost();
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        AuxSheet auxSheet = pModel.getSheet();
        ObjectFilter handoutMaster = pModel.getHandoutMaster();
        shape.setPlaceholderIndex(-1);
        if (type == 5 && handoutMaster.getElementAt(5) == null) {
            shape.setOthers16002(5);
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
            handoutMaster.setOffsetCol(textObj.getElement());
            shape.setAttrIndexes(handoutMaster.getEdgePoints());
        } else if (type == 6 && handoutMaster.getElementAt(6) == null
                || type == 8 && handoutMaster.getElementAt(8) == null
                || type == 7 && handoutMaster.getElementAt(7) == null
                || type == 9 && handoutMaster.getElementAt(9) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
        } else if (type == 101 && handoutMaster.getElementAt(101) == null
                || type == 103 && handoutMaster.getElementAt(103) == null
                || type == 102 && handoutMaster.getElementAt(102) == null
                || type == 104 && handoutMaster.getElementAt(104) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, auxSheet);
        } else {
            // 去掉填充
            if (shape.hasFill()) {
                shape.setFilled(false);
                GeometryUtil.refreshFill(shape);
            }
            applyMasterAttr(type, textObj, false);
            ObjectEditUtils.applyCustomLibs(shape, controller);
            shape.setOthers16002(0);
            textObj.setComponentType(14);
            textObj.setTextMode((byte) -1);
            insertElement(textObj, info, auxSheet);
            ObjectEditUtils.copyParagraphs(textObj, info);
            ObjectEditUtils.fitText(textObj);
        }
    }

    private void pasteShape(ShapeObject shape, PresentationModel pModel, WPClipItemInfo info) {
        int type = shape.getSmallValue();
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        PageObjectController controller = pModel.getListenerHost();
        AuxSheet sheet = pModel.getSheet();
        ObjectFilter layoutRef = pModel.getHandoutMaster();
        if (type == 9 && layoutRef.getElementAt(9) == null || type == 6 && layoutRef.getElementAt(6) == null
                || type == 8 && layoutRef.getElementAt(8) == null
                || type == 7 && layoutRef.getElementAt(7) == null) {
            textObj.setComponentType(14);
            insertElement(textObj, info, sheet);
        } else {
            // 去掉填充
            if (shape.hasFill()) {
                shape.setFilled(false);
                GeometryUtil.refreshFill(shape);
            }
            applyMasterAttr(type, textObj, false);
            ObjectEditUtils.applyCustomLibs(shape, controller);
            shape.setOthers16002(0);
            textObj.setComponentType(14);
            textObj.setTextMode((byte) -1);
            insertElement(textObj, info, sheet);
            ObjectEditUtils.copyParagraphs(textObj, info);
            ObjectEditUtils.fitText(textObj);
        }
    }

    public int pasteFromBuffer(PageObjectController controller, ClipItem clipData, int pgIndex,
            PresentationModel pModel, boolean isNext) {
        return pasteFromBufferFull(controller, clipData, pgIndex, pModel, isNext, new CompoundEdit(), null, 0);
    }

    public int pasteFromBufferFull(PageObjectController controller, ClipItem clipData, int pgIndex,
            PresentationModel pModel, boolean isNext, CompoundEdit compEdit, CompoundEdit outerEdit,
            int cMode) {
        if (pModel.getPageCountValue() <= 0) {
            pgIndex = -1;
        }
        controller.deSelectAll();
        SheetContext srcBook = clipData.getBinder();
        LayoutGroup srcGroup = (LayoutGroup) clipData.getData();
        AuxSheet destSheet = pModel.getSheet();
        pModel.getSheet();
        PresentationView pView = pModel.getViewPane();
        int focusView = pView.getCurrentFocusView();
        if (pModel.getRuler() == 0 || focusView == 4) {
            pView.setMasterPaste(false);
            pView.setUpdatedSorterView(true);
        }
        int[][] ranges = clipData.getGrid()[0];
        int len = ranges.length;
        int[] copyRanges = new int[len];
        WPDocument dstDoc = (WPDocument) pModel.getDocument5();
        long[] segRanges = new long[2];
        if (pgIndex >= 0) {
            SlideLayoutUtils.getSlideRange(dstDoc, pgIndex, segRanges);
        }
        long firstSPos = segRanges[0];
        if (isNext) {
            long endSPos = segRanges[1];
        }
        List<Table> cells = new ArrayList<>();
        int[] dims = {len, 2};
        int[][] sheetIds = (int[][]) Array.newInstance(int.class, dims);
        int curIndex;
        try {
            setCollecting(true);
            curIndex = pgIndex;
            for (int i = 0; i < len; i++) {
                SlideLayout prevLayout = null;
                if (curIndex >= 0) {
                    prevLayout = pModel.getPageAt(curIndex);
                }
                int[] range = ranges[i];
                if (range != null) {
                    int sheetIdx = range[2];
                    int row = range[3];
                    int col = range[4];
                    LayoutGroup.Segment segment = srcGroup.getSegment(i);
                    AuxSheet srcSheet = srcBook.getSheet(sheetIdx);
                    SlideLayout srcLayout = (SlideLayout) srcSheet.getDoorsUnit(row, col);
                    int dstPgIndex = pModel.nextSlideId();
                    SlideLayout sLayout = (SlideLayout) CellOps.copyDoorsUnitCell(srcSheet, row, col, destSheet, row, dstPgIndex,
                            536870912);
                    sLayout.setSheetIndex(dstPgIndex);
                    sLayout.setSheet(destSheet);
                    pModel.insertLayout(isNext ? curIndex + 1 : curIndex, sLayout.getSheetIndex());
                    sheetIds[i][0] = segment.getOrder(); // the source slide's id (ClipboardHelper sets it from getSheetIndexCopy)
                    sheetIds[i][1] = sLayout.getSheetIndex();
                    long extraLen = (segment.getAltItem() != null ? segment.getAltItem().getLengths() : 0L)
                            + (segment.getEndItem() != null ? segment.getEndItem().getLengths() : 0L)
                            + (segment.getExtraItem() != null ? segment.getExtraItem().getLengths() : 0L);
                    long secLen = pasteSheet(curIndex, srcSheet, sLayout, segment, pModel, i == 0 ? isNext : true,
                            segRanges) + extraLen;
                    if (i != 0 || isNext) {
                        curIndex++;
                    }
                    if (curIndex < 0) {
                        curIndex = 0;
                    }
                    copyRanges[i] = curIndex;
                    if (isNext) {
                        segRanges[0] = segRanges[1];
                        segRanges[1] = secLen + segRanges[1];
                    } else {
                        segRanges[0] = segRanges[0];
                        segRanges[1] = secLen + segRanges[0];
                    }
                    applyAttrsToSection(prevLayout, sLayout, pModel, segRanges, cMode);
                    // the shapes' levels set again, the step the notes page copy makes at the same
                    // place before its connections are copied (PresentationUtil.refreshShapes)
                    PresentationUtil.refreshShapes(sLayout);
                    GeometryUtil.copyConnections(srcLayout.getCellElements(), sLayout.getCellElements());
                    pasteSheetUnits(sLayout, segment, srcSheet, destSheet, clipData);
                    controller.copySheetObjects(srcLayout, sLayout);
                    isNext = true;
                    cells.add(sLayout);
                }
            }
            remapUndoRefs(sheetIds, destSheet);
        } finally {
            setCollecting(false);
            remapTable = (int[][]) null;
        }
        // after slides were pasted, as SlideLayoutUtils' slide paste ends (ContentTypes.refreshAll)
        ContentTypes.refreshAll(dstDoc.getAuxSheet());
        pModel.setCurrentIndex(curIndex);
        if (pModel.getRuler() == 0) {
            // the current slide's note section (Table.getComposeElement) into the notes pane, as
            // OutlineEditListener shows one (ContentTypes.attachElement)
            ContentTypes.attachElement(pModel.getViewPane().getNotePane(), pModel.getPageAt(curIndex).getComposeElement());
        }
        if (focusView == 1) {
            pModel.setCurrentIndexes(new int[]{curIndex});
        } else {
            pModel.setCurrentIndexes(copyRanges);
        }
        SlideLayout[] dstLayouts = new SlideLayout[copyRanges.length];
        for (int i = 0; i < copyRanges.length; i++) {
            dstLayouts[i] = pModel.getPageAt(copyRanges[i]);
        }
        compEdit.insertEdit(new ZOrderEdit(pModel, dstLayouts, pgIndex));
        dstDoc.fireUndoableEditUpdate(new ViewRefreshEdit(pModel, copyRanges, false));
        dstDoc.fireUndoableEditUpdate(new CaretRefreshEdit(pModel, pgIndex, true));
        compEdit.end();
        if (cMode == 0 && outerEdit == null) {
            pModel.fireUndoableEditUpdate(compEdit, presentationName);
        } else if (outerEdit != null) {
            outerEdit.addEdit(compEdit);
            outerEdit.end();
            pModel.fireUndoableEditUpdate(outerEdit, UndoNames.SLIDE_PASTE);
        }
        SelectionEvent event = new SelectionEvent(pModel, 103);
        event.setIndex(curIndex);
        event.setSelectedItems(cells);
        if (cells.size() > 1) {
            // Every pasted slide is named, so OutlineView adds a thumbnail for each.
            int[] pasted = new int[cells.size()];
            for (int i = 0; i < pasted.length; i++) {
                pasted[i] = pModel.indexOfPage(cells.get(i));
            }
            event.setSelectedIndices(pasted);
        }
        pModel.fireSelectionEvent(event);
        WpEditView outlineView = pModel.getViewPane().getOutlinePane();
        // 0: the normal view shows the outline pane (PresentationModel.getNormalViewMode)
        if (pModel.getNormalViewMode() == 0) {
            outlineView.refreshView();
        } else {
            ObjectEditUtils.refreshOutline(pModel);
        }
        // Puts the outline caret at the end of the last pasted slide.
        if (focusView == 1) {
            SlideLayoutUtils.getSlideRange(dstDoc, curIndex, segRanges);
            EditorState outlineCaret = outlineView.getCaret();
            if (outlineCaret != null) {
                if (dstDoc.getAttributeStyleManager().isParaCollapse(dstDoc.getParagraph(segRanges[1] - 1L))) {
                    outlineCaret.setOffset(dstDoc.getParagraph(segRanges[0]).getEndOffset(dstDoc) - 1L);
                } else {
                    outlineCaret.setOffset(segRanges[1]);
                }
            }
        }
        return len;
    }

    public long pasteSheet(int srcIndex, AuxSheet srcSheet, SlideLayout dstLayout, LayoutGroup.Segment segment,
            PresentationModel pModel, boolean isNext, long[] sRanges) {
        int layoutType = dstLayout.getOwnerElementIndex();
        if (pModel.getViewPane().getUndoManager().getActiveUndoEdit() == null) {
            pModel.getViewPane().getOutlinePane().commitEdit();
        }
        AuxSheet destSheet = pModel.getSheet();
        ShapeObject[] svecShapes = dstLayout.getCellElements();
        int len;
        if (svecShapes != null) {
            len = svecShapes.length;
        } else {
            len = 0;
        }
        PageObjectController controller = pModel.getListenerHost();
        for (int i = 0; i < len; i++) {
            ObjectEditor editor = svecShapes[i].getEditor();
            if (controller != null && editor != null && editor instanceof EditorHook) {
                ((EditorHook) editor).addChangeListener(controller);
            }
            svecShapes[i].setCachedBounds((Bounds) null);
            svecShapes[i].updateBounds();
            if (svecShapes[i].isGroup()) {
                ShapeObject[] temps = svecShapes[i].getChildren();
                for (int t = 0; t < temps.length; t++) {
                    temps[t].setCachedBounds((Bounds) null);
                    temps[t].updateBounds();
                }
            }
        }
        long diff;
        if (layoutType == 4) {
            for (int i = 0; i < len; i++) {
                ObjectEditor editor = svecShapes[i].getEditor();
                if (editor instanceof ShapeTextObject) {
                    ShapeTextObject textObj = (ShapeTextObject) editor;
                    if (ContentTypes.isContentShape(svecShapes[i])) {
                        continue;
                    }
                    insertElement(textObj, segment.getChild(i).getMainItem(), destSheet);
                }
                if (svecShapes[i].isGroup()) {
                    pasteChildCells(svecShapes[i], segment.getChild(i), false, pModel);
                }
            }
            diff = pasteSections(srcIndex, dstLayout, segment.getAltItem(), segment.getEndItem(),
                    segment.getExtraItem(), pModel, isNext, sRanges);
            if (dstLayout.getComposeElement() == null) {
                dstLayout.setOffsetCol(SlideLayoutUtils.createNoteElement(11,
                        ContentTypes.getNotesEditor(pModel).getDocument(),
                        (StringResources.DEFAULT_NOTE_TEXT + "\r").toCharArray()));
            } else {
                WPClipItemInfo info = segment.getMainItem();
                // The segment's cell (Segment.resolveElement). The copy side (ClipboardHelper) sets
                // neither the cell nor the slide segment's main item yet, so no note is pasted.
                ComposeElement element = segment.resolveElement(srcSheet.getAuxSheet());
                if (element != null && info != null) {
                    ComposeElement noteElement = element.clone(srcSheet.getAuxSheet(), element.getRangeRow(),
                            destSheet, element.getRangeRow(), 536870912, true);
                    DocumentModel noteDoc = pModel.getViewPane().getNotePane().getDocument();
                    noteElement.setSheet(destSheet);
                    noteDoc.paste(info, noteElement);
                    if (noteElement.getLength(noteDoc) == 1L) {
                        dstLayout.setLocked(true);
                    }
                    dstLayout.setOffsetCol(noteElement);
                } else {
                    dstLayout.setOffsetCol(SlideLayoutUtils.createNoteElement(11,
                            ContentTypes.getNotesEditor(pModel).getDocument(),
                            (StringResources.DEFAULT_NOTE_TEXT + "\r").toCharArray()));
                }
            }
        } else {
            diff = 0L;
        }
        return diff;
    }

    public ShapeObject pasteAsCell(PresentationModel pModel, ClipItem clipData, int editMode) {
        ShapeObject shape;
        if (clipData.getIndex() == 2) {
            ClipItem inner = ((LayoutGroup) clipData.getData()).getSegment(0).getBinding();
            if (inner.getIndex() == 5) {
                shape = ObjectEditUtils.createComposedObject(pModel, inner, editMode);
                ObjectEditUtils.selectShapes(new ShapeObject[]{shape}, pModel.getListenerHost());
                return shape;
            }
        }
        shape = ObjectEditUtils.createTextBox(pModel, pModel.getListenerHost());
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        WpEditView view = textObj.getEditorView();
        DocumentModel doc = view.getDocument();
        long position = textObj.getElement().getStartOffset(doc);
        if (clipData.getIndex() != 1 && clipData.getIndex() != 0) {
            if (clipData.getIndex() == 2) {
                ClipItem inner = ((LayoutGroup) clipData.getData()).getSegment(0).getBinding();
                if (inner.getIndex() == 1) {
                    ((WPDocument) doc).pasteInPGTextOjbect(position, inner);
                    updateFieldText(null, view.getDocument(), position, textObj.getElement().getEndOffset(doc),
                            pModel.getRuler() == 0 ? pModel.getCurrentPage()
                                    : pModel.getRuler() == 9 ? pModel.getNotesPage() : pModel.getCurrentMaster());
                    ObjectEditUtils.fitText(textObj);
                }
            }
        } else {
            ((WPDocument) doc).pasteInPGTextOjbect(position, clipData);
            ObjectEditUtils.fitText(textObj);
        }
        if (shape != null) {
            textObj.relayout();
            LayoutUpdater.layoutObjectMode(shape, pModel.getListenerHost().getView(), 0);
        }
        return shape;
    }

    public void applyMasterAttr(int bType, ShapeTextObject obj, boolean isMaster) {
        if (bType == 1 || bType == 2 || bType == 3 || bType == 10 || bType == 6 || bType == 8 || bType == 9
                || bType == 7) {
            DocumentModel doc = obj.getEditorView().getDocument();
            ComposeElement composeElem = obj.getElement();
            AttrStyleManager styleM = doc.getAttributeStyleManager();
            AttributeArraySet attrs = new AttributeArraySet();
            styleM.setisMaster(attrs, isMaster);
            composeElem.setAttrsID(styleM.addAttrToElement(composeElem, null, attrs), doc);
            styleM.resetAttrMemory();
        }
    }

    public void pasteAsTextBox(ClipItem clipData, PageObjectController controller, PresentationModel pModel,
            int rType, int editMode) {
        pModel.getViewPane().getUndoManager().initActiveEdit(new CompoundEdit());
        ShapeObject shape;
        if (editMode != 0 && rType != 2 && rType != 0) {
            shape = pasteAsCell(pModel, clipData, rType);
        } else {
            shape = createTextCell(clipData, controller, pModel);
        }
        if (shape != null) {
            CompoundEdit compEdit = new CompoundEdit();
            ObjectEditUtils.switchToEditView(pModel);
            ShapeObject[] converted = {shape};
            ObjectEditUtils.layoutShapes(converted, pModel);
            UndoableEdit undoEdit = ObjectEditUtils.createInsertEdit(converted, pModel, false);
            refreshCells(converted);
            compEdit.addEdit(undoEdit);
            compEdit.end();
            pModel.fireUndoableEditUpdate(compEdit, presentationName);
        }
    }

    public void paste(PresentationModel pModel) {
        pasteWithMode(pModel, -1, -1, -1);
    }

    public void pasteWithMode(PresentationModel pModel, int rType, int clipIndex, int editMode) {
        if (pModel != null) {
            PresentationView pView = pModel.getViewPane();
            if (pView != null) {
                int focusView = pView.getCurrentFocusView();
                if (editMode == -1 || editMode == 1) {
                    ClipboardKit.pasteWithHtml(true);
                }
                ClipItem clipboardData;
                if (clipIndex != -1) {
                    clipboardData = ClipboardManager2.takeItem(clipIndex);
                } else if (0 == 0) {
                    clipboardData = ClipboardManager2.takeItem(0);
                } else {
                    clipboardData = null;
                }
                if (editMode == -1 || editMode == 1) {
                    ClipboardKit.pasteWithHtml(false);
                }
                if (clipboardData != null) {
                    if (ObjectEditUtils.copyFonts(clipboardData.getBinder(), pModel.getSheet().getParent())) {
                        FontFallback.update(pModel.getSheet().getParent());
                    }
                    switch (focusView) {
                        case 0:
                        case 2:
                            dispatchPaste(pModel, clipboardData, focusView, rType, editMode);
                            break;
                        case 4:
                            pasteByFocus(pModel, clipboardData, editMode);
                            break;
                        default:
                            break;
                    }
                    clipboardData.setBinder((SheetContext) null);
                }
            }
        }
    }

    public void pasteAsImage(PresentationModel pModel, ShapeObject shape) {
        if (shape.isGroup()) {
            ShapeObject[] children = shape.getChildren();
            for (int i = 0; i < children.length; i++) {
                String path = ImageToFile.saveTempImage(GeometryUtil.renderShapes(new ShapeObject[]{children[i]}, true));
                Picture picture = new Picture(path, pModel.getSheet());
                children[i].setColIndex(0);
                if (children[i].getEditorIndex() >= 0) {
                    children[i].getSheet().modifyCellObject(48, children[i].getEditorIndex(), null);
                    children[i].setEditor((ObjectEditor) null);
                }
                children[i].setEditor(picture);
            }
        } else {
            String path = ImageToFile.saveTempImage(GeometryUtil.renderShapes(new ShapeObject[]{shape}, true));
            Picture picture = new Picture(path, pModel.getSheet());
            shape.setColIndex(0);
            if (shape.getEditorIndex() >= 0) {
                shape.getSheet().modifyCellObject(48, shape.getEditorIndex(), null);
                shape.setEditor((ObjectEditor) null);
            }
            shape.setEditor(picture);
        }
    }

    public void pasteRange(PageObjectController controller, ClipItem clipData, LayoutGroup group,
            PresentationModel pModel, int rType, int editMode) {
        int len = clipData.getGrid()[0].length;
        ShapeObject shape = ObjectEditUtils.createTextBox(pModel, controller);
        CompoundEdit compEdit = new CompoundEdit();
        ShapeTextObject textObj = (ShapeTextObject) shape.getEditor();
        WpEditView view = textObj.getEditorView();
        DocumentModel dst = view.getDocument();
        ComposeElement composeElem = textObj.getElement();
        long beginWoff = composeElem.getStartOffset(dst);
        if (editMode != 0 && rType != 2 && rType != 1) {
            for (int i = 0; i < len; i++) {
                LayoutGroup.Segment segment = group.getSegment(i);
                WPClipItemInfo titleItem = segment.getAltItem();
                if (titleItem != null) {
                    dst.paste(beginWoff, titleItem);
                }
                WPClipItemInfo firstItem = segment.getEndItem();
                if (firstItem != null) {
                    dst.paste(composeElem.getEndOffset(dst) - 1L, firstItem);
                }
                WPClipItemInfo secondItem = segment.getExtraItem();
                if (secondItem != null) {
                    dst.paste(composeElem.getEndOffset(dst) - 1L, secondItem);
                }
                long endWoff = composeElem.getEndOffset(dst);
                updateFieldText(null, view.getDocument(), beginWoff, endWoff, pModel.getRuler() == 0
                        ? pModel.getCurrentPage()
                        : pModel.getRuler() == 9 ? pModel.getNotesPage() : pModel.getCurrentMaster());
                beginWoff = composeElem.getEndOffset(dst) - 1L;
            }
        } else {
            String text = ObjectEditUtils.toStringOrNull(clipData);
            if (text instanceof String) {
                dst.insertString(beginWoff, (String) text, null);
            }
        }
        ObjectEditUtils.fitText(textObj);
        ObjectEditUtils.switchToEditView(pModel);
        ShapeObject[] destCells = {shape};
        UndoableEdit undoEdit = ObjectEditUtils.createInsertEdit(destCells, pModel, false);
        refreshCells(destCells);
        compEdit.addEdit(undoEdit);
        compEdit.end();
        pModel.fireUndoableEditUpdate(compEdit, presentationName);
    }

    public void pasteFromCell(PageObjectController controller, ClipItem clipData, PresentationModel pModel) {
        ObjectEditUtils.switchToEditView(pModel);
        pasteSingle(controller, clipData, pModel);
    }

    public void pasteObjects(PageObjectController controller, ClipItem clipData, PresentationModel pModel,
            int rType, int editMode) {
        ObjectEditUtils.switchToEditView(pModel);
        if (editMode == 3) {
            pasteSingle(controller, clipData, pModel);
        } else {
            pasteSelection(clipData, pModel);
        }
    }

    public void pasteRichText(WpEditView view, ClipItem clipData, PageObjectController controller,
            PresentationModel pModel, int rType, int editMode, boolean hasLayout) {
        if (ObjectEditUtils.containsText(clipData)) {
            if (rType != -1) {
                pasteTextCommand(view, pModel, clipData, rType, editMode);
            } else if (editMode == 0) {
                pasteTextCommand(view, pModel, clipData, rType, editMode);
            } else if (editMode == 3 && hasLayout) {
                pasteChoice(clipData, controller, pModel, rType, editMode);
            } else {
                ObjectEditUtils.insertAndRefresh(view, pModel, clipData, null, skipUpdate, presentationName);
            }
        } else if (hasLayout) {
            pasteChoice(clipData, controller, pModel, rType, editMode);
        } else {
            ErrorDialog.showMessage("w10615");
        }
    }

    public void pasteText(WpEditView textView, PresentationModel pModel, ClipItem clipData) {
        textView.commitEdit();
        ObjectEditUtils.beginTextPaste(pModel);
        textView.getActionManager().canHandle(textView, 1023);
        long activePos = textView.getSelectionStart();
        ClipboardPaster.instance.paste(textView, clipData, null);
        if (clipData.getTarget() == 2) {
            updateFieldText(textView, textView.getDocument(), activePos, textView.getCaret().getDot(),
                    pModel.getRuler() == 0 ? pModel.getCurrentPage()
                            : pModel.getRuler() == 9 ? pModel.getNotesPage() : pModel.getCurrentMaster());
        }
        ObjectEditUtils.endTextPaste(pModel);
        textView.getActionManager().onIntInput(textView, 15);
        textView.fireUndoActionName2(presentationName);
    }

    public void pasteTextCommand(WpEditView view, PresentationModel pModel, ClipItem clipData, int rType,
            int editMode) {
        if (editMode == -1) {
            if (rType == 1) {
                pasteText(view, pModel, clipData);
            } else if (rType == 2) {
                pasteAsUnicode(view, pModel, clipData);
            } else {
                ObjectEditUtils.insertAndRefresh(view, pModel, clipData, null, skipUpdate, presentationName);
            }
        }
    }

    public void addClipItem(WPClipItemInfo info) {
        if (clipItems == null) {
            clipItems = new WPClipItemInfo[]{info};
        } else {
            WPClipItemInfo[] items = new WPClipItemInfo[clipItems.length + 1];
            System.arraycopy(clipItems, 0, items, 0, clipItems.length);
            items[items.length - 1] = info;
            clipItems = items;
        }
    }

    public void addUndoRef(Object ref) {
        if (undoRefs != null) {
            undoRefs.add(ref);
        }
    }

    public ShapeObject[] pasteAll(PresentationModel pModel, ClipItem clipData, String undoName, int attachType) {
        boolean oldBatch = GeometryUtil.batchMode;
        GeometryUtil.batchMode = true;
        PageObjectController controller = pModel.getListenerHost();
        controller.stopAll();
        pModel.getSheet();
        CompoundEdit edit = new CompoundEdit();
        ArrayList erased = new ArrayList<>();
        ShapeObject tmp = ObjectEditUtils.createComposedObject(pModel, clipData, attachType);
        edit.addEdit(controller.insertObjectBatch(new ShapeObject[]{tmp}, false));
        controller.deSelectAll(false);
        erased.add(tmp);
        ObjectEditUtils.switchToEditView(pModel);
        ArrayList srcCells = new ArrayList<>();
        ArrayList addedList = new ArrayList<>();
        if (clipItems != null) {
            for (int i = 0; i < clipItems.length; i++) {
                ArrayList srcList = new ArrayList<>();
                ShapeObject[] shapeArr = ObjectEditUtils.restoreAutoShapes(pModel, clipItems[i], srcList);
                if (shapeArr != null) {
                    ShapeObject[] positions = (ShapeObject[]) srcList.toArray(new ShapeObject[0]);
                    edit.addEdit(controller.insertObjectBatch(shapeArr, false));
                    for (int j = 0; j < shapeArr.length; j++) {
                        erased.add(shapeArr[j]);
                        addedList.add(shapeArr[j]);
                        srcCells.add(positions[j]);
                    }
                }
                ShapeObject[] masterShapes = ObjectEditUtils.restoreEmbeddedTables(pModel, clipItems[i]);
                if (masterShapes != null) {
                    edit.addEdit(controller.insertObjectBatch(masterShapes, false));
                    for (int j = 0; j < masterShapes.length; j++) {
                        erased.add(masterShapes[j]);
                    }
                }
            }
        }
        if (srcCells.size() > 0) {
            GeometryUtil.copyConnections((ShapeObject[]) srcCells.toArray(new ShapeObject[0]),
                    (ShapeObject[]) addedList.toArray(new ShapeObject[0]));
            srcCells.clear();
            addedList.clear();
        }
        clipItems = null;
        edit.end();
        ShapeObject[] res;
        if (erased.size() > 0) {
            res = (ShapeObject[]) erased.toArray(new ShapeObject[0]);
            for (int i = 0; i < res.length; i++) {
                res[i].setDirty(true);
                res[i].setLayer(0);
            }
            ObjectEditUtils.selectShapes(res, controller);
            GeometryUtil.batchMode = oldBatch;
            pModel.fireUndoableEditUpdate(edit, undoName);
            erased.clear();
        } else {
            GeometryUtil.batchMode = oldBatch;
            res = null;
        }
        return res;
    }

    public void reset() {
        presentationName = null;
        clipItems = null;
    }

    public void pasteChoice(ClipItem clipData, PageObjectController controller, PresentationModel pModel, int rType,
            int editMode) {
        if (editMode == 3) {
            pasteSingle(controller, clipData, pModel);
        } else if (editMode == 0 && !ObjectEditUtils.containsText(clipData)) {
            ErrorDialog.showMessage("w10554");
        } else {
            pModel.setPasting(true);
            AuxSheet focusSheet = pModel.getSheet();
            ArrayList addedArr = new ArrayList<>();
            CompoundEdit compEdit = new CompoundEdit();
            ArrayList srcCells = new ArrayList<>();
            ArrayList destCells = new ArrayList<>();
            WPClipItemInfo[] clipBoardItems = clipData.getItemInfos();
            int[][][] ranges = clipData.getGrid();
            int rLen = ranges.length;
            int clipboardIndex = 0;
            boolean hasImage = false;
            boolean hasText = false;
            boolean hasUrl = false;
            pModel.getViewPane().getOutlinePane().commitEdit();
            for (int k = 0; k < rLen; k++) {
                int[][] rangeSubAry = ranges[k];
                if (rangeSubAry != null) {
                    int rsLen = rangeSubAry.length;
                    if (rsLen != 0) {
                        for (int r = 0; r < rsLen; r++) {
                            int[] range = rangeSubAry[r];
                            int row = range[3];
                            int col = range[4];
                            AuxSheet srcSheet = clipData.getBinder().getSheet(range[2]);
                            if (range[1] == 1769472) {
                                if (rType != 2 && editMode != 0) {
                                    ShapeObject srcObject = (ShapeObject) srcSheet.getAuxSheet().getCellObject(row, col);
                                    int newIndex = CellOps.copyCellAcrossSheets(srcSheet.getAuxSheet(), row, col, focusSheet, 49, -1,
                                            536870912);
                                    ShapeObject destObject = (ShapeObject) focusSheet.getCellObject(49, newIndex);
                                    destObject.setIndex(newIndex);
                                    clipboardIndex = ObjectEditUtils.pasteObjects(pModel, destObject, srcObject,
                                            clipBoardItems, clipboardIndex);
                                    srcCells.add(srcObject);
                                    destCells.add(destObject);
                                    addedArr.add(destObject);
                                }
                            } else if (range[1] == 4259840) {
                                Object data = DocDoorsKit.getData(srcSheet, row, col);
                                if (data instanceof ParagraphElement) {
                                    ParagraphElement paraElem = (ParagraphElement) data;
                                    short[] attrs = srcSheet.getParent().getEditor().cellArray(268435469,
                                            paraElem.getSharedAttrIndex());
                                    boolean created;
                                    if (AttrStyleHelper.findAttributeValue(attrs, -311) == -48) {
                                        int tableIndex = AttrStyleHelper.findAttributeValue(attrs, -48);
                                        if (tableIndex >= 0) {
                                            int newIndex = CellOps.copyCellAcrossSheets(srcSheet.getAuxSheet(), 91, tableIndex,
                                                    focusSheet, 91, -1, 536870912);
                                            EmbedTable cellObject = (EmbedTable) focusSheet.getCellObject(91,
                                                    newIndex);
                                            if (newIndex >= 0) {
                                                focusSheet.modifyCellObject(91, newIndex, null);
                                            }
                                            EmbedTable table = (EmbedTable) cellObject;
                                            if (table != null) {
                                                ShapeObject targetShape = new ShapeObject(focusSheet, table, false,
                                                        controller);
                                                // No fill and no line for the table's shape, as ObjectEditUtils' twin.
                                                targetShape.setFlagRange(ShapeFillKit.setFillEnabled(targetShape.getAttrStore(),
                                                        targetShape.getTypeCodeB(), targetShape.getFillAttrIndex(), false));
                                                targetShape.setVerticalOffset(ShapeFillKit.setFillEnabled(targetShape.getAttrStore(),
                                                        targetShape.getTypeCodeB(), targetShape.getLineAttrIndex(), false));
                                                targetShape.setBoundsRect((pModel.getPageDimensionFitted().width - 500) / 2,
                                                        (pModel.getPageDimensionFitted().height - 200) / 2, 500.0F, 200.0F);
                                                targetShape.setIndex(focusSheet.setCellObject(49, targetShape));
                                                addedArr.add(targetShape);
                                                created = true;
                                            } else {
                                                created = false;
                                            }
                                        } else {
                                            created = false;
                                        }
                                    } else {
                                        created = false;
                                    }
                                    hasText = created;
                                }
                            } else if (range[1] == 4325376) {
                                Object data = DocDoorsKit.getData(srcSheet, row, col);
                                if (data instanceof Text) {
                                    boolean hasLink = false;
                                    Text editableText = (Text) data;
                                    int urlIndex = AttrStyleHelper.findAttributeValue(editableText.getOthers(), 16370);
                                    if (urlIndex > 0
                                            && srcSheet.getAuxSheet().getCellObject(86, urlIndex) instanceof LinkRangeValue) {
                                        hasLink = true;
                                    }
                                    if (hasLink) {
                                        hasUrl = true;
                                    } else {
                                        hasUrl = false;
                                    }
                                    if (!hasUrl) {
                                        char[] chars = editableText.getChars();
                                        boolean hasObj = ContentTypes.isObjectChar(chars[0]) && hasText
                                                || chars[0] == '\u0005' || chars[0] == '\u0006' || chars[0] == '\b';
                                        if (chars.length != 1 || !hasObj) {
                                            hasImage = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (hasUrl && !hasImage) {
                int focusView = pModel.getViewPane().getCurrentFocusView();
                if (focusView == 5 || focusView == 7 || focusView == 8 || focusView == 6) {
                    ErrorDialog.showMessage("w10617");
                    pModel.setPasting(false);
                    return;
                }
            }
            if (rType != -1 && hasImage) {
                if (rType == 2) {
                    addedArr = new ArrayList<>();
                }
                ShapeObject temp;
                if (rType == 1) {
                    temp = pasteAsCell(pModel, clipData, rType);
                } else {
                    temp = createTextCell(clipData, controller, pModel);
                }
                if (temp != null) {
                    temp.setIndex(focusSheet.setCellObject(49, temp));
                    ObjectEditUtils.layoutShapes(new ShapeObject[]{temp}, pModel);
                    addedArr.add(temp);
                }
            } else if (editMode == 0 && hasImage) {
                ShapeObject temp = createTextCell(clipData, controller, pModel);
                if (temp != null) {
                    temp.setIndex(focusSheet.setCellObject(49, temp));
                    ObjectEditUtils.layoutShapes(new ShapeObject[]{temp}, pModel);
                    addedArr.add(temp);
                }
            } else if (hasImage) {
                ShapeObject temp = ObjectEditUtils.createTextBox(pModel, controller);
                temp.setIndex(focusSheet.setCellObject(49, temp));
                ObjectEditUtils.layoutShapes(new ShapeObject[]{temp}, pModel);
                ShapeTextObject textObject = (ShapeTextObject) temp.getEditor();
                ComposeElement composeElem = textObject.getElement();
                WPDocument doc = (WPDocument) textObject.getEditorView().getDocument();
                doc.pasteInPGTextOjbect(composeElem.getStartOffset(doc), clipData);
                ObjectEditUtils.fitText(textObject);
                if (skipUpdate) {
                }
                addedArr.add(temp);
            }
            int len = addedArr.size();
            if (len > 0) {
                ShapeObject[] converted = new ShapeObject[len];
                for (int i = 0; i < len; i++) {
                    converted[i] = (ShapeObject) addedArr.get(i);
                    converted[i].updateBounds();
                }
                int cellCount = srcCells.size();
                ShapeObject[] srcOnes = new ShapeObject[cellCount];
                ShapeObject[] destOnes = new ShapeObject[cellCount];
                for (int i = 0; i < cellCount; i++) {
                    srcOnes[i] = (ShapeObject) srcCells.get(i);
                    destOnes[i] = (ShapeObject) destCells.get(i);
                }
                controller.stopAll();
                ObjectEditUtils.switchToEditView(pModel);
                GeometryUtil.copyConnections(srcOnes, destOnes);
                compEdit.addEdit(ObjectEditUtils.createInsertEdit(converted, pModel, true));
                if (skipUpdate) {
                }
                ObjectEditUtils.selectShapes(converted, pModel.getListenerHost());
                ShapeObject[] selected = pModel.getObjectList().toArray(new ShapeObject[0]);
                ObjectEditUtils.setShapesState(destOnes, 0);
                ObjectEditUtils.layoutShapes(selected, pModel);
                refreshCells(selected);
            } else {
                ShapeObject[] selected = pModel.getObjectList().toArray(new ShapeObject[0]);
                if (selected != null && selected.length > 0) {
                    ObjectEditUtils.layoutShapes(selected, pModel);
                    pModel.fireEvent(new PresentationEvent(pModel.getCurrentPage(), 200, selected));
                    refreshCells(selected);
                }
            }
            pModel.setPasting(false);
            compEdit.end();
            if (!compEdit.isEmpty()) {
                pModel.fireUndoableEditUpdate(compEdit, presentationName);
            }
        }
    }

    public void pasteSingle(PageObjectController controller, ClipItem clipData, PresentationModel pModel) {
        controller.stopAll();
        CompoundEdit compEdit = new CompoundEdit();
        ShapeObject shape = createPictureShape(pModel, clipData);
        if (shape != null) {
            pModel.getListenerHost().select(shape, true, false);
            ShapeObject[] converted = {shape};
            ObjectEditUtils.layoutShapes(converted, pModel);
            UndoableEdit undoEdit = ObjectEditUtils.createInsertEdit(converted, pModel, false);
            refreshCells(converted);
            compEdit.addEdit(undoEdit);
            compEdit.end();
            pModel.getListenerHost().fireUndoableEditUpdate(compEdit, presentationName);
        }
    }
}
