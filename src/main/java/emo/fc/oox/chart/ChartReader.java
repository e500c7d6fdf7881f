/*
 * Turns an OOXML chart part, parsed with dom4j, into keyed attributes on one chart row of an
 * AuxSheet, written through CellAttrUtil with numeric group, row and attribute keys. loadChart and
 * readChart bind the target sheet and row and pass the chartSpace children to readChartSpace.
 * readChartSpace reads style and chart-wide text and fill, then readChartBody walks the title,
 * plot area, legend, walls and 3-D view, and finishChart writes the collected series links and
 * layout flags. readPlotArea first counts series with scanChartTypes, then reads each chart group
 * and its series, whose references and caches go through parseFormula, parseReference and
 * readCache, and reads the axes last. The readers share the dom4j cursor in current and
 * currentName plus accumulating fields such as layoutFlags, seriesLinks and isThreeD, so call
 * order matters: series counts before groups, groups before axes, body before finishChart.
 */
package emo.fc.oox.chart;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.ss.border.AutoFill;
import emo.common.constants.tables.ConstTables;
import emo.unit.font.CellFont;
import emo.draw.shape.ShapeObject;
import app.fc.DocumentReader;
import app.fc.FileFormats;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.DoorsBiffParser;
import app.strings.CellFormatUtil;
import app.strings.ColorResolver;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.drawing.ShapeFill;
import emo.fc.oox.xlsx.XLSXReader;
import emo.fc.vml.ParseUtil;
import emo.edit.column.LinkUtils;
import emo.resource.chart.text.ResourceStrings;
import emo.resource.object.ss.SSResourceObjectCons;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.formula2.FormatClassifier;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.attr.TextAttrHelper;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

import unnamed.BitmapCanvas;

/**
 * An instance keeps per-chart state in its fields. seriesLinks, seriesCount, isThreeD,
 * explosionSet, legendLineSet, legendFillSet and the axis lists are filled while reading and no
 * method of the class clears them, so their values carry into a later readChart or loadChart on
 * the same instance.
 */
public class ChartReader {
    /**
     * Label flags read from a chart group's own label element through readDataLabels(-1, -1).
     * readChartGroup zeroes this at the start of each group, and readSeries copies it onto series
     * that bring no label element of their own.
     */
    private int dataLabelFlags;
    private int trendlineCount;
    /**
     * Set by the first series explosion value of 0 or more in the chart, so later series
     * explosions no longer reach the chart-level keys 16424 and 16425.
     */
    private boolean explosionSet;
    /**
     * Becomes true in readPlotArea when a group's stored type falls in one of the families or sub
     * types it tests. readChartBody and readPlotArea use it to choose wall and plot-area defaults,
     * and once true it stays true.
     */
    private boolean isThreeD;
    /**
     * Set by loadChart around readExternalChart. While true, readSeriesReference parses no
     * formulas, so only cached values are stored, and readNumberFormat reports formats as not
     * source-linked.
     */
    private boolean externalMode;
    private float externalLeft;
    private float externalTop;
    /**
     * Filled by scanChartTypes before any group is read: pieChart groups set hasPieChart,
     * doughnutChart groups set hasDoughnutChart and the other listed group names set
     * hasOtherChart. readChartGroup uses them to push a pie or doughnut group onto the secondary
     * group row when it shares the plot with another chart type.
     */
    private boolean hasPieChart;
    private boolean hasDoughnutChart;
    private boolean hasOtherChart;
    /**
     * Raised by readDataLabels when a series' own labels show percentages or carry a number
     * format. readCache then leaves the series cache's formatCode unapplied instead of overriding
     * the label format, and readChartGroup clears both flags after each series.
     */
    private boolean seriesPercentLabel;
    private boolean seriesLabelNumFmt;
    /**
     * Starts true for each plot area and is cleared when applyFill meets a noFill or fill element
     * for group 262144 at row -1. If it is still true and the chart is not 3-D, readPlotArea
     * writes its default plot-area fill flags.
     */
    private boolean plotAreaDefaultFill;
    /**
     * Set by loadChart around the chart-space read after it opens the workbook that the chart's
     * data relationship targets. Together with a null reader and ooxReader type 26, this
     * linked-workbook case switches several -210 defaults for walls, floor and plot area to 1
     * instead of 0.
     */
    private boolean linkedWorkbook;
    private boolean hasLegend;
    /**
     * Set by applyFill when group 458752 at row -1 receives a line or a fill. readLegend writes
     * its default legend border and fill only while these are false.
     */
    boolean legendLineSet;
    boolean legendFillSet;
    /**
     * Path of the chart's user-shapes part, resolved in readChartSpace from the relationship
     * target; it stays null when the chart has none.
     */
    private String userShapesPath;
    private Relationships relationships;
    private SheetData2 editor;
    private AuxSheet auxSheet;
    private Sheet sheet;
    private WorkBook workBook;
    /**
     * Row in auxSheet that holds this chart's ChartFlagAttr. The attribute setters and lookups in
     * this class use it as their row key.
     */
    private int chartRow;
    /**
     * Base font for chart text, 10 point as set by readChartSpace. The chart-wide text properties
     * replace it through applyTextStyle, and title and rich-text code clones it before adjusting
     * size or weight.
     */
    private CellFont defaultFont;
    private boolean customTitleFont;
    /**
     * Number of series children across all chart groups, counted by scanChartTypes. finishChart
     * sizes the links array from it, and computeThemeColor picks colour ranges by it.
     */
    private int seriesCount;
    /**
     * Cursor into the dom4j tree shared by the readers. Each reader moves it to the children it
     * visits and does not restore it, so a caller that calls another reader keeps iterating over
     * its own saved child list rather than over current.
     */
    private Element current;
    private String currentName;
    /**
     * Axis lists written by readChartGroup: element 0 is the group's type code and the rest are
     * its axis ids. The first group with ids fills primaryAxes, and a later group whose first id
     * is not there fills secondaryAxes once. readPlotArea uses these lists to place each axis
     * element.
     */
    private IntList primaryAxes;
    private IntList secondaryAxes;
    /**
     * Flags stored at -199 by finishChart: 2 when the chart-space shape properties produced a
     * fill, 4 for rounded corners.
     */
    private int documentFlags;
    /**
     * Layout bits stored at -197 by finishChart: the plotVisOnly value (1), an index 1 external
     * read (2), a data table (4), a legend (8), visible axis n from 0 to 3 (0x10 << n), a single
     * border (0x100) and visible axis 4 (0x200).
     */
    private int layoutFlags;
    /**
     * Chart style number, default 2. readChartSpace clamps it to 1..48 and stores it minus one,
     * and chooseColor uses it to decide whether series get theme colours.
     */
    private int chartStyle = 2;
    private int[] colorTable = {};
    /**
     * The index in this array is the tick-mark code that readAxis shifts into the axis flags;
     * cross is 3 and lands at 1 << 7 = 0x80 for major ticks.
     */
    private String[] tickMarkNames = {"none", "out", "", "cross"};
    /**
     * Tick-label position codes; readAxis stores 1 << (index + 12), so nextTo at index 3 gives
     * 0x8000.
     */
    private String[] tickLabelPositions = {"none", "high", "", "nextTo"};
    /**
     * Multiplier for font sizes read in hundredths of a point; with 1.0 a size of 1400 becomes
     * 14.0.
     */
    private float fontScale = 1.0F;
    /**
     * Trendline type codes are the indexes here, from linear 0 to movingAvg 5, and readTrendline
     * stores them at -170.
     */
    private String[] trendlineTypes = {"linear", "log", "poly", "power", "exp", "movingAvg"};
    /**
     * Text direction codes for applyBodyProperties: horz is 0, and a direction at index 1 or 2
     * with zero rotation marks the text as stacked.
     */
    private String[] textDirections = {"horz", "eaVert", "wordArtVertRtl"};
    private String[] anchorNames = {"", "", ""};
    /**
     * First-slice angle from the 3-D view's rotY. Integer.MAX_VALUE means no rotY was read, and
     * readChartGroup uses this value as the starting firstSliceAngle.
     */
    private int rotationY = Integer.MAX_VALUE;
    /**
     * Plot-area manual-layout fractions saved by readManualLayout, with -1 meaning not read.
     * finishChart copies them to the plot group only when a legend exists and all four lie
     * strictly between 0 and 1.
     */
    private float plotX = -1.0F;
    private float plotY = -1.0F;
    private float plotWidth = -1.0F;
    private float plotHeight = -1.0F;
    private OOXReader ooxReader;
    private XLSXReader reader;
    /**
     * Series links indexed by series slot, with seriesFlags holding the reference bits for the
     * same slot. Gaps stay null until finishChart compacts them.
     */
    private Vector<ObjectLinkAttr> seriesLinks;
    private IntList seriesFlags;

    /**
     * reader may be null. parseFormula then skips transformFormulaString, and the linked-workbook
     * defaults in readChartSpace, readChartBody and readPlotArea apply only in that case.
     */
    public ChartReader(OOXReader ooxReader, XLSXReader reader) {
        this.ooxReader = ooxReader;
        this.reader = reader;
        seriesLinks = new Vector<>();
        seriesFlags = new IntList();
    }

    /**
     * Reads one series data child, the element current points to, for a kind from 16236 to 16239,
     * and returns refFlags with the kind's bit added when a formula reference was stored.
     * References come from the numRef, strRef or multilVlstrRef children, whose formula text goes
     * through parseFormula unless externalMode is set. The last cache element met is then read
     * with readCache, and its values are written to the link according to the kind.
     */
    private int readSeriesReference(ObjectLinkAttr link, int kind, int refFlags) {
        int nodeCount = current.nodeCount();
        if (nodeCount > 0) {
            List list = current.content();
            Element cache = null;
            for (int i = 0; i < nodeCount; i++) {
                current = (Element) list.get(i);
                currentName = current.getName();
                // Outside a reference wrapper, a literal text child matters only for kind 16236,
                // and the other matching children are remembered as the cache to read after the
                // loop.
                if (!"numRef".equalsIgnoreCase(currentName) && !"strRef".equalsIgnoreCase(currentName)
                        && !"multilVlstrRef".equalsIgnoreCase(currentName)) {
                    if ("".equalsIgnoreCase(currentName)) {
                        String text = current.getText();
                        if (kind == 16236 && text != null) {
                            AutoFill.setCellString(auxSheet, link, text);
                        }
                    } else if ("".equalsIgnoreCase(currentName) || "".equalsIgnoreCase(currentName)) {
                        cache = current;
                    }
                } else {
                    int refCount = current.nodeCount();
                    List refList = refCount > 0 ? current.content() : null;
                    for (int j = 0; j < refCount; j++) {
                        current = (Element) refList.get(j);
                        currentName = current.getName();
                        SheetRefAttr ref = null;
                        // In externalMode no reference is parsed, so the inner loop only looks for
                        // a cache and the link keeps cached values alone.
                        if (!externalMode && "".equalsIgnoreCase(currentName)) {
                            ref = parseFormula(current.getText());
                        }
                        if (!externalMode && ref != null) {
                            AutoFill.setOtherReference(link, kind, auxSheet, chartRow, ref);
                            // Each kind owns one bit: 16236 is 1, 16237 is 2, 16238 is 4 and 16239
                            // is 8. refFlags arrives carrying the bits from earlier calls for the
                            // same series, so after a category reference and a value reference it
                            // holds 2 | 4 = 6, and the whole set is written to the link each time.
                            if (kind == 16236) {
                                refFlags |= 1;
                            } else if (kind == 16237) {
                                refFlags |= 2;
                            } else if (kind == 16238) {
                                refFlags |= 4;
                            } else if (kind == 16239) {
                                refFlags |= 8;
                            }
                            AutoFill.setOtherFlag(link, refFlags);
                        } else if ("numCache".equalsIgnoreCase(currentName) || "strCache".equalsIgnoreCase(currentName)) {
                            cache = current;
                        }
                    }
                }
            }
            // The cache is applied even when a reference was stored, so the link carries both the
            // reference and the values the file cached. Kind 16236 keeps the first value as a
            // single string and 16237 the full string list. Kinds 16238 and 16239 convert to
            // doubles, with unparseable entries becoming 0.0, stored under 32760 and 32761.
            if (cache != null) {
                String[] values = readCache(cache, link.getValue());
                if (values != null) {
                    if (kind == 16236) {
                        if (values.length > 0) {
                            AutoFill.setCellString(auxSheet, link, values[0]);
                        }
                    } else if (kind == 16237) {
                        AutoFill.setCellStrings(auxSheet, link, values);
                    } else if (kind == 16238) {
                        AutoFill.setCellDoubleValues(auxSheet, link, 32760, toDoubles(values));
                    } else if (kind == 16239) {
                        AutoFill.setCellDoubleValues(auxSheet, link, 32761, toDoubles(values));
                    }
                }
            }
        }
        return refFlags;
    }

    /**
     * Places a text leaf one column right of col and returns the new column, or returns col
     * unchanged when text is null or empty. Starting at col 0 with "abc", the leaf goes to column
     * 1 and 1 is returned; readRichText counts its text cells after the paragraph element at
     * column 0 this way.
     */
    private int appendTextCell(DocumentModel document, AttributeArraySet attributes, int row, int col, String text) {
        if (text != null && text.length() != 0) {
            DocElement leaf = MUtilities.createLeafElement(document, attributes, text.toCharArray());
            auxSheet.setCellObjectForFC(row, col + 1, leaf);
            col++;
        }
        return col;
    }

    // The chart type code keeps the chart family in the high 16 bits and the sub type in the low bits.
    private int chartTypeCode(String chartName, String direction, String grouping, String shape, int seriesTotal) {
        // type starts at Integer.MAX_VALUE, which the caller gets when no name, direction or
        // grouping case matches. Only the bar and line branches add subType to a family base; the
        // others assign the full code.
        int subType = 0;
        int type = Integer.MAX_VALUE;
        if (!"barChart".equalsIgnoreCase(chartName) && !"".equalsIgnoreCase(chartName)) {
            // Pie groups are family 3 (196608 = 3 << 16). A positive explosion value, passed in as
            // shape by readChartGroup, selects sub type 4, so explosion 25 gives 196612.
            if ("pieChart".equalsIgnoreCase(chartName)) {
                type = 196608;
                if (NumberParser.parseIntOrDefault(shape, -1) > 0) {
                    type = 196612;
                }
            } else if ("".equalsIgnoreCase(chartName)) {
                type = 196609;
            } else if ("".equalsIgnoreCase(chartName)) {
                type = 196610;
                if ("bar".equalsIgnoreCase(direction)) {
                    type = 196613;
                }
            } else if ("scatterChart".equalsIgnoreCase(chartName)) {
                type = 262144;
                if ("marker".equalsIgnoreCase(direction)) {
                    type = 262144;
                } else if ("lineMarker".equalsIgnoreCase(direction)) {
                    type = 262145;
                } else if ("line".equalsIgnoreCase(direction)) {
                    type = 262146;
                } else if ("smoothMarker".equalsIgnoreCase(direction)) {
                    type = 262147;
                } else if ("smooth".equalsIgnoreCase(direction)) {
                    type = 262148;
                }
            } else if (!"lineChart".equalsIgnoreCase(chartName) && !"".equalsIgnoreCase(chartName)) {
                if ("areaChart".equalsIgnoreCase(chartName)) {
                    // Area codes depend only on grouping: standard, stacked and percentStacked
                    // give 327680, 327681 and 327682, and any other grouping leaves
                    // Integer.MAX_VALUE.
                    if ("standard".equalsIgnoreCase(grouping)) {
                        type = 327680;
                    } else if ("stacked".equalsIgnoreCase(grouping)) {
                        type = 327681;
                    } else if ("percentStacked".equalsIgnoreCase(grouping)) {
                        type = 327682;
                    }
                } else if ("".equalsIgnoreCase(chartName)) {
                    if ("standard".equalsIgnoreCase(grouping)) {
                        type = 327683;
                    } else if ("stacked".equalsIgnoreCase(grouping)) {
                        type = 327684;
                    } else if ("percentStacked".equalsIgnoreCase(grouping)) {
                        type = 327685;
                    }
                } else if ("doughnutChart".equalsIgnoreCase(chartName)) {
                    // Doughnut is family 6 at 393216, and a positive explosion makes it 393217.
                    type = 393216;
                    if (NumberParser.parseIntOrDefault(shape, -1) > 0) {
                        type = 393217;
                    }
                } else if ("radarChart".equalsIgnoreCase(chartName)) {
                    if ("marker".equalsIgnoreCase(direction)) {
                        type = 458753;
                    } else if ("filled".equalsIgnoreCase(direction)) {
                        type = 458754;
                    }
                } else if ("bubbleChart".equalsIgnoreCase(chartName)) {
                    type = 524288;
                    if ("".equalsIgnoreCase(grouping)) {
                        type = 524289;
                    }
                } else if ("surfaceChart".equalsIgnoreCase(chartName)) {
                    // For surface groups, grouping carries the wireframe value from
                    // readChartGroup, so wireframe 1 turns 851970 into 851971.
                    type = 851970;
                    if ("1".equalsIgnoreCase(grouping)) {
                        type = 851971;
                    }
                } else if ("".equalsIgnoreCase(chartName)) {
                    type = 851968;
                    if ("1".equalsIgnoreCase(grouping)) {
                        type = 851969;
                    }
                } else if ("stockChart".equalsIgnoreCase(chartName)) {
                    // Stock codes depend on how many series the group has: 3 series give 589824
                    // and 4 give 589825. Other counts leave Integer.MAX_VALUE, and readChartGroup
                    // adds 2 for a second stock group.
                    if (seriesTotal == 3) {
                        type = 589824;
                    } else if (seriesTotal == 4) {
                        type = 589825;
                    }
                }
            } else {
                // Line groups are family 2 at 131072: standard adds 3, stacked 4 and
                // percentStacked 5, so a stacked line chart is 131076.
                if ("standard".equalsIgnoreCase(grouping)) {
                    subType = 3;
                } else if ("stacked".equalsIgnoreCase(grouping)) {
                    subType = 4;
                } else if ("percentStacked".equalsIgnoreCase(grouping)) {
                    subType = 5;
                }
                type = 131072 + ("".equalsIgnoreCase(chartName) && "standard".equalsIgnoreCase(grouping) ? 6 : subType);
            }
        } else {
            // Bar groups: col starts at family 0 and bar at 65536 (family 1), while cone, pyramid
            // and cylinder move either direction to 720896, 786432 or 655360. Stacked adds 1 and
            // percentStacked adds 2, so a stacked horizontal bar is 65536 + 1 = 65537 and a
            // percent-stacked column is 0 + 2 = 2.
            if ("col".equalsIgnoreCase(direction)) {
                if ("cone".equalsIgnoreCase(shape)) {
                    type = 720896;
                } else if ("pyramid".equalsIgnoreCase(shape)) {
                    type = 786432;
                } else if ("cylinder".equalsIgnoreCase(shape)) {
                    type = 655360;
                } else {
                    type = 0;
                }
            } else if ("bar".equalsIgnoreCase(direction)) {
                type = 65536;
                if ("cone".equalsIgnoreCase(shape)) {
                    type = 720896;
                } else if ("pyramid".equalsIgnoreCase(shape)) {
                    type = 786432;
                } else if ("cylinder".equalsIgnoreCase(shape)) {
                    type = 655360;
                }
            }
            if (!"clustered".equalsIgnoreCase(grouping)) {
                if ("stacked".equalsIgnoreCase(grouping)) {
                    subType = 1;
                } else if ("percentStacked".equalsIgnoreCase(grouping)) {
                    subType = 2;
                }
            }
            if ("".equalsIgnoreCase(chartName)) {
                if ("standard".equalsIgnoreCase(grouping)) {
                    subType = 6;
                } else if (type == 0) {
                    subType += 3;
                }
                if ("bar".equalsIgnoreCase(direction)) {
                    subType += 3;
                }
            }
            type += subType;
        }
        return type;
    }

