package emo.fc.oox.chart;

import app.strings.OOXHandle;
import app.strings.OOXHost;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.fc.attr.BiffUtil;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.ss.border.AutoFill;
import emo.ss.model.Sheet;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a chart of a sheet as a chart part (xl/charts/chartN.xml): the inverse of ChartReader's
 * plot reading, first version. The chart's records sit in the sheet's aux rows at the chart's row
 * (ChartObject.getCellIndex): its type under 196608/16209 (family in the high 16 bits, sub type in
 * the low bits, as ChartReader.chartTypeCode builds it) and its series links under the flag's
 * 16208, each with its references by kind (16236 name, 16237 categories or x values, 16238
 * values, 16239 bubble sizes). Written: the plot's chart group with grouping/direction from the
 * type, the series with their formulas (and the name's text when it has no reference), and the
 * two axes the non-pie groups need. 3-D sub types are written as their 2-D group.
 */
public class ChartWriter {

    private static final Namespace C = new Namespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
    private static final Namespace A = new Namespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    private static final Namespace R = new Namespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

    private final AuxSheet sheet;
    private final OOXHost context;
    private String chartFileName;

    public ChartWriter(AuxSheet sheet, OOXHost context) {
        this.sheet = sheet;
        this.context = context;
    }

    /** The file name (chartN.xml) of the part createChart wrote, or null before. */
    public String getChartFileName() {
        return chartFileName;
    }

    /**
     * Writes the chart part of chart and registers its content type. index is the caller's chart
     * index (1 for the chart of a chart sheet); the plot is written the same way for each.
     */
    public void createChart(ChartObject chart, int index) {
        int row = chart.getCellIndex();
        Document doc = DocumentHelper.createDocument();
        Element chartSpace = doc.addElement(new QName("chartSpace", C));
        chartSpace.add(A);
        chartSpace.add(R);
        Element chartElem = chartSpace.addElement(new QName("chart", C));
        val(chartElem, "autoTitleDeleted", "1");
        Element plotArea = chartElem.addElement(new QName("plotArea", C));
        plotArea.addElement(new QName("layout", C));

        int type = CellAttrUtil.lookupAttrNoCreate(sheet, row, 196608, 16209);
        if (type == Integer.MAX_VALUE || type < 0) {
            type = 0;
        }
        int family = type >> 16;
        int sub = type & 0xFFFF;
        Element group = writeGroup(plotArea, family, sub);
        writeSeries(group, row, family);
        if (family != 3 && family != 6) {
            boolean xyValues = family == 4 || family == 8;
            val(group, "axId", "1");
            val(group, "axId", "2");
            writeAxis(plotArea, xyValues ? "valAx" : "catAx", "1", "2", family == 1 ? "l" : "b");
            writeAxis(plotArea, "valAx", "2", "1", family == 1 ? "b" : "l");
        }
        val(chartElem, "plotVisOnly", "1");

        String folder = context.getAppFolder() + File.separator + "charts";
        BiffUtil.makeDirs(folder);
        chartFileName = "chart" + context.getChartNum() + ".xml";
        OOXHandle.writeXml(folder + File.separator + chartFileName, doc);
        context.getOOXHandle().contentTypes.addSecond("/xl/charts/" + chartFileName,
                "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
    }

    /** The chart group element of a type family (ChartReader.chartTypeCode's families). */
    private static Element writeGroup(Element plotArea, int family, int sub) {
        Element group;
        switch (family) {
            case 2: // line: standard, stacked, percent stacked (sub types 0..2 and 3..5)
                group = plotArea.addElement(new QName("lineChart", C));
                val(group, "grouping", grouping(sub % 3));
                val(group, "varyColors", "0");
                break;
            case 3: // pie; 2 and 5 are pie of pie / bar of pie
                if (sub == 2 || sub == 5) {
                    group = plotArea.addElement(new QName("ofPieChart", C));
                    val(group, "ofPieType", sub == 5 ? "bar" : "pie");
                } else {
                    group = plotArea.addElement(new QName("pieChart", C));
                }
                val(group, "varyColors", "1");
                break;
            case 4: { // scatter: marker, lineMarker, line, smoothMarker, smooth
                group = plotArea.addElement(new QName("scatterChart", C));
                String[] styles = {"marker", "lineMarker", "line", "smoothMarker", "smooth"};
                val(group, "scatterStyle", styles[sub >= 0 && sub < styles.length ? sub : 0]);
                val(group, "varyColors", "0");
                break;
            }
            case 5: // area: standard, stacked, percent stacked (3..5 the same in 3-D)
                group = plotArea.addElement(new QName("areaChart", C));
                val(group, "grouping", grouping(sub % 3));
                val(group, "varyColors", "0");
                break;
            case 6:
                group = plotArea.addElement(new QName("doughnutChart", C));
                val(group, "varyColors", "1");
                break;
            case 7: // radar: standard, marker, filled
                group = plotArea.addElement(new QName("radarChart", C));
                val(group, "radarStyle", sub == 1 ? "marker" : sub == 2 ? "filled" : "standard");
                val(group, "varyColors", "0");
                break;
            case 8:
                group = plotArea.addElement(new QName("bubbleChart", C));
                val(group, "varyColors", "0");
                break;
            case 9:
                group = plotArea.addElement(new QName("stockChart", C));
                break;
            default: // 0 column, 1 bar, 10..12 cylinder/cone/pyramid columns: clustered, stacked, percent stacked
                group = plotArea.addElement(new QName("barChart", C));
                val(group, "barDir", family == 1 ? "bar" : "col");
                int g = sub % 3;
                val(group, "grouping", g == 1 ? "stacked" : g == 2 ? "percentStacked" : "clustered");
                val(group, "varyColors", "0");
                break;
        }
        return group;
    }

    private static String grouping(int g) {
        return g == 1 ? "stacked" : g == 2 ? "percentStacked" : "standard";
    }

    /** One c:ser per series link, with its references as formulas. */
    private void writeSeries(Element group, int row, int family) {
        Object[] flags = sheet.getRowObject(row);
        if (flags == null || !(flags[0] instanceof ChartFlagAttr)) {
            return;
        }
        int linkRow = CellOps.getEncodedCellRef(((ChartFlagAttr) flags[0]).getOthers(), 16208);
        if (linkRow == Integer.MAX_VALUE || linkRow == -1) {
            return;
        }
        Object[] links = sheet.getRowObject(linkRow);
        if (links == null) {
            return;
        }
        Sheet main = (Sheet) sheet.getMainSheet();
        boolean xy = family == 4 || family == 8;
        int order = 0;
        for (Object o : links) {
            if (!(o instanceof ObjectLinkAttr)) {
                continue;
            }
            ObjectLinkAttr link = (ObjectLinkAttr) o;
            Element ser = group.addElement(new QName("ser", C));
            val(ser, "idx", Integer.toString(order));
            val(ser, "order", Integer.toString(order));
            order++;
            String name = formula(link, 16236, row, main);
            if (name != null) {
                ref(ser.addElement(new QName("tx", C)), "strRef", name);
            } else {
                String text = AutoFill.getCellText(sheet, link);
                if (text != null && text.length() > 0) {
                    ser.addElement(new QName("tx", C)).addElement(new QName("v", C)).setText(text);
                }
            }
            String cat = formula(link, 16237, row, main);
            if (cat != null) {
                ref(ser.addElement(new QName(xy ? "xVal" : "cat", C)), xy ? "numRef" : "strRef", cat);
            }
            String values = formula(link, 16238, row, main);
            if (values != null) {
                ref(ser.addElement(new QName(xy ? "yVal" : "val", C)), "numRef", values);
            }
            if (family == 8) {
                String sizes = formula(link, 16239, row, main);
                if (sizes != null) {
                    ref(ser.addElement(new QName("bubbleSize", C)), "numRef", sizes);
                }
            }
        }
    }

    /** The reference of a series under kind as formula text, or null without one. */
    private String formula(ObjectLinkAttr link, int kind, int row, Sheet main) {
        SheetRefAttr ref = AutoFill.getRangeAttr(link, kind, sheet, row);
        if (ref == null) {
            return null;
        }
        String text = AutoFill.toReferenceString(ref, main);
        return text != null && text.length() > 0 ? text : null;
    }

    private static void ref(Element parent, String refName, String formula) {
        parent.addElement(new QName(refName, C)).addElement(new QName("f", C)).setText(formula);
    }

    private static void writeAxis(Element plotArea, String name, String id, String crossId, String position) {
        Element axis = plotArea.addElement(new QName(name, C));
        val(axis, "axId", id);
        val(axis.addElement(new QName("scaling", C)), "orientation", "minMax");
        val(axis, "delete", "0");
        val(axis, "axPos", position);
        val(axis, "crossAx", crossId);
    }

    private static Element val(Element parent, String name, String value) {
        Element e = parent.addElement(new QName(name, C));
        e.addAttribute("val", value);
        return e;
    }
}
