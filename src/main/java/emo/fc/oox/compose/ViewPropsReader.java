/*
 * Reads the presentation's ppt/viewProps.xml part and copies its view settings into a
 * PresentationModel. readViewProps is the public entry point: it parses the part, turns lastView
 * into a code for setRuler, then hands each child element to a per-view reader, which walks
 * cViewPr, cSldViewPr, scale and guideLst children. Every reader writes into the shared
 * viewSettings model, and the outline reader also collects collapsed slide paths that
 * getHiddenSlides returns, so readViewProps must run first. An int code (0 outline, 1 slide, 2
 * notes text, 3 sorter, 4 notes) is passed down and picks which model setter receives a zoom,
 * varScale or guide value.
 */
package emo.fc.oox.compose;

import emo.common.constants.tables.ConstTables;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;
import emo.pg.data.PresentationModel;
import app.strings.OOXReader;
import app.strings.Relationships;

import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class ViewPropsReader
{
    /**
     * Receives every setting read; supplied by the caller and changed in place.
     */
    private PresentationModel viewSettings;
    /**
     * Package reader used to find and parse the part and to resolve its relationships.
     */
    private OOXReader source;
    /**
     * Resolved part paths of outline slides with collapse="1"; created only when the first one is
     * found, so it stays null otherwise.
     */
    private Vector<String> hiddenSlides;

    public ViewPropsReader(OOXReader part, PresentationModel data)
    {
        this.source = part;
        viewSettings = data;
    }

    /**
     * Clamps a percentage to a range chosen by the view code and stores it with that view's
     * setter; codes outside 0..4 are dropped. For example, code 3 with 150 is stored as 100, and
     * code 1 with 5 is stored as 10.
     */
    private void applyZoom(PresentationModel presentationmodel, int i, int j)
    {
        switch (i)
        {
            case 0:
                if (j < 20)
                    j = 20;
                else if (j > 100)
                    j = 100;
                presentationmodel.setMarginTopValue(j);
                break;

            case 1:
                if (j < 10)
                    j = 10;
                else if (j > 200)
                    j = 200;
                presentationmodel.setPageCountHint(j);
                break;

            case 2:
                if (j < 20)
                    j = 20;
                else if (j > 200)
                    j = 200;
                presentationmodel.setMarginSpacing(j);
                break;

            case 3:
                if (j < 30)
                    j = 30;
                else if (j > 100)
                    j = 100;
                presentationmodel.setPageOffset(j);
                break;

            case 4:
                if (j < 10)
                    j = 10;
                else if (j > 200)
                    j = 200;
                presentationmodel.setOutlineLevel(j);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the restored pane sizes, stored as fractions of 100000 (sz="25000" becomes 0.25), then
     * lets the bar-state attributes override them.
     */
    private void readNormalView(Element element)
    {
        boolean flag = false;
        // The zoom step is reset to 1 on every call, whatever the element contains.
        viewSettings.setZoomStep(1);
        List list = element.content();
        int i = list == null ? 0 : list.size();
        for (int j = 0; j < i; j++)
        {
            Node node = (Node) list.get(j);
            // Type 1 is a dom4j element node; text, comments and other nodes are skipped.
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("restoredLeft".equalsIgnoreCase(s))
            {
                String s2 = element1.attributeValue("sz");
                if (s2 != null)
                    viewSettings.setFineScale(NumberParser.parseInt(s2, 0) / 100000F);
                continue;
            }
            if ("restoredTop".equalsIgnoreCase(s))
            {
                String s1 = element1.attributeValue("sz");
                if (s1 != null)
                    viewSettings.setCoarseScale(NumberParser.parseInt(s1, 0) / 100000F);
            }
        }

        // Bar states are read after the loop so their fixed values replace whatever restoredLeft
        // and restoredTop set.
        String s3 = element.attributeValue("vertBarState");
        if (s3 != null)
        {
            if ("minimized".equalsIgnoreCase(s3))
            {
                viewSettings.setMarginRight(1);
                // Remembers the minimized vertical bar so a maximized horizontal bar is handled
                // differently below.
                flag = true;
            } else
            if ("maximized".equalsIgnoreCase(s3))
            {
                viewSettings.setMarginRight(0);
                viewSettings.setFineScale(0.267F);
            }
        }
        String s4 = element.attributeValue("horzBarState");
        if (s4 != null)
        {
            if ("minimized".equalsIgnoreCase(s4))
            {
                viewSettings.setCoarseScale(0.335F);
            } else
            if ("maximized".equalsIgnoreCase(s4))
                if (flag)
                {
                    // With the vertical bar minimized and the horizontal bar maximized, auto-fit
                    // is set and the method returns without touching the coarse scale.
                    viewSettings.setAutoFit(true);
                    return;
                } else
                {
                    viewSettings.setCoarseScale(0.995F);
                }
        }
        // Only the exact string "1" enables auto-fit here; "true" or other values are ignored.
        if ("1".equals(element.attributeValue("preferSingleView")))
            viewSettings.setAutoFit(true);
    }

    /**
     * Applies snapping flags, then passes the caller's view code down to the cViewPr and guideLst
     * readers.
     */
    private void readCommonSettings(Element element, int i)
    {
        String s = element.attributeValue("snapToGrid");
        // Snap to grid defaults to on: only an explicit "0" turns it off, so a missing attribute
        // gives true.
        viewSettings.setSnapToGrid(!"0".equals(s));
        String s1 = element.attributeValue("snapToObjects");
        // Snap to objects is the opposite default: it is on only for "1".
        viewSettings.setSnapToObjects("1".equals(s1));
        List list = element.content();
        if (list == null)
            return;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            Node node = (Node) list.get(k);
            if (node.getNodeType() != 1)
                continue;
            String s2 = node.getName();
            Element element1 = (Element) node;
            if ("cViewPr".equalsIgnoreCase(s2))
                readViewScale(element1, i);
            else
            if ("guideLst".equalsIgnoreCase(s2))
                readGuides(element1, i);
        }

    }

    /**
     * The string s is the path of the viewProps part and is used only to look up that part's
     * relationships for the slide r:id values.
     */
    private void readOutlineView(Element element, String s)
    {
        Relationships relationships = null;
        List list = element.content();
        if (list == null)
            return;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            Node node = (Node) list.get(k);
            if (node.getNodeType() != 1)
                continue;
            String s1 = node.getName();
            Element element1 = (Element) node;
            if ("cViewPr".equalsIgnoreCase(s1))
            {
                // Outline zoom uses view code 0.
                readViewScale(element1, 0);
                continue;
            }
            if (!"sldLst".equalsIgnoreCase(s1))
                continue;
            List list1 = element1.content();
            if (list1 == null)
                return;
            int i1 = list1.size();
            for (int l = 0; l < i1; l++)
            {
                Node node1 = (Node) list1.get(l);
                if (node1.getNodeType() != 1)
                    continue;
                String s2 = node1.getName();
                Element element2 = (Element) node1;
                // Collapsed slides in the outline are collected by their part path
                if ("sld".equalsIgnoreCase(s2) && "1".equals(element2.attributeValue("collapse")))
                {
                    String s3 = source.getAttributeValue(element2, "r:id");
                    if (ParseUtil.isNotEmpty(s3))
                    {
                        // Relationships are loaded at most once per call, and only when a
                        // collapsed slide with a non-empty r:id is met.
                        if (relationships == null)
                            relationships = source.getRelationsFor(s);
                        // The r:id is resolved against the slide content type to a part path,
                        // which is what the list stores.
                        String s4 = source.resolveTargetPath(relationships, s3, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", 0);
                        if (hiddenSlides == null)
                            hiddenSlides = new Vector();
                        hiddenSlides.add(s4);
                    }
                }
            }

        }

    }

    /**
     * Only cSldViewPr is read; it is handled with view code 1.
     */
    private void readSlideView(Element element)
    {
        List list = element.content();
        if (list == null)
            return;
        int i = list.size();
        for (int j = 0; j < i; j++)
        {
            Node node = (Node) list.get(j);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("cSldViewPr".equalsIgnoreCase(s))
                readCommonSettings(element1, 1);
        }

    }

    /**
     * varScale is stored as show-grid for code 1 and as landscape for code 4; other codes ignore
     * it. Then each scale child is read with the same code.
     */
    private void readViewScale(Element element, int i)
    {
        String s = element.attributeValue("varScale");
        switch (i)
        {
            case 1:
                viewSettings.setShowGrid("1".equals(s));
                break;

            case 4:
                viewSettings.setLandscape("1".equals(s));
                break;
        }
        List list = element.content();
        if (list == null)
            return;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            Node node = (Node) list.get(k);
            if (node.getNodeType() != 1)
                continue;
            String s1 = node.getName();
            Element element1 = (Element) node;
            if ("scale".equalsIgnoreCase(s1))
                readScaleRatio(element1, i);
        }

    }

    /**
     * Notes text view reads only its cViewPr, with view code 2.
     */
    private void readNotesTextView(Element element)
    {
        List list = element.content();
        if (list == null)
            return;
        int i = list.size();
        for (int j = 0; j < i; j++)
        {
            Node node = (Node) list.get(j);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("cViewPr".equalsIgnoreCase(s))
                readViewScale(element1, 2);
        }

    }

    /**
     * Each sx and sy is an n/d fraction turned into an integer percent by (n*100)/d, so n=2, d=3
     * gives 66. Both go to the same setter through applyZoom, so whichever comes later in the
     * element wins.
     */
    private void readScaleRatio(Element element, int i)
    {
        List list = element.content();
        if (list == null)
            return;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            Node node = (Node) list.get(k);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("sx".equalsIgnoreCase(s))
            {
                int l = NumberParser.parseInt(element1.attributeValue("n"), 0);
                int i1 = NumberParser.parseInt(element1.attributeValue("d"), 0);
                // A missing, zero or non-numeric denominator parses as 0 and the value is skipped,
                // avoiding division by zero.
                if (i1 != 0)
                    applyZoom(viewSettings, i, (l * 100) / i1);
                continue;
            }
            if (!"sy".equalsIgnoreCase(s))
                continue;
            int j1 = NumberParser.parseInt(element1.attributeValue("n"), 0);
            int k1 = NumberParser.parseInt(element1.attributeValue("d"), 0);
            if (k1 != 0)
                applyZoom(viewSettings, i, (j1 * 100) / k1);
        }

    }

    /**
     * Sorter view reads only its cViewPr, with view code 3.
     */
    private void readSorterView(Element element)
    {
        List list = element.content();
        if (list == null)
            return;
        int i = list.size();
        for (int j = 0; j < i; j++)
        {
            Node node = (Node) list.get(j);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("cViewPr".equalsIgnoreCase(s))
                readViewScale(element1, 3);
        }

    }

    /**
     * Splits guide positions by orientation: orient="horz" goes to one list, any other or missing
     * orient to the other. Each list stays null if it gets no entries.
     */
    private void readGuides(Element element, int i)
    {
        IntList intlist = null;
        IntList intlist1 = null;
        List list = element.content();
        if (list == null)
            return;
        int j = list.size();
        for (int k = 0; k < j; k++)
        {
            Node node = (Node) list.get(k);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("guide".equalsIgnoreCase(s))
            {
                // A missing or non-numeric pos parses as -1 and the guide is skipped, as is a
                // literal -1.
                int l = NumberParser.parseInt(element1.attributeValue("pos"), -1);
                if (l != -1)
                    if ("horz".equalsIgnoreCase(element1.attributeValue("orient")))
                    {
                        if (intlist1 == null)
                            intlist1 = new IntList();
                        intlist1.add(l);
                    } else
                    {
                        if (intlist == null)
                            intlist = new IntList();
                        intlist.add(l);
                    }
            }
        }

        // Only slide view (code 1) and notes view (code 4) apply the guides, as kind 0 and 1; for
        // any other code the collected lists are discarded.
        if (i == 1)
            SheetFormatHelper.applyColumnWidths(viewSettings, 0, intlist1, intlist);
        else
        if (i == 4)
            SheetFormatHelper.applyColumnWidths(viewSettings, 1, intlist1, intlist);
    }

    /**
     * Notes view reads only cSldViewPr, with view code 4.
     */
    private void readNotesView(Element element)
    {
        List list = element.content();
        if (list == null)
            return;
        int i = list.size();
        for (int j = 0; j < i; j++)
        {
            Node node = (Node) list.get(j);
            if (node.getNodeType() != 1)
                continue;
            String s = node.getName();
            Element element1 = (Element) node;
            if ("cSldViewPr".equalsIgnoreCase(s))
                readCommonSettings(element1, 4);
        }

    }

    /**
     * Reads the whole part; returns quietly if it cannot be parsed or its root is not viewPr.
     * Children are handled in document order and unknown names are ignored.
     */
    public void readViewProps()
    {
        try
        {
            String s = source.getBasePath(true);
            // The part path is the package base path plus the fixed part name; it is also the
            // relationship source for the outline reader.
            String s1 = (new StringBuilder(String.valueOf(s))).append("ppt/viewProps.xml").toString();
            Element element = source.parseXml(s1);
            if (element == null || !"viewPr".equalsIgnoreCase(element.getName()))
                return;
            String s2 = element.attributeValue("lastView");
            // Map the last used view name to the internal view code
            byte byte0 = 3;
            // A match on the first table entry keeps the initial 3; a missing or unknown lastView
            // fails every comparison and ends as 0.
            if (!ConstTables.VIEW_NAMES[0].equals(s2))
                if (ConstTables.VIEW_NAMES[1].equals(s2))
                    byte0 = 5;
                else
                if (ConstTables.VIEW_NAMES[2].equals(s2))
                    byte0 = 7;
                else
                if (ConstTables.VIEW_NAMES[3].equals(s2))
                    byte0 = 8;
                else
                if (ConstTables.VIEW_NAMES[4].equals(s2))
                    byte0 = 9;
                else
                    byte0 = 0;
            // The view code is stored before any child is read, so it is set even when the root
            // has no children.
            viewSettings.setRuler(byte0);
            List list = element.content();
            if (list == null)
                return;
            int i = list.size();
            for (int j = 0; j < i; j++)
            {
                Node node = (Node) list.get(j);
                if (node.getNodeType() != 1)
                    continue;
                String s3 = node.getName();
                Element element1 = (Element) node;
                if ("normalViewPr".equalsIgnoreCase(s3))
                    readNormalView(element1);
                else
                if ("slideViewPr".equalsIgnoreCase(s3))
                    readSlideView(element1);
                else
                if ("outlineViewPr".equalsIgnoreCase(s3))
                    readOutlineView(element1, s1);
                else
                if ("notesTextViewPr".equalsIgnoreCase(s3))
                    readNotesTextView(element1);
                else
                if ("sorterViewPr".equalsIgnoreCase(s3))
                    readSorterView(element1);
                else
                if ("notesViewPr".equalsIgnoreCase(s3))
                    readNotesView(element1);
                else
                if ("gridSpacing".equalsIgnoreCase(s3))
                {
                    // Spacing is given in EMU; cy is used only when cx is absent
                    String s4 = element1.attributeValue("cx");
                    if (s4 == null)
                    {
                        s4 = element1.attributeValue("cy");
                        // A non-numeric value falls back to 73736200 EMU; divided by 12700 EMU per
                        // point this is 5806, and 5806 / 29030 gives a scale of 0.2.
                        int l = NumberParser.parseInt(s4, 73736200);
                        viewSettings.setScale((float)l / 12700F / 29030F);
                    } else
                    {
                        int k = NumberParser.parseInt(s4, 73736200);
                        viewSettings.setScale((float)k / 12700F / 29030F);
                    }
                }
            }

        }
        catch (Exception exception)
        {
            // Any failure is printed and reading stops, leaving the model with whatever was
            // already set.
            SheetObjectUtil.printError(exception);
        }
    }

    /**
     * Returns null when the outline marks no slide as collapsed or readViewProps has not run.
     */
    public Vector<String> getHiddenSlides()
    {
        return hiddenSlides;
    }
}