    /**
     * Turns a series formula into a SheetRefAttr, or returns null for an empty formula, one
     * starting with [0]!, or {}. A formula containing *REF! yields a zero-sized reference on the
     * current sheet flagged 262144. Otherwise each comma part of a parenthesised list, or the
     * single reference, is parsed by parseReference into four parallel lists of start row, start
     * column, end row and end column, and the sheet part decides the book name and sheet id.
     */
    private SheetRefAttr parseFormula(String formula) {
        int[] emptyRange = null;
        SheetRefAttr ref = null;
        if (formula != null && formula.length() != 0) {
            // When reader is present, it rewrites the formula text before the text is examined.
            if (reader != null) {
                formula = reader.transformFormulaString(formula);
            }
            if (formula == null || !formula.startsWith("[0]!")) {
                IntList[] ranges = new IntList[4];
                if (formula.contains("*REF!")) {
                    ref = new SheetRefAttr(workBook.getBookName(), sheet.getID(), 0, 0, 0, 0, false);
                    ref.setFlags(262144);
                } else {
                    String sheetName;
                    // A parenthesised union such as (A,B) is split at commas, and each part is
                    // parsed in turn into the same range lists; the sheet name kept is the one
                    // from the last part.
                    if (formula.charAt(0) == '(') {
                        String inner = formula.substring(1, formula.length() - 1);
                        Vector parts = new Vector<>();
                        int comma = inner.indexOf(",");
                        do {
                            parts.addElement(inner.substring(0, comma));
                            comma++;
                            inner = inner.substring(comma);
                            comma = inner.indexOf(",");
                        } while (comma > 0);
                        parts.addElement(inner);
                        int size = parts.size();
                        sheetName = null;
                        for (int i = 0; i < size; i++) {
                            sheetName = parseReference(ranges, (String) parts.elementAt(i));
                        }
                    } else {
                        if ("{}".equalsIgnoreCase(formula)) {
                            return ref;
                        }
                        sheetName = parseReference(ranges, formula);
                    }
                    if (ranges != null) {
                        if (sheetName == null) {
                            sheetName = "";
                        }
                        // Single quotes around the sheet name are dropped, so 'My Sheet' becomes
                        // My Sheet before the book checks.
                        if (sheetName.startsWith("'") && sheetName.endsWith("'")) {
                            sheetName = sheetName.substring(1, sheetName.length() - 1);
                        }
                        String bookName;
                        boolean external;
                        int sheetId;
                        // A bracketed book prefix marks an external reference: for
                        // [Book1.xlsx]Data, the closing bracket at index 11 gives book name
                        // Book1.xlsx and sheet Data, with sheet id 0.
                        if (sheetName.startsWith("[")) {
                            int close = sheetName.lastIndexOf("]");
                            bookName = close > 1 ? sheetName.substring(1, close) : null;
                            close++;
                            sheetName = sheetName.substring(close);
                            external = true;
                            sheetId = 0;
                        } else if (sheetName.startsWith("\\")) {
                            // A name starting with a backslash keeps the folder text from index 2
                            // up to the last [ and appends the bracketed file name to form the
                            // book name. Without a usable bracket pair the book name is null.
                            // Either way the sheet id is 0 and the reference is external.
                            int open = sheetName.lastIndexOf("[");
                            int close = sheetName.lastIndexOf("]");
                            if (open > 2 && close > 1 && open < close) {
                                String folder = sheetName.substring(2, open);
                                open++;
                                bookName = folder.concat(sheetName.substring(open, close));
                                close++;
                                sheetName = sheetName.substring(close);
                            } else {
                                bookName = null;
                            }
                            external = true;
                            sheetId = 0;
                        } else {
                            // Otherwise the sheet is looked up in the current workbook. An id of
                            // -100 means the name was not found there, so the reference is marked
                            // external and later flagged 0x10000.
                            bookName = workBook.getBookName();
                            sheetId = workBook.getSheetID(sheetName);
                            if (sheetId == -100) {
                                external = true;
                            } else {
                                external = false;
                            }
                        }
                        ref = new SheetRefAttr(bookName, sheetId,
                                ranges[0] == null ? null : ranges[0].toArray(),
                                ranges[1] == null ? null : ranges[1].toArray(),
                                ranges[2] == null ? null : ranges[2].toArray(),
                                ranges[3] != null ? ranges[3].toArray() : emptyRange, external);
                        ref.sheetName = sheetName;
                        // A sheet name of #REF gets flag 0x20000 instead of the not-found flag.
                        if (sheetName.equals("#REF")) {
                            ref.setFlags(ref.getFlags() | 0x20000);
                        } else if (sheetId == -100) {
                            ref.setFlags(0x10000 | ref.getFlags());
                        }
                    }
                }
            }
        }
        return ref;
    }

