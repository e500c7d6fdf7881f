package emo.common.constants.tables;

/**
 * Tables of the binary and XML file formats: unit factors between the formats' coordinates and
 * the shapes' own, OLE class ids and fixed streams, and the code tables that the readers look
 * values up in (ConstTables holds the name tables of the OOXML writers).
 *
 * Values stand here where the code fixes them: the VML writer writes a shape's coordsize as
 * 20 (exportMode 2) or 8 (the others) times its size and its coordorigin through vmlScale and
 * ooxScale, so those two are 20 and 8. Nothing in the code gives the other factors, the class
 * ids, the stream bytes or the entries of the code and name tables: the factors are 1 (no
 * conversion), the class ids are the null class id (16 zero bytes, the size of an OLE class id),
 * the streams and lookup tables are empty, and the name tables are empty texts of the size their
 * callers index, until those values are supplied.
 */
public final class FormatTables {

	private FormatTables() {
	}

	private static String[] empty(int size) {
		String[] a = new String[size];
		java.util.Arrays.fill(a, "");
		return a;
	}

	// Unit factors

	/** VML writer, exportMode 2: coordorigin beside a coordsize of 20 times the size. */
	public static final float vmlScale = 20.0f;

	/** VML writer, other modes: coordorigin beside a coordsize of 8 times the size. */
	public static final float ooxScale = 8.0f;

	/** Shape size to the drawing stream's units (ShapeWriter2); value given nowhere. */
	public static final float emuPerPixel = 1.0f;

	/** Shape size to the shape stream's units and back (ShapeStreamWriter, DrawingParser); value given nowhere. */
	public static final float scale = 1.0f;

	/** Cell object bounds and margins of a slide's cell style (SheetFormatUtils); value given nowhere. */
	public static final float unitScale = 1.0f;

	/** VML group coordinates of a word document (multiplied); value given nowhere. */
	public static final float wordScale = 1.0f;

	/** VML group coordinates of a presentation (divided); value given nowhere. */
	public static final float slideScale = 1.0f;

	/** VML sizes in points of a presentation (divided); value given nowhere. */
	public static final float ratioPt = 1.0f;

	/** VML sizes of a word document (multiplied); value given nowhere. */
	public static final float ratioCm = 1.0f;

	/** Ink coordinates of a sheet drawing (divided); value given nowhere. */
	public static final float inkScale = 1.0f;

	// OLE class ids (16 bytes each)

	public static final byte[] CLASS_ID_BOOK = new byte[16];
	public static final byte[] CLASS_ID_SHEET = new byte[16];
	public static final byte[] CLASS_ID_CHART = new byte[16];
	public static final byte[] TEXT_DOCUMENT_CLSID = new byte[16];
	public static final byte[] PRESENTATION_CLSID = new byte[16];
	public static final byte[] SPREADSHEET_CLSID = new byte[16];
	public static final byte[] CHART_CLSID = new byte[16];
	public static final byte[] videoClsid = new byte[16];
	public static final byte[] audioClsid = new byte[16];
	public static final byte[] midiClsid = new byte[16];

	// Fixed streams of embedded objects

	/** CompObj stream of an embedded book (BiffStyleWriter). */
	public static final byte[] COMP_OBJ = new byte[0];
	/** CompObj stream of an embedded object (DrawingReader). */
	public static final byte[] COMPOBJ_BYTES = new byte[0];
	/** Stream of an embedded chart (BiffStyleWriter). */
	public static final byte[] CHART_STREAM_DATA = new byte[0];
	/** "\001Ole" and "\001CompObj" streams of an OLE package (OleObjectBuilder). */
	public static final byte[] oleStreamData = new byte[0];
	public static final byte[] compObjData = new byte[0];

	// Code tables (RecordReader.lookupIndex: the position of a code is its index)

	public static final int[] firstCodes = {};
	public static final int[] secondCodes = {};
	public static final int[] thirdCodes = {};
	public static final int[] fourthCodes = {};

	// Numbering kinds of the four locale tables (SheetFormatHelper.lookupTable; bounds checked there)

	public static final int[] n18tab_EL = {};
	public static final int[] n18tab_LK = {};
	public static final int[] n18tab_FC = {};
	public static final int[] n18tab_JA = {};

	// Name tables

	/** Colour names; index i is colour 204 + i (SheetObjectUtil: 75 names). */
	public static final String[] standardNames = empty(75);

	/** Labels of a kind-1 shape record, indexes 0 to 5 (ShapeWriter2). */
	public static final String[] presetLabels = empty(6);

	/** Preset geometry names and the shape codes at the same positions (DiagramImporter). */
	public static final String[] presetNames = {};
	public static final int[] presetCodes = {};

	/** VML shape type names (VmlShapeParser). */
	public static final String[] shapeTypeNames = {};
}
