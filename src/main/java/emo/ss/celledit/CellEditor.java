/*
 * Opens a spreadsheet cell in a rich-text editor and hands the edited content back when editing
 * ends. The editor view is hosted by a shape text object. createView passes to prepareEditor,
 * which binds the editor to the active sheet and resolves the cell's merge range, its display
 * attribute (conditional formatting included), its value type and its percent flags. setCellValue
 * then styles the editor through applyCellAttr and loads the value as text. layoutCell, or
 * layoutEditor for right-to-left views, sets the text width and direction from the column and
 * region geometry. dispatch, notifyChanged and getData validate and return the result, and all of
 * them rely on the cellView, sheet, workBook and cellAttr fields that prepareEditor fills first.
 */
package emo.ss.celledit;

import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.dialog.CrashLogger;
import emo.dialog.ViewOptions;
import emo.filter.Units;
import emo.filter.dropdown.CellValidator;
import emo.resource.comment.ResourceIds;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.config.SettingsAccessor;
import emo.ss.formula.FormulaText;
import emo.ss.layout.CellLayout;
import emo.ss.layout.ComposeHelper;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.CellAttrOp;
import emo.ss.model.ConditionalFormatRange;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.ViewCellAttr;
import emo.ss.formula2.CalendarUtil;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.formula2.NumberFormatter;
import emo.ss.view.SheetView;
import emo.text.handler.ChangeListener;
import emo.text.handler.EditorState;
import emo.text.handler.HandlerHolder;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.Text;

import java.util.Vector;

/**
 * Implements the focus and caret callbacks itself, so the same object is both the listener added
 * to the text view and the keeper of the editing state.
 */
public class CellEditor extends ChangeNotifier implements View.OnFocusChangeListener, ChangeListener {
    /**
     * The cell's editor.
     */
    private WpEditView editorView;

    /**
     * The editor object containing the editor text view.
     */
    private ShapeTextObject editorBlock;

    /**
     * The document attribute style manager.
     */
    private AttrStyleManager styleManager;

    /**
     * Set to true if the cell uses a percent number format.
     */
    protected boolean percentFormat;

    /**
     * Settings flag captured while a percent number format is active.
     */
    protected boolean plainPercent;

    /**
     * 0 when the cell wraps its text and 1 otherwise, including when no attribute is given;
     * setCellValue passes it to the block's setDirection.
     */
    private int textAlign;
    /**
     * Code for the loaded value's type, set by updateValueType: -1 null, 0 String, 1
     * ComposeElement, 2 Double, 3 Long, 4 Boolean, 5 Formula.
     */
    private byte valueType;
    private SheetView cellView;
    private Sheet sheet;
    private WorkBook workBook;
    private DCellAttr cellAttr;
    private int row;
    private int column;
    /**
     * Merge range that holds the edited cell, or null when the cell is not merged; prepareEditor
     * sets it and uses it to move row and column to the merge's top-left cell.
     */
    private BasicRange spanRange;
    /**
     * Section, paragraph and character attribute sets. applyCellAttr empties and refills all three
     * for each cell, then setCellValue applies them to the block; dispose sets them to null.
     */
    private AttributeArraySet sectionAttrs = new AttributeArraySet(new short[0]);
    private AttributeArraySet paragraphAttrs = new AttributeArraySet(new short[0]);
    private AttributeArraySet characterAttrs = new AttributeArraySet(new short[0]);
    private boolean keepVisible = true;
    /**
     * ViewOptions label as it was when the editor opened; notifyChanged writes it back after
     * dispatching.
     */
    private String savedState;
    /**
     * Copy of the flag last passed to the view's setOverwrite, so isOverwrite can answer without
     * asking the view.
     */
    private boolean overwriteMode;
    private float zoomScale = 1.0f;
    /**
     * Attribute object built by readCellAttr; each call replaces it with a new DCellAttr.
     */
    private DCellAttr tempAttr;
    /**
     * Builds the shape text object for the given aux sheet with kind 7, the same value dispose
     * passes to ShapeTextObject.removeCached. It then registers this object as caret listener and
     * gives the view a white background; prepareEditor repeats these two steps when the sheet
     * changes.
     */
    public CellEditor(AuxSheet auxSheet) {
        editorBlock = new ShapeTextObject(auxSheet, 7);
        this.editorView = editorBlock.getEditorView();
        this.styleManager = editorView.getDocument().getAttributeStyleManager();
        this.editorView.setBackgroundColor(Color.WHITE.getRGB());
        this.editorView.addCaretListener(this);
    }

    /**
     * Adds up the widths of the range's columns, counting hidden columns as 0, and returns
     * bounds.width divided by that total. The scale cancels out: widths 50, hidden, 30 give 80, so
     * bounds.width 160 with scale 2 gives 160 / (80 * 2) * 2 = 2.0. If every column is hidden the
     * total is 0, and the float division gives infinity, or NaN when bounds.width is also 0,
     * instead of throwing.
     */
    private float scaleToFit(Sheet sheet, BasicRange range, float scale, Rectangle bounds) {
        int startColumn = range.getStartColumn();
        int endColumn = range.getEndColumn();
        float width = 0;
        while (startColumn <= endColumn) {
            width += ((sheet.isColumnHide(startColumn) ? 0 : sheet.getColumnWidth(startColumn, false)));
            startColumn++;
        }

        return ((float) (bounds.width / (width * scale))) * scale;
    }

    /**
     * Maps a value-type code and the cell's horAlign to 1, 2 or 3, or to -1/0 when no mapping
     * applies; applyCellAttr turns 1, 2 and 3 into paragraph alignments 0, 1 and 2. Its only call
     * passes a null attribute, so only the null checks matter there: null, String, ComposeElement
     * or Formula values give -1, Double and Long give 1, and Boolean gives 2.
     */
    private int horizontalAlignFor(byte align, DCellAttr cellAttr) {
        switch (align) {
            case -1:
            case 0:
            case 1:
                if (cellAttr == null) {
                    return -1;
                }
                // With an attribute, horAlign 4 and 5 fold to 1 and horAlign 6 folds to 2; any
                // other value is returned unchanged.
                if (cellAttr.horAlign == 4 || cellAttr.horAlign == 5) {
                    return 1;
                }
                return cellAttr.horAlign == 6 ? 2 : cellAttr.horAlign;
            case 2:
            case 3:
                if (cellAttr == null) {
                    return 1;
                }
                // For Double and Long, horAlign 2 or 6 gives 2, horAlign 1 gives 1, and every
                // other value gives 3.
                return (cellAttr.horAlign == 2 || cellAttr.horAlign == 6) ? 2 : cellAttr.horAlign == 1 ? 1 : 3;
            case 4:
                if (cellAttr == null || cellAttr.horAlign != 5) {
                    return 2;
                }
                return 1;
            default:
                if (cellAttr == null) {
                    return -1;
                }
                // For other value types, horAlign 1..3 is kept, 6 or 7 becomes 2, and anything
                // else becomes 0.
                if (cellAttr.horAlign < 1 || cellAttr.horAlign > 3) {
                    return (cellAttr.horAlign == 6 || cellAttr.horAlign == 7) ? 2 : 0;
                } else {
                    return (byte) cellAttr.horAlign;
                }
        }
    }