    /**
     * Reads run or text properties from current into font and returns the resulting font. The
     * result may be null when current has no attributes and no child contributes. Attributes are
     * applied first, then the children, some of which recurse into this method with the font built
     * so far; a font is created lazily at the first value that needs one. current is left on the
     * last child visited.
     */
    private CellFont readTextProperties(CellFont font) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        if (current.attributeCount() > 0) {
            if (font == null) {
                font = new CellFont();
            }
            String size = current.attributeValue("");
            if (size != null) {
                // Sizes are in hundredths of a point and scaled by fontScale, so 1400 gives 14.0;
                // an unparseable size falls back to 1200, giving 12.0.
                font.setSize(NumberParser.parseIntOrDefault(size, 1200) * fontScale / 100.0F);
                font.setSizeSet(true);
            }
            String bold = current.attributeValue("");
            if (bold != null) {
                byte oldStyle = font.getStyle();
                int style;
                // Bold is the 1 bit of the style byte and italic, below, is the 2 bit. "1" sets
                // the bit and "0" clears it with mask 0xe or 0xd. The set flag is raised only when
                // the style actually changed, so bold 1 on an already bold font leaves it
                // unmarked.
                if ("1".equals(bold)) {
                    style = oldStyle | 1;
                } else if ("0".equals(bold)) {
                    style = oldStyle & 0xe;
                } else {
                    style = oldStyle;
                }
                if (style != oldStyle) {
                    font.setStyle(style);
                    font.setStyleSet(true);
                }
            }
            String italic = current.attributeValue("");
            if (italic != null) {
                byte oldStyle = font.getStyle();
                int style;
                if ("1".equals(italic)) {
                    style = oldStyle | 2;
                } else if ("0".equals(italic)) {
                    style = oldStyle & 0xd;
                } else {
                    style = oldStyle;
                }
                if (style != oldStyle) {
                    font.setStyle(style);
                    font.setStyleSet(true);
                }
            }
            String underline = current.attributeValue("");
            if (underline != null) {
                int kind = CellFormatUtil.indexOfName(ConstTables.UNDERLINES, underline, true);
                if (kind != -1) {
                    font.setUnderline(kind);
                    font.setUnderlineSet(true);
                }
            }
            String strike = current.attributeValue("strike");
            if (strike != null) {
                int kind = CellFormatUtil.indexOfName(ConstTables.STRIKES, strike, true);
                // Only table positions 1 and 2 are mapped: 1 becomes single strikethrough and 2
                // double strikethrough, both with value 2. Other positions change nothing.
                if (kind == 1) {
                    font.setStrikethrough((byte) 2);
                    font.setStrikethroughSet(true);
                } else if (kind == 2) {
                    font.setDoubleStrikethrough((byte) 2);
                    font.setDoubleStrikethroughSet(true);
                }
            }
            String baseline = current.attributeValue("baseline");
            if (baseline != null) {
                // A positive baseline offset such as 30000 marks superscript and a negative one
                // subscript; 0 or an unparseable value leaves both unset.
                int offset = NumberParser.parseIntOrDefault(baseline, 0);
                if (offset > 0) {
                    font.setSuperscript((byte) 2);
                    font.setSuperscriptSet(true);
                } else if (offset < 0) {
                    font.setSubscript((byte) 2);
                    font.setSubscriptSet(true);
                }
            }
            String cap = current.attributeValue("cap");
            if (cap != null) {
                // Cap position 1 becomes small caps and position 2 all caps.
                int kind = CellFormatUtil.indexOfName(ConstTables.CAPS, cap, true);
                if (kind == 1) {
                    font.setSmallCaps((byte) 2);
                    font.setSmallCapsSet(true);
                }
                if (kind == 2) {
                    font.setAllCaps((byte) 2);
                    font.setAllCapsSet(true);
                }
            }
        }
        CellFont result = font;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            // bodyPr and lstStyle are skipped. The nested property elements recurse with the font
            // built so far, so later values override earlier ones.
            if (!"bodyPr".equalsIgnoreCase(currentName) && !"lstStyle".equalsIgnoreCase(currentName)) {
                if ("".equalsIgnoreCase(currentName)) {
                    result = readTextProperties(result);
                } else if ("".equalsIgnoreCase(currentName)) {
                    result = readTextProperties(result);
                } else if (!"endParaRPr".equalsIgnoreCase(currentName)) {
                    if ("".equalsIgnoreCase(currentName)) {
                        result = readTextProperties(result);
                    } else if ("solidFill".equalsIgnoreCase(currentName)) {
                        // The style store resolves the fill to a main colour; when none results,
                        // the text colour is left as it was.
                        ooxReader.getStyleStore().resolveColor(current, null, -1);
                        Color color = ooxReader.getStyleStore().getMainColor();
                        if (color != null) {
                            if (result == null) {
                                result = new CellFont();
                            }
                            result.setColor(color);
                            result.setColorSet(true);
                        }
                    } else if ("uFill".equalsIgnoreCase(currentName)) {
                        // An underline colour is set only when the first child of the underline
                        // fill is a solidFill.
                        if (current.nodeCount() > 0) {
                            Element fill = (Element) current.content().get(0);
                            if ("solidFill".equalsIgnoreCase(fill.getName())) {
                                ooxReader.getStyleStore().resolveFrom(fill, null, null);
                                Color color = ooxReader.getStyleStore().getMainColor();
                                if (color != null) {
                                    if (result == null) {
                                        result = new CellFont();
                                    }
                                    result.setUnderlineColor(color);
                                    result.setUnderlineColorSet(true);
                                }
                            }
                        }
                    } else if ("latin".equalsIgnoreCase(currentName)) {
                        // The latin typeface becomes the font name unless it matches one of the
                        // three excluded names, which clear it.
                        if (current.attributeCount() > 0) {
                            String typeface = current.attributeValue("typeface");
                            if (typeface.equalsIgnoreCase("") || typeface.equalsIgnoreCase("")
                                    || typeface.equalsIgnoreCase("")) {
                                typeface = null;
                            }
                            if (typeface != null) {
                                if (result == null) {
                                    result = new CellFont();
                                }
                                result.setFontName(typeface);
                                result.setFontNameSet(true);
                            }
                        }
                    } else if ("".equalsIgnoreCase(currentName) && current.attributeCount() > 0) {
                        String typeface = current.attributeValue("typeface");
                        if (typeface.equalsIgnoreCase("") || typeface.equalsIgnoreCase("")) {
                            typeface = null;
                        }
                        if (typeface != null) {
                            if (result == null) {
                                result = new CellFont();
                            }
                            result.setEastAsiaFontName(typeface);
                            result.setEastAsiaFontNameSet(true);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Parses one cell reference, appends its zero-based bounds to the four range lists (creating
     * them on first use) and returns the sheet part, or null when there is none. The count of $
     * signs selects the form: four for an absolute range, two for a single absolute cell.
     */
    private String parseReference(IntList[] ranges, String ref) {
        ref.charAt(0);
        int length = ref.length();
        int dollarCount = 0;
        for (int i = 0; i < length; i++) {
            if (ref.charAt(i) == '$') {
                dollarCount++;
            }
        }
        String sheetName = null;
        // When a $ appears after index 1, the text before the separator that precedes it is the
        // sheet part, so for Sheet1!$B$2:$B$5 the $ at index 7 gives sheet Sheet1 and pos 8.
        // Otherwise the last ! splits the sheet from the cells.
        int pos = ref.indexOf('$');
        if (pos > 1) {
            sheetName = ref.substring(0, pos - 1);
            pos++;
        } else {
            pos = ref.indexOf('!', 0);
            while (ref.indexOf('!', pos + 1) != -1) {
                pos++;
                pos = ref.indexOf('!', pos);
            }
            if (pos != -1) {
                sheetName = ref.substring(0, pos);
            }
        }
        int startCol = 0;
        int startRow = 0;
        int endCol = 0;
        int endRow = 0;
        if (pos > 0 && pos < ref.length()) {
            String cells = ref.substring(pos);
            // Column letters before the first $ become a zero-based index: B gives 66 - 65 = 1,
            // and AB gives (65 - 64) * 26 + 66 - 65 = 27; three letters add a third base-26 place.
            int dollar = cells.indexOf('$');
            if (dollar == 1) {
                startCol = cells.charAt(0) - 65;
            } else if (dollar == 2) {
                startCol = (cells.charAt(0) - 64) * 26 + cells.charAt(1) - 65;
            } else if (dollar == 3) {
                startCol = (cells.charAt(0) - 64) * 26 * 26 + (cells.charAt(1) - 64) * 26 + cells.charAt(2) - 65;
            }
            // In this branch, a colon-separated pair whose halves hold a number, C and another
            // number is read as 1-based rows and columns and stored zero-based. The method returns
            // at once when that range is ordered and non-negative; otherwise the bounds are reset
            // and the A1 parsing below runs.
            if (cells.startsWith("")) {
                String rowCol = cells.substring(dollar + 1);
                int colon = rowCol.indexOf(':');
                if (colon > 0) {
                    String first = rowCol.substring(0, colon);
                    colon += 4;
                    String last = rowCol.substring(colon);
                    int firstC = first.indexOf('C');
                    int lastC = last.indexOf('C');
                    if (firstC > 0 && lastC > 0) {
                        startRow = Integer.parseInt(first.substring(0, firstC)) - 1;
                        startCol = Integer.parseInt(first.substring(firstC + 1)) - 1;
                        endRow = Integer.parseInt(last.substring(0, lastC)) - 1;
                        endCol = Integer.parseInt(last.substring(lastC + 1)) - 1;
                        if (startRow >= 0 && startCol >= 0 && startRow <= endRow && startCol <= endCol) {
                            if (ranges[0] == null || ranges[1] == null || ranges[2] == null || ranges[3] == null) {
                                ranges[0] = new IntList();
                                ranges[1] = new IntList();
                                ranges[2] = new IntList();
                                ranges[3] = new IntList();
                            }
                            ranges[0].add(startRow);
                            ranges[1].add(startCol);
                            ranges[2].add(endRow);
                            ranges[3].add(endCol);
                            return sheetName;
                        }
                    } else {
                        endCol = 0;
                        startRow = 0;
                        endRow = 0;
                    }
                } else {
                    endCol = 0;
                    startRow = 0;
                    endRow = 0;
                }
            } else {
                endCol = 0;
                startRow = 0;
                endRow = 0;
            }
            // A1 parsing resumes after the first $, so for cells B$2:$B$5 rest is 2:$B$5.
            dollar++;
            String rest = cells.substring(dollar);
            // With four $ signs, the number before the colon is the start row. After skipping :$,
            // the second cell gives the end column and end row, so 2:$B$5 yields start row 1, end
            // column 1 and end row 4, with start column 1 from above.
            if (dollarCount == 4) {
                int colon = rest.indexOf(':');
                startRow = Integer.parseInt(rest.substring(0, colon)) - 1;
                String second = rest.substring(colon + 2);
                int secondDollar = second.indexOf('$');
                if (secondDollar == 1) {
                    endCol = second.charAt(0) - 65;
                } else if (secondDollar == 2) {
                    endCol = (second.charAt(0) - 64) * 26 + second.charAt(1) - 65;
                } else if (secondDollar == 3) {
                    endCol = (second.charAt(0) - 64) * 26 * 26 + (second.charAt(1) - 64) * 26 + second.charAt(2) - 65;
                }
                secondDollar++;
                endRow = Integer.parseInt(second.substring(secondDollar)) - 1;
            } else if (dollarCount == 2) {
                // Two $ signs mean a single cell: $C$7 gives row 6 and column 2 as both start and
                // end.
                endRow = Integer.parseInt(rest.substring(0)) - 1;
                endCol = startCol;
                startRow = endRow;
            }
        }
        // Parts that do not parse still append zero bounds, so the four lists stay the same length
        // as the number of parts seen.
        if (ranges[0] == null || ranges[1] == null || ranges[2] == null || ranges[3] == null) {
            ranges[0] = new IntList();
            ranges[1] = new IntList();
            ranges[2] = new IntList();
            ranges[3] = new IntList();
        }
        ranges[0].add(startRow);
        ranges[1].add(startCol);
        ranges[2].add(endRow);
        ranges[3].add(endCol);
        return sheetName;
    }

    /**
     * Reads one chart group element, such as barChart or pieChart, at position groupIndex in the
     * plot area. It first gathers the group's settings and series elements and derives the type
     * code with chartTypeCode. It then records the group's axis ids and writes group settings to
     * row 58 for a primary group or 59 for a secondary one. Only after that does it read each
     * series, so the series see the final type and primary choice.
     */
    private void readChartGroup(int groupIndex) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        String chartName = current.getName();
        int firstAxisId = -1;
        int secondAxisId = -1;
        int thirdAxisId = -1;
        // Integer.MAX_VALUE marks a setting the file did not give. The write steps below skip
        // those values, so the stored defaults stay.
        int overlap = Integer.MAX_VALUE;
        int gapWidth = Integer.MAX_VALUE;
        int gapDepth = Integer.MAX_VALUE;
        int firstSliceAngle = rotationY;
        int holeSize = Integer.MAX_VALUE;
        String splitType = null;
        double splitPos = 0.0;
        int secondPieSize = Integer.MAX_VALUE;
        dataLabelFlags = 0;
        String shape = null;
        String grouping = null;
        Vector series = new Vector<>();
        Element dataLabels = null;
        Element upDownBars = null;
        String separator = null;
        Element dropLines = null;
        if ("bubbleChart".equalsIgnoreCase(chartName)) {
            Element child = current.element("");
            if (child != null) {
                Element flag = child.element("");
                if (flag != null && "1".equalsIgnoreCase(flag.attributeValue("val"))) {
                    grouping = "";
                }
            }
        }
        String direction = null;
        boolean varyColors = false;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if (!"barDir".equalsIgnoreCase(currentName) && !"scatterStyle".equalsIgnoreCase(currentName)
                    && !"radarStyle".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)) {
                if ("grouping".equalsIgnoreCase(currentName)) {
                    grouping = current.attributeValue("val");
                } else if ("wireframe".equalsIgnoreCase(currentName)) {
                    grouping = current.attributeValue("val");
                } else if ("".equalsIgnoreCase(currentName)) {
                    // Series are collected here and read after the loop. For pie and doughnut
                    // groups, each series' explosion value is also kept as shape so chartTypeCode
                    // can pick the exploded sub type; the last series that has one wins.
                    series.addElement(current);
                    if ("pieChart".equalsIgnoreCase(chartName) || "doughnutChart".equalsIgnoreCase(chartName)) {
                        Element explosion = current.element("explosion");
                        if (explosion != null) {
                            shape = explosion.attributeValue("val");
                        }
                    }
                } else if ("shape".equalsIgnoreCase(currentName)) {
                    shape = current.attributeValue("val");
                } else if ("".equalsIgnoreCase(currentName)) {
                    // Axis ids fill the first, then the second, then the third slot in order; a
                    // fourth or later id overwrites the third.
                    int axisId = NumberParser.parseInt(current.attributeValue("val"));
                    if (firstAxisId == -1) {
                        firstAxisId = axisId;
                        axisId = thirdAxisId;
                    } else if (secondAxisId == -1) {
                        secondAxisId = axisId;
                        axisId = thirdAxisId;
                    }
                    thirdAxisId = axisId;
                } else if ("bubbleScale".equalsIgnoreCase(currentName)) {
                    NumberParser.parseIntOrDefault(current.attributeValue("val"), 100);
                } else if ("showNegBubbles".equalsIgnoreCase(currentName)) {
                    current.attributeValue("val");
                } else if ("sizeRepresents".equalsIgnoreCase(currentName)) {
                    current.attributeValue("val");
                } else if ("".equalsIgnoreCase(currentName)) {
                    dataLabels = current;
                } else if ("upDownBars".equalsIgnoreCase(currentName)) {
                    upDownBars = current;
                } else if ("varyColors".equalsIgnoreCase(currentName)) {
                    varyColors = "".equalsIgnoreCase(current.attributeValue("val"));
                } else if ("overlap".equalsIgnoreCase(currentName)) {
                    overlap = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("gapWidth".equalsIgnoreCase(currentName)) {
                    gapWidth = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("gapDepth".equalsIgnoreCase(currentName)) {
                    gapDepth = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("firstSliceAng".equalsIgnoreCase(currentName)) {
                    firstSliceAngle = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("holeSize".equalsIgnoreCase(currentName)) {
                    holeSize = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("splitType".equalsIgnoreCase(currentName)) {
                    splitType = current.attributeValue("val");
                } else if ("splitPos".equalsIgnoreCase(currentName)) {
                    splitPos = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), 0.0);
                } else if ("secondPieSize".equalsIgnoreCase(currentName)) {
                    secondPieSize = NumberParser.parseIntOrDefault(current.attributeValue("val"), Integer.MAX_VALUE);
                } else if ("".equalsIgnoreCase(currentName)) {
                    separator = readDataLabels(-1, -1);
                } else if ("dropLines".equalsIgnoreCase(currentName)) {
                    dropLines = current;
                }
            } else {
                // The direction-like children, barDir, scatterStyle, radarStyle and one more, all
                // feed the same direction value.
                direction = current.attributeValue("val");
            }
        }
        int seriesTotal = series.size();
        int type = chartTypeCode(chartName, direction, grouping, shape, seriesTotal);
        // A second stock group (groupIndex 1) gets 2 added, so 589824 becomes 589826 and 589825
        // becomes 589827.
        if (groupIndex == 1 && (type == 589824 || type == 589825)) {
            type += 2;
        }
        // The chart type at 16209 is written by the first group, and by the second group only when
        // it has such a shifted stock code, so in a combined chart later groups do not replace it.
        if (groupIndex == 0 || groupIndex == 1 && (type == 589826 || type == 589827)) {
            CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16209, type);
        }
        // A group with no axis ids is primary unless a secondary axis list already exists. The
        // first group with ids creates primaryAxes as type followed by its two or three ids. A
        // later group whose first id is not in that list becomes secondary and creates
        // secondaryAxes if none exists yet.
        boolean primary = true;
        if (firstAxisId == -1) {
            if (secondaryAxes != null) {
                primary = false;
            }
        } else if (primaryAxes == null) {
            primaryAxes = new IntList();
            primaryAxes.add(type);
            primaryAxes.add(firstAxisId);
            primaryAxes.add(secondAxisId);
            if (thirdAxisId != -1) {
                primaryAxes.add(thirdAxisId);
            }
        } else if (primaryAxes.indexOf(firstAxisId) == -1) {
            primary = false;
            if (secondaryAxes == null) {
                secondaryAxes = new IntList();
                secondaryAxes.add(type);
                secondaryAxes.add(firstAxisId);
                secondaryAxes.add(secondAxisId);
                if (thirdAxisId != -1) {
                    secondaryAxes.add(thirdAxisId);
                }
            }
        }
        // A pie or doughnut group that shares the plot with another chart type is forced onto the
        // secondary row, using the flags scanChartTypes set before any group was read.
        if (hasOtherChart && (("".equalsIgnoreCase(chartName) || "pieChart".equalsIgnoreCase(chartName)) && hasPieChart
                || "doughnutChart".equalsIgnoreCase(chartName) && hasDoughnutChart)) {
            primary = false;
        }
        int groupRow;
        if (primary) {
            groupRow = 58;
        } else {
            groupRow = 59;
        }
        if (varyColors) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -458, 1);
        } else {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -458, 0);
        }
        if (overlap != Integer.MAX_VALUE) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -132, overlap);
        }
        if (gapWidth != Integer.MAX_VALUE) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -133, gapWidth);
        }
        if (gapDepth != Integer.MAX_VALUE) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -117, gapDepth);
        }
        // The slice angle is stored only for family 3, under -126, and family 6, under -129; other
        // families drop it.
        if (firstSliceAngle != Integer.MAX_VALUE) {
            if (type >> 16 == 3) {
                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -126, firstSliceAngle);
            }
            if (type >> 16 == 6) {
                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -129, firstSliceAngle);
            }
        }
        if (holeSize != Integer.MAX_VALUE) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -130, holeSize);
        }
        // splitType maps pos to 0, val to 1, percent to 2 and cust to 3. pos and percent store
        // splitPos truncated to int, val stores it as a Double, and cust stores nothing. Primary
        // and secondary groups use separate keys, such as 16418 and 16419 for pos.
        if (splitType != null) {
            int splitCode = BiffUtil.indexOf(new String[]{"pos", "val", "percent", "cust"}, splitType);
            if (primary) {
                if (splitCode == 0) {
                    CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16418, (int) splitPos);
                } else if (splitCode == 1) {
                    CellAttrUtil.setObjectAttr(auxSheet, chartRow, 196608, 32683, Double.valueOf(splitPos));
                } else if (splitCode == 2) {
                    CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16420, (int) splitPos);
                }
            } else if (splitCode == 0) {
                CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16419, (int) splitPos);
            } else if (splitCode == 1) {
                CellAttrUtil.setObjectAttr(auxSheet, chartRow, 196608, 32682, Double.valueOf(splitPos));
            } else if (splitCode == 2) {
                CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16421, (int) splitPos);
            }
        }
        if (secondPieSize != Integer.MAX_VALUE) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -113, secondPieSize);
        }
        // Series are read now, after the type is known. The label-format flags are cleared after
        // each series so one series' label settings do not suppress the next series' cache format.
        for (int i = 0; i < seriesTotal; i++) {
            current = (Element) series.elementAt(i);
            readSeries(groupIndex, type, primary, separator);
            seriesPercentLabel = false;
            seriesLabelNumFmt = false;
        }
        // A group-level label element sets -121, and its shape properties go to group 196608 at
        // this group row with line key 77 and no fill key.
        if (dataLabels != null) {
            current = dataLabels;
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -121, 1);
            applyFill(196608, groupRow, 77, -1);
        }
        // Up and down bars set -120. The shape properties under UpBars and DownBars use line keys
        // 78 and 81 and fill keys 63 and 64, which applyFill writes on group 196608 at this group
        // row.
        if (upDownBars != null) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -120, 1);
            int barCount = upDownBars.nodeCount();
            List barList = nodeCount > 0 ? upDownBars.content() : null;
            for (int i = 0; i < barCount; i++) {
                current = (Element) barList.get(i);
                currentName = current.getName();
                if ("UpBars".equalsIgnoreCase(currentName)) {
                    current = current.element("");
                    if (current != null) {
                        applyFill(196608, groupRow, 78, 63);
                    }
                } else if ("DownBars".equalsIgnoreCase(currentName)) {
                    current = current.element("");
                    if (current != null) {
                        applyFill(196608, groupRow, 81, 64);
                    }
                }
            }
        }
        // Drop lines record their presence at -122.
        if (dropLines != null) {
            current = dropLines;
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, groupRow, -122, 1);
        }
    }

    /**
     * Reads one series element for a group of the given type. The idx child decides the series
     * slot, the data children go through readSeriesReference with kinds 16236 to 16239, and the
     * other children write fill, markers, points, labels, trendlines, explosion and smoothing
     * keyed by that slot. Children met before idx are keyed with index -1, so idx must come first
     * for them to land on the series.
     */
    private void readSeries(int groupIndex, int type, boolean primary, String separator) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int index = -1;
        ObjectLinkAttr link = new ObjectLinkAttr();
        int refFlags = 0;
        int trendlineIndex = 0;
        int useDefaultStyle = 1;
        int hasDataLabels = 0;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("idx".equalsIgnoreCase(currentName)) {
                index = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                // The slot lists grow with null entries until index is a valid position.
                while (seriesLinks.size() <= index) {
                    seriesLinks.addElement(null);
                    seriesFlags.add(0);
                }
                // an index already taken by another series moves this one to the next free slot
                while (seriesLinks.get(index) != null) {
                    // For example, with slot 0 already taken, a second series that also gives idx
                    // 0 moves to slot 1, and the lists grow if needed.
                    index++;
                    while (seriesLinks.size() <= index) {
                        seriesLinks.addElement(null);
                        seriesFlags.add(0);
                    }
                }
                // The slot becomes the link's value, which readSeriesReference passes to readCache
                // as the series index for number formats.
                link.setValue(index);
                CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 655360, index, 16242, groupIndex);
                // Family 9 groups store 131072 as the series type instead of their own code, so
                // series of the stock codes 589824 and 589825 are typed as family 2.
                if (type >> 16 == 9) {
                    CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 655360, index, 16243, 131072);
                } else {
                    CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 655360, index, 16243, type);
                }
            } else if ("order".equalsIgnoreCase(currentName)) {
                int order = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 655360, index, 16244, order);
            } else if ("".equalsIgnoreCase(currentName)) {
                // Series data children map to kinds: one child name to 16236, xVal and one other
                // name to 16237, val and yVal to 16238, and bubbleSize to 16239. refFlags threads
                // through the calls, so each call adds its bit to the earlier ones.
                refFlags = readSeriesReference(link, 16236, refFlags);
            } else if (!"".equalsIgnoreCase(currentName) && !"xVal".equalsIgnoreCase(currentName)) {
                if (!"val".equalsIgnoreCase(currentName) && !"yVal".equalsIgnoreCase(currentName)) {
                    if ("bubbleSize".equalsIgnoreCase(currentName)) {
                        refFlags = readSeriesReference(link, 16239, refFlags);
                    } else if ("".equalsIgnoreCase(currentName)) {
                        if (applyFill(655360, index, 72, 66)) {
                            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, index, -182, 1);
                        }
                        useDefaultStyle = 0;
                    } else if ("marker".equalsIgnoreCase(currentName)) {
                        readMarker(index);
                        useDefaultStyle = 0;
                    } else if ("".equalsIgnoreCase(currentName)) {
                        readDataPoint(index);
                    } else if ("".equalsIgnoreCase(currentName)) {
                        hasDataLabels = 1;
                        readDataLabels(655360, index);
                    } else if ("trendline".equalsIgnoreCase(currentName)) {
                        readTrendline(index, trendlineIndex);
                        trendlineCount++;
                        trendlineIndex++;
                    } else if ("explosion".equalsIgnoreCase(currentName)) {
                        // Only the first non-negative explosion in the chart is stored, at 16424
                        // for a primary group or 16425 for a secondary one; readDataPoint handles
                        // per-point explosions.
                        int explosion = NumberParser.parseIntOrDefault(current.attributeValue("val"), -1);
                        if (!explosionSet && explosion >= 0) {
                            explosionSet = true;
                            CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, primary ? 16424 : 16425, explosion);
                        }
                    } else if ("smooth".equalsIgnoreCase(currentName)) {
                        int smooth = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                        // smooth stores 1 only for the exact value 1; anything else, including a
                        // missing value, stores 0.
                        CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 655360, index, 16397, smooth == 1 ? 1 : 0);
                    }
                } else {
                    refFlags = readSeriesReference(link, 16238, refFlags);
                }
            } else {
                refFlags = readSeriesReference(link, 16237, refFlags);
            }
        }
        while (seriesLinks.size() <= index) {
            seriesLinks.addElement(null);
            seriesFlags.add(0);
        }
        // The link and its accumulated reference bits are stored in the slot for finishChart to
        // compact.
        seriesLinks.set(index, link);
        seriesFlags.set(index, refFlags);
        // Series that had neither the fill child nor a marker get colours from
        // applyDefaultSeriesStyle.
        if (useDefaultStyle != 0) {
            applyDefaultSeriesStyle(index, type);
        }
        // Series of a secondary group have -180 set to 0.
        if (!primary) {
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, index, -180, 0);
        }
        // When the series had no label element of its own, the group-level label flags and
        // separator from readChartGroup are copied onto it.
        if (hasDataLabels == 0 && dataLabelFlags != 0) {
            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 655360, index, 31, -134, dataLabelFlags);
            if (separator != null) {
                CellAttrUtil.setStringAttrAt(auxSheet, chartRow, 655360, index, 31, 125, separator);
            }
        }
    }

    /**
     * Reads a title element into group 786432 at titleIndex: 0 for the chart title, and 1 to 4 or
     * 9 for axis titles from readAxis. Text goes through readRichText and a manual layout is read
     * only for the chart title. Defaults then supply a font, a label for an empty axis title, the
     * no-text flag at -187, the body properties and, for two axis positions, a 90-degree rotation.
     */
    private void readTitleElement(int titleIndex, String axisPosition) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        Element bodyPr = null;
        int noText = 1;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if (!"".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)) {
                if ("layout".equalsIgnoreCase(currentName)) {
                    if (titleIndex == 0) {
                        readManualLayout(786432, titleIndex);
                    }
                } else if ("".equalsIgnoreCase(currentName)) {
                    applyFill(786432, titleIndex, 27, 19);
                }
            } else {
                bodyPr = current.element("bodyPr");
                Element rich = current.element("rich");
                if (rich != null) {
                    if (bodyPr == null) {
                        bodyPr = rich.element("bodyPr");
                    }
                    current = rich;
                }
                // noText starts at 1 and drops to 0 when readRichText returns false, meaning it
                // placed text.
                noText = !readRichText(786432, titleIndex) ? noText ^ 1 : noText;
            }
        }
        // When the text gave no font, one is derived from defaultFont: bold, and 18 point for the
        // chart title. If customTitleFont is set, the chart title is 12 point and not made bold.
        if (CellAttrUtil.lookupAttrFlagged(auxSheet, chartRow, 786432, titleIndex, 10, false) == Integer.MAX_VALUE) {
            CellFont font = (CellFont) defaultFont.clone();
            if (!customTitleFont) {
                if (titleIndex == 0) {
                    font.setFontSize(18);
                    font.setSizeSet(true);
                }
                font.setStyle(font.getStyle() | 1);
                font.setStyleSet(true);
            } else if (titleIndex == 0) {
                font.setFontSize(12);
                font.setSizeSet(true);
            }
            int fontIndex = AttrStyleHelper.getDocAttrIndex(font, editor);
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, titleIndex, 10, fontIndex);
        }
        // An axis title with no text gets a label built from the resource strings, and its no-text
        // bit is cleared so it is stored as a title with text.
        if (titleIndex != 0 && BiffUtil.isBitSet(noText, 0)) {
            noText ^= 1;
            String label = ResourceStrings.prefixes[0] + ResourceStrings.suffixes[0] + "\n";
            int fontIndex = CellAttrUtil.findAttrIndex(auxSheet, chartRow, 786432, titleIndex, 10);
            Text text = new Text(fontIndex, label.toCharArray(), auxSheet);
            CellAttrUtil.updateObjectAttr(auxSheet, chartRow, 786432, titleIndex, text);
        }
        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, titleIndex, -187, noText);
        applyBodyProperties(bodyPr, 786432, titleIndex);
        // If no alignment was stored and the axis position matches either tested value, the title
        // is rotated 90 degrees through -255.
        if (CellAttrUtil.findAttrIndex(auxSheet, chartRow, 786432, titleIndex, 26) == -1
                && ("".equalsIgnoreCase(axisPosition) || "".equalsIgnoreCase(axisPosition))) {
            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 786432, titleIndex, 26, -255, 90);
        }
    }

    /**
     * Writes the chart-level results gathered during the read: document flags, the compacted
     * series links, and a default chart title when the title is shown without text and cannot come
     * from a single series. It also writes the layout flags and, when the conditions hold, the
     * plot-area layout.
     */
    private void finishChart(int index, boolean external) {
        if (index == 1 && external) {
            layoutFlags |= 2;
        }
        CellAttrUtil.setIntAttr(auxSheet, chartRow, 196608, -199, documentFlags);
        CellAttrUtil.setIntAttr(auxSheet, chartRow, 196608, -194, 0);
        // Null slots are skipped, so gaps in idx values close up: slots [L0, null, L2] with
        // seriesCount 2 give links [L0, L2]. The reference bits saved per slot are put back on
        // each link before the array is stored and its row written to 16208.
        if (seriesLinks != null && seriesLinks.size() > 0) {
            int size = seriesLinks.size();
            ObjectLinkAttr[] links = new ObjectLinkAttr[seriesCount];
            int count = 0;
            for (int i = 0; i < size; i++) {
                links[count] = seriesLinks.elementAt(i);
                if (links[count] != null) {
                    AutoFill.setOtherFlag(links[count], seriesFlags.get(i));
                    count++;
                }
            }
            CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16208, auxSheet.setSingleRowObject(links));
            // Bit 0 of -187 is the no-text bit that readTitleElement stores. When it is set, a
            // chart with one series or of family 3 counts as titled if the first link's linked
            // index has bit 0 set or its cached name at 32758 is non-empty. Otherwise a default
            // label from the resource strings is stored and the bit is cleared with titleFlags ^
            // 1.
            int titleFlags = CellAttrUtil.lookupAttrFlagged(auxSheet, chartRow, 786432, 0, -187, false);
            if (titleFlags != -1 && titleFlags != Integer.MAX_VALUE && BiffUtil.isBitSet(titleFlags, 0)) {
                int hasTitle;
                if (links != null && (links.length == 1
                        || CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209) >> 16 == 3)
                        && links[0] != null) {
                    if (BiffUtil.isBitSet(AutoFill.getLinkedIndex(links[0]), 0)) {
                        hasTitle = 1;
                    } else {
                        String title = (String) CellOps.getAuxCellObject(links[0].getOthers(), 32758, auxSheet);
                        if (title != null && title.length() > 0) {
                            hasTitle = 1;
                        } else {
                            hasTitle = 0;
                        }
                    }
                } else {
                    hasTitle = 0;
                }
                if (hasTitle == 0) {
                    String label = ResourceStrings.labels[3] + ResourceStrings.suffixes[0] + "\n";
                    Text text = new Text(CellAttrUtil.findAttrIndex(auxSheet, chartRow, 268435496, 0, 10),
                            label.toCharArray(), auxSheet);
                    CellAttrUtil.updateObjectAttr(auxSheet, chartRow, 786432, 0, text);
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, 0, -187, titleFlags ^ 1);
                }
            }
        }
        // A single border on the chart adds 0x100 before the layout flags are stored at -197.
        if (AutoFill.isSingleBorder(auxSheet, chartRow)) {
            layoutFlags |= 0x100;
        }
        CellAttrUtil.setIntAttr(auxSheet, chartRow, 196608, -197, layoutFlags);
        // The plot-area layout is kept only when there is a legend, all four fractions lie
        // strictly inside (0, 1), and the chart code is family 0 sub 0, family 4 sub 1 or family 5
        // sub 1. A width or height that defaulted to 1.0 fails this test.
        if (hasLegend && plotX > 0.0F && plotX < 1.0F && plotY > 0.0F && plotY < 1.0F && plotWidth > 0.0F
                && plotWidth < 1.0F && plotHeight > 0.0F && plotHeight < 1.0F) {
            int type = CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209);
            int family = type >> 16;
            int subType = type & 0xf;
            if (family == 0 && subType == 0 || family == 4 && subType == 1 || family == 5 && subType == 1) {
                CellAttrUtil.setFloatAttr(auxSheet, chartRow, 262144, 16211, plotX);
                CellAttrUtil.setFloatAttr(auxSheet, chartRow, 262144, 16212, plotY);
                CellAttrUtil.setFloatAttr(auxSheet, chartRow, 262144, 16213, plotWidth);
                CellAttrUtil.setFloatAttr(auxSheet, chartRow, 262144, 16214, plotHeight);
            }
        }
    }

    /**
     * Pre-scans the plot area's children: for each chart group element it counts series children
     * into seriesCount and sets hasPieChart, hasDoughnutChart or hasOtherChart. It must run before
     * the groups are read, because readChartGroup and the colour code rely on these values. It
     * moves current, which readPlotArea resets in its own loop.
     */
    private void scanChartTypes(List list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("".equalsIgnoreCase(currentName) || "pieChart".equalsIgnoreCase(currentName)
                    || "".equalsIgnoreCase(currentName) || "".equalsIgnoreCase(currentName)
                    || "barChart".equalsIgnoreCase(currentName) || "scatterChart".equalsIgnoreCase(currentName)
                    || "areaChart".equalsIgnoreCase(currentName) || "".equalsIgnoreCase(currentName)
                    || "doughnutChart".equalsIgnoreCase(currentName) || "radarChart".equalsIgnoreCase(currentName)
                    || "bubbleChart".equalsIgnoreCase(currentName) || "surfaceChart".equalsIgnoreCase(currentName)
                    || "".equalsIgnoreCase(currentName) || "stockChart".equalsIgnoreCase(currentName)
                    || "lineChart".equalsIgnoreCase(currentName) || "".equalsIgnoreCase(currentName)) {
                int nodeCount = current.nodeCount();
                List children = nodeCount > 0 ? current.content() : null;
                for (int j = 0; j < nodeCount; j++) {
                    current = (Element) children.get(j);
                    if ("".equalsIgnoreCase(current.getName())) {
                        seriesCount++;
                    }
                }
                if (!"".equalsIgnoreCase(currentName) && !"pieChart".equalsIgnoreCase(currentName)) {
                    if ("doughnutChart".equalsIgnoreCase(currentName)) {
                        hasDoughnutChart = true;
                    } else {
                        hasOtherChart = true;
                    }
                } else {
                    hasPieChart = true;
                }
            }
        }
    }

    /**
     * Reads the chartSpace children for one chart. defaultFont is reset to 10 point. Style,
     * chart-wide text and fill, user shapes and rounded corners are read in a first pass, while
     * the chart element is only kept and read afterwards, so chart-wide text properties have
     * already replaced defaultFont wherever they appear. finishChart then writes the totals.
     */
    private void readChartSpace(List list, int index, boolean external) {
        defaultFont = new CellFont();
        defaultFont.setFontSize(10);
        defaultFont.setSizeSet(true);
        // In the linked-workbook case with no reader and ooxReader type 26, keys -210 on row 19
        // and -155 on row 27 of group 196608 start at 1.
        if (reader == null && ooxReader != null && ooxReader.getType() == 26 && linkedWorkbook) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 19, -210, 1);
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 27, -155, 1);
        }
        Element chart = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            if (item instanceof Element) {
                current = (Element) item;
                currentName = current.getName();
                if ("chart".equalsIgnoreCase(currentName)) {
                    chart = current;
                } else if ("".equalsIgnoreCase(currentName)) {
                    applyTextStyle(196608, -1);
                } else if ("".equalsIgnoreCase(currentName)) {
                    if (applyFill(196608, -1, 27, 19)) {
                        documentFlags |= 2;
                    }
                } else if ("userShapes".equalsIgnoreCase(currentName)) {
                    // The user-shapes target has its first two characters dropped and is appended
                    // to the base path, so ../drawings/d.xml contributes /drawings/d.xml.
                    String relId = current.attributeValue("");
                    String target = relationships.getTargetById(relId);
                    if (target != null && target.length() > 0) {
                        userShapesPath = ooxReader.getBasePath(true) + "" + target.substring(2);
                    }
                } else if ("style".equalsIgnoreCase(currentName)) {
                    chartStyle = NumberParser.parseIntOrDefault(current.attributeValue("val"), 2);
                } else if ("AlternateContent".equalsIgnoreCase(currentName)) {
                    // Inside alternate content the Choice style is stored offset by 100, so 102
                    // becomes 2. The Fallback style, used as is, is read only when no Choice
                    // exists.
                    Element choice = current.element("Choice");
                    if (choice != null) {
                        Element style = choice.element("style");
                        if (style != null) {
                            chartStyle = NumberParser.parseIntOrDefault(style.attributeValue("val"), 102) - 100;
                        }
                    } else {
                        Element fallback = current.element("Fallback");
                        if (fallback != null) {
                            Element style = fallback.element("style");
                            if (style != null) {
                                chartStyle = NumberParser.parseIntOrDefault(style.attributeValue("val"), 2);
                            }
                        }
                    }
                } else if ("roundedCorners".equalsIgnoreCase(currentName)
                        && NumberParser.parseIntOrDefault(current.attributeValue("val"), 0) == 1) {
                    documentFlags |= 4;
                }
            }
        }
        // Out-of-range styles are clamped: above 48 becomes 48 and below 1 falls back to 2. The
        // value stored at 16432 is zero-based, so style 2 stores 1.
        if (chartStyle > 48) {
            chartStyle = 48;
        } else if (chartStyle < 1) {
            chartStyle = 2;
        }
        CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16432, chartStyle - 1);
        if (chart != null) {
            // The default font index is written only when the chart-wide text properties did not
            // already set key 10.
            if (CellAttrUtil.lookupAttrOptional(auxSheet, chartRow, 196608, 10, false) == Integer.MAX_VALUE) {
                int fontIndex = AttrStyleHelper.getDocAttrIndex(defaultFont, editor);
                CellAttrUtil.setIntAttr(auxSheet, chartRow, 196608, 10, fontIndex);
            }
            readChartBody(chart);
            finishChart(index, external);
        }
    }

    /**
     * Reads the chart element's children: title, plot area, legend, display options, 3-D view,
     * floor and walls. The plot area sets isThreeD, which the defaults after the loop use: floor
     * and side wall get -210 of 0 in 3-D and 1 otherwise, and a missing back wall is set only in
     * 3-D.
     */
    private void readChartBody(Element chart) {
        int nodeCount = chart.nodeCount();
        List list = nodeCount > 0 ? chart.content() : null;
        int legendFound = 0;
        int floorSet = 0;
        int sideWallSet = 0;
        int backWallSet = 0;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("title".equalsIgnoreCase(currentName)) {
                readTitleElement(0, null);
            } else if ("plotArea".equalsIgnoreCase(currentName)) {
                readPlotArea();
            } else if ("legend".equalsIgnoreCase(currentName)) {
                readLegend();
                legendFound = 1;
            } else if ("plotVisOnly".equalsIgnoreCase(currentName)) {
                // plotVisOnly ORs its value into layoutFlags, defaulting to 1 when unparseable, so
                // val 0 leaves the flags as they were.
                layoutFlags = NumberParser.parseIntOrDefault(current.attributeValue("val"), 1) | layoutFlags;
            } else if ("dispBlanksAs".equalsIgnoreCase(currentName)) {
                // Only zero is recorded for blank display, as -196 = 1.
                if ("zero".equalsIgnoreCase(current.attributeValue("val"))) {
                    CellAttrUtil.setIntAttr(auxSheet, chartRow, 196608, -196, 1);
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                readView3D();
            } else if ("floor".equalsIgnoreCase(currentName)) {
                // Floor, side wall and back wall share one pattern on group 262144 with rows 3, 2
                // and 1. With shape properties, a missing solidFill first sets -210 to 0 and
                // applyFill then writes what is there. Without them, -210 is 1 in the
                // linked-workbook case and 0 otherwise. Each branch sets its flag so the defaults
                // after the loop do not overwrite it.
                current = current.element("");
                if (current != null) {
                    if (current.element("solidFill") == null) {
                        CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 68, -210, 0);
                    }
                    applyFill(262144, 3, 74, 68);
                    floorSet = 1;
                } else if (reader == null && ooxReader != null && ooxReader.getType() == 26 && linkedWorkbook) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 68, -210, 1);
                    floorSet = 1;
                } else {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 68, -210, 0);
                    floorSet = 1;
                }
            } else if ("sideWall".equalsIgnoreCase(currentName)) {
                current = current.element("");
                if (current != null) {
                    if (current.element("solidFill") == null) {
                        CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 69, -210, 0);
                    }
                    applyFill(262144, 2, 75, 69);
                    sideWallSet = 1;
                } else if (reader == null && ooxReader != null && ooxReader.getType() == 26 && linkedWorkbook) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 69, -210, 1);
                    sideWallSet = 1;
                } else {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 69, -210, 0);
                    sideWallSet = 1;
                }
            } else if ("backWall".equalsIgnoreCase(currentName)) {
                current = current.element("");
                if (current != null) {
                    if (current.element("solidFill") == null) {
                        CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 0);
                    }
                    applyFill(262144, 1, 27, 19);
                    backWallSet = 1;
                } else if (reader == null && ooxReader != null && ooxReader.getType() == 26 && linkedWorkbook) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 1);
                    backWallSet = 1;
                } else {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 0);
                    backWallSet = 1;
                }
            } else if ("autoTitleDeleted".equalsIgnoreCase(currentName) && "1".equals(current.attributeValue("val"))) {
                // autoTitleDeleted 1 sets the title's -187 flags to 0.
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, 0, -187, 0);
            }
        }
        // Without a legend element, -185 on group 458752 is set to 0; with one, hasLegend lets
        // finishChart keep the plot layout.
        if (legendFound == 0) {
            CellAttrUtil.setIntAttr(auxSheet, chartRow, 458752, -185, 0);
        } else {
            hasLegend = true;
        }
        if (floorSet == 0) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 68, -210, isThreeD ? 0 : 1);
        }
        if (sideWallSet == 0) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 69, -210, isThreeD ? 0 : 1);
        }
        if (backWallSet == 0 && isThreeD) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 0);
        }
    }

    /**
     * Converts a bodyPr element's rotation, direction and anchor into an alignment record stored
     * under key 26, on the group when row is -1 and on the row otherwise. Nothing is written when
     * bodyPr is null or has no attributes.
     */
    private void applyBodyProperties(Element bodyPr, int group, int row) {
        if (bodyPr != null && bodyPr.attributeCount() > 0) {
            String rot = bodyPr.attributeValue("rot");
            int rotation;
            if (rot != null) {
                // rot is in 60000ths of a degree and is negated, so rot -5400000 gives 90.
                rotation = -NumberParser.parseIntOrDefault(rot, 0) / 60000;
            } else {
                rotation = 0;
            }
            String vert = bodyPr.attributeValue("vert");
            int vertical = vert != null ? BiffUtil.indexOf(textDirections, vert) : 0;
            String anchor = bodyPr.attributeValue("anchor");
            int anchorIndex = anchor != null ? BiffUtil.indexOf(anchorNames, anchor) : 1;
            String anchorCtr = bodyPr.attributeValue("anchorCtr");
            int centered = anchorCtr != null ? NumberParser.parseIntOrDefault(anchorCtr, 1) : 1;
            // Vertical text counts as stacked only when the rotation is zero.
            int stacked = rotation == 0 && vertical != 0 ? 1 : 0;
            int alignment = CellAttrUtil.createAttrRecord(auxSheet, 0, 100, stacked, rotation, centered, anchorIndex);
            if (row == -1) {
                CellAttrUtil.setIntAttr(auxSheet, chartRow, group, 26, alignment);
            } else {
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 26, alignment);
            }
        }
    }

    /**
     * Used for charts whose data relationship is External. The chart is read into a new single-row
     * table sheet in the target's workbook, or in a newly created WorkBook when the target has
     * none, and the shape receives the ChartObject with object type 3. Nothing happens when shape
     * is null.
     */
    private void readExternalChart(Element chart, String path, AuxSheet targetSheet, ShapeObject shape) {
        if (shape != null) {
            WorkBook book = targetSheet.getParent().getWorkBook();
            AuxSheet tableSheet = (book == null ? new WorkBook(targetSheet.getParent(), 0, false) : book)
                    .addFTSheet(-1, -1).getAuxSheet();
            int row = tableSheet.setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
            ChartObject chartObject = new ChartObject(tableSheet, row);
            readChart(chart, path, tableSheet, row, 0, false);
            shape.setContent(chartObject);
            shape.setObjectType(3);
        }
    }

    /**
     * Builds text for group and row from the paragraphs under current and returns true when
     * nothing was placed. Run text becomes leaf cells at columns 1, 2 and so on of a scratch row
     * after a paragraph element at column 0, while buffer collects the plain text. More than one
     * cell becomes a rich ShapeTextObject, exactly one becomes a plain Text with the run's font,
     * and otherwise only the font is stored.
     */
    private boolean readRichText(int group, int row) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        DocumentModel document = new WPDocument(auxSheet, 19);
        ComposeElement range = (ComposeElement) MUtilities.createRangeElement(document, auxSheet, 1);
        int startRow = range.getStartRow();
        AttrStyleManager styleManager = document.getAttributeStyleManager();
        CellFont paragraphFont = null;
        AttributeArraySet paragraphAttributes = null;
        CellFont runFont = null;
        CellFont baseFont = (CellFont) defaultFont.clone();
        // Title text starts from the same bold and size defaults that readTitleElement uses, so
        // rich and default title fonts agree.
        if (group == 786432) {
            if (!customTitleFont) {
                if (row == 0) {
                    baseFont.setFontSize(18);
                    baseFont.setSizeSet(true);
                }
                baseFont.setStyle(baseFont.getStyle() | 1);
                baseFont.setStyleSet(true);
            } else if (row == 0) {
                baseFont.setFontSize(12);
                baseFont.setSizeSet(true);
            }
        }
        int firstParagraph = 1;
        int cellCount = 0;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            // Each paragraph's font comes from readTextProperties when a properties child exists,
            // otherwise from a clone of baseFont. The paragraph attributes are built from the
            // first paragraph only and reused for the rest.
            if ("".equalsIgnoreCase(currentName)) {
                Element properties = current.element("");
                int runCount = current.nodeCount();
                List runs = runCount > 0 ? current.content() : null;
                paragraphFont = null;
                if (properties != null) {
                    paragraphFont = readTextProperties((CellFont) null);
                }
                if (paragraphFont == null) {
                    paragraphFont = (CellFont) baseFont.clone();
                }
                if (paragraphAttributes == null) {
                    paragraphAttributes = TextAttrHelper.applyCharAttributes(styleManager, new AttributeArraySet(), paragraphFont);
                }
                // The first paragraph places the paragraph element; later paragraphs add a newline
                // to buffer.
                if (firstParagraph != 0) {
                    DocElement paragraph = MUtilities.createParagraphElement(document, paragraphAttributes, 0L, 0L);
                    auxSheet.setCellObjectForFC(startRow, 0, paragraph);
                } else {
                    buffer.append("\n");
                    cellCount = appendTextCell(document, paragraphAttributes, startRow, cellCount, "");
                }
                for (int j = 0; j < runCount; j++) {
                    current = (Element) runs.get(j);
                    currentName = current.getName();
                    // Each run clones the paragraph font, applies its own properties, takes its
                    // text and adds one cell, so runFont ends up as the last run's font.
                    if ("".equalsIgnoreCase(currentName)) {
                        int partCount = current.nodeCount();
                        List parts = partCount > 0 ? current.content() : null;
                        runFont = (CellFont) paragraphFont.clone();
                        String text = null;
                        for (int k = 0; k < partCount; k++) {
                            current = (Element) parts.get(k);
                            currentName = current.getName();
                            if ("".equalsIgnoreCase(currentName)) {
                                runFont = readTextProperties(runFont);
                            } else if ("".equalsIgnoreCase(currentName)) {
                                text = current.getText();
                            }
                        }
                        buffer.append(text);
                        cellCount = appendTextCell(document,
                                TextAttrHelper.applyCharAttributes(styleManager, new AttributeArraySet(), runFont),
                                startRow, cellCount, text);
                    }
                }
                firstParagraph = 0;
            }
        }
        boolean empty;
        // With two runs, for example, cellCount is 2, so the scratch range becomes a
        // ShapeTextObject stored on the row.
        if (cellCount > 1) {
            appendTextCell(document, paragraphAttributes, startRow, cellCount, "");
            range.setDataByPointer(document);
            ShapeTextObject textObject = new ShapeTextObject(auxSheet, 19);
            textObject.setElementContent(range, 100.0F, 100.0F, 0.0);
            CellAttrUtil.updateObjectAttr(auxSheet, chartRow, group, row, textObject);
            empty = false;
        } else if (cellCount == 1 && buffer.length() > 0) {
            // A single run "Sales" gives cellCount 1 and buffer "Sales", which is stored as Text
            // "Sales\n" with the run font's index, or with the chart default font when there is no
            // run font. The scratch cells are cleared first.
            buffer.append("\n");
            if (runFont == null && paragraphFont != null) {
                runFont = paragraphFont;
            }
            auxSheet.setCellObjectForFC(startRow, 0, null);
            auxSheet.setCellObjectForFC(startRow, 1, null);
            int fontIndex;
            if (runFont != null) {
                fontIndex = AttrStyleHelper.getDocAttrIndex(runFont, editor);
            } else {
                fontIndex = CellAttrUtil.lookupAttr(auxSheet, chartRow, 196608, 10);
            }
            Text text = new Text(fontIndex, buffer.toString().toCharArray(), auxSheet);
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 10, fontIndex);
            CellAttrUtil.updateObjectAttr(auxSheet, chartRow, group, row, text);
            empty = false;
        } else {
            // With no text, the paragraph or run font is still stored under key 10, and
            // readTitleElement's default label then uses that index.
            if (runFont == null && paragraphFont != null) {
                runFont = paragraphFont;
            }
            if (runFont != null) {
                int fontIndex = AttrStyleHelper.getDocAttrIndex(runFont, editor);
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 10, fontIndex);
            }
            empty = true;
        }
        return empty;
    }

    /**
     * Reads a shape-properties element under current and writes its fill and line to group and row
     * under fillAttr and lineAttr, where -1 skips a key. Row -1 writes on the group itself, while
     * fill keys 63 and 64 and line keys 77, 78 and 81 go to group 196608 at the given row. Returns
     * true only when an effect list with a shadow or the other tested child is met, which stops
     * the walk.
     */
    private boolean applyFill(int group, int row, int lineAttr, int fillAttr) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("noFill".equalsIgnoreCase(currentName)) {
                // An explicit fill or noFill on the plot area (group 262144, row -1) cancels the
                // default plot-area fill.
                if (group == 262144 && row == -1) {
                    plotAreaDefaultFill = false;
                }
                // noFill stores -210 = 1, or, for keys 63 and 64, a mark record built by
                // createMarkRecord(1, 0).
                if (fillAttr != -1) {
                    if (fillAttr != 63 && fillAttr != 64) {
                        if (row == -1) {
                            if (group == 458752) {
                                legendFillSet = true;
                            }
                            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, group, fillAttr, -210, 1);
                        } else {
                            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, group, row, fillAttr, -210, 1);
                        }
                    } else {
                        int fill = CellAttrUtil.createMarkRecord(auxSheet, 1, 0);
                        CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, row, fillAttr, fill);
                    }
                }
            } else if (!"solidFill".equalsIgnoreCase(currentName) && !"gradFill".equalsIgnoreCase(currentName)
                    && !"pattFill".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)
                    && !"blipFill".equalsIgnoreCase(currentName)) {
                if ("".equalsIgnoreCase(currentName)) {
                    if (lineAttr != -1) {
                        // readLineFormat returns -1 or Integer.MAX_VALUE when there is nothing to
                        // store, and those values are skipped.
                        int line = readLineFormat();
                        if (line != -1 && line != Integer.MAX_VALUE) {
                            if (lineAttr != 77 && lineAttr != 78 && lineAttr != 81) {
                                if (row == -1) {
                                    if (group == 458752) {
                                        legendLineSet = true;
                                    }
                                    CellAttrUtil.setIntAttr(auxSheet, chartRow, group, lineAttr, line);
                                } else {
                                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, lineAttr, line);
                                }
                            } else {
                                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, row, lineAttr, line);
                            }
                        }
                    }
                } else {
                    if ("effectLst".equalsIgnoreCase(currentName)
                            && (current.element("shadow") != null || current.element("") != null)) {
                        return true;
                    }
                    // The nested element handled here restarts the walk on its own children with
                    // the same keys.
                    if ("".equalsIgnoreCase(currentName)) {
                        return applyFill(group, row, lineAttr, fillAttr);
                    }
                }
            } else {
                if (group == 262144 && row == -1) {
                    plotAreaDefaultFill = false;
                }
                if (fillAttr != -1) {
                    // ShapeFill.readFill decodes the fill elements into a fill index, stored under
                    // fillAttr with -210 = 2. For keys 63 and 64, a shared entry is registered
                    // instead and its index stored.
                    int fill = ShapeFill.readFill(editor, 268435479, -1, ooxReader, current, relationships, null, null, -1, true);
                    if (fill != -1 && fill != Integer.MAX_VALUE) {
                        if (fillAttr != 63 && fillAttr != 64) {
                            if (row == -1) {
                                if (group == 458752) {
                                    legendFillSet = true;
                                }
                                CellAttrUtil.setIntAttr(auxSheet, chartRow, group, fillAttr, fill);
                                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, group, fillAttr, -210, 2);
                            } else {
                                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, fillAttr, fill);
                                CellAttrUtil.setIntAttrPair(auxSheet, chartRow, group, row, fillAttr, -210, 2);
                            }
                        } else {
                            int fillIndex = CellAttrUtil.setSharedInt(auxSheet, 268435479, fill, -210, 2);
                            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, row, fillAttr, fillIndex);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts cached strings to doubles, with unparseable entries becoming 0.0; a null array
     * returns null.
     */
    private double[] toDoubles(String[] values) {
        double[] result;
        if (values != null) {
            int length = values.length;
            result = new double[length];
            for (int i = 0; i < length; i++) {
                result[i] = NumberParser.parseDoubleOrDefault(values[i], 0.0);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Reads a numCache or strCache element into a String array sized by ptCount and pre-filled
     * with empty strings. The children carrying idx fill their position. A formatCode child makes
     * the series number format come from readNumberFormat unless the series' own labels set one.
     * Returns null when no positive ptCount was read or every slot is null, otherwise the array.
     */
    private String[] readCache(Element cache, int seriesIndex) {
        String[] none = null;
        int allEmpty = 0;
        int nodeCount = cache.nodeCount();
        List list = nodeCount > 0 ? cache.content() : null;
        String[] values = null;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("ptCount".equalsIgnoreCase(currentName)) {
                int count = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                if (count > 0) {
                    values = new String[count];
                    for (int j = 0; j < count; j++) {
                        values[j] = "";
                    }
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                // A point index outside 0..count-1, or one read before ptCount, is ignored.
                int pointIndex = NumberParser.parseIntOrDefault(current.attributeValue("idx"), 0);
                if (values != null && pointIndex >= 0 && pointIndex < values.length) {
                    values[pointIndex] = ((Node) current.content().get(0)).getText();
                }
            } else if ("formatCode".equalsIgnoreCase(currentName)) {
                // The format applies to the series at seriesIndex in group 655360, and when
                // readNumberFormat reports it is not source-linked, -175 is set to 0. When the
                // series labels already set a format, the two flags are reset instead, so they do
                // not carry over to the next cache.
                if (!seriesPercentLabel && !seriesLabelNumFmt) {
                    current = cache;
                    if (!readNumberFormat(655360, seriesIndex)) {
                        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, seriesIndex, -175, 0);
                    }
                } else {
                    seriesPercentLabel = false;
                    seriesLabelNumFmt = false;
                }
            }
        }
        // The loop returns the array at the first non-null slot; only when it runs past the end,
        // including for a null or empty array, does it return null.
        int length = values == null ? 0 : values.length;
        int index = 0;
        while (true) {
            if (index < length) {
                if (values[index] == null) {
                    index++;
                    continue;
                }
            } else {
                allEmpty = 1;
            }
            return allEmpty == 0 ? values : none;
        }
    }

    /**
     * Returns the value of the first child matching the id name in list, or 0 when there is none;
     * current is left on the last child examined.
     */
    private int readAxisId(List list) {
        int size = list.size();
        int axisId;
        for (int i = 0; i < size; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("".equalsIgnoreCase(currentName)) {
                axisId = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                return axisId;
            }
        }
        axisId = 0;
        return axisId;
    }

    /**
     * Reads the plot area under current. scanChartTypes runs first, then the children are read in
     * order: the layout into the plot fields, each chart group through readChartGroup with
     * increasing groupIndex, the plot shape properties and a data table, while axis elements are
     * only collected. Axes are placed and read after all groups so their primary or secondary
     * choice can use the axis lists the groups built.
     */
    private void readPlotArea() {
        int nodeCount = current.nodeCount();
        if (nodeCount > 0) {
            List list = current.content();
            scanChartTypes(list);
            int groupIndex = 0;
            plotAreaDefaultFill = true;
            Vector axes = new Vector<>();
            for (int i = 0; i < nodeCount; i++) {
                current = (Element) list.get(i);
                currentName = current.getName();
                if ("layout".equalsIgnoreCase(currentName)) {
                    readManualLayout(262144, -1);
                } else if (!"".equalsIgnoreCase(currentName) && !"pieChart".equalsIgnoreCase(currentName)
                        && !"".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)
                        && !"barChart".equalsIgnoreCase(currentName) && !"scatterChart".equalsIgnoreCase(currentName)
                        && !"areaChart".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)
                        && !"doughnutChart".equalsIgnoreCase(currentName) && !"radarChart".equalsIgnoreCase(currentName)
                        && !"bubbleChart".equalsIgnoreCase(currentName) && !"surfaceChart".equalsIgnoreCase(currentName)
                        && !"".equalsIgnoreCase(currentName) && !"stockChart".equalsIgnoreCase(currentName)
                        && !"lineChart".equalsIgnoreCase(currentName) && !"".equalsIgnoreCase(currentName)) {
                    if (!"".equalsIgnoreCase(currentName) && !"valAx".equalsIgnoreCase(currentName)
                            && !"".equalsIgnoreCase(currentName) && !"dateAx".equalsIgnoreCase(currentName)) {
                        if ("".equalsIgnoreCase(currentName)) {
                            if (isThreeD) {
                                applyFill(262144, -1, 72, 66);
                            } else {
                                applyFill(262144, -1, 27, 19);
                            }
                        } else if ("dTable".equalsIgnoreCase(currentName)) {
                            readDataTable();
                        }
                    } else {
                        // One axis kind is kept only when the stored chart type is family 13 or
                        // has sub type 6; otherwise it is skipped.
                        if ("".equalsIgnoreCase(currentName)) {
                            int type = CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209);
                            if (type >> 16 != 13 && (type & 0xf) != 6) {
                                continue;
                            }
                        }
                        axes.addElement(current);
                    }
                } else {
                    // After each group, the stored type at 16209, written by the first group,
                    // decides 3-D: families 10, 11 and 12, families 0 and 1 above sub type 2, and
                    // family 2 sub type 6, which is 131078.
                    readChartGroup(groupIndex);
                    groupIndex++;
                    int type = CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209);
                    int family = type >> 16;
                    int subType = type & 0xf;
                    if (family == 10 || family == 11 || family == 12 || family == 0 && subType > 2
                            || family == 1 && subType > 2 || family == 2 && subType == 6) {
                        isThreeD = true;
                    }
                }
            }
            // Axes are handled in two passes. The first computes each axis index and stores its
            // kind in -189, so that when readAxis runs in the second pass, crossesAt can test the
            // crossing axis's kind bit even for an axis that comes later in the file.
            int axisCount = axes.size();
            if (axisCount > 0) {
                int[] axisIndexes = new int[axisCount];
                for (int i = 0; i < axisCount; i++) {
                    current = (Element) axes.elementAt(i);
                    String axisName = current.getName();
                    // An axis element without children ends readPlotArea at once, leaving later
                    // axes unread and skipping the default plot-area fill.
                    if (current.nodeCount() == 0) {
                        return;
                    }
                    List children = current.content();
                    int axisId = readAxisId(children);
                    // An axis is primary when its id appears in primaryAxes.
                    int position = primaryAxes.indexOf(axisId);
                    int isPrimary;
                    if (position != -1) {
                        isPrimary = 1;
                    } else {
                        isPrimary = 0;
                    }
                    if (position == -1 && secondaryAxes != null) {
                        secondaryAxes.indexOf(axisId);
                    }
                    int axisIndex;
                    // One axis kind takes index 0 if primary and 2 otherwise, and another kind
                    // takes index 4. The remaining axes pick 0 or 1 from the group's family and
                    // axPos, plus 2 when secondary.
                    if ("".equalsIgnoreCase(axisName)) {
                        axisIndex = isPrimary != 0 ? 0 : 2;
                    } else if ("".equalsIgnoreCase(axisName)) {
                        axisIndex = 4;
                    } else {
                        // groupType is element 0 of the axis list, the type of the group that
                        // created it. With an axPos outside the two tested values, family 1 picks
                        // 0 and other families pick 1. With one of those values, family 1 and
                        // families 10 to 12 at sub types 3 to 5 pick 1 and the rest pick 0.
                        int groupType = 0;
                        if (isPrimary != 0) {
                            groupType = primaryAxes.get(0);
                        } else if (isPrimary == 0 && secondaryAxes != null) {
                            groupType = secondaryAxes.get(0);
                        }
                        int family = groupType >> 16;
                        short subType = BiffUtil.extractBits(0, 16, (long) groupType);
                        String axisPosition = readAxisPosition(children);
                        if (!"".equalsIgnoreCase(axisPosition) && !"".equalsIgnoreCase(axisPosition)) {
                            axisIndex = family == 1 ? 0 : 1;
                        } else {
                            axisIndex = family != 1 && (family != 10 || subType != 3 && subType != 4 && subType != 5)
                                    && (family != 11 || subType != 3 && subType != 4 && subType != 5)
                                    && (family != 12 || subType != 3 && subType != 4 && subType != 5) ? 0 : 1;
                        }
                        if (isPrimary == 0) {
                            axisIndex += 2;
                        }
                    }
                    axisIndexes[i] = axisIndex;
                    // The kind bits in -189 are replaced while the upper flags are kept: 8 for one
                    // kind, 4 for dateAx and 1 for the others.
                    int axisFlags = CellAttrUtil.findAttrIndex(auxSheet, chartRow, 131072, axisIndex, -189) & 0xfff0;
                    int axisKind = "".equalsIgnoreCase(axisName) ? axisFlags | 8
                            : "dateAx".equalsIgnoreCase(axisName) ? axisFlags | 4 : axisFlags | 1;
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 131072, axisIndex, -189, axisKind);
                }
                for (int i = 0; i < axisCount; i++) {
                    current = (Element) axes.elementAt(i);
                    readAxis(axisIndexes[i]);
                }
            }
            // With no explicit plot-area fill in a 2-D chart, -210 on row 19 becomes 1 in the
            // linked-workbook case and 0 otherwise, and -155 on row 27 becomes 0.
            if (plotAreaDefaultFill && !isThreeD) {
                if (reader == null && ooxReader != null && ooxReader.getType() == 26 && linkedWorkbook) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 1);
                } else {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 19, -210, 0);
                }
                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 262144, 27, -155, 0);
            }
        }
    }

    private void readDataPoint(int seriesIndex) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int row = seriesIndex << 16;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("idx".equalsIgnoreCase(currentName)) {
                row += NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
            } else if ("".equalsIgnoreCase(currentName)) {
                if (applyFill(327680, row, 74, 68)) {
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 327680, row, -178, 1);
                }
            } else if ("explosion".equalsIgnoreCase(currentName)) {
                int explosion = NumberParser.parseIntOrDefault(current.attributeValue("val"), -1);
                if (explosion >= 0) {
                    CellAttrUtil.setSubOtherInt(auxSheet, chartRow, 327680, row, 16426, explosion);
                }
            }
        }
    }

    /**
     * Reads the text child of a label: rich text goes through readRichText and a string reference
     * through readStrRef.
     */
    private void readTextBody(int group, int row) {
        List list = current.elements();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("rich".equalsIgnoreCase(currentName)) {
                readRichText(group, row);
            } else if ("strRef".equalsIgnoreCase(currentName)) {
                readStrRef(group, row);
            }
        }
    }

    /**
     * Returns the axPos value from list, or an empty string when there is none; current stays on
     * the last child examined.
     */
    private String readAxisPosition(List list) {
        int size = list.size();
        String position;
        for (int i = 0; i < size; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("axPos".equalsIgnoreCase(currentName)) {
                position = current.attributeValue("val");
                return position;
            }
        }
        position = "";
        return position;
    }

    /**
     * Reads a data table: showKeys gives 1, showHorzBorder 2, showVertBorder 4 and showOutline 8,
     * each only for value 1, stored at -192 on group 393216, so all four shown gives 15. Layout
     * bit 4 is set whatever the contents.
     */
    private void readDataTable() {
        int flags = 0;
        layoutFlags |= 4;
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        layoutFlags |= 4;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            String value = current.attributeValue("val");
            if ("showHorzBorder".equalsIgnoreCase(currentName) && "1".equals(value)) {
                flags |= 2;
            } else if ("showVertBorder".equalsIgnoreCase(currentName) && "1".equals(value)) {
                flags |= 4;
            } else if ("showOutline".equalsIgnoreCase(currentName) && "1".equals(value)) {
                flags |= 8;
            } else if ("showKeys".equalsIgnoreCase(currentName) && "1".equals(value)) {
                flags |= 1;
            } else if ("".equalsIgnoreCase(currentName)) {
                applyFill(393216, -1, 27, -1);
            } else if ("".equalsIgnoreCase(currentName)) {
                applyTextStyle(393216, -1);
            }
        }
        CellAttrUtil.setIntAttr(auxSheet, chartRow, 393216, -192, flags);
    }

    /**
     * Reads one axis element into group 131072 at the axisIndex that readPlotArea assigned.
     * Scaling, units, crossing and tick settings update three flag words, textFlags for -190, the
     * tick word for -189 and the scaling word for -140, which are written after the loop. Crossing
     * settings instead change the paired axis's scaling word at once. An axis without children is
     * ignored.
     */
    private void readAxis(int axisIndex) {
        int nodeCount = current.nodeCount();
        if (nodeCount != 0) {
            currentName = current.getName();
            int otherAxis;
            int dateAxis;
            if ("dateAx".equals(currentName)) {
                otherAxis = 0;
                dateAxis = 1;
            } else if ("".equals(currentName)) {
                otherAxis = 1;
                dateAxis = 0;
            } else {
                otherAxis = 0;
                dateAxis = 0;
            }
            List list = current.elements();
            // textFlags starts at 0x30; major and minor gridlines add 2 and 0x40, and a format
            // that is not source-linked flips 0x10.
            int textFlags = 48;
            int tickFlags = CellAttrUtil.findAttrIndex(auxSheet, chartRow, 131072, axisIndex, -189);
            int crossAxis;
            // The paired crossing axis is found by toggling the lowest bit for 0 to 3, pairing 0
            // with 1 and 2 with 3, while 4 maps to 5.
            if (axisIndex % 2 == 1) {
                crossAxis = axisIndex - 1;
            } else {
                crossAxis = axisIndex + 1;
            }
            int majorTick = -1;
            int minorTick = -1;
            int labelPosition = -1;
            // The scaling word starts from the stored value with 0x20 set. Values given in the
            // file flip bits by XOR: min 1, max 2, major unit 4, minor unit 8, label skip 0x20,
            // base unit 0x1000, date max 0x800, date min 0x400, major time unit 0x2000 and minor
            // time unit 0x4000.
            int scaleFlags = CellAttrUtil.lookupAttrTwo(auxSheet, chartRow, 131072, axisIndex, 29, -140) | 0x20;
            int deleted = 0;
            String position = null;
            double maxDate = -1.0;
            double minDate = -1.0;
            int baseUnit = 0;
            double majorDateUnit = -1.0;
            double minorDateUnit = -1.0;
            for (int i = 0; i < nodeCount; i++) {
                current = (Element) list.get(i);
                currentName = current.getName();
                if ("scaling".equalsIgnoreCase(currentName)) {
                    int scalingCount = current.nodeCount();
                    List scalingList = scalingCount > 0 ? current.content() : null;
                    for (int j = 0; j < scalingCount; j++) {
                        current = (Element) scalingList.get(j);
                        currentName = current.getName();
                        if ("orientation".equalsIgnoreCase(currentName)) {
                            if ("maxMin".equalsIgnoreCase(current.attributeValue("val"))) {
                                scaleFlags |= 0x80;
                            }
                        } else if ("max".equalsIgnoreCase(currentName)) {
                            // On non-date axes max and min are stored at once under 136 and 135;
                            // on date axes they are held until baseTimeUnit converts them.
                            double max = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), Double.NaN);
                            if (!Double.isNaN(max)) {
                                if (dateAxis != 0) {
                                    maxDate = max;
                                } else {
                                    scaleFlags ^= 2;
                                    CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 131072, axisIndex, 136, max);
                                }
                            }
                        } else if ("min".equalsIgnoreCase(currentName)) {
                            double min = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), Double.NaN);
                            if (!Double.isNaN(min)) {
                                if (dateAxis != 0) {
                                    minDate = min;
                                } else {
                                    scaleFlags ^= 1;
                                    CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 131072, axisIndex, 135, min);
                                }
                            }
                        }
                    }
                } else if ("axPos".equalsIgnoreCase(currentName)) {
                    position = current.attributeValue("val");
                } else if ("delete".equalsIgnoreCase(currentName)) {
                    deleted = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0) == 1 ? 1 : deleted;
                } else if ("majorGridlines".equalsIgnoreCase(currentName)) {
                    textFlags |= 2;
                    current = current.element("");
                    if (current != null) {
                        applyFill(131072, axisIndex, 71, -1);
                    }
                } else if ("minorGridlines".equalsIgnoreCase(currentName)) {
                    textFlags |= 0x40;
                    current = current.element("");
                    if (current != null) {
                        applyFill(131072, axisIndex, 82, -1);
                    }
                } else if ("".equalsIgnoreCase(currentName)) {
                    textFlags = !readNumberFormat(131072, axisIndex) ? textFlags ^ 0x10 : textFlags;
                } else if ("crosses".equalsIgnoreCase(currentName)) {
                    // crosses max sets 0x100 in the paired axis's scaling word.
                    if ("max".equalsIgnoreCase(current.attributeValue("val"))) {
                        int crossFlags = CellAttrUtil.lookupAttrTwo(auxSheet, chartRow, 131072, crossAxis, 29, -140) | 0x100;
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, crossAxis, 29, -140, crossFlags);
                    }
                } else if ("crossesAt".equalsIgnoreCase(currentName)) {
                    // crossesAt is applied to the paired axis. When that axis's kind has the 1 bit
                    // from readPlotArea, the value is stored as a double at 139 and its 0x10 flag
                    // flipped; otherwise it is stored as a float under -137.
                    double crossesAt = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), Double.NaN);
                    if (!Double.isNaN(crossesAt)) {
                        if (BiffUtil.isBitSet(CellAttrUtil.findAttrIndex(auxSheet, chartRow, 131072, crossAxis, -189), 0)) {
                            int crossFlags = CellAttrUtil.lookupAttrTwo(auxSheet, chartRow, 131072, crossAxis, 29, -140) ^ 0x10;
                            CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 131072, crossAxis, 139, crossesAt);
                            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, crossAxis, 29, -140, crossFlags);
                        } else {
                            CellAttrUtil.setFloatAttrIndexFlag(auxSheet, chartRow, 131072, crossAxis, 29, -137, (float) crossesAt);
                        }
                    }
                } else if ("tickLblSkip".equalsIgnoreCase(currentName)) {
                    // The label skip is clamped to 1..31999, so 0 or a missing value stores 1.
                    int labelSkip = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                    if (labelSkip < 1) {
                        labelSkip = 1;
                    } else if (labelSkip > 31999) {
                        labelSkip = 31999;
                    }
                    CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -139, labelSkip);
                    scaleFlags ^= 0x20;
                } else if ("tickMarkSkip".equalsIgnoreCase(currentName)) {
                    int markSkip = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                    if (markSkip > 0) {
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -136, markSkip);
                    }
                } else if ("crossBetween".equalsIgnoreCase(currentName)) {
                    // A crossBetween other than between flips 0x200 in the paired axis's scaling
                    // word.
                    if (!"between".equalsIgnoreCase(current.attributeValue("val"))) {
                        int crossFlags = CellAttrUtil.lookupAttrTwo(auxSheet, chartRow, 131072, crossAxis, 29, -140) ^ 0x200;
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, crossAxis, 29, -140, crossFlags);
                    }
                } else if ("baseTimeUnit".equalsIgnoreCase(currentName)) {
                    // days, months and years map to 0, 1 and 2, and an unknown unit keeps the
                    // previous value, initially 0. Date max and min read earlier in this axis are
                    // converted with toExcelDate in that unit and stored under -469 and -468.
                    String unit = current.attributeValue("val");
                    if ("days".equals(unit)) {
                        baseUnit = 0;
                    } else if ("months".equals(unit)) {
                        baseUnit = 1;
                    } else if ("years".equals(unit)) {
                        baseUnit = 2;
                    }
                    CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -470, baseUnit);
                    scaleFlags ^= 0x1000;
                    if (maxDate != -1.0) {
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -469, toExcelDate((int) maxDate, baseUnit));
                        scaleFlags ^= 0x800;
                    }
                    if (minDate != -1.0) {
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -468, toExcelDate((int) minDate, baseUnit));
                        scaleFlags ^= 0x400;
                    }
                } else if ("majorUnit".equalsIgnoreCase(currentName)) {
                    // On non-date axes majorUnit is stored at 137 and majorDateUnit is left
                    // unchanged. On date axes the value is kept in majorDateUnit for a
                    // majorTimeUnit that comes later. A NaN keeps the previous value.
                    double majorUnit = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), Double.NaN);
                    if (!Double.isNaN(majorUnit)) {
                        if (dateAxis == 0) {
                            scaleFlags ^= 4;
                            CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 131072, axisIndex, 137, majorUnit);
                            majorUnit = majorDateUnit;
                        }
                    } else {
                        majorUnit = majorDateUnit;
                    }
                    majorDateUnit = majorUnit;
                } else if ("majorTimeUnit".equalsIgnoreCase(currentName)) {
                    // majorTimeUnit stores the unit code at -471 and the held major unit,
                    // truncated to int, at -472; an unknown name stores nothing.
                    String unit = current.attributeValue("val");
                    int timeUnit = -1;
                    if ("days".equals(unit)) {
                        timeUnit = 0;
                    } else if ("months".equals(unit)) {
                        timeUnit = 1;
                    } else if ("years".equals(unit)) {
                        timeUnit = 2;
                    }
                    if (timeUnit != -1) {
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -471, timeUnit);
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -472, (int) majorDateUnit);
                        scaleFlags ^= 0x2000;
                    }
                } else if ("minorUnit".equalsIgnoreCase(currentName)) {
                    // Minor units follow the same split as major ones, using key 138 and keeping
                    // minorDateUnit for minorTimeUnit.
                    double minorUnit = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), Double.NaN);
                    if (!Double.isNaN(minorUnit)) {
                        if (dateAxis != 0) {
                            minorDateUnit = minorUnit;
                        } else {
                            scaleFlags ^= 8;
                            CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 131072, axisIndex, 138, minorUnit);
                        }
                    }
                } else if ("minorTimeUnit".equalsIgnoreCase(currentName)) {
                    String unit = current.attributeValue("val");
                    int timeUnit = -1;
                    if ("days".equals(unit)) {
                        timeUnit = 0;
                    } else if ("months".equals(unit)) {
                        timeUnit = 1;
                    } else if ("years".equals(unit)) {
                        timeUnit = 2;
                    }
                    if (timeUnit != -1) {
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -473, timeUnit);
                        CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -474, (int) minorDateUnit);
                        scaleFlags ^= 0x4000;
                    }
                } else if ("majorTickMark".equalsIgnoreCase(currentName)) {
                    String tickMark = current.attributeValue("val");
                    majorTick = BiffUtil.indexOf(tickMarkNames, tickMark);
                } else if ("minorTickMark".equalsIgnoreCase(currentName)) {
                    String tickMark = current.attributeValue("val");
                    minorTick = BiffUtil.indexOf(tickMarkNames, tickMark);
                } else if ("tickLblPos".equalsIgnoreCase(currentName)) {
                    String labelPos = current.attributeValue("val");
                    labelPosition = BiffUtil.indexOf(tickLabelPositions, labelPos);
                } else if ("title".equalsIgnoreCase(currentName)) {
                    // Axis titles use title index axisIndex + 1, and axis 4 uses 9.
                    readTitleElement(axisIndex == 4 ? 9 : axisIndex + 1, position);
                } else if ("".equalsIgnoreCase(currentName)) {
                    applyBodyProperties(current.element("bodyPr"), 131072, axisIndex);
                    applyTextStyle(131072, axisIndex);
                } else if ("".equalsIgnoreCase(currentName)) {
                    applyFill(131072, axisIndex, 70, -1);
                } else if ("dispUnits".equalsIgnoreCase(currentName)) {
                    // A display-units label adds 0x40 to the scaling word.
                    scaleFlags = readDisplayUnits(axisIndex) ? scaleFlags | 0x40 : scaleFlags;
                } else if ("lblOffset".equalsIgnoreCase(currentName)) {
                    int offset = NumberParser.parseIntOrDefault(current.attributeValue("val"), 100);
                    CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 26, -148, offset);
                }
            }
            // Major marks occupy bits 4..7 as 1 << (code + 4), with 0x20 when no major mark was
            // read. Minor marks occupy bits 8..11 as 1 << (code + 8). A label position clears the
            // bits above 11 and sets 1 << (code + 12). For major cross and minor none this gives
            // (flags & 0xff0f) | 0x80, then (result & 0xf0ff) | 0x100.
            if (majorTick == -1) {
                tickFlags = 0xff0f & tickFlags | 0x20;
            } else if (majorTick != -1) {
                tickFlags = 0xff0f & tickFlags | 1 << majorTick + 4;
            }
            if (minorTick != -1) {
                tickFlags = tickFlags & 0xf0ff | 1 << minorTick + 8;
            }
            int axisFlags = labelPosition != -1 ? tickFlags & 0xfff | 1 << labelPosition + 12 : tickFlags;
            // A visible axis adds its layout bit, 0x10 << axisIndex, or 0x200 for axis 4. A
            // deleted axis of the other kind at index 0 in a family 7 chart sets -460 on row 58 to
            // 0.
            if (deleted == 0) {
                if (axisIndex == 4) {
                    layoutFlags |= 0x200;
                } else {
                    layoutFlags |= 1 << axisIndex + 4;
                }
            } else if (otherAxis != 0 && axisIndex == 0
                    && CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209) >> 16 == 7) {
                CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -460, 0);
            }
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 131072, axisIndex, -190, textFlags);
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 131072, axisIndex, -189, axisFlags);
            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -140, scaleFlags);
        }
    }

    /**
     * Takes the text of the first cached point under a string reference and stores it with a
     * trailing newline as a plain Text in the chart default font. A missing element at any step,
     * or empty text, stores nothing.
     */
    private void readStrRef(int group, int row) {
        current = current.element("strCache");
        if (current != null) {
            current = current.element("");
            if (current != null) {
                current = current.element("");
                if (current != null) {
                    String value = current.getText();
                    if (ParseUtil.isNotEmpty(value)) {
                        String label = value + "\n";
                        int fontIndex = CellAttrUtil.lookupAttr(auxSheet, chartRow, 196608, 10);
                        Text text = new Text(fontIndex, label.toCharArray(), auxSheet);
                        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 10, fontIndex);
                        CellAttrUtil.updateObjectAttr(auxSheet, chartRow, group, row, text);
                    }
                }
            }
        }
    }

    /**
     * Reads the legend's position, shape properties, per-entry deletions and text styles, layout
     * and text. Afterwards, when applyFill gave the legend no line, a line record from
     * createStyleRecord(1, 1, 1, 0) is stored under 27, and with no fill -210 on row 19 is set to
     * 1.
     */
    private void readLegend() {
        layoutFlags |= 8;
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("legendPos".equalsIgnoreCase(currentName)) {
                String positionName = current.attributeValue("val");
                // A matched position is stored as 1 to 5 at 16220, and positions 1 and 3 also set
                // 16225 to 0.
                int position = BiffUtil.indexOf(new String[]{"", "", "", "", ""}, positionName) + 1;
                if (position >= 1 && position <= 5) {
                    CellAttrUtil.setOtherInt(auxSheet, chartRow, 458752, 16220, position);
                    if (position == 1 || position == 3) {
                        CellAttrUtil.setOtherInt(auxSheet, chartRow, 458752, 16225, 0);
                    }
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                // A legend shadow sets -185 to 3.
                if (applyFill(458752, -1, 27, 19)) {
                    CellAttrUtil.setIntAttr(auxSheet, chartRow, 458752, -185, 3);
                }
            } else if ("legendEntry".equalsIgnoreCase(currentName)) {
                int entryCount = current.nodeCount();
                if (entryCount > 0) {
                    int entryIndex = -1;
                    List entries = current.content();
                    for (int j = 0; j < entryCount; j++) {
                        current = (Element) entries.get(j);
                        currentName = current.getName();
                        if ("idx".equalsIgnoreCase(currentName)) {
                            entryIndex = NumberParser.parseIntOrDefault(current.attributeValue("val"), -1);
                            if (entryIndex < 0) {
                                break;
                            }
                        } else if ("delete".equalsIgnoreCase(currentName)) {
                            // Entry deletion depends on chart and index. In a family 3 chart whose
                            // series are all in group 0, the entry is a data point, and -459 on
                            // that point row is set to 0. Otherwise an index at or past the series
                            // count refers to trendlines: with 3 series, idx 4 means the trendline
                            // whose -171 is 1, and its -172 bit 0 is flipped. A smaller index sets
                            // -181 on the series to 0 when deleted and 1 otherwise.
                            int delete = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                            int linkCount;
                            if (seriesLinks == null) {
                                linkCount = 0;
                            } else {
                                linkCount = seriesLinks.size();
                            }
                            if (CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209) >> 16 == 3) {
                                int[] rows = CellAttrUtil.getLinkIndexes(auxSheet, chartRow, false);
                                int allInFirstGroup = 1;
                                for (int k = 0; k < linkCount; k++) {
                                    allInFirstGroup &= CellAttrUtil.lookupSubOtherOrDefault(auxSheet, chartRow, 655360, rows[k], 16242) == 0 ? 1 : 0;
                                }
                                if (allInFirstGroup != 0) {
                                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 327680, entryIndex, -459, 0);
                                    continue;
                                }
                            }
                            if (linkCount <= entryIndex) {
                                entryIndex -= linkCount;
                                int[] trendRows = CellAttrUtil.getSortedValueIndexes(auxSheet, chartRow, false);
                                int trendCount;
                                if (trendRows == null) {
                                    trendCount = 0;
                                } else {
                                    trendCount = trendRows.length;
                                }
                                if (trendCount != 0) {
                                    for (int k = 0; k < trendCount; k++) {
                                        if (CellAttrUtil.findAttrIndex(auxSheet, chartRow, 851968, k, -171) == entryIndex) {
                                            int trendFlags = CellAttrUtil.findAttrIndex(auxSheet, chartRow, 851968, k, -172) ^ 1;
                                            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 851968, k, -172, trendFlags);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, entryIndex, -181, delete == 1 ? 0 : 1);
                            }
                        } else if ("".equalsIgnoreCase(currentName)) {
                            // Per-entry text properties go to group 524288 at the entry index, so
                            // idx must come before them.
                            applyTextStyle(524288, entryIndex);
                        }
                    }
                }
            } else if ("layout".equalsIgnoreCase(currentName)) {
                readManualLayout(458752, -1);
            } else if ("".equalsIgnoreCase(currentName)) {
                applyTextStyle(458752, -1);
            }
        }
        if (!legendLineSet) {
            int line = CellAttrUtil.createStyleRecord(auxSheet, 1, 1, 1, 0);
            CellAttrUtil.setIntAttr(auxSheet, chartRow, 458752, 27, line);
        }
        if (!legendFillSet) {
            CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 458752, 19, -210, 1);
        }
    }

    /**
     * Gives a series default formatting when it had no fill or marker. Family 2 except sub 6, and
     * family 4 except sub 0, get -155 = 2 and -153 = 3 under 72. Other families get a chooseColor
     * colour as a mark record under 66, unless no colour is available.
     */
    private void applyDefaultSeriesStyle(int seriesIndex, int type) {
        if (chartStyle > 0) {
            int family = type >> 16;
            int subType = type & 0xf;
            if (family == 2 && subType != 6 || family == 4 && subType != 0) {
                CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 655360, seriesIndex, 72, -155, 2);
                CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 655360, seriesIndex, 72, -153, 3);
            } else {
                int color = chooseColor(seriesIndex);
                if (color != Integer.MAX_VALUE) {
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, seriesIndex, 66,
                            CellAttrUtil.createMarkRecord(auxSheet, 2, color));
                }
            }
        }
    }

    /**
     * Reads display units for axes 0 to 3, whose label goes to group 786432 at rows 5 to 8 (row 0
     * for other axes). A built-in unit stores its position plus one at -138: hundreds 1, millions
     * 5, trillions 9. Returns true when a label element exists, which makes readAxis add 0x40.
     */
    private boolean readDisplayUnits(int axisIndex) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int labelRow;
        if (axisIndex == 0) {
            labelRow = 5;
        } else if (axisIndex == 1) {
            labelRow = 6;
        } else if (axisIndex == 2) {
            labelRow = 7;
        } else if (axisIndex == 3) {
            labelRow = 8;
        } else {
            labelRow = 0;
        }
        boolean hasLabel = false;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("builtInUnit".equalsIgnoreCase(currentName)) {
                int unit = BiffUtil.indexOf(new String[]{"hundreds", "thousands", "tenThousands", "hundredThousands",
                        "millions", "tenMillions", "hundredMillions", "billions", "trillions"}, current.attributeValue("val"));
                CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 131072, axisIndex, 29, -138, unit + 1);
            } else if ("dispUnitsLbl".equalsIgnoreCase(currentName)) {
                hasLabel = true;
                int defaultLabel = 1;
                List children = current.elements();
                if (children != null) {
                    int size = children.size();
                    for (int j = 0; j < size; j++) {
                        current = (Element) children.get(j);
                        currentName = current.getName();
                        if ("".equalsIgnoreCase(currentName)) {
                            applyFill(786432, labelRow, 19, 27);
                        } else if ("".equalsIgnoreCase(currentName) || "".equalsIgnoreCase(currentName)) {
                            defaultLabel = 0;
                            Element bodyPr = current.element("bodyPr");
                            Element rich = current.element("rich");
                            if (rich != null) {
                                if (bodyPr == null) {
                                    bodyPr = rich.element("bodyPr");
                                }
                                current = rich;
                            }
                            applyBodyProperties(bodyPr, 786432, labelRow);
                            readRichText(786432, labelRow);
                        }
                    }
                }
                // A label without a text child gets defaults: a 90-degree alignment record and a
                // bold font.
                if (defaultLabel != 0) {
                    int alignment = CellAttrUtil.createAttrRecord(auxSheet, 0, 100, 0, 90, 1, 1);
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, labelRow, 26, alignment);
                    CellFont font = new CellFont();
                    font.setStyle(1);
                    font.setStyleSet(true);
                    int fontIndex = AttrStyleHelper.getDocAttrIndex(font, editor);
                    CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 786432, labelRow, 10, fontIndex);
                }
            }
        }
        return hasLabel;
    }

    /**
     * Builds a line record from the line element in current and returns its index, or -1 when the
     * line has a fill but no colour could be resolved; noFill gives record (1, 1, 1, 0). Otherwise
     * the width attribute, in EMUs with default 9525, is converted to points (12700 per point) and
     * then to a weight: up to 0.5 pt 1, up to 1.5 pt 2, up to 2.5 pt 3, above that 4. The default
     * 0.75 pt gives 2, and 28575 (2.25 pt) gives 3.
     */
    private int readLineFormat() {
        int defaultColor = 0;
        int fillType;
        if (current.element("noFill") != null) {
            fillType = 1;
        } else {
            fillType = 2;
        }
        int weight;
        int style;
        Color color;
        if (fillType == 2) {
            float points = ParseUtil.parseFloatPrefix(current.attributeValue(""), 9525.0F) / 12700.0F;
            weight = points <= 0.5F ? 1 : points <= 1.5F ? 2 : points <= 2.5F ? 3 : 4;
            List list = current.elements();
            int count = list == null ? 0 : list.size();
            color = null;
            style = 1;
            for (int i = 0; i < count; i++) {
                current = (Element) list.get(i);
                currentName = current.getName();
                if ("".equalsIgnoreCase(currentName)) {
                    String dash = current.attributeValue("val");
                    // Dash names map to styles: dash and lgDash 2, dashDot and lgDashDot 4,
                    // lgDashDotDot 5, and two further names 3; other names keep the previous
                    // style.
                    style = !"".equalsIgnoreCase(dash) && !"".equalsIgnoreCase(dash)
                            ? !"lgDash".equalsIgnoreCase(dash) && !"dash".equalsIgnoreCase(dash)
                            ? !"lgDashDot".equalsIgnoreCase(dash) && !"dashDot".equalsIgnoreCase(dash)
                            ? "lgDashDotDot".equalsIgnoreCase(dash) ? 5 : style : 4 : 2 : 3;
                } else if ("solidFill".equalsIgnoreCase(currentName)) {
                    ColorResolver colors = ooxReader.getStyleStore();
                    colors.resolveColor(current, null, 0);
                    color = colors.getMainColor();
                } else if ("pattFill".equalsIgnoreCase(currentName)) {
                    // A pattern fill may set styles 6 to 8 by preset and takes its colour from the
                    // child selected here.
                    String preset = current.attributeValue("prst");
                    if ("".equalsIgnoreCase(preset)) {
                        style = 6;
                    } else if ("".equalsIgnoreCase(preset)) {
                        style = 7;
                    } else if ("".equalsIgnoreCase(preset)) {
                        style = 8;
                    }
                    Element patternColor = (Element) ParseUtil.selectChild(current, "");
                    if (patternColor != null) {
                        ColorResolver colors = ooxReader.getStyleStore();
                        colors.resolveColor(patternColor, null, 0);
                        color = colors.getMainColor();
                    }
                }
            }
        } else {
            color = null;
            weight = 1;
            style = 1;
        }
        return color == null && fillType == 2 ? -1
                : CellAttrUtil.createStyleRecord(auxSheet, fillType, style, weight, color != null ? color.getRGB() : defaultColor);
    }

    /**
     * Reads a label element for group and row, writing show flags at -134 under key 31; with group
     * and row -1, the group-level call from readChartGroup, the flags go to dataLabelFlags
     * instead. A nested point label recurses with group 327680. A number format marks a series'
     * labels as formatted, and a format that is not source-linked flips 2 in -172 for trendlines,
     * sets -175 to 0 for series or -177 to 0 otherwise. Returns the separator text.
     */
    private String readDataLabels(int group, int row) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int flags = 0;
        int deleted = 0;
        String separator = null;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            int family = CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209) >> 16;
            if ("idx".equalsIgnoreCase(currentName)) {
                // idx packs the series row and point index, so row 3 with idx 4 gives (3 << 16) +
                // 4 = 196612.
                row = (row << 16) + NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
            } else if (group == 327680 && "layout".equalsIgnoreCase(currentName) && family == 3) {
                // Label layout is read only for points of family 3 charts, and not in the
                // linked-workbook case with ooxReader type 26.
                if (reader != null || ooxReader == null || ooxReader.getType() != 26 || !linkedWorkbook) {
                    readManualLayout(group, row);
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                if (group == 655360) {
                    seriesLabelNumFmt = true;
                }
                if (!readNumberFormat(group, row)) {
                    if (group == 851968) {
                        int trendFlags = CellAttrUtil.findAttrIndex(auxSheet, chartRow, group, row, -172) ^ 2;
                        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, -172, trendFlags);
                    } else if (group == 655360) {
                        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, -175, 0);
                    } else {
                        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, -177, 0);
                    }
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                readDataLabels(327680, row);
            } else if ("showLegendKey".equalsIgnoreCase(currentName)) {
                // Flag values: series name 1, category name 2, value 4, percent 8, bubble size
                // 0x10 and legend key 0x20, so showing value and percent gives 12.
                flags = NumberParser.parseInt(current.attributeValue("val")) == 1 ? flags | 0x20 : flags;
            } else if ("showCatName".equalsIgnoreCase(currentName)) {
                flags = NumberParser.parseInt(current.attributeValue("val")) == 1 ? flags | 2 : flags;
            } else if ("showSerName".equalsIgnoreCase(currentName)) {
                flags = NumberParser.parseInt(current.attributeValue("val")) == 1 ? flags | 1 : flags;
            } else if ("showVal".equalsIgnoreCase(currentName)) {
                flags = NumberParser.parseInt(current.attributeValue("val")) == 1 ? flags | 4 : flags;
            } else if ("showPercent".equalsIgnoreCase(currentName)) {
                if (NumberParser.parseInt(current.attributeValue("val")) == 1) {
                    if (group == 655360) {
                        seriesPercentLabel = true;
                    }
                    flags |= 8;
                }
            } else if ("showBubbleSize".equalsIgnoreCase(currentName)) {
                flags = NumberParser.parseInt(current.attributeValue("val")) == 1 ? flags | 0x10 : flags;
            } else if ("showLeaderLines".equalsIgnoreCase(currentName)) {
                // Only hidden leader lines are recorded, as 16422 = 0.
                int show = NumberParser.parseIntOrDefault(current.attributeValue("val"), 1);
                if (show == 0) {
                    CellAttrUtil.setOtherInt(auxSheet, chartRow, 196608, 16422, show);
                }
            } else if ("separator".equalsIgnoreCase(currentName)) {
                separator = current.getText();
                if (separator != null && group != -1 && row != -1) {
                    CellAttrUtil.setStringAttrAt(auxSheet, chartRow, group, row, 31, 125, separator);
                }
            } else if ("delete".equalsIgnoreCase(currentName)) {
                deleted = NumberParser.parseInt(current.attributeValue("val")) == 1 ? 1 : 0;
            } else if ("".equalsIgnoreCase(currentName)) {
                readTextBody(group, row);
            } else if ("".equalsIgnoreCase(currentName)) {
                applyBodyProperties(current.element("bodyPr"), group, row);
                applyTextStyle(group, row);
            } else if ("".equalsIgnoreCase(currentName)) {
                if (group == 655360) {
                    applyFill(group, row, 73, 67);
                } else {
                    applyFill(group, row, 75, 69);
                }
            }
        }
        // Trendline labels (group 851968) store no flags here, and a deleted label replaces all
        // flags with 64.
        if (group != 851968) {
            if (deleted != 0) {
                flags = 64;
            }
            if (flags != 0) {
                if (row == -1 && group == -1) {
                    dataLabelFlags = flags;
                } else {
                    CellAttrUtil.setIntAttrPair(auxSheet, chartRow, group, row, 31, -134, flags);
                }
            }
        }
        return separator;
    }

    /**
     * Reads a series marker into key 30. none stores symbol type 1 at -163. Other symbols store a
     * full record with type 2, a shape code (Square 1, Diamond 2, Triangle 3, Star 5, Dash 6, Dot
     * 7, Circle 8, Plus 9, unknown names 0), the size, line and fill colours and the transparency.
     * With no symbol child, nothing is stored.
     */
    private void readMarker(int seriesIndex) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int symbolType = 0;
        int symbolShape = 0;
        int lineColor = Integer.MAX_VALUE;
        int fillColor = Integer.MAX_VALUE;
        int transparency = -1;
        int size = 5;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("symbol".equalsIgnoreCase(currentName)) {
                String symbol = current.attributeValue("val");
                if ("none".equalsIgnoreCase(symbol)) {
                    symbolType = 1;
                } else {
                    symbolType = 2;
                    if ("Diamond".equalsIgnoreCase(symbol)) {
                        symbolShape = 2;
                    } else if ("Square".equalsIgnoreCase(symbol)) {
                        symbolShape = 1;
                    } else if ("Triangle".equalsIgnoreCase(symbol)) {
                        symbolShape = 3;
                    } else if ("".equalsIgnoreCase(symbol)) {
                        symbolShape = 4;
                    } else if ("Star".equalsIgnoreCase(symbol)) {
                        symbolShape = 5;
                    } else if ("Dot".equalsIgnoreCase(symbol)) {
                        symbolShape = 7;
                    } else if ("Dash".equalsIgnoreCase(symbol)) {
                        symbolShape = 6;
                    } else if ("Circle".equalsIgnoreCase(symbol)) {
                        symbolShape = 8;
                    } else if ("Plus".equalsIgnoreCase(symbol)) {
                        symbolShape = 9;
                    }
                }
            } else if ("size".equalsIgnoreCase(currentName)) {
                // Size defaults to 5 and is capped at 32; smaller values pass as given.
                size = NumberParser.parseIntOrDefault(current.attributeValue("val"), 5);
                if (size > 32) {
                    size = 32;
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                // Within the marker's shape properties, a solid fill sets the fill colour, noFill
                // sets transparency -2, and the line's solid fill sets the line colour; colours
                // left unset stay Integer.MAX_VALUE.
                Element solidFill = (Element) ParseUtil.selectChild(current, "solidFill");
                if (solidFill != null) {
                    ColorResolver colors = ooxReader.getStyleStore();
                    colors.resolveColor(solidFill, null, 0);
                    Color color = colors.getMainColor();
                    if (color == null) {
                        transparency = -1;
                    } else {
                        fillColor = color.getRGB();
                    }
                }
                if ((Element) ParseUtil.selectChild(current, "noFill") != null) {
                    transparency = -2;
                }
                Element line = (Element) ParseUtil.selectChild(current, "");
                if (line != null) {
                    Element lineFill = (Element) ParseUtil.selectChild(line, "solidFill");
                    if (lineFill != null) {
                        ColorResolver colors = ooxReader.getStyleStore();
                        colors.resolveColor(lineFill, null, 0);
                        Color color = colors.getMainColor();
                        if (color != null) {
                            lineColor = color.getRGB();
                        }
                    }
                }
            }
        }
        if (symbolType == 2) {
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 655360, seriesIndex, 30,
                    CellAttrUtil.createAttrRecord(auxSheet, symbolType, symbolShape, size, lineColor, fillColor, -1, transparency));
        } else if (symbolType == 1) {
            CellAttrUtil.setIntAttrPair(auxSheet, chartRow, 655360, seriesIndex, 30, -163, symbolType);
        }
    }

    /**
     * Theme colours apply only when chartStyle % 8 == 1, that is styles 1, 9, 17, 25, 33 and 41
     * within the clamped range; style 2 gives Integer.MAX_VALUE, meaning no colour.
     */
    private int chooseColor(int seriesIndex) {
        int color;
        if (chartStyle % 8 - 1 == 0) {
            color = computeThemeColor(seriesIndex);
        } else {
            int groups = seriesCount / 6;
            if (seriesCount % 6 != 0) {
                int rounded = groups + 1;
            }
            color = Integer.MAX_VALUE;
        }
        return color;
    }

    /**
     * Reads the 3-D view into row 58 of group 196608, storing each value only inside its range:
     * rotX -90..90, rotY 0..360 (also kept in rotationY), hPercent 5..500, depthPercent 1..2000,
     * and perspective 0..200 halved, so 30 stores 15. The flag word at -103 gets 2 from the last
     * tested child and 1 when hPercent is absent or out of range.
     */
    private void readView3D() {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int heightPercent = 0;
        int flags = 0;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("rotX".equalsIgnoreCase(currentName)) {
                int rotation = NumberParser.parseIntOrDefault(current.attributeValue("val"), -100);
                if (rotation >= -90 && rotation <= 90) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -381, rotation);
                }
            } else if ("rotY".equalsIgnoreCase(currentName)) {
                int rotation = NumberParser.parseIntOrDefault(current.attributeValue("val"), -1);
                if (rotation >= 0 && rotation <= 360) {
                    rotationY = rotation;
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -380, rotation);
                }
            } else if ("hPercent".equalsIgnoreCase(currentName)) {
                heightPercent = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                if (heightPercent >= 5 && heightPercent <= 500) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -100, heightPercent);
                }
            } else if ("depthPercent".equalsIgnoreCase(currentName)) {
                int depth = NumberParser.parseIntOrDefault(current.attributeValue("val"), 0);
                if (depth > 0 && depth <= 2000) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -379, depth);
                }
            } else if ("perspective".equalsIgnoreCase(currentName)) {
                int perspective = NumberParser.parseIntOrDefault(current.attributeValue("val"), -1);
                if (perspective >= 0 && perspective <= 200) {
                    CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -69, perspective / 2);
                }
            } else if ("".equalsIgnoreCase(currentName)
                    && NumberParser.parseIntOrDefault(current.attributeValue("val"), 1) == 1) {
                flags |= 2;
            }
        }
        int viewFlags = heightPercent >= 5 && heightPercent <= 500 ? flags : flags | 1;
        CellAttrUtil.setIntAttrOnRow(auxSheet, chartRow, 196608, 58, -103, viewFlags);
    }

    /**
     * Reads a trendline into group 851968 at row (series << 16) + trendIndex, so the second
     * trendline of series 1 is row 65537. flags starts at 11: a name flips 8, an intercept sets 4,
     * dispEq sets 0x10 and one more flag sets 0x20. A named trendline that shows its equation
     * stores (11 ^ 8) | 0x10 = 19 at -172, with the type position at -170.
     */
    private void readTrendline(int seriesIndex, int trendIndex) {
        int nodeCount = current.nodeCount();
        List list = nodeCount > 0 ? current.content() : null;
        int row = (seriesIndex << 16) + trendIndex;
        int flags = 11;
        int type = 0;
        for (int i = 0; i < nodeCount; i++) {
            current = (Element) list.get(i);
            currentName = current.getName();
            if ("name".equalsIgnoreCase(currentName)) {
                CellAttrUtil.setSubStringAttr(auxSheet, chartRow, 851968, row, 128, current.getText());
                flags ^= 8;
            } else if ("trendlineType".equalsIgnoreCase(currentName)) {
                String typeName = current.attributeValue("val");
                type = BiffUtil.indexOf(trendlineTypes, typeName);
            } else if ("".equalsIgnoreCase(currentName)) {
                applyFill(851968, row, 76, -1);
            } else if ("order".equalsIgnoreCase(currentName)) {
                // order and period default to 2 when unparseable.
                int order = NumberParser.parseIntOrDefault(current.attributeValue("val"), 2);
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 851968, row, -167, order);
            } else if ("period".equalsIgnoreCase(currentName)) {
                int period = NumberParser.parseIntOrDefault(current.attributeValue("val"), 2);
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 851968, row, -168, period);
            } else if ("intercept".equalsIgnoreCase(currentName)) {
                double intercept = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), 1.0);
                if (!new Double(intercept).isNaN()) {
                    CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 851968, row, 142, intercept);
                    flags |= 4;
                }
            } else if ("".equalsIgnoreCase(currentName)) {
                if (NumberParser.parseIntOrDefault(current.attributeValue("val"), 0) == 1) {
                    flags |= 0x20;
                }
            } else if ("dispEq".equalsIgnoreCase(currentName)) {
                if (NumberParser.parseIntOrDefault(current.attributeValue("val"), 0) == 1) {
                    flags |= 0x10;
                }
            } else if ("forward".equalsIgnoreCase(currentName)) {
                double forward = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), 0.0);
                if (!new Double(forward).isNaN()) {
                    CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 851968, row, 141, forward);
                }
            } else if ("backward".equalsIgnoreCase(currentName)) {
                double backward = NumberParser.parseDoubleOrDefault(current.attributeValue("val"), 0.0);
                if (!new Double(backward).isNaN()) {
                    CellAttrUtil.setDoubleAttr(auxSheet, chartRow, 851968, row, 143, backward);
                }
            } else if ("trendlineLbl".equalsIgnoreCase(currentName)) {
                readDataLabels(851968, row);
            }
        }
        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 851968, row, -172, flags);
        CellAttrUtil.clearAttrByKey(auxSheet, chartRow, 851968, row, -170, type);
    }

    /**
     * Picks a series colour from colorTable by series count: 1 to 5 series use seriesIndex, 6 to
     * 11 add 5, 12 to 17 add 16, 18 to 23 add 33, and 24 to 29 add 56. From 30 to 255 series a
     * grey level is interpolated per position within a group of six; at 0 or above 255 series the
     * result is Integer.MAX_VALUE.
     */
    private int computeThemeColor(int seriesIndex) {
        int color;
        if (seriesCount >= 1 && seriesCount <= 5) {
            color = colorTable[seriesIndex];
        } else if (seriesCount >= 6 && seriesCount <= 11) {
            color = colorTable[seriesIndex + 5];
        } else if (seriesCount >= 12 && seriesCount <= 17) {
            color = colorTable[seriesIndex + 16];
        } else if (seriesCount >= 18 && seriesCount <= 23) {
            color = colorTable[seriesIndex + 33];
        } else if (seriesCount >= 24 && seriesCount <= 29) {
            color = colorTable[seriesIndex + 56];
        } else if (seriesCount >= 30 && seriesCount <= 255) {
            int[] endColors = {};
            int[] startColors = {};
            int[] startColors54 = {};
            int[] startColors96 = {};
            if (seriesCount < 30 || seriesCount > 53) {
                if (seriesCount >= 54 && seriesCount <= 95) {
                    startColors = startColors54;
                } else if (seriesCount >= 96 && seriesCount <= 255) {
                    startColors = startColors96;
                } else {
                    startColors = null;
                }
            }
            int shade;
            // The first (seriesCount / 12 + 1) * 6 series move from the start shade toward the end
            // shade in seriesCount / 12 steps, and the rest move from the end shade toward the
            // second start set. With 36 series the split is at 24, and series 8 takes step 1 of 3.
            if (seriesIndex < (seriesCount / 12 + 1) * 6) {
                int base = startColors[seriesIndex % 6];
                int step = seriesIndex / 6;
                shade = (endColors[seriesIndex % 6] - startColors[seriesIndex % 6]) * step / (seriesCount / 12) + base;
            } else {
                int base = endColors[seriesIndex % 6];
                int step = seriesIndex / 6 - seriesCount / 12;
                shade = (startColors[seriesIndex % 6 + 6] - endColors[seriesIndex % 6]) * step / (seriesCount / 12) + base;
            }
            // The single shade is copied into all three colour bytes, so 0x40 gives 0x404040.
            color = shade + ((shade << 16 & 0xffffff) + (shade << 8 & 0xffffff));
        } else {
            color = Integer.MAX_VALUE;
        }
        return color;
    }

    /**
     * Reads a manualLayout under current; a position needs both x and y, and how it is stored
     * depends on group. The legend keeps x and y in [0, 1) and adds width and height below 1 only
     * for families 0 and 4, family 5 sub 1 and family 7 sub 2. Titles store x and y unchecked, and
     * data points accept (-1, 1). The plot area keeps x and y in [0, 1) and its size in fields for
     * finishChart.
     */
    private void readManualLayout(int group, int row) {
        Element layout = current.element("manualLayout");
        if (layout != null) {
            List list = layout.elements();
            if (list != null) {
                String xText = null;
                String yText = null;
                String widthText = null;
                String heightText = null;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Element child = (Element) list.get(i);
                    if (child != null) {
                        String name = child.getName();
                        if ("".equalsIgnoreCase(name)) {
                            xText = child.attributeValue("val");
                        } else if ("".equalsIgnoreCase(name)) {
                            yText = child.attributeValue("val");
                        } else if ("".equalsIgnoreCase(name)) {
                            widthText = child.attributeValue("val");
                        } else if ("".equalsIgnoreCase(name)) {
                            heightText = child.attributeValue("val");
                        }
                    }
                }
                if (ParseUtil.isNotEmpty(xText) && ParseUtil.isNotEmpty(yText)) {
                    float x = NumberParser.parseFloatOrDefault(xText, -1.0F);
                    float y = NumberParser.parseFloatOrDefault(yText, -1.0F);
                    if (group == 458752) {
                        if (x >= 0.0F && y >= 0.0F && x < 1.0F && y < 1.0F) {
                            CellAttrUtil.setFloatAttr(auxSheet, chartRow, 458752, 16221, x);
                            CellAttrUtil.setFloatAttr(auxSheet, chartRow, 458752, 16222, y);
                            if (ParseUtil.isNotEmpty(widthText) && ParseUtil.isNotEmpty(heightText)) {
                                float width = NumberParser.parseFloatOrDefault(widthText, 1.0F);
                                float height = NumberParser.parseFloatOrDefault(heightText, 1.0F);
                                int type = CellAttrUtil.lookupAttrNoCreate(auxSheet, chartRow, 196608, 16209);
                                int family = type >> 16;
                                int subType = type & 0xf;
                                if (width < 1.0F && height < 1.0F
                                        && (family == 0 || family == 4 || family == 5 && subType == 1 || family == 7 && subType == 2)) {
                                    CellAttrUtil.setFloatAttr(auxSheet, chartRow, 458752, 16223, width);
                                    CellAttrUtil.setFloatAttr(auxSheet, chartRow, 458752, 16224, height);
                                }
                            }
                        }
                    } else if (group == 786432) {
                        CellAttrUtil.setFloatAttrOnRow(auxSheet, chartRow, 786432, row, 16215, x);
                        CellAttrUtil.setFloatAttrOnRow(auxSheet, chartRow, 786432, row, 16216, y);
                    } else if (group == 327680) {
                        if (x > -1.0F && x < 1.0F && y > -1.0F && y < 1.0F) {
                            CellAttrUtil.setFloatAttrOnRow(auxSheet, chartRow, 327680, row, 16447, x);
                            CellAttrUtil.setFloatAttrOnRow(auxSheet, chartRow, 327680, row, 16448, y);
                        }
                    } else if (group == 262144 && x >= 0.0F && y >= 0.0F && x < 1.0F && y < 1.0F) {
                        plotX = x;
                        plotY = y;
                        if (ParseUtil.isNotEmpty(widthText) && ParseUtil.isNotEmpty(heightText)) {
                            plotWidth = NumberParser.parseFloatOrDefault(widthText, 1.0F);
                            plotHeight = NumberParser.parseFloatOrDefault(heightText, 1.0F);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads text properties from current on top of a clone of defaultFont and stores the font
     * index under key 10, on the group when row is -1 and on the row otherwise. For the chart-wide
     * call (group 196608, row -1) the result also becomes defaultFont, so later titles and text
     * start from it.
     */
    private void applyTextStyle(int group, int row) {
        CellFont font = readTextProperties((CellFont) defaultFont.clone());
        int fontIndex = AttrStyleHelper.getDocAttrIndex(font, editor);
        if (row == -1) {
            CellAttrUtil.setIntAttr(auxSheet, chartRow, group, 10, fontIndex);
            if (group == 196608) {
                defaultFont = font;
            }
        } else {
            CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 10, fontIndex);
        }
    }

    /**
     * Converts the format code of current, taken from its formatCode attribute or child, into a
     * Java pattern, stores its category at -260 and the pattern under key 25 of group and row, and
     * returns whether it is source-linked. m/d/yyyy is first replaced by a resource date format.
     * Category 6 and externalMode make it return false, and a pattern the converter rejects
     * returns true with nothing stored.
     */
    private boolean readNumberFormat(int group, int row) {
        boolean sourceLinked = true;
        String code = current.attributeValue("formatCode");
        String format = DoorsBiffParser.winFormatToJavaFomat(
                code == null ? current.element("formatCode").getText() : code, new StringBuffer());
        if (format != null) {
            if ("m/d/yyyy".equals(format)) {
                format = SSResourceObjectCons.CHN_DATE_FORMAT[8];
            }
            int category = FormatClassifier.classify(format);
            if (category != -1 && format != null) {
                CellAttrUtil.setIntAttrPair(auxSheet, chartRow, group, row, 25, -260, category);
                int formatIndex = CellAttrUtil.findAttrIndex(auxSheet, chartRow, group, row, 25);
                int updated = CellAttrUtil.indexOfString(auxSheet, 268435485, formatIndex, 124, format);
                CellAttrUtil.clearAttrByKey(auxSheet, chartRow, group, row, 25, updated);
            }
            sourceLinked = category != 6 && !externalMode
                    ? NumberParser.parseIntOrDefault(current.attributeValue("sourceLinked"), 1) == 1 : false;
        }
        return sourceLinked;
    }

    /**
     * Turns a date-axis value given in months (unit 1) or years (unit 2) into a day serial; unit 0
     * returns the value unchanged. In months, 1450 gives year 1450 / 12 + 1900 = 2020 and month
     * 1450 % 12 = 10; years give 1900 + value and month 1. Years below 30 are taken as 20xx and
     * years below 100 as 19xx.
     */
    private int toExcelDate(int value, int unit) {
        if (unit != 0) {
            int year = 1900;
            int month;
            if (unit == 1) {
                year = value / 12 + 1900;
                month = value % 12;
            } else if (unit == 2) {
                year = 1900 + value;
                month = 1;
            } else {
                month = 1;
            }
            if (year < 30) {
                year += 2000;
            } else if (year < 100) {
                year += 1900;
            }
            int leap = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 1 : 0;
            int[] monthDays = {};
            int days = year * 365 - 693959 + year / 4 - year / 100 + year / 400;
            for (int m = month - 2; m >= 0; m--) {
                days = monthDays[m] + days;
            }
            value = (month < 3 && leap != 0 ? days - 1 : days) + 1;
        }
        return value;
    }

    /**
     * Null until readChartSpace meets a userShapes child with a resolvable target.
     */
    public String getUserShapesPath() {
        return userShapesPath;
    }

    /**
     * Entry point for a chart part at path, attached to shape; the chartSpace's externalData
     * relationship decides the route. External goes through readExternalChart with externalMode
     * on. Otherwise the workbook target is opened, the chart is read into a new chart row on its
     * first sheet, that workbook is imported into the target's book, and the last imported shape
     * is linked to shape. Without externalData, or when the workbook cannot be bound, nothing is
     * read; exceptions are printed and swallowed.
     */
    public void loadChart(String path, AuxSheet targetSheet, ShapeObject shape, float width, float height) {
        try {
            String relId = null;
            int i = 0;
            Element chartSpace = ooxReader.parseXml(path);
            relationships = ooxReader.getRelationsFor(path);
            if (chartSpace != null) {
                int nodeCount = chartSpace.nodeCount();
                List list;
                if (nodeCount > 0) {
                    list = chartSpace.content();
                } else {
                    list = null;
                }
                for (; i < nodeCount; i++) {
                    Object item = list.get(i);
                    if (item instanceof Element) {
                        current = (Element) item;
                        currentName = current.getName();
                        if ("externalData".equalsIgnoreCase(currentName)) {
                            relId = current.attributeValue("");
                            break;
                        }
                    }
                }
                if (relId != null) {
                    // externalMode is switched on just for this call, so parseFormula is skipped
                    // and caches are used; width and height are kept in externalLeft and
                    // externalTop.
                    if ("External".equals(relationships.getTargetModeById(relId))) {
                        externalMode = true;
                        externalLeft = width;
                        externalTop = height;
                        readExternalChart(chartSpace, path, targetSheet, shape);
                        externalMode = false;
                        return;
                    }
                    String target = ooxReader.resolveTargetPath(relationships, relId, null, 0);
                    // A media path is opened from the base folder, and any other target is first
                    // copied to a temporary file.
                    String filePath = CellFormatUtil.isMediaPath(target) ? ooxReader.getBasePath(false) + target
                            : CellFormatUtil.copyStreamToTemp(ooxReader.openEntry(target), target);
                    DocumentReader docReader = FileFormats.createReader(new File(filePath), 24, null, true, null);
                    docReader.beginReading();
                    docReader.readFile(null, 2);
                    docReader.endReading();
                    SheetContext binder = docReader.getBinder();
                    if (binder != null) {
                        workBook = binder.getWorkBook();
                        sheet = workBook.getSheet(workBook.getSheetIDArray()[0]);
                        auxSheet = sheet.getAuxSheet();
                        editor = auxSheet.getParent().getEditor();
                        // The chart gets a fresh row with one ChartFlagAttr and a shape anchored
                        // at the first cell and sized to the caller's shape, with its end cell and
                        // offsets found from the sheet's column widths and row heights.
                        chartRow = auxSheet.setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
                        ChartObject chartObject = new ChartObject(auxSheet, chartRow);
                        ShapeObject chartShape = new ShapeObject(auxSheet, chartObject, 1, null, null);
                        sheet.getShapeModel().addObject(chartShape);
                        chartShape.setObjectType(3);
                        chartShape.setStartColumn(0);
                        chartShape.setStartRow(0);
                        chartShape.setStartColumnOffset(0.0F);
                        chartShape.setStartRowOffset(0.0F);
                        float shapeWidth = shape.getWidth();
                        float shapeHeight = shape.getHeight();
                        chartShape.setBoundsAnimated(0.0F, 0.0F, shapeWidth, shapeHeight, false);
                        float[] columnAnchor = SheetObjectUtil.locateColumn(0, shapeWidth, sheet, false, false);
                        chartShape.setEndColumn((int) columnAnchor[0]);
                        chartShape.setEndColumnOffset(columnAnchor[1]);
                        float[] rowAnchor = SheetObjectUtil.locateRow(0, shapeHeight, sheet, false);
                        chartShape.setEndRow((int) rowAnchor[0]);
                        chartShape.setEndRowOffset(rowAnchor[1]);
                        // linkedWorkbook is set while the chart space is read, enabling the
                        // linked-workbook defaults.
                        linkedWorkbook = true;
                        readChartSpace(list, 0, false);
                        linkedWorkbook = false;
                        WorkBook book = targetSheet.getParent().getWorkBook();
                        if (book == null) {
                            // The target's own context gets the book, as ShapeImporter.parseTable makes a missing one.
                            book = new WorkBook(targetSheet.getParent());
                            targetSheet.getParent().setWorkBook(book);
                        }
                        // The sheet id at position 1 of importBook's result selects the imported
                        // sheet, and the last shape there is linked to the caller's shape, with
                        // the chart image when a chart handle exists.
                        ShapeObject[] shapes = book.getSheet(WorkBooks.importBook(workBook, workBook.getSheetVector(), book, -1)[1])
                                .getShapeModel().getAllObjects();
                        LinkUtils.linkCells(shapes[shapes.length - 1], shape,
                                chartObject.getChartHandle() != null ? chartObject.getChartHandle().getImage() : null);
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a chart into the given sheet and row, parsing path when chart is null. The target
     * fields are bound before parsing, so the attribute writes go to this sheet and row. For index
     * 0, keys 16197 and 16198 are set to -1 after reading, also after a caught exception, but not
     * when no XML element was found, since that path returns early.
     */
    public void readChart(Element chart, String path, AuxSheet auxSheet, int row, int index, boolean external) {
        this.auxSheet = auxSheet;
        sheet = (Sheet) auxSheet.getMainSheet();
        workBook = auxSheet.getParent().getWorkBook();
        chartRow = row;
        editor = auxSheet.getParent().getEditor();
        try {
            if (chart == null) {
                chart = ooxReader.parseXml(path);
                relationships = ooxReader.getRelationsFor(path);
            }
            if (chart == null) {
                return;
            }
            readChartSpace(chart.nodeCount() > 0 ? chart.content() : null, index, external);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (index == 0) {
            CellAttrUtil.setOtherInt(auxSheet, row, 196608, 16197, -1);
            CellAttrUtil.setOtherInt(auxSheet, row, 196608, 16198, -1);
        }
    }
}
