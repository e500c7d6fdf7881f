package emo.fc.oox.xlsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.ElementPath;
import org.junit.Test;

import emo.ss.model.data.FormulaCommonError;
import orge.dom4j.ElementHandler;
import orge.dom4j.io.ESAXReader;

/**
 * The cells of an external link part, read row by row through ESAXReader's path handlers (each
 * row handled and taken out of the tree, as ReadPivot reads) and turned into values by
 * XLSXKit.getCellValue, as ReadExternalLink does.
 */
public class XLSXKitTest {

	private static final String PART = "<externalLink><externalBook><sheetDataSet><sheetData sheetId=\"0\">"
			+ "<row r=\"1\"><cell r=\"A1\"><v>2.5</v></cell><cell r=\"B1\" t=\"b\"><v>1</v></cell>"
			+ "<cell r=\"C1\" t=\"e\"><v>#DIV/0!</v></cell><cell r=\"D1\" t=\"str\"><v>x</v></cell>"
			+ "<cell r=\"E1\" t=\"n\"><v>3</v></cell><cell r=\"F1\"><v>-0</v></cell></row>"
			+ "</sheetData></sheetDataSet></externalBook></externalLink>";

	@Test
	public void cellsOfAPartReadByPathBecomeValues() throws Exception {
		final List<Object> values = new ArrayList<Object>();
		HashMap<String, ElementHandler> handlers = new HashMap<String, ElementHandler>();
		handlers.put("/externalLink/externalBook/sheetDataSet/sheetData/row/", new ElementHandler() {
			public byte onStart(ElementPath path) {
				return 0;
			}

			public byte onEnd(ElementPath path) {
				for (Object o : path.getCurrent().elements("cell")) {
					Element cell = (Element) o;
					values.add(XLSXKit.getCellValue(cell, cell.attributeValue("t")));
				}
				return 1;
			}
		});
		Element root = new ESAXReader().read(new ByteArrayInputStream(PART.getBytes("UTF-8")), handlers)
				.getRootElement();

		assertEquals(6, values.size());
		assertEquals(2.5, values.get(0));
		assertEquals(Boolean.TRUE, values.get(1));
		assertEquals(FormulaCommonError.getError("*DIV/0!"), values.get(2));
		assertEquals("x", values.get(3));
		assertNull(values.get(4));
		assertEquals(0.0, values.get(5));
		// handled rows do not stay in the tree
		assertNull(root.element("externalBook").element("sheetDataSet").element("sheetData").element("row"));
	}
}