    /**
     * width and height are the cell's pixel size. They are clamped to the active region's scroll
     * offsets, and the resulting attribute sets are read later by setCellValue.
     */
    private void applyCellAttr(DCellAttr cellAttr, byte align, int width, int height) {
        int activeRegionViewID = this.cellView.getActiveRegionViewID();
        int regionWidth = this.cellView.getScrollOffset(0, activeRegionViewID);
        int regionHeight = this.cellView.getScrollOffset(1, activeRegionViewID);
        // A size is clamped only when half of it reaches the offset: width 400 against a region
        // offset of 150 gives 200 >= 150, so the width becomes 150.
        if (width / 2 >= regionWidth) {
            width = regionWidth;
        }
        boolean clippedHeight;
        // A clamped height also forces top vertical alignment further down, so that the start of
        // the text stays visible.
        if (height / 2 >= regionHeight) {
            clippedHeight = true;
            height = regionHeight;
        } else {
            clippedHeight = false;
        }
        // The document can change when the block moves to another sheet, so the style manager is
        // fetched again before the sets are rebuilt empty; without the reset, the previous cell's
        // attributes would carry over.
        this.styleManager = this.editorView.getDocument().getAttributeStyleManager();
        this.sectionAttrs.setAttributes(new short[0]);
        this.paragraphAttrs.setAttributes(new short[0]);
        this.characterAttrs.setAttributes(new short[0]);
        // Paper size is set in unzoomed units, by dividing the pixel size by the view's zoom.
        EditOps.setSectionPaperSize(this.styleManager, this.sectionAttrs, width / this.cellView.getZoom(),
                height / this.cellView.getZoom());
        // prepareEditor replaces a null attribute with the workbook's standard attribute before it
        // calls setCellValue, so this branch runs only if that standard attribute is null too. In
        // that case no font settings are applied.
        if (cellAttr == null) {
            this.textAlign = 1;
            int horAlign = horizontalAlignFor(align, cellAttr);
            if (horAlign > 0) {
                if (horAlign == 1) {
                    this.styleManager.setParaAlignType(this.paragraphAttrs, 0);
                } else if (horAlign == 2) {
                    this.styleManager.setParaAlignType(this.paragraphAttrs, 1);
                } else if (horAlign == 3) {
                    this.styleManager.setParaAlignType(this.paragraphAttrs, 2);
                }
            }
        } else {
            int horAlign = cellAttr.horAlign;
            // For general (0) and 7 alignment, the alignment comes from the active cell's value:
            // Double or Long align with type 2, Boolean with type 1, and other values with 0 or 7.
            // For horAlign 7 the mapping further down later sets 1 on the same set.
            if (horAlign == 0 || horAlign == 7) {
                Object activeValue = this.cellView.getCellValue(this.cellView.getActiveRow(),
                        this.cellView.getActiveColumn());
                if (!(activeValue instanceof Double) && !(activeValue instanceof Long)) {
                    if (activeValue instanceof Boolean) {
                        this.styleManager.setParaAlignType(this.paragraphAttrs, 1);
                    } else if (horAlign == 0) {
                        this.styleManager.setParaAlignType(this.paragraphAttrs, 0);
                    } else {
                        this.styleManager.setParaAlignType(this.paragraphAttrs, 7);
                    }
                } else {
                    this.styleManager.setParaAlignType(this.paragraphAttrs, 2);
                }
            }
            // The cell's indent goes on the left for left-aligned horizontal text, or for vertical
            // text with verAlign 0. It is computed as leftIndent * 28 / Units.indentUnit, so
            // leftIndent 3 gives 84 divided by Units.indentUnit, and the opposite side is set to
            // 0.
            if (cellAttr.orientation && cellAttr.verAlign == 0 || !cellAttr.orientation && cellAttr.horAlign == 1) {
                this.styleManager.setParaLeftIndent(this.paragraphAttrs, cellAttr.leftIndent * 28 / Units.indentUnit);
                this.styleManager.setParaRightIndent(this.paragraphAttrs, 0.0F);
            }
            // The mirror case: right-aligned horizontal text, or vertical text with verAlign 2,
            // takes the same indent on the right and 0 on the left.
            if (cellAttr.orientation && cellAttr.verAlign == 2 || !cellAttr.orientation && cellAttr.horAlign == 3) {
                this.styleManager.setParaRightIndent(this.paragraphAttrs, cellAttr.leftIndent * 28 / Units.indentUnit);
                this.styleManager.setParaLeftIndent(this.paragraphAttrs, 0.0F);
            }
            this.styleManager.setLatinName(this.characterAttrs, cellAttr.enname);
            this.styleManager.setAsiaName(this.characterAttrs, cellAttr.asianame);
            if (cellAttr.hasReplaceFontName) {
                this.styleManager.setReplaceFontName(this.characterAttrs, cellAttr.replaceFontName);
            }
            this.styleManager.setDirection(this.paragraphAttrs, cellAttr.textDirection);
            this.styleManager.setComplexTextName(this.characterAttrs, cellAttr.complexTextName);
            // The complex-script size always takes cellAttr.size. The main font size falls back to
            // the workbook default attribute's size when the cell has none of its own.
            this.styleManager.setFontSizeComplexText(this.characterAttrs, cellAttr.size);
            if (cellAttr.hasSize) {
                this.styleManager.setFontSize(this.characterAttrs, cellAttr.size);
            } else {
                this.styleManager.setFontSize(this.characterAttrs, this.workBook.getDefAttr().size);
            }
            if (cellAttr.hasFGround) {
                this.styleManager.setFontColor(this.characterAttrs, cellAttr.fontColor);
            }
            if (cellAttr.hasStyle) {
                if (cellAttr.isBold) {
                    this.styleManager.setBold(this.characterAttrs, true);
                }
                if (cellAttr.isItalic) {
                    this.styleManager.setItalic(this.characterAttrs, true);
                }
            }
            // When a cell is marked both all caps and small caps, small caps (1) wins because it
            // is set last.
            if (cellAttr.hasCaps) {
                if (cellAttr.isAllCaps()) {
                    this.styleManager.setCapsType(this.characterAttrs, 2);
                }
                if (cellAttr.isSmallCaps()) {
                    this.styleManager.setCapsType(this.characterAttrs, 1);
                }
            }
            if (cellAttr.hasSupSub) {
                if (cellAttr.supSub == 2) {
                    this.styleManager.setScriptType(this.characterAttrs, 2);
                } else if (cellAttr.supSub == 1) {
                    this.styleManager.setScriptType(this.characterAttrs, 1);
                }
            }
            if (cellAttr.hasUType && cellAttr.underLineType >= 0) {
                this.styleManager.setUnderlineType(this.characterAttrs, cellAttr.underLineType);
            }
            if (cellAttr.hasUColor) {
                this.styleManager.setUnderlineColor(this.characterAttrs, cellAttr.underLineColor);
            }
            if (cellAttr.hasDelLine) {
                if (cellAttr.delLineType == 1) {
                    this.styleManager.setStrikeType(this.characterAttrs, 1);
                } else if (cellAttr.delLineType == 2) {
                    this.styleManager.setStrikeType(this.characterAttrs, 2);
                }
            }
            // fontEffect is a bit mask: bit 1 is shadow, bit 2 hollow, bit 4 emboss and bit 8
            // engrave. For example, 5 turns on shadow and emboss.
            if (cellAttr.hasFontEffect) {
                if ((cellAttr.fontEffect & 1) != 0) {
                    this.styleManager.setShadow(this.characterAttrs, true);
                }
                if ((cellAttr.fontEffect & 4) != 0) {
                    this.styleManager.setEmboss(this.characterAttrs, true);
                }
                if ((cellAttr.fontEffect & 8) != 0) {
                    this.styleManager.setEngrave(this.characterAttrs, true);
                }
                if ((cellAttr.fontEffect & 2) != 0) {
                    this.styleManager.setHollow(this.characterAttrs, true);
                }
            }
            // A document fill is always set, and fill 0 is used when the cell has no fill effect.
            // Without this, the previous cell's fill would remain in the shared document.
            if (cellAttr.hasFillEffect) {
                AttributeArraySet docAttrs = new AttributeArraySet();
                this.styleManager.setDocFill(docAttrs, cellAttr.fillIndex);
                this.editorView.getDocument().setDocAttributes(docAttrs, false);
            } else {
                AttributeArraySet docAttrs = new AttributeArraySet();
                this.styleManager.setDocFill(docAttrs, 0);
                this.editorView.getDocument().setDocAttributes(docAttrs, false);
            }
            int verAlign;
            // verticalAlignFor returns 1..3, or 0 for an out-of-range verAlign; 0 matches no
            // branch below, so the section keeps no vertical alignment.
            if (clippedHeight) {
                verAlign = 1;
            } else {
                verAlign = verticalAlignFor(cellAttr);
            }
            // Horizontal mapping into paragraph alignment: 1 gives 0, 2 gives 1, 3 gives 2 and 7
            // gives 1. Because these calls run after the general-alignment block, they decide the
            // final value for horAlign 7.
            if (horAlign == 1) {
                this.styleManager.setParaAlignType(this.paragraphAttrs, 0);
            } else if (horAlign == 2) {
                this.styleManager.setParaAlignType(this.paragraphAttrs, 1);
            } else if (horAlign == 3) {
                this.styleManager.setParaAlignType(this.paragraphAttrs, 2);
            } else if (horAlign == 7) {
                this.styleManager.setParaAlignType(this.paragraphAttrs, 1);
            }
            if (verAlign == 1) {
                this.styleManager.setSectionAlignType(this.sectionAttrs, 0);
            } else if (verAlign == 2) {
                this.styleManager.setSectionAlignType(this.sectionAttrs, 1);
            } else if (verAlign == 3) {
                this.styleManager.setSectionAlignType(this.sectionAttrs, 2);
            } else if (verAlign == 4) {
                this.styleManager.setSectionAlignType(this.sectionAttrs, 3);
            }
            // Wrapped cells get direction 0 and all others direction 1. layoutCell and
            // layoutEditor make the same choice when they size the block.
            if (cellAttr.isWrap) {
                this.textAlign = 0;
            } else {
                this.textAlign = 1;
            }
        }
    }

