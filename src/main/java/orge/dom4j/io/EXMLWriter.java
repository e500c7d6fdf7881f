package orge.dom4j.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import orge.dom4j.tree.CompoundAttribute;
import orge.dom4j.tree.IFElement;

/**
 * dom4j's XMLWriter taking the encoding by name, writing conditional blocks ({@link IFElement})
 * as conditional comments and unescaped compound values between single quotes.
 */
public class EXMLWriter extends XMLWriter {

	public EXMLWriter(OutputStream out, String encoding) throws UnsupportedEncodingException {
		super(out, new OutputFormat(null, false, encoding));
	}

	protected void writeElement(Element element) throws IOException {
		if (element instanceof IFElement) {
			writer.write("<!--");
			writer.write(((IFElement) element).getCondition());
			writer.write(">");
			writeElementContent(element);
			writer.write("<![endif]-->");
			lastOutputNodeType = org.dom4j.Node.COMMENT_NODE;
			return;
		}
		super.writeElement(element);
	}

	protected void writeAttribute(Attribute attribute) throws IOException {
		if (attribute instanceof CompoundAttribute
				&& !((CompoundAttribute) attribute).getCompoundValue().isEscapeText()) {
			writer.write(" ");
			writer.write(attribute.getQualifiedName());
			writer.write("='");
			writer.write(attribute.getValue());
			writer.write("'");
			return;
		}
		super.writeAttribute(attribute);
	}
}
