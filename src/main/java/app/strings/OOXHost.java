/*
 * Declares the services that OOX import and export code asks of its host: writers for spreadsheet
 * and presentation shapes, getting and setting the colour scheme, handling of animation, text box
 * and text-run elements, the application folder, the OOXHandle, the shared attribute store, the
 * presentation model, and chart and ink counts. It holds no state, and implementations supply
 * every behaviour.
 */
package app.strings;

import emo.fc.oox.drawing.DrawingExporter2;
import emo.fc.oox.drawing.PptxShapeWriter;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.MergeManager;
import emo.pg.data.PresentationModel;
import emo.sheet.SheetData2;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;

import org.dom4j.Element;

public interface OOXHost {

	public DrawingExporter2 getXLSXShapeWriter();

	public PptxShapeWriter getPPTXShapeWriter();

	public void addColorScheme(Element ele);

	public void processAnimateEle(Element ele, MergeManager mergeManager);

	public void processTextBoxContent(Element ele, ComposeElement composeElement, int type, int paraIndex);

	public void addText(Element ele, String text);

	public String getColorClrByIndex(int value);

	public void setSubStrAttr(DocumentModel doc, AttrStyleManager context, Element ele, TextAttributes attr, boolean differeneFront);

	public String getAppFolder();

	public OOXHandle getOOXHandle();

	public SheetData2 getSharedAttrLib();

	public ColorPalette getColorScheme();

	public void setColorScheme(ColorPalette colValues);

	public PresentationModel getPresentation();

	public int getChartNum();

	public int getInkNumber();
}