    /**
     * Renders the formula as its text, with references resolved against this editor's sheet, row
     * and column.
     */
    private String formulaText(Formula formula) {
        formula.getFormulaType();
        return FormulaText.formulaToString(formula, this.sheet, this.row, this.column, null);
    }

    /**
     * Calls onRefresh only while no sheet selection state is active; the type, colour and flag
     * arguments are not read here.
     */
    private void refresh(int type, Color color, boolean isText) {
        if (!SheetSelectionState.isActive()) {
            onRefresh();
        }
    }

    /**
     * percentFormat is set for number index 6 with a format ending in "%" (for example "0.00%"),
     * or for number index 11 when NumberFormatParser reports format type 6. plainPercent records
     * whether the ruler setting was on at that moment and is left unchanged when the format is not
     * a percent.
     */
    private void updateNumberFlags(DCellAttr cellAttr) {
        if (cellAttr != null && cellAttr.numberFormat != null) {
            if (cellAttr.numberIndex == 6 && cellAttr.numberFormat.endsWith("%")) {
                if (SettingsAccessor.isRulerVisible()) {
                    plainPercent = true;
                } else {
                    plainPercent = false;
                }
                percentFormat = true;
            } else if (cellAttr.numberIndex != 11 || NumberFormatParser.getFormatType(cellAttr.numberFormat) != 6) {
                percentFormat = false;
            } else {
                if (SettingsAccessor.isRulerVisible()) {
                    plainPercent = true;
                } else {
                    plainPercent = false;
                }
                percentFormat = true;
            }
        } else {
            percentFormat = false;
        }
    }

    /**
     * Styles the editor through applyCellAttr, then turns the value into one text element.
     * Strings, formula text, error text and formatted numbers each become one element. The
     * DocElement, String and numeric branches read cellAttr, so it must not be null for those
     * values.
     */
    private void setCellValue(Object newValue, DCellAttr cellAttr, byte type, int width, int height) {
        applyCellAttr(cellAttr, type, width, height);
        DocElement element = null;
        if (newValue instanceof DocElement) {
            if (cellAttr.isApostrophe) {
                AttributeArraySet attrs = new AttributeArraySet();
                // as for text below: the apostrophe shows while editing (the element is the
                // editor's clone of the cell's)
                ComposeHelper.insertApostrophe(this.sheet, (DocElement) newValue, attrs);
                element = (DocElement) newValue;
            } else {
                element = (DocElement) newValue;
            }
        } else if (newValue instanceof String) {
            // An apostrophe-prefixed string shows its leading "'" in the editor, so "abc" loads as
            // "'abc".
            if (cellAttr.isApostrophe) {
                String quoted = "'".concat((String) newValue);
                element = ComposeHelper.createTextElement(this.sheet, quoted);
            } else {
                element = ComposeHelper.createTextElement(this.sheet, (String) newValue);
            }
        } else if (newValue instanceof Formula) {
            element = ComposeHelper.createTextElement(this.sheet, formulaText((Formula) newValue));
        } else if (!(newValue instanceof Boolean) && !(newValue instanceof Double) && !(newValue instanceof Long)) {
            if (newValue instanceof FormulaCommonError) {
                // Error values load as their upper-cased text.
                element = ComposeHelper.createTextElement(this.sheet, newValue.toString().toUpperCase());
            }
        } else {
            // Boolean, Double and Long values are formatted with the cell's number format and
            // index and the document's show-all flag. The result is upper-cased, so a Boolean true
            // loads as "TRUE".
            boolean showAll = SettingsAccessor.isDocShowAllFlag(this.workBook.getParent());
            String numberFormat = cellAttr.numberFormat;
            int numberKind = -1;
            if (newValue instanceof Double) {
                numberKind = 0;
            }
            if (newValue instanceof Long) {
                numberKind = 1;
            }
            int numberIndex = cellAttr.numberIndex;
            Object displayValue;
            String formulaString;
            if (numberKind == 0) {
                double doubleValue = (Double) newValue;
                // For number index 5, a Double in [0, 1) keeps only the part of its formatted text
                // after the first space. A result like "x yz" becomes "yz", while text with no
                // space, or ending in its only space, stays whole.
                if (numberIndex == 5 && doubleValue >= 0.0 && doubleValue < 1.0) {
                    formulaString = ENumberFormat.getFormulaString(doubleValue, numberIndex, numberFormat, showAll);
                    displayValue = formulaString;
                    // keep only the part after the first space
                    int indexOf = formulaString.indexOf(32);
                    if (indexOf >= 0 && indexOf < formulaString.length() - 1) {
                        indexOf++;
                        displayValue = formulaString.substring(indexOf);
                    }
                } else {
                    displayValue = ENumberFormat.getFormulaString(doubleValue, numberIndex, numberFormat, showAll);
                }
            } else if (numberKind == 1) {
                double doubleValue = ((Long) newValue).doubleValue();
                // For Long values the same trimming applies only when the value is 0.
                if (doubleValue == 0.0 && numberIndex == 5) {
                    formulaString = ENumberFormat.getFormulaString(doubleValue, numberIndex, numberFormat, showAll);
                    displayValue = formulaString;
                    int indexOf = formulaString.indexOf(32);
                    if (indexOf >= 0 && indexOf < formulaString.length() - 1) {
                        indexOf++;
                        displayValue = formulaString.substring(indexOf);
                    }
                } else {
                    displayValue = ENumberFormat.getFormulaString(doubleValue, numberIndex, numberFormat, showAll);
                }
            } else {
                displayValue = newValue;
            }
            element = ComposeHelper.createTextElement(this.sheet, displayValue.toString().toUpperCase());
        }
        // The element, together with the section, paragraph and character sets, becomes the
        // block's content at position 0.0; the block's direction is set first from textAlign.
        this.editorBlock.setDirection(this.textAlign);
        this.editorBlock.setSectionAttributes(this.sectionAttrs);
        this.editorBlock.setElementAttributes(element, 0.0, this.sectionAttrs, this.paragraphAttrs, this.characterAttrs);
        // With no element (an empty cell) the block keeps the last edited cell's text, only giving
        // it and the typing the cell's attributes: the editor opens empty.
        if (element == null) {
            typeText("");
        }
    }

