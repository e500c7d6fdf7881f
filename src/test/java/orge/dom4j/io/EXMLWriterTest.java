package orge.dom4j.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.junit.Test;

import orge.dom4j.tree.CompoundAttribute;
import orge.dom4j.tree.DefaultIValue;
import orge.dom4j.tree.IFElement;

/**
 * A VML part built as VmlShapeWriter builds it, written through EXMLWriter as DrawingExporter2
 * writes and read back through SAXReader as the OOXML readers read.
 */
public class EXMLWriterTest {
	private static final Namespace VML = Namespace.get("v", "urn:schemas-microsoft-com:vml");

	private static String write(Element root) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EXMLWriter writer = new EXMLWriter(out, "UTF-8");
		writer.write(root);
		writer.flush();
		writer.close();
		return out.toString("UTF-8");
	}

	private static Document read(String xml) throws Exception {
		return new SAXReader().read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void aShapeIsWrittenAndReadBack() throws Exception {
		Document document = DocumentHelper.createDocument();
		Element xml = document.addElement("xml");
		Element shape = xml.addElement(new QName("shape", VML));
		shape.addAttribute("id", "_x0000_s1025");
		DefaultIValue style = new DefaultIValue();
		style.setCSS(true);
		style.addAttribute("position", "absolute");
		style.addAttribute("width", "72pt");
		style.addAttribute("height", "36pt");
		shape.add(new CompoundAttribute("style", style));
		shape.addElement(new QName("textbox", VML)).addText("a < b");

		Element back = read(write(xml)).getRootElement().element(new QName("shape", VML));
		assertEquals("_x0000_s1025", back.attributeValue("id"));
		assertEquals("position:absolute;width:72pt;height:36pt", back.attributeValue("style"));
		assertEquals("a < b", back.element(new QName("textbox", VML)).getText());
	}

	@Test
	public void aConditionalBlockIsWrittenAsAConditionalComment() throws Exception {
		Element root = DocumentHelper.createElement("object");
		Element block = IFElement.addIFElement(root, "[if gte mso 9]", (short) 15);
		block.addElement("OLEObject").addAttribute("Type", "Embed");

		String text = write(root);
		assertTrue(text, text.contains("<!--[if gte mso 9]><OLEObject Type=\"Embed\"/><![endif]-->"));
		assertNull(read(text).getRootElement().element("OLEObject"));
	}

	@Test
	public void anUnescapedStyleKeepsItsQuotes() throws Exception {
		Element root = DocumentHelper.createElement("textpath");
		DefaultIValue style = new DefaultIValue();
		style.setEscapeText(false);
		style.setCSS(true);
		style.addAttribute("font-family", "\"Arial Black\"");
		root.add(new CompoundAttribute("style", style));

		String text = write(root);
		assertTrue(text, text.contains("style='font-family:\"Arial Black\"'"));
		assertEquals("font-family:\"Arial Black\"", read(text).getRootElement().attributeValue("style"));
	}

	@Test
	public void aLaterPairOfTheSameNameReplacesTheEarlier() {
		DefaultIValue style = new DefaultIValue();
		style.addAttribute("left", "0");
		style.addAttribute("left", "5pt");
		assertEquals(1, style.size());
		assertEquals("left:5pt", style.toString());
	}
}
