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

	public static final Namespace DRAWING = DML;

	public static final Namespace RELATIONSHIPS = REL;

	/** Pictures (pic:spPr, pic:blipFill). */
	public static final Namespace PICTURE = new Namespace("pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");

	/** Shapes of a word document (wps:spPr, wps:bodyPr). */
	public static final Namespace SHAPE = new Namespace("wps", "http://schemas.microsoft.com/office/word/2010/wordprocessingShape");

	/** Groups of a word document (wpg:grpSpPr). */
	public static final Namespace GROUP = new Namespace("wpg", "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup");

	public static final Namespace spreadsheetDrawing = new Namespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");

	private OoxNamespaces() {
	}
}
