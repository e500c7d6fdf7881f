package app.strings;

import org.dom4j.Namespace;

/**
 * The namespaces of the Office Open XML parts that the writers put on their elements (ECMA-376).
 */
public class OoxNamespaces {

	public static final Namespace PML = new Namespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");

	public static final Namespace DML = new Namespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");

	public static final Namespace REL = new Namespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

	public static final Namespace drawingML = DML;

	public static final Namespace relationships = REL;

	public static final Namespace spreadsheetDrawing = new Namespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");

	private OoxNamespaces() {
	}
}
