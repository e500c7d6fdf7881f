/*
 * Maps Java classes to int type codes for object storage. descriptorOf builds a long with a type
 * id in the high word and an array depth in the low word, recursing through array component types.
 * packCode folds that depth into bits 28 to 30 of the id, and codeOf chains the two. Primitives,
 * their boxes, String, Vector and ArrayList get fixed ids, CharUtils subclasses take the key
 * ClassRegistry holds for them, and EBeanBase subclasses share one id. codeOfName instead looks a
 * class name up in classNames and returns the parallel entry of classCodes.
 */
package emo.storage;

import emo.core.CharUtils;
import emo.ebeans.base.EBeanBase;

import java.util.ArrayList;
import java.util.Vector;

public final class TypeRegistry {

    /**
     * Positions matter because classCodes is indexed in parallel, so inserting or removing a name
     * shifts every later code. Several entries are empty strings (the "" + "" pair is one
     * element), and codeOfName("") matches the first of them.
     */
    public static String[] classNames = new String[]{"emo.doors.BasicRange", "emo.doors.ParentDOORSData", "emo.graphics.objects.SolidObject", "emo.doors.SolidGeneralObject", "emo.graphics.shapes.BaseShape", "emo.wp.control.TextObject", "emo.graphics.shapes.Connector", "emo.graphics.shapes.ConnectCallout", "", "emo.graphics.shapes.line.Line", "emo.graphics.shapes.Callout", "emo.graphics.shapes.Arc", "emo.graphics.ole.OleObject", "emo.graphics.wordart.WordArt", "emo.graphics.shapes.Pipe", "emo.image.Picture", "emo.table.model.FTModel", "emo.insert.barcode.BarcodeObject", ""
            + "", "emo.net.onlinediscussion.SSRangeCells", "emo.text.font.PanoseObject", "emo.equ.control.EquationContent", "emo.graphics.objects.Group", "emo.graphics.objects.CanvasObject", "emo.equ.funcgraph.object.FuncAxis", "emo.equ.funcgraph.object.FuncCoordinates", "emo.equ.funcgraph.object.FuncGraph", "emo.wp.model.ParagraphElement", "emo.wp.model.ComposeElement", "emo.wp.model.Text", "emo.doors.GeneralTextObject", "emo.wp.funcs.field.Field", "emo.text.view.Block", "emo.text.view.TextBlock", "emo.text.view.SolidBlock", "emo.wp.funcs.bookmark.Bookmark", "emo.wp.funcs.list.ListObject", "emo.wp.funcs.list.ListLevel", "emo.wp.funcs.phonetic.EPinyin", "emo.wp.funcs.linkrange.LRInfo", "emo.wp.funcs.zoom.ZoomData", "emo.wp.funcs.pagenumber.PageNumberValue", "emo.wp.control.pastelink.WPLinkObject", "emo.wp.control.pastelink.WPLinkAddress", "emo.link.pastelink.CellAddr",
            "emo.dialog.watermark.WaterMarkAttribute", "emo.ss.model.data.LinkRangeValue", "emo.ss.model.link.SSLinkAddress", "emo.ss.model.link.SSLinkObject", "emo.link.pastelink.LinkShapeAddress", "emo.link.pastelink.LinkShapeObject", "emo.pg.system.Presentation", "emo.pg.system.CustomShow", "emo.pg.slide.SlideLayout", "emo.pg.slide.AnimationItem", "emo.pg.shape.AnimationInfo", "emo.pg.shape.ActionInfo", "emo.insert.caption.HyperLink", "emo.pg.shape.Media", "", "", "emo.tools.formatinfo.InfoPicture", "emo.pg.shape.SlideObject", "emo.pg.slide.ColorScheme", "emo.pg.slide.Slide", "emo.pg.slide.SlideMaster", "emo.pg.slide.TitleMaster", "emo.pg.slide.NoteMaster", "emo.pg.slide.HandoutMaster",
            "emo.pg.slide.NotePage", "emo.ss.model.Cell", "emo.ss.model.FormattedCell", "emo.ss.model.ExtendedCell", "emo.ss.model.data.Formula", "emo.ss.model.data.ProtectData", "emo.ss.model.data.HeaderItem", "emo.ss.model.data.CellAddress", "emo.ss.model.data.Name", "emo.ss.model.data.TrackObject", "emo.ss.model.data.OtherApplication", "emo.ss.model.data.FormulaCommonError", "emo.chart.model.Chart", "emo.chart.model.ChartArea", "emo.chart.model.DataTable", "emo.chart.model.Axis", "emo.chart.model.Title", "emo.chart.model.Legend", "emo.chart.model.LegendItem", "emo.chart.model.Series", "emo.chart.model.SeriesSource", "emo.chart.model.DataPoint", "emo.chart.model.TrendLine",
            "emo.chart.model.MultiRange", "emo.chart.model.ApplicationChart", "emo.equ.model.RootNode", "emo.equ.model.FaucetNode", "emo.equ.model.ObjectNode", "emo.equ.model.MonoTemplate", "emo.equ.model.SpecialTemplate", "emo.equ.model.SingleTemplate", "emo.equ.model.ShapeTemplate", "emo.equ.model.Element", "emo.eiobeans.com.MacroComponentContainer", "emo.doors.file.EIOUrlFile", "emo.doors.file.EIOFile", "emo.macro.model.EIOComponent", "emo.macro.model.MacroBean", "emo.macro.model.MacroClass", "emo.macro.model.ProjectInfo", "emo.macro.model.SaveJavaFileClass", "emo.macro.model.SaveUserFormClass", "emo.macro.model.UserForm", "emo.macro.model.FormClass", "emo.macro.model.ProductClass", "emo.macro.model.ProductElement",
            "emo.macro.model.OtherComponent", "emo.macro.model.SSComponent", "emo.macro.model.ComponentClass", "emo.wp.model.WPClipItemInfo", "emo.wp.model.WPClipItemInfo$ClipItemNode", "emo.doors.GeneralObject", "emo.text.model.ESimpleAttributeSet", "emo.doors.file.UnknowObject", "emo.doors.DataPath", "emo.doors.file.DoorsPluginObject", "emo.doors.DoorsRefArray", "emo.neiobeans.EIOBean", "emo.ss.model.FieldSchema"};
    // The codes by classNames' index; 0 for a class that no reader or writer names by code.
    public static int[] classCodes = new int[classNames.length];