    /**
     * Runs only for values typed 0 (String), 2, 3 or 4, and not when the number index is 9. A
     * Double or error value takes the type-2 branch, a Long the type-3 branch, and strings and
     * Booleans the parse branch.
     */
    private void checkValueFormat(Object obj, DCellAttr attr, int type) {
        if (type != -1 && type != 1 && type != 5 && attr.numberIndex != 9) {
            boolean showAll = SettingsAccessor.isDocShowAllFlag(this.workBook.getParent());
            if (type == 2) {
                if (obj instanceof FormulaCommonError) {
                    ((FormulaCommonError) obj).toString();
                } else {
                    double doubleValue = (Double) obj;
                    if (attr.numberIndex == 5 && doubleValue >= 0.0 && doubleValue < 1.0) {
                        String formulaStr = ENumberFormat.getFormulaString(doubleValue, attr.numberIndex,
                                attr.numberFormat, showAll);
                        int indexOf = formulaStr.indexOf(32);
                        if (indexOf >= 0 && indexOf < formulaStr.length() - 1) {
                            indexOf++;
                            formulaStr.substring(indexOf);
                        }
                    } else {
                        ENumberFormat.getFormulaString(doubleValue, attr.numberIndex, attr.numberFormat, showAll);
                    }
                }
            } else if (type == 3) {
                double doubleValue;
                if (obj instanceof Long) {
                    doubleValue = ((Long) obj).doubleValue();
                } else {
                    doubleValue = 0.0;
                }
                if (doubleValue == 0.0 && attr.numberIndex == 5) {
                    String formulaStr = ENumberFormat.getFormulaString(doubleValue, attr.numberIndex,
                            attr.numberFormat, showAll);
                    int indexOf = formulaStr.indexOf(32);
                    if (indexOf >= 0 && indexOf < formulaStr.length() - 1) {
                        indexOf++;
                        formulaStr.substring(indexOf);
                    }
                } else {
                    ENumberFormat.getFormulaString(doubleValue, attr.numberIndex, attr.numberFormat, showAll);
                }
            } else {
                try {
                    int parse;
                    // A string ending in d, f, D, F or a newline, or any text in an apostrophe
                    // cell, is not parsed as a number, so "12f" stays text. Other values go
                    // through NumberFormatter.parseNumber.
                    if (type == 0) {
                        int length = ((String) obj).length();
                        char charAt = ((String) obj).charAt(length - 1);
                        if (charAt == 'd' || charAt == 'f' || charAt == 'D' || charAt == 'F' || charAt == '\n'
                                || this.cellAttr != null && this.cellAttr.isApostrophe) {
                            parse = 0;
                        } else {
                            parse = 1;
                        }
                    } else {
                        parse = 1;
                    }
                    if (parse != 0) {
                        double number = NumberFormatter.parseNumber(obj.toString());
                        // false only for NaN
                        if (number == number) {
                            ENumberFormat.getFormulaString(number, attr.numberIndex, attr.numberFormat, showAll);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Maps verAlign 0, 1, 2 to 1, 2, 3 and any other value to 0; a null attribute gives -1.
     */
    private int verticalAlignFor(DCellAttr cellAttr) {
        if (cellAttr == null) {
            return -1;
        }
        if (cellAttr.verAlign < 0 || cellAttr.verAlign > 2) {
            return 0;
        }
        return cellAttr.verAlign + 1;
    }

    /**
     * Sets valueType from the value's class and returns no result. The checks run in order, and a
     * value of any other class leaves valueType as the previous cell left it.
     */
    private void updateValueType(Object value) {
        if (value == null) {
            this.valueType = (byte) -1;
        } else if (value instanceof String) {
            this.valueType = (byte) 0;
        } else if (value instanceof ComposeElement) {
            this.valueType = (byte) 1;
        } else if (value instanceof Double) {
            this.valueType = (byte) 2;
        } else if (value instanceof Long) {
            this.valueType = (byte) 3;
        } else if (value instanceof Boolean) {
            this.valueType = (byte) 4;
        } else if (value instanceof Formula) {
            this.valueType = (byte) 5;
        }
    }

    /**
     * Calls onRefresh, invalidates the view, and copies the font size at the caret into
     * ViewOptions.instance.scale when it has changed; the flag is not read.
     */
    private void refreshAll(boolean isText) {
        onRefresh();
        invalidateEditor();
        int fontSize = currentFontSize();
        if (ViewOptions.instance.scale != fontSize) {
            ViewOptions.instance.scale = fontSize;
        }
    }

    /**
     * Reads the font size of the document leaf at the smaller of the caret's offset and its
     * getLong value, then truncates it to int, so 10.5 becomes 10.
     */
    private int currentFontSize() {
        EditorState caretState = this.editorView.getCaret();
        DocumentModel documentModel = this.editorView.getDocument();
        TextAttributes textAttributes = documentModel.getLeaf(Math.min(caretState.getOffset(), caretState.getLong())).getAttributes();
        return (int) documentModel.getAttributeStyleManager().getFontSize(textAttributes);
    }

    /**
     * Right-to-left counterpart of layoutCell. It reloads the cell's attribute and merge range,
     * then sets the block's text width in unzoomed units and its direction. The width is chosen by
     * the cell's wrap flag, its horizontal alignment and the value type.
     */
    private void layoutEditor() {
        this.cellAttr = CellAttrOp.getViewAttribute(this.workBook.getLibSet(), this.sheet, this.row, this.column);
        if (this.cellAttr == null) {
            this.cellAttr = this.workBook.getStandardAttribute();
        }
        BasicRange mergeRange = CellLayout.getMergeAt(this.sheet, this.row, this.column);
        boolean t_mergeFlag = mergeRange != null;
        int activeSheetViewID = this.cellView.getActiveSheetViewID();
        int freezeSplitState = this.cellView.getActiveSheet().getSheetViewModel(activeSheetViewID).getSplitFreezeType();
        int t_activeRegionID = this.cellView.getActiveRegionViewID();
        int startColumn = this.cellView.getRegionStartColumn(t_activeRegionID);
        int t_rowHeaderWidth = (int) this.cellView.getCorner().getBounds().getWidth();
        int whiteSpaceWidth = this.cellView.getViewWidth();
        Object cellValue = this.cellView.getCellValue(this.row, this.column);
        // valType is 0 for Double or Long, 1 for Boolean and 2 for anything else, null included;
        // general alignment with valType 2 is then treated like left alignment.
        int valType = !(cellValue instanceof Double) ? !(cellValue instanceof Long) ? cellValue instanceof Boolean ? 1 : 2 : 0 : 0;
        int indent;
        // Wrapped text without rotation takes its width from getRowsHeight over the merge's
        // columns, or from the column's own pixel width, and direction 0.
        if (this.cellAttr.isWrap && this.cellAttr.degree == 0) {
            if (mergeRange != null) {
                indent = this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn());
            } else {
                indent = this.cellView.getColumnPixelWidth(this.column);
            }
            this.editorBlock.setTextWidth(indent / this.cellView.getZoom());
            this.editorBlock.setDirection(0);
        } else if (this.cellAttr.horAlign == 1 || this.cellAttr.horAlign == 4 || (this.cellAttr.horAlign == 0 && valType == 2)) {
            // With a split or freeze, the width is the distance from the region's start column to
            // the cell's column, plus getRowsHeight over the merge's columns or over the single
            // column. Both sides of the region-ID test use the same formula.
            if (freezeSplitState != 0) {
                indent = (t_activeRegionID != 0 && t_activeRegionID != 2)
                        ? t_mergeFlag ? this.cellView.getColumnLeft(this.column) - this.cellView.getColumnLeft(startColumn) + this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn())
                        : this.cellView.getColumnLeft(this.column) - this.cellView.getColumnLeft(startColumn) + this.cellView.getRowsHeight(this.column, this.column)
                        : t_mergeFlag ? this.cellView.getColumnLeft(this.column) - this.cellView.getColumnLeft(startColumn) + this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn())
                        : this.cellView.getColumnLeft(this.column) - this.cellView.getColumnLeft(startColumn) + this.cellView.getRowsHeight(this.column, this.column);
            } else {
                // If a merged cell is wider than the sheet view, the width is capped at the view
                // width and the method returns early.
                if (t_mergeFlag) {
                    int sheetViewWidth = this.sheet.getViewWidth(activeSheetViewID);
                    if (this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()) > sheetViewWidth) {
                        this.editorBlock.setTextWidth(sheetViewWidth / this.cellView.getZoom());
                        this.editorBlock.setDirection(1);
                        return;
                    }
                }
                // getCachedOffset of 255 selects the width from the cell's column x to the x of
                // column 256. Any other value measures up to the column after the cell, or after
                // the merge's last column, minus the row header width and 1.
                indent = this.cellView.getCachedOffset(t_activeRegionID) != 255
                        ? t_mergeFlag ? this.cellView.getColumnX(t_activeRegionID, mergeRange.getEndColumn() + 1, true) - t_rowHeaderWidth - 1
                        : this.cellView.getColumnX(t_activeRegionID, this.column + 1, true) - t_rowHeaderWidth - 1
                        : this.cellView.getColumnX(t_activeRegionID, 256, true) - this.cellView.getColumnX(t_activeRegionID, this.column, true);
            }
            this.editorBlock.setTextWidth(indent / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        } else if (this.cellAttr.horAlign == 2 || this.cellAttr.horAlign == 7 || valType == 1 || this.cellAttr.horAlign == 6) {
            int regionStart = this.cellView.getRegionStartColumn(t_activeRegionID);
            int regionEnd = this.cellView.getCachedOffset(t_activeRegionID);
            int activeColumn = this.cellView.getActiveColumn();
            if (t_mergeFlag) {
                int sheetViewWidth = this.sheet.getViewWidth(activeSheetViewID);
                if (this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()) > sheetViewWidth) {
                    this.editorBlock.setTextWidth(sheetViewWidth / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                } else if (mergeRange.getStartColumn() - regionStart < regionEnd - mergeRange.getEndColumn()) {
                    // t_tmp is 0 when the region starts after the merge's first column, and
                    // otherwise the number of columns from the region start to the merge.
                    int t_tmp = regionStart > mergeRange.getStartColumn() ? regionStart - regionStart : mergeRange.getStartColumn() - regionStart;
                    this.editorBlock.setTextWidth((this.cellView.getRowsHeight(regionStart, t_tmp + mergeRange.getEndColumn()) - 2) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                } else {
                    int t_colSize = this.cellView.getColumnLeft(t_activeRegionID, true);
                    int nextX;
                    if (mergeRange.getEndColumn() > regionEnd) {
                        nextX = this.cellView.getColumnX(t_activeRegionID, regionEnd + 1, false);
                    } else {
                        nextX = this.cellView.getColumnX(t_activeRegionID, mergeRange.getEndColumn() + 1, false);
                    }
                    // Doubles the space left over on the side beyond the merge, or beyond the
                    // region end when the merge runs past it; half the merge's width is added
                    // before doubling.
                    int off = mergeRange.getEndColumn() > regionEnd
                            ? (t_colSize - nextX + this.cellView.getRowsHeight(mergeRange.getStartColumn(), regionEnd) / 2) * 2
                            : (t_colSize - nextX + this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()) / 2) * 2;
                    this.editorBlock.setTextWidth(off / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                }
            } else if (activeColumn - regionStart < regionEnd - activeColumn) {
                this.editorBlock.setTextWidth(this.cellView.getRowsHeight(regionStart, activeColumn - regionStart + activeColumn) / this.cellView.getZoom());
                this.editorBlock.setDirection(1);
            } else {
                int off = (this.cellView.getColumnLeft(t_activeRegionID, true) - this.cellView.getColumnX(t_activeRegionID, activeColumn + 1, false)
                        + this.cellView.getRowsHeight(activeColumn, activeColumn) / 2) * 2;
                this.editorBlock.setTextWidth(off / this.cellView.getZoom());
                this.editorBlock.setDirection(1);
            }
        } else if (this.cellAttr.horAlign == 3 || valType == 0) {
            if (t_mergeFlag) {
                int sheetViewWidth = this.sheet.getViewWidth(activeSheetViewID);
                if (this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()) > sheetViewWidth) {
                    this.editorBlock.setTextWidth(sheetViewWidth / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                    return;
                }
            }
            // Right alignment and numeric values grow leftward: the width runs from the view's
            // width back to the cell's column x (or the merge's start column x), adjusted by the
            // row header width, minus 2.
            if (mergeRange == null) {
                indent = whiteSpaceWidth - this.cellView.getColumnX(t_activeRegionID, this.column, true) + t_rowHeaderWidth;
            } else {
                indent = whiteSpaceWidth - this.cellView.getColumnX(t_activeRegionID, mergeRange.getStartColumn(), true) + t_rowHeaderWidth;
            }
            indent -= 2;
            this.editorBlock.setTextWidth(indent / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        } else if (this.cellAttr.horAlign == 5) {
            this.editorBlock.setTextWidth(this.cellView.getColumnPixelWidth(this.column) / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        }
    }

    /**
     * Called through createView before each edit. It binds the editor to the sheet view's active
     * sheet and resolves the cell's attribute, merge and zoom, then loads the value and returns
     * the text view to place over the cell. layoutCell, dispatch, getData and the refresh methods
     * all use the state stored here.
     */
    public WpEditView prepareEditor(SheetView sheetView, Object value, boolean edit, int row, int column, int action, Rectangle rectangle) {
        this.cellView = sheetView;
        this.workBook = this.cellView.getModel();
        Sheet activeSheet = sheetView.getActiveSheet();
        // A new sheet means a new aux sheet. The block is moved to it, and the view, style
        // manager, caret listener and background are set again on the view that the block now
        // returns.
        if (this.sheet != activeSheet) {
            this.sheet = activeSheet;
            this.editorBlock.changeSheet(this.sheet.getAuxSheet());
            this.editorView = this.editorBlock.getEditorView();
            this.styleManager = this.editorView.getDocument().getAttributeStyleManager();
            this.editorView.addCaretListener(this);
            this.editorView.setBackgroundColor(Color.WHITE.getRGB());
        }
        // When not editing and the row is valid, the target moves one row down, or below the
        // merge's last row: with rows 3..5 merged it becomes 6.
        if (!(edit || row < 0)) {
            this.spanRange = CellLayout.getMergeAt(this.sheet, row, column);
            row = this.spanRange != null ? this.spanRange.getEndRow() + 1 : row + 1;
        }
        this.savedState = ViewOptions.instance.label;
        this.cellAttr = CellAttrOp.getViewAttribute(this.workBook.getLibSet(), this.sheet, row, column);
        Vector<ConditionalFormatRange> crfVector = this.sheet.getConditionalFormatVector();
        // When a conditional format applies (library ID 1 or more), its attributes are combined
        // with a copy of the cell's attributes. The result replaces the cell's attribute for this
        // edit.
        if (crfVector != null && crfVector.size() > 0) {
            int libId = ConditionalFormatting.getCellConditionalFormat(crfVector, this.sheet.getCondtionalFormat(), this.sheet, row, column);
            if (libId >= 1) {
                DCellAttr tempAttr = ViewCellAttr.getDCellAttr(0);
                tempAttr.add(this.cellAttr);
                this.cellAttr = this.workBook.getLibSet().getDCellAttr(libId, tempAttr);
            }
        }
        if (this.cellAttr == null) {
            this.cellAttr = this.workBook.getStandardAttribute();
        }
        // The zoom is the sheet's zoom percent times the smaller of its row and column zoom. For a
        // merge it is replaced by the ratio of the given rectangle's width to the merge's visible
        // width.
        this.zoomScale = this.sheet.getZoomPercent() * Math.min(this.sheet.getRowZoom(), this.sheet.getColumnZoom());
        this.spanRange = CellLayout.getMergeAt(this.sheet, row, column);
        if (this.spanRange != null) {
            // Inside a merge, editing always targets the merge's top-left cell.
            this.row = this.spanRange.getStartRow();
            this.column = this.spanRange.getStartColumn();
            this.zoomScale = scaleToFit(this.sheet, this.spanRange, this.zoomScale, rectangle);
        } else {
            this.row = row;
            this.column = column;
        }
        updateValueType(value);
        // The compose element is replaced by its clone on this sheet's aux sheet at the same range
        // row, and that clone is what loads into the editor.
        if (this.valueType == 1) {
            if (value instanceof FormulaCommonError) {
                value = value.toString();
            } else {
                ComposeElement composeElement = (ComposeElement) value;
                value = composeElement.clone(this.sheet.getAuxSheet(), composeElement.getRangeRow(), this.sheet.getAuxSheet(), composeElement.getRangeRow(), 0);
            }
        }
        // The percent flags must be set before the value loads, because dispatch and getData read
        // them when editing ends.
        updateNumberFlags(this.cellAttr);
        checkValueFormat(value, this.cellAttr, this.valueType);
        setCellValue(value, this.cellAttr, this.valueType, rectangle.width, rectangle.height);
        // Every new edit starts in insert mode.
        setOverwrite(false);
        return this.editorView;
    }

    public void refreshWithColor(int t_refreshType, Color color) {
        refresh(t_refreshType, color, true);
    }

    public void invalidateEditor() {
        this.editorView.invalidate();
    }

    public void refreshOnly(int t_refreshType, boolean flag) {
        onRefresh();
        invalidateEditor();
    }

    public void refreshColor(Color color) {
        refresh(-1, color, true);
    }

    /**
     * Clears per-cell state and the sheet view, but keeps the sheet, the editor block and the
     * attribute sets, so the next prepareEditor can reuse them.
     */
    public void reset() {
        this.cellAttr = null;
        this.zoomScale = 1.0f;
        this.cellView = null;
        this.percentFormat = false;
        this.plainPercent = false;
    }

    /**
     * Does nothing in this class. The refresh methods route through it, and a subclass can
     * override it.
     */
    public void onRefresh() {
    }

    @Override
    public void onSelectionChanged(HandlerHolder holder) {
        if (this.editorView != null) {
            checkVisibility();
        }
    }

    /**
     * Replaces the whole content, from the element's start offset to the end of the view's text,
     * with the given text in the current input attributes, after removing one trailing carriage
     * return. An empty string clears the editor.
     */
    public void typeText(String t_text) {
        if (t_text.endsWith("\r")) {
            t_text = t_text.substring(0, t_text.length() - 1);
        }
        long startOffset = getContentStartOffset();
        try {
            long endOffset = (this.editorView.getText().length() + startOffset) - 1;
            TextAttributes inputAttributes = this.editorView.getInputAttributes();
            this.editorView.commitEdit();
            this.editorView.replaceText(t_text, startOffset, endOffset, inputAttributes);
            // The caret goes to the end of the trimmed text, or just before a trailing ")". For
            // "=SUM()" (length 6) it lands at start + 5, between the parentheses.
            if (t_text.trim().endsWith(")")) {
                this.editorView.getCaret().setLongValue((((long) t_text.trim().length()) + startOffset) - 1);
            } else {
                this.editorView.getCaret().setLongValue(((long) t_text.trim().length()) + startOffset);
            }
            // The change is recorded as an undo step named TYPING.
            this.editorView.fireUndoActionName2(ResourceIds.TYPING);
            if (t_text.endsWith("\r")) {
                t_text = t_text.substring(0, t_text.length() - 1);
            }
            this.editorView.attachView();
            this.editorView.invalidate();
            this.cellView.updateSelectionState();
        } catch (Exception e) {
            CrashLogger.logException("SS036030", e);
        }
    }

    /**
     * Keeps the local flag and the view's overwrite mode the same; every entry and exit path sets
     * it back to false.
     */
    public void setOverwrite(boolean overwrite) {
        this.overwriteMode = overwrite;
        this.editorView.setOverwrite(overwrite);
    }

    public boolean isOverwrite() {
        return this.overwriteMode;
    }

    public WpEditView getTextEditor() {
        return this.editorView;
    }

    public void refreshAt(int t_refreshType) {
        refresh(t_refreshType, null, true);
    }

    public void refreshFromColor(Color color) {
        onRefresh();
    }

    public void refreshText(String text) {
        onRefresh();
    }

    public void refreshOnChange(boolean point) {
        if (!SheetSelectionState.isActive()) {
            onRefresh();
            this.editorView.refreshDocument();
        }
    }

    /**
     * Ends an edit. With no sheet view it simply accepts. If the cell's validation rejects the
     * text, it clears the selection and returns false without firing. Otherwise it adjusts percent
     * input and fires the event with the given handlers; overwrite is always cleared.
     */
    @Override
    public boolean dispatch(Object... handler) {
        String editorText = this.editorView.getText();
        if (this.cellView == null) {
            setOverwrite(false);
            return true;
        } else if (CellValidator.validateInput(this.cellView, this.sheet, editorText, -1, -1) != 0) {
            this.cellView.clearAllSelection();
            setOverwrite(false);
            return false;
        } else {
            String text = editorText.trim();
            // In a percent cell, a number typed without "%" is rewritten as a percent. When the
            // ruler setting is off the value is multiplied by 100, so "0.25" becomes "25.0%"; when
            // it is on, the text is kept and becomes "0.25%".
            if (this.percentFormat && !SheetSelectionState.isActive()) {
                try {
                    double doubleFromString = CalendarUtil.toDouble(text);
                    if (!text.endsWith("%") && !Double.isNaN(doubleFromString)) {
                        if (!SettingsAccessor.isRulerVisible()) {
                            text = Double.toString(100.0 * doubleFromString);
                        }
                        // The sheet view's cell editor is cast to CellEditor, and the new text
                        // element replaces that block's content. Its width and height come from
                        // the active cell's row sums and column pixel width, or from the merge's.
                        ShapeTextObject shape = ((CellEditor) this.cellView.getCellEditor()).getEditorBlock();
                        int row = this.cellView.getActiveRow();
                        int column = this.cellView.getActiveColumn();
                        BasicRange mergeRange = CellLayout.getMergeAt(this.sheet, row, column);
                        int width;
                        int height;
                        if (mergeRange != null) {
                            width = this.cellView.getRowHeightSum(mergeRange.getStartRow(), mergeRange.getEndRow());
                            height = this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn());
                        } else {
                            width = this.cellView.getRowHeightSum(row, row);
                            height = this.cellView.getColumnPixelWidth(column);
                        }
                        DocumentModel documentModel = this.editorView.getDocument();
                        AttributeArraySet inputAttributes = (AttributeArraySet) ((CellEditor) this.cellView.getCellEditor()).getTextEditor().getInputAttributes();
                        shape.setElementContent((DocElement) new Text(DocDoorsKit.getAttrLib(documentModel).internCell(inputAttributes.getAttributes(documentModel), 268435470), text.concat("%"), documentModel), (float) height, (float) width, 0.0);
                    }
                } catch (NumberFormatException e) {
                }
            }
            fireEvent(handler);
            setOverwrite(false);
            return true;
        }
    }

    /**
     * Offset where the block's content element starts in the document, creating the element if
     * needed; typeText and setCaretOffset measure from it.
     */
    public long getContentStartOffset() {
        return this.editorBlock.getOrCreateElement().getStartOffset(this.editorView.getDocument());
    }

    /**
     * Needs cellView set, since it updates the sheet view's selection state after refreshing.
     */
    public void refreshString(String editorText) {
        onRefresh();
        invalidateEditor();
        this.cellView.updateSelectionState();
    }

    public void refreshFlag(boolean isRefresh) {
        if (!SheetSelectionState.isActive()) {
            onRefresh();
        }
    }

    public ShapeTextObject getEditorBlock() {
        return this.editorBlock;
    }

    /**
     * Does nothing while keepVisible is true, which it is from the start and is not changed in
     * this class.
     */
    public void checkVisibility() {
        if (this.editorView.getVisibility() != 4 && !this.keepVisible) {
        }
    }

    public void refreshAllFlag(boolean isRefresh) {
        refresh(-1, null, isRefresh);
    }

    /**
     * Runs super.dispose first, then drops all references and disposes the block. Any later call
     * that uses the view, the block or the sheet throws a NullPointerException.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.cellView = null;
        this.workBook = null;
        this.cellAttr = null;
        this.spanRange = null;
        this.styleManager = null;
        this.sectionAttrs = null;
        this.paragraphAttrs = null;
        this.characterAttrs = null;
        if (this.editorBlock != null) {
            this.editorBlock.dispose();
            this.editorBlock = null;
        }
        this.editorView = null;
        // The cached shape for kind 7 is removed only while the sheet and its aux sheet still
        // exist, and before the sheet reference is cleared.
        if (!(this.sheet == null || this.sheet.getAuxSheet() == null)) {
            ShapeTextObject.removeCached(this.sheet, 7);
        }
        this.sheet = null;
    }

    /**
     * Returns the edited content: plain text for a Text element, otherwise a clone of the compose
     * element on the aux sheet.
     */
    @Override
    public Object getData() {
        String inputString;
        this.editorBlock.clearSectionAlign();
        // A percent entry such as ".5" (a dot followed by digits that parse as an int) gets "%"
        // appended, so the stored text is ".5%". The untrimmed text is used for this.
        if (this.percentFormat && !SheetSelectionState.isActive()) {
            inputString = getText();
            String string = inputString.trim();
            if (string != null && string.length() > 1 && string.charAt(0) == '.') {
                try {
                    Integer.parseInt(string.substring(1));
                    typeText(inputString.concat("%"));
                } catch (NumberFormatException e) {
                }
            }
        }
        DocElement element = this.editorBlock.getContentElement();
        if (element instanceof Text) {
            return ComposeHelper.getElementText(element);
        }
        ComposeElement composeElement = (ComposeElement) element;
        // the cell's copy has rows of its own: the editor's rows take the next cell's typing; they
        // come after row 250, as WorkbookFileReader's texts: the .xls writer keeps its data below
        AuxSheet aux = this.sheet.getAuxSheet();
        if (aux.getRowCount() < 251) {
            aux.setSingleRowObjectForFC(250, null);
        }
        return composeElement.clone(aux, composeElement.getRangeRow(), aux, composeElement.getRangeRow(), 0, true);
    }

    public String getText() {
        return this.editorView.getText();
    }

    @Override
    public View getView() {
        return this.editorView;
    }

    /** The text view getView answers, typed as the text view its callers commit text through. */
    public WpEditView getEditView() {
        return this.editorView;
    }

    /**
     * Entry point the sheet view uses to open the editor; it delegates to prepareEditor.
     */
    @Override
    public View createView(SheetView sheetView, Object value, boolean edit, int row, int column, int action, Rectangle rectangle) {
        return prepareEditor(sheetView, value, edit, row, column, action, rectangle);
    }

    public void refreshWithLayout() {
        refreshAll(true);
    }

    public void refreshWithoutLayout() {
        refreshAll(false);
    }

    /**
     * Left-to-right sizing of the block's text width, in unzoomed units, and of its direction,
     * chosen by the cell's wrap flag, its alignment and its value type. Right-to-left views go to
     * layoutEditor instead. Needs the sheet view, sheet, row and column that prepareEditor set.
     */
    public void layoutCell() {
        if (this.cellView.isRightToLeft()) {
            layoutEditor();
            return;
        }
        this.cellAttr = CellAttrOp.getViewAttribute(this.workBook.getLibSet(), this.sheet, this.row, this.column);
        if (this.cellAttr == null) {
            this.cellAttr = this.workBook.getStandardAttribute();
        }
        BasicRange mergeRange = CellLayout.getMergeAt(this.sheet, this.row, this.column);
        boolean mergeFlag = mergeRange != null;
        int regionRang;
        // A merged cell in a view whose split/freeze type has bits 0x4 or 0x8 set is measured in
        // the region holding the merge's start column and row; otherwise the active region is
        // used.
        if (mergeFlag && (this.sheet.getSplitFreezeType(this.cellView.getActiveSheetViewID()) & 0xc) != 0) {
            regionRang = CellLayout.getSplitRegion(this.cellView, true, mergeRange.getStartColumn(), mergeRange.getStartRow());
        } else {
            regionRang = this.cellView.getActiveRegionViewID();
        }
        int regionStartColumn = this.cellView.getRegionStartColumn(regionRang);
        int rangeStartCachedOffsetColumn = this.cellView.getCachedOffset(regionRang);
        Rectangle rangeCellRectange = this.cellView.getRegionBounds(regionRang);
        Object cellValue = this.cellView.getCellValue(this.row, this.column);
        int valType = !(cellValue instanceof Double) ? !(cellValue instanceof Long) ? cellValue instanceof Boolean ? 1 : 2 : 0 : 0;
        int rangeWidth = rangeCellRectange.width;
        int off;
        // Wrapped text uses the column width. A merge that runs past the region's cached column is
        // measured from its visible start (never before the region start) to the region's right
        // edge; a merge inside the region takes the smaller of the region width and getRowsHeight
        // over its columns.
        if (this.cellAttr.isWrap) {
            if (mergeRange == null) {
                off = this.cellView.getColumnPixelWidth(this.column);
            } else if (mergeRange.getEndColumn() > rangeStartCachedOffsetColumn) {
                off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, Math.max(regionStartColumn, mergeRange.getStartColumn()), true);
            } else {
                off = Math.min(rangeCellRectange.width, this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()));
            }
            this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
            this.editorBlock.setDirection(0);
        } else if ((this.cellAttr.horAlign == 0 && valType == 2) || this.cellAttr.horAlign == 1 || this.cellAttr.horAlign == 4) {
            off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, this.column, true);
            this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        } else if (this.cellAttr.horAlign == 2 || this.cellAttr.horAlign == 7 || this.cellAttr.horAlign == 6 || valType == 1) {
            if (mergeFlag) {
                if (mergeRange.getEndColumn() > rangeStartCachedOffsetColumn) {
                    off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, Math.max(regionStartColumn, mergeRange.getStartColumn()), true);
                    this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                    return;
                }
                if (mergeRange.getStartColumn() - regionStartColumn < rangeStartCachedOffsetColumn - mergeRange.getEndColumn()) {
                    int t_num = regionStartColumn > mergeRange.getStartColumn() ? regionStartColumn - regionStartColumn : mergeRange.getStartColumn() - regionStartColumn;
                    this.editorBlock.setTextWidth(((float) (this.cellView.getRowsHeight(regionStartColumn, mergeRange.getEndColumn() + t_num) - 2)) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                } else {
                    if (mergeRange.getEndColumn() >= rangeStartCachedOffsetColumn) {
                        off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, Math.max(regionStartColumn, mergeRange.getStartColumn()), true);
                    } else {
                        off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, mergeRange.getEndColumn() + 1, true);
                        off = off * 2 + this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn());
                    }
                    this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                    return;
                }
                return;
            }
            // An unmerged centred cell gets its own width plus twice the smaller free space on
            // either side. In a region at x 0, width 500, a column at x 100, width 50 gives off
            // 100 and w 350, so the width is 100 * 2 + 50 = 250.
            off = this.cellView.getColumnX(regionRang, this.column, true);
            int x0 = rangeCellRectange.x;
            int w0 = this.cellView.getColumnPixelWidth(this.column);
            off -= x0;
            int w = (rangeCellRectange.width - off) - w0;
            if (off < w) {
                this.editorBlock.setTextWidth(((float) ((off * 2) + w0)) / this.cellView.getZoom());
                this.editorBlock.setDirection(1);
                return;
            }
            this.editorBlock.setTextWidth(((float) (w0 + (w * 2))) / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        } else if (this.cellAttr.horAlign == 3 || valType == 0) {
            if (mergeFlag) {
                if (mergeRange.getEndColumn() > rangeStartCachedOffsetColumn) {
                    off = (rangeCellRectange.x + rangeCellRectange.width) - this.cellView.getColumnX(regionRang, Math.max(regionStartColumn, mergeRange.getStartColumn()), true) - 1;
                    this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                    return;
                }
                if (this.cellView.getRowsHeight(mergeRange.getStartColumn(), mergeRange.getEndColumn()) > rangeCellRectange.width) {
                    this.editorBlock.setTextWidth(((float) rangeCellRectange.width) / this.cellView.getZoom());
                    this.editorBlock.setDirection(1);
                    return;
                }
            }
            int firstColumn = this.cellView.getRegionStartColumn(regionRang);
            if (mergeRange == null) {
                off = this.cellView.getRowsHeight(firstColumn, this.column);
            } else {
                off = this.cellView.getRowsHeight(firstColumn, mergeRange.getEndColumn());
            }
            off -= 2;
            this.editorBlock.setTextWidth(((float) off) / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        } else if (this.cellAttr.horAlign == 5) {
            this.editorBlock.setTextWidth(((float) this.cellView.getColumnPixelWidth(this.column)) / this.cellView.getZoom());
            this.editorBlock.setDirection(1);
        }
    }

    /**
     * Focus gained while the grid setting is off is handed straight back to the sheet view. On
     * losing focus, overwrite mode is cleared only when the sheet view's focusSearch(1) finds no
     * view.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        View t_v = this.cellView != null ? this.cellView.focusSearch(1) : null;
        if (hasFocus) {
            if (!SettingsAccessor.isGridVisible()) {
                this.editorView.clearFocus();
                if (this.cellView != null) {
                    this.cellView.requestFocus();
                }
            }
        } else if (isOverwrite() && t_v == null) {
            setOverwrite(false);
        }
    }

    /**
     * Builds a DCellAttr from the character attributes at the start of the content, or one past it
     * when BasicSup.isComma accepts the text. Every has-flag is set, so all font properties are
     * written.
     */
    public DCellAttr readCellAttr() {
        this.editorView.attachView();
        this.tempAttr = new DCellAttr();
        TextAttributes leafAttrs = BasicSup.isComma(this.editorView.getText()) ? this.editorView.getLeafAttrs(this.editorBlock.getStartOffset() + 1L) : this.editorView.getLeafAttrs(this.editorBlock.getStartOffset());
        this.tempAttr.hasFontEffect = true;
        // Only one effect is kept, and later checks win. Shadow with hollow gives 3, but emboss
        // then replaces it with 4, and engrave with 8.
        if (this.styleManager.isHollow(leafAttrs)) {
            this.tempAttr.fontEffect = 2;
        }
        if (this.styleManager.isShadow(leafAttrs)) {
            this.tempAttr.fontEffect = 1;
        }
        if (this.styleManager.isShadow(leafAttrs) && this.styleManager.isHollow(leafAttrs)) {
            this.tempAttr.fontEffect = 3;
        }
        if (this.styleManager.isEmboss(leafAttrs)) {
            this.tempAttr.fontEffect = 4;
        }
        if (this.styleManager.isEngrave(leafAttrs)) {
            this.tempAttr.fontEffect = 8;
        }
        this.tempAttr.setBold(this.styleManager.isBold(leafAttrs));
        this.tempAttr.setItalic(this.styleManager.isItalic(leafAttrs));
        this.tempAttr.hasCaps = true;
        this.tempAttr.hasFGround = true;
        this.tempAttr.hasSupSub = true;
        this.tempAttr.fontColor = this.styleManager.getFontColor(leafAttrs);
        this.tempAttr.supSub = this.styleManager.getScriptType(leafAttrs);
        this.tempAttr.hasUType = true;
        this.tempAttr.hasUColor = true;
        this.tempAttr.underLineType = this.styleManager.getUnderlineType(leafAttrs);
        if (this.styleManager.getStrikeType(leafAttrs) != 0) {
            this.tempAttr.hasDelLine = true;
            this.tempAttr.delLineType = this.styleManager.getStrikeType(leafAttrs);
        } else {
            this.tempAttr.hasDelLine = true;
            this.tempAttr.delLineType = this.styleManager.getStrikeType(leafAttrs);
        }
        this.tempAttr.hasEnName = true;
        this.tempAttr.hasAsiaName = true;
        this.tempAttr.asianame = this.styleManager.getAsiaName(leafAttrs);
        this.tempAttr.enname = this.styleManager.getLatinName(leafAttrs);
        this.tempAttr.hasReplaceFontName = true;
        this.tempAttr.replaceFontName = this.styleManager.getReplaceFontName(leafAttrs);
        this.tempAttr.hasComplexTextName = true;
        this.tempAttr.complexTextName = this.styleManager.getComplexTextName(leafAttrs);
        this.tempAttr.hasSize = true;
        this.tempAttr.size = this.styleManager.getFontSize(leafAttrs);
        this.tempAttr.underLineColor = this.styleManager.getUnderlineColor(leafAttrs);
        this.tempAttr.caps = this.styleManager.getCapsType(leafAttrs);
        this.editorView.refreshDocument();
        return this.tempAttr;
    }

    /**
     * Order matters: overwrite is cleared, then the edit is dispatched with no handlers, then the
     * label saved at open is restored.
     */
    @Override
    public void notifyChanged() {
        setOverwrite(false);
        dispatch();
        ViewOptions.instance.label = this.savedState;
    }

    /**
     * Moves the caret to position characters past the content start, clamped to the range 0 to the
     * content length: 50 becomes 10 for a 10-character content, and -3 becomes 0. Nothing moves
     * when the view has no document.
     */
    public void setCaretOffset(int position) {
        DocumentModel doc = this.editorView.getDocument();
        long startCaret = getContentStartOffset();
        if (doc != null) {
            if (((long) position) > doc.getLength(startCaret)) {
                position = (int) doc.getLength(startCaret);
            }
            if (position < 0) {
                position = 0;
            }
            this.editorView.getCaret().setLongValue(startCaret + ((long) position));
        }
    }
}