    static {
        // BiffStyleWriter writes a FORMULA record for this code, LibSet reads it as a formula
        classCodes[java.util.Arrays.asList(classNames).indexOf("emo.ss.model.data.Formula")] = 2883584;
    }

    // Folds the array depth from the low word into bits 28-30 of the type id.
    public static int packCode(long n) {
        // The high word becomes the int id unchanged. A nonzero depth is shifted left 28 and
        // masked, so depths 1 to 7 fit, and higher depths keep only their low three bits: 8 folds
        // to nothing and 9 to 1. For Vector[] the descriptor has id 268369921 and depth 1, giving
        // 268369921 | 0x10000000 = 536805377.
        int c = (int) (n >> 32);
        if ((int) n != 0) {
            c |= (0x70000000 & ((int) n) << 28);
        }
        return c;
    }

    /**
     * A non-array class outside every case of descriptorOf codes to 0; an array of such a class
     * codes to its depth alone, in bits 28 to 30.
     */
    public static int codeOf(Class cls) {
        return packCode(descriptorOf(cls));
    }

    public static int codeOfName(String str) {
        // Linear search in classNames order, where the first equal name wins. An unlisted name and
        // a listed name whose code was never set both give 0, and the static block above sets only
        // the Formula entry. A null str throws NullPointerException.
        int c = 0;
        int i = 0;
        while (i < classNames.length) {
            if (str.equals(classNames[i])) {
                c = classCodes[i];
                break;
            } else {
                i++;
            }
        }
        return c;
    }

    // High word: type id of the (component) class; low word: array depth.
    public static long descriptorOf(Class cls) {
        // Each array level adds 1 to its component's descriptor while contributing id 0, so the
        // innermost type's id stays in the high word: String[][] gives (String's id << 32) + 2.
        // All non-array cases set depth 0.
        long c;
        long id;
        if (cls.isArray()) {
            c = 1 + descriptorOf(cls.getComponentType());
            id = 0;
        } else if (cls == Boolean.TYPE) {
            c = 0;
            id = -1879048193;
        } else if (cls == Byte.TYPE) {
            c = 0;
            id = -1879048194;
        } else if (cls == Character.TYPE) {
            c = 0;
            id = -1879048195;
        } else if (cls == Short.TYPE) {
            c = 0;
            id = -1879048196;
        } else if (cls == Integer.TYPE) {
            c = 0;
            id = -1879048197;
        } else if (cls == Long.TYPE) {
            c = 0;
            id = -1879048198;
        } else if (cls == Float.TYPE) {
            c = 0;
            id = -1879048199;
        } else if (cls == Double.TYPE) {
            c = 0;
            id = -1879048200;
        } else if (cls == String.class) {
            c = 0;
            id = -1879048201;
        } else if (cls == Boolean.class) {
            c = 0;
            id = -1879048203;
        } else if (cls == Byte.class) {
            c = 0;
            id = -1879048204;
        } else if (cls == Character.class) {
            c = 0;
            id = -1879048205;
        } else if (cls == Short.class) {
            c = 0;
            id = -1879048206;
        } else if (cls == Integer.class) {
            c = 0;
            id = -1879048207;
        } else if (cls == Long.class) {
            c = 0;
            id = -1879048208;
        } else if (cls == Float.class) {
            c = 0;
            id = -1879048209;
        } else if (cls == Double.class) {
            c = 0;
            id = -1879048210;
        } else if (cls == Vector.class) {
            c = 0;
            id = 268369921;
        } else if (cls == ArrayList.class) {
            c = 0;
            id = 268369922;
        } else if (CharUtils.class.isAssignableFrom(cls)) {
            // Tested before EBeanBase, so a class under both takes the key ClassRegistry.forClass
            // returns for it.
            ClassInfo reg = ClassRegistry.forClass(cls);
            c = 0;
            id = reg.getKey();
        } else if (EBeanBase.class.isAssignableFrom(cls)) {
            // Every EBeanBase subclass shares this one id, so the code alone cannot tell them
            // apart.
            c = 0;
            id = 5046272;
        } else {
            c = 0;
            id = 0;
        }
        // For non-arrays c is 0. For arrays c already carries the component's id shifted up plus
        // the depth, since id is 0 there. Shifting a negative id as a long keeps it exactly
        // recoverable by packCode's n >> 32.
        return (id << 32) + c;
    }

}
