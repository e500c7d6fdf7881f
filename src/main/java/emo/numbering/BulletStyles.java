/*
 * Builds, once at class load, the fixed lookup tables for bullet and numbering formats. These
 * cover bullet characters with their fonts, ordinal sample strings, numbering codes, per-style
 * indent stops, spacings and tab widths, and menu labels with their codes. Theme.horizontalSign
 * picks between two glyph sets. When it is 1, every bullet font collapses to one resolved family
 * and the characters are ordinary Unicode symbols; otherwise each character is drawn in its named
 * font. Later field initializers read arrays filled by earlier static blocks, so the textual order
 * of declarations and blocks must be kept.
 */
package emo.numbering;

import emo.ebeans.Theme;
import emo.resource.insert.LabelStrings;
import emo.resource.strings.shape.ShapeStrings;
import emo.text.font.FontFileParseKit;

// Every switch(1) below picks the table set of the fixed edition 1; the other cases are kept for the other editions.
public class BulletStyles{ 
	/**
	 * True only for horizontalSign 0, and read only when choosing defaultFontName. Any value other
	 * than 0 and 1 leaves both this and altFontMode false, so such values get the non-alt glyphs
	 * together with the second default font.
	 */
	private static final boolean noFlagA = Theme.horizontalSign==0;
	/**
	 * Decides every two-way choice of font and character below, all fixed once during class
	 * initialization.
	 */
	protected static final boolean altFontMode = Theme.horizontalSign==1;
	/**
	 * In alt mode the family comes from resolveFontName at class load, and the three font fields
	 * below all take this same value, so every bullet is drawn in a single family.
	 */
	private static final String songFontName = altFontMode ? resolveFontName("\u6c38\u4e2d\u5b8b\u4f53") : "Evermore Song";
	private static final String wingdingsFont = altFontMode ? songFontName : "Wingdings";
	static final String symbolFont = altFontMode ? songFontName : "Symbol";
	private static final String courierFont = altFontMode ? songFontName : "Courier New";
	/**
	 * Each constant holds one value per mode, and the font it is listed with in the tables below
	 * goes with it, so a character and its font must be changed together or the wrong glyph is
	 * drawn.
	 */
	private static final char bulletA=altFontMode? '\u2542' : '\uF0A8';
	private static final char bulletB=altFontMode? '\u25CF' : '\uF06C';
	private static final char bulletC=altFontMode? '\u25A0' : '\uF06E';
	private static final char bulletD=altFontMode? '\u25C6' : '\uF075';
	private static final char bulletE=altFontMode? '\u25A1' : '\uF0AB';
	private static final char bulletF=altFontMode? '\u2605' : '\uF0FC';
	private static final char bulletG=altFontMode? '\u2606' : '\uF0D8';
	private static final char bulletH=altFontMode? '\u25C7' : '\uF0B2';

	/**
	 * Several constants repeat the values of others in both modes. bulletQ equals bulletN, bulletO
	 * equals bulletF, bulletP equals bulletM, bulletR equals bulletK, bulletS equals bulletI and
	 * bulletT equals bulletA. They are still separate fields, so editing one leaves its twin
	 * unchanged.
	 */
	private static final char bulletI=altFontMode? '\uFE61' : '\uF0B7';
	private static final char bulletJ=altFontMode? '\uFF4F' : 'o';
	private static final char bulletK=altFontMode? '\uFE60' : '\uF0A7';
	private static final char bulletL=altFontMode? '\u25A1' : '\uF071';
	private static final char bulletM=altFontMode? '\u203B' : '\uF076';
	private static final char bulletN=altFontMode? '\u25C7' : '\uF0D8';
	private static final char bulletO=altFontMode? '\u2605' : '\uF0FC';
	private static final char bulletP=altFontMode? '\u203B' : '\uF076';
	private static final char bulletQ=altFontMode? '\u25C7' : '\uF0D8';
	private static final char bulletR=altFontMode? '\uFE60' : '\uF0A7';
	private static final char bulletS=altFontMode? '\uFE61' : '\uF0B7';
	private static final char bulletT=altFontMode? '\u2542' : '\uF0A8';

	protected static final String[] blankStrings = new String[]{"","","","","","",""};
	/**
	 * The same array object as blankStrings, not a copy, so a write through either name shows in
	 * both.
	 */
	protected static final String[] blankStringsCopy = blankStrings;
	//bullet 数据表
	protected final static float[][] indentStops=new float[2][9];
	/**
	 * These tables start with zeroed rows of the allocated lengths, and the blocks below replace
	 * only some rows with new arrays. Rows not named there keep their zeros; for edition 1 these
	 * include tabWidthTable[1][0], tabWidthTable[4][0] and all of tabWidthTable[6].
	 */
	protected static final float[][] spacingTable=new float[7][3];
	protected static final float[][] columnWidths=new float[2][8];
	protected static final float[][][] tabWidthTable=new float[7][3][9];
	protected static final byte[][] byteTableA=new byte[7][9];
	protected static final byte[][] byteTableB=new byte[7][9];
	/**
	 * Sized 7, like the first dimension of spacingTable, tabWidthTable and both byte tables.
	 */
	protected static final boolean[] flagArray=new boolean[7];

	public static String ordinalNumbers;
	public static String numberWords;
	public static String ordinalWords;
	static{
		switch(1){
			case 5:
				ordinalNumbers = "1er,2e,3e …";
				numberWords = "Un,Deux,Trois …";
				ordinalWords = "Premier,Deuxième,Troisième …";
				break;
			case 6:
				ordinalNumbers = "1º,2º,3º …";
				numberWords = "Uno,Dos,Tres …";
				ordinalWords = "Primero,Segundo,Tercero …";
				break;
			// Edition 1 lands here, so the three samples are the English ones.
			default:
				ordinalNumbers = "1st,2nd,3rd …";
				numberWords = "One,Two,Three …";
				ordinalWords = "First,Second,Third …";
				break;
		}
	}

	//bullet 表
	public static char[] bulletChars;
	public static String[] bulletFonts;
	static{
		switch(1){
			case 1 :case 2 :case 3 :case 4 :case 7 :
				// Edition 1 takes this case: bulletB through bulletH, all in wingdingsFont, which
				// in alt mode is the resolved family.
				bulletChars=new char[]{bulletB,bulletC,bulletD,bulletE,bulletF,bulletG,bulletH};
				bulletFonts=new String[]{wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont};
				break;
			default:
				bulletChars=new char[]{bulletI,bulletJ,bulletK,bulletL,bulletM,bulletN,bulletO};
				bulletFonts=new String[]{symbolFont,courierFont,wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont,wingdingsFont};
				break;
		}
	}

	/**
	 * Built from bulletChars, so this field and the next must stay after the block that fills it.
	 * Placed earlier, bulletChars would still be null and class initialization would fail.
	 */
	protected static final char[] levelBullets=new char[]{bulletChars[0],bulletChars[1],bulletChars[2]};
	/**
	 * With edition 1 this yields bulletB, bulletC, bulletD, bulletA and bulletF, then bulletH in
	 * alt mode or bulletB again otherwise.
	 */
	protected static final char[] bulletSequence=new char[]{bulletChars[0],bulletChars[1],bulletChars[2],bulletA,bulletChars[4],altFontMode ? bulletChars[6] : bulletChars[0]};

	protected static String[] symbolFontNames;
	private static String[] bulletNames;
	static{
		switch(1){
			case 1 :case 2 :case 3 :case 4 :case 7 :
				// Edition 1 leaves all nine font names empty and takes the nine bullet names from
				// LabelStrings. The other case pairs nine glyph strings with symbol fonts, index
				// by index.
				symbolFontNames=new String[]{"","","","","","","","",""};
				bulletNames=new String[]{LabelStrings.bulletLabel0,LabelStrings.bulletLabel1,LabelStrings.bulletLabel2,LabelStrings.bulletLabel3,LabelStrings.bulletLabel4,LabelStrings.bulletLabel5,LabelStrings.bulletLabel6,LabelStrings.bulletLabel7,LabelStrings.bulletLabel8};
				break;
			default:
				symbolFontNames=new String[]{wingdingsFont,wingdingsFont,wingdingsFont,symbolFont,symbolFont,wingdingsFont,wingdingsFont,symbolFont,symbolFont};
				bulletNames=new String[]{String.valueOf(bulletP),String.valueOf(bulletQ),String.valueOf(bulletR),String.valueOf(bulletS),String.valueOf(bulletT),String.valueOf(bulletQ),String.valueOf(bulletR),String.valueOf(bulletS),String.valueOf(bulletT)};
				break;
		}
	}

	//相关编号表
	protected static byte[] levelCodes;
	protected static byte[] styleCodesA,styleCodesB,styleCodesC;
	public static boolean isCompact;
	static{
		switch(1){
			case 1 :
				// Edition 1 runs this case, with 19 level codes against 9 in editions 4 and 7, so
				// code indexing levelCodes cannot assume a fixed count. Only byteTableB[3] and
				// byteTableA[6] get non-zero rows here; every other row of both byte tables stays
				// all zero.
				levelCodes=new byte[]          {0,1,2,3,4,5,6,7 ,22 ,14 ,26,27,28,29,30,31,32,38,39};
				styleCodesA=new byte[]{0,0,0,0,0,2,0};
				// Eight entries, one more than styleCodesA and styleCodesC.
				styleCodesB=new byte[]{0,2,0,0,2,0,0,2};
				styleCodesC=new byte[7];//inited to all 0
				byteTableB[3]=new byte[]{0,0,0,2,0,0,2,0,2};
				byteTableA[6]=new byte[]{2,2,2,2,2,2,2,2,2};
				isCompact=true;
				break;
			case 2:
				levelCodes=new byte[]          {0,1,2,3,4,5,6,7 ,22 ,14 ,27,28,29,30,31,32,34,35};
				styleCodesA=new byte[]{0,0,0,0,0,0,2};
				styleCodesB=new byte[]{0,2,0,0,2,0,0,2};
				styleCodesC=new byte[7];//inited to all 0
				byteTableA[3]=new byte[]{2,2,2,2,0,0,0,0,0};
				byteTableA[4]=byteTableA[5]=byteTableA[6]=new byte[]{2,2,2,2,2,2,2,2,2};
				isCompact=false;
				break;
			case 3 :
				levelCodes=new byte[]          {0,1,2,3,4,5,6,7 ,22 ,10 ,11,12,13,14,16,17,20,21,28};
				styleCodesA=new byte[7];
				styleCodesB=new byte[8];
				styleCodesC=styleCodesA;
				byteTableA[2]=new byte[]{2,2,2,2,2,2,2,2,2};
				byteTableA[5]=new byte[]{0,0,0,2,2,2,2,2,2};
				isCompact=false;
				break;
			case 4 : case 7 :
				levelCodes=new byte[]{0,1,2,3,4,5,6,7  ,22};
				styleCodesA=new byte[]{0,0,0,0,0,0,2};
				styleCodesB=new byte[]{0,2,0,0,2,0,0,2};
				styleCodesC=new byte[7];//inited to all 0
				byteTableB[3]=new byte[]{0,0,0,2,0,0,2,0,2};
				byteTableA[6]=new byte[]{2,2,2,2,2,2,2,2,2};
				isCompact=true;
				break;
			default:
				levelCodes=new byte[]{0,1,2,3,4,5,6,7  ,22};
				styleCodesA=new byte[]{0,0,0,0,0,0,2};
				styleCodesB=new byte[]{0,2,0,0,2,0,0,2};
				styleCodesC=new byte[7];//inited to all 0
				byteTableB[3]=new byte[]{0,0,0,2,0,0,2,0,2};
				byteTableA[6]=new byte[]{2,2,2,2,2,2,2,2,2};
				isCompact=true;
				break;
		}
	}

	//初始化布局相关表
	static{
		switch(1){
			case 1 :case 3 :case 4 :case 7 :
				// Edition 1 runs this case. Each indentStops[1] entry is the matching
				// indentStops[0] entry plus 21. columnWidths[0] and [1] repeat indentStops[0] and
				// [1] without their first element: indentStops[0] starts 0, 21, 42 and
				// columnWidths[0] starts 21, 42.
				indentStops[0]=new float[]{0,21 ,42 ,63 ,84,105,126,147,168};
				indentStops[1]=new float[]{21,42 ,63 ,84,105,126,147,168,189};
				spacingTable[0]=new float[]{ 0,0,21};
				spacingTable[3]=new float[]{ 0,21,21};
				spacingTable[5]=new float[]{ 21,42,42};
				// Rows 1, 2 and 4 point to the same array as row 0, and row 6 to the same array as
				// row 3, so writing an element through one row changes every row sharing it.
				spacingTable[4]=spacingTable[2]=spacingTable[1]=spacingTable[0];
				spacingTable[6]=spacingTable[3];
				columnWidths[0]=new float[]{21 ,42 ,63 ,84,105,126,147,168};
				columnWidths[1]=new float[]{42 ,63 ,84,105,126,147,168,189};
				tabWidthTable[0][0]=new float[]{0,21.25f,42.55f,63.8f,85.05f,106.3f,127.55f,148.8f,170.1f};
				// The chained assignment makes [0][1] and [0][2] one shared array; the same holds
				// for each chained pair below.
				tabWidthTable[0][1]=tabWidthTable[0][2]=new float[]{21.25f,49.6f,70.9f,99.2f,127.55f,163f,191.35f,219.7f,255.10f};
				tabWidthTable[1][1] = tabWidthTable[1][2] = new float[]{              21.25f, 28.35f, 35.45f, 42.55f, 49.6f, 56.7f, 63.8f, 70.9f, 77.95f};
				tabWidthTable[2][0] = new float[]{ 0, 21.25f, 42.55f, 63.8f, 77.95f, 99.2f, 120.45f, 141.75f, 163f};
				tabWidthTable[2][1] = tabWidthTable[2][2] = new float[]{         21.25f, 42.55f, 63.8f, 77.95f, 99.2f, 120.45f, 141.75f, 163f, 184.25f};
				tabWidthTable[4][1] = tabWidthTable[4][2] = new float[]{         21.6f, 28.8f, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f};
				// Row 3 is replaced as a whole 3x9 block, discarding the zeroed rows allocated for
				// it.
				tabWidthTable[3]= new float[][]{                                { 0, 0, 14.4f, 36f, 28.8f, 36f, 50.4f, 50.4f, 50.4f},
						{ 0, 0, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f},
						{ 54f, 36f, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f}};
				// [5][0] and [5][1] share one array that starts at 0 and rises by about 42.5 per
				// step. [5][2] starts at 21.55 and rises by a similar step.
				tabWidthTable[5][0]= tabWidthTable[5][1] = new float[]{0, 42.55f, 85.05f, 127.55f, 170.1f, 212.6f, 255.1f, 297.65f, 340.15f};
				tabWidthTable[5][2]=new float[]{ 21.55f, 63.8f, 106.3f, 148.8f, 191.35f, 233.85f, 276.4f, 318.9f, 361.40f};
				break;
			case 2 :
				indentStops[0]=new float[]{0,24 ,48 ,72,96,120,144,168,192};
				indentStops[1]=new float[]{24,48 ,72 ,96,120,144,168,192,216};
				spacingTable[0]=new float[]{ 0,24,24};
				spacingTable[6]=spacingTable[5]=spacingTable[4]=spacingTable[3]=spacingTable[2]=spacingTable[1]=spacingTable[0];

				columnWidths[0]=new float[]{24 ,48 ,72 ,96,120,144,168,192};
				columnWidths[1]=new float[]{48 ,72 ,96,120,144,168,192,216};

				tabWidthTable[0][0]=new float[]{0,21.25f,42.55f,63.8f,85.05f,106.3f,127.55f,148.8f,170.1f};
				tabWidthTable[0][1]=new float[]{21.25f,49.6f,70.9f,99.2f,127.55f,163f,191.35f,219.7f,255.1f};

				tabWidthTable[0][2]=tabWidthTable[3][1]=tabWidthTable[5][1]=tabWidthTable[4][1]=tabWidthTable[0][1];
				tabWidthTable[1][1] = tabWidthTable[1][2] = new float[]{              21.25f, 28.35f, 35.45f, 42.55f, 49.6f, 56.7f, 63.8f, 70.9f, 77.95f};

				tabWidthTable[2][0]=new float[]{0,18,36,54,72,90,108,126,144};
				tabWidthTable[2][1] = tabWidthTable[2][2] = new float[]{              18, 36, 54, 72, 90, 108, 126, 144, 162};

				tabWidthTable[3][0]=tabWidthTable[4][0]=tabWidthTable[5][0]=tabWidthTable[0][0];
				tabWidthTable[3][2]=new float[]{ 0, 0, 0, 0, 127.55f, 163f, 191.35f, 219.7f, 255.1f};
				break;
			default:
				indentStops[0]=new float[]{18 ,54 ,90,126,162,198,234,270,306};
				indentStops[1]=new float[]{36 ,72 ,108,144,180,216,252,288,324};

				spacingTable[0]=new float[]{18,36,36};
				spacingTable[6]=spacingTable[5]=spacingTable[4]=spacingTable[3]=spacingTable[2]=spacingTable[1]=spacingTable[0];

				columnWidths[0]=new float[]{54,99 ,126,162 ,207,234,270,315};
				columnWidths[1]=new float[]{72,117,144,180,225,252,288,333};
				tabWidthTable[0][0]= new float[]{0,18,36,54,72,90,108,126,144};
				tabWidthTable[0][1]= new float[]{18,36,54,72,90,108,126,144,162};
				tabWidthTable[0][2]= new float[]{18,36,54,72,90,108,126,144,36*5};
				tabWidthTable[2][0]=tabWidthTable[1][0]=tabWidthTable[0][0];
				tabWidthTable[1][1]= new float[]{18 ,39.6f, 61.2f, 86.4f ,111.6f, 136.8f, 162 ,187.2f, 216};
				tabWidthTable[1][2]= new float[]{18 ,39.6f, 61.2f, 86.4f ,111.6f, 144f, 180f ,198f, 216};
				tabWidthTable[2][1]=tabWidthTable[0][1];
				tabWidthTable[2][2]=tabWidthTable[0][2];
				tabWidthTable[3]= new float[][]                    {                                { 0, 0, 14.4f, 36f, 28.8f, 36f, 50.4f, 50.4f, 72f},
						{ 0, 0, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f},
						{ 90f, 90f, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f}};
				tabWidthTable[4][1] = tabWidthTable[4][2] = new float[]{         21.6f, 28.8f, 36f, 43.2f, 50.4f, 57.6f, 64.8f, 72f, 79.2f};
				tabWidthTable[5][0] =  tabWidthTable[5][1] = new float[]{0, 36f, 72f, 108f, 144f, 180f, 216f, 252f, 288};
				tabWidthTable[5][2] = new float[]{18f, 54f, 90f, 126f, 162f, 198f, 234f, 270f, 306.0f};
				break;
		}
	}

	//Boolean表
	static{
		// Runs after every table block; indices 0 to 2 keep the default false.
		flagArray[3]=flagArray[4]=flagArray[5]=flagArray[6]=true ;
	}

	/**
	 * Seven rows of nine labels. Row 2 is the bulletNames array itself, so this initializer must
	 * stay after the block that fills bulletNames, or that row would be null.
	 */
	protected static final String[][] menuLabels={
			{LabelStrings.formatLabel0_0,LabelStrings.formatLabel0_1,LabelStrings.formatLabel0_2,LabelStrings.formatLabel0_3,LabelStrings.formatLabel0_4,LabelStrings.formatLabel0_5,LabelStrings.formatLabel0_6,LabelStrings.formatLabel0_7,LabelStrings.formatLabel0_8},
			{LabelStrings.formatLabel1_0,LabelStrings.formatLabel1_1,LabelStrings.formatLabel1_2,LabelStrings.formatLabel1_3,LabelStrings.formatLabel1_4,LabelStrings.formatLabel1_5,LabelStrings.formatLabel1_6,LabelStrings.formatLabel1_7,LabelStrings.formatLabel1_8},
			bulletNames,
			{LabelStrings.formatLabel3_0,LabelStrings.formatLabel3_1,LabelStrings.formatLabel3_2,LabelStrings.formatLabel3_3,LabelStrings.formatLabel3_4,LabelStrings.formatLabel3_5,LabelStrings.formatLabel3_6,LabelStrings.formatLabel3_7,LabelStrings.formatLabel3_8},
			{LabelStrings.formatLabel4_0,LabelStrings.formatLabel4_1,LabelStrings.formatLabel4_2,LabelStrings.formatLabel4_3,LabelStrings.formatLabel4_4,LabelStrings.formatLabel4_5,LabelStrings.formatLabel4_6,LabelStrings.formatLabel4_7,LabelStrings.formatLabel4_8},
			{LabelStrings.formatLabel5_0,LabelStrings.formatLabel5_1,LabelStrings.formatLabel5_2,LabelStrings.formatLabel5_3,LabelStrings.formatLabel5_4,LabelStrings.formatLabel5_5,LabelStrings.formatLabel5_6,LabelStrings.formatLabel5_7,LabelStrings.formatLabel5_8},
			{LabelStrings.formatLabel6_0,LabelStrings.formatLabel6_1,LabelStrings.formatLabel6_2,LabelStrings.formatLabel6_3,LabelStrings.formatLabel6_4,LabelStrings.formatLabel6_5,LabelStrings.formatLabel6_6,LabelStrings.formatLabel6_7,LabelStrings.formatLabel6_8},
	};
	public static byte[] menuCodes;
	static{
		switch(1){
			case 1 : case 2 :
				// Edition 1 takes this case, giving fourteen codes.
				menuCodes=new byte[]{0,14,4,3,2,1,34,35 ,39,38,30,31,28,29};
				break;
			case 3 :
				menuCodes=new byte[]{0,14,4,3,2,1,9,28,10,11,16};
				break;
			case 5 : case 6 :
				menuCodes=new byte[]{0,4,3,2,1,9};
				break;
			default:
				menuCodes=new byte[]{0,14,4,3,2,1};
				break;
		}
	}

	public static final String[] nameTableA=new String[]{ShapeStrings.nameLabel0,ShapeStrings.nameLabel1,ShapeStrings.nameLabel2};
	protected static final String[] nameTableB=new String[]{ wingdingsFont,symbolFont,symbolFont,symbolFont,symbolFont,symbolFont};
	/**
	 * Holds the first three entries of bulletFonts as read at class load, matching the three
	 * characters in levelBullets.
	 */
	protected static final String[] bulletNameRefs=new String[]{bulletFonts[0],bulletFonts[1],bulletFonts[2]};
	/**
	 * Holds the array bulletChars refers to at this point. Element writes are shared with it, but
	 * a later reassignment of the public field bulletChars is not seen here; the same applies to
	 * the next line.
	 */
	protected static final char[] bulletCharsCopy = bulletChars;
	protected static final String[] bulletFontsCopy = bulletFonts;

	protected final static String[] labelTableF = new String[]{LabelStrings.styleLabel0, LabelStrings.styleLabel1, LabelStrings.styleLabel2, LabelStrings.styleLabel3, LabelStrings.styleLabel4, LabelStrings.styleLabel5, LabelStrings.styleLabel6};
	/**
	 * Seven entries, one per label in labelTableF.
	 */
	protected final static byte[] styleFlags = new byte[]{0, 0, 39, 3, 39, 2, 4};
	protected final static String[] labelTableH = new String[]{LabelStrings.alignLabel0, LabelStrings.alignLabel1, LabelStrings.alignLabel2, LabelStrings.alignLabel3, LabelStrings.alignLabel4, LabelStrings.alignLabel5, LabelStrings.alignLabel6, LabelStrings.alignLabel7};
	/**
	 * Eight entries cycling 4, 2, 0, one per label in labelTableH.
	 */
	protected final static byte[] alignFlags = new byte[]{4, 2, 0, 4, 2, 0, 4, 2};
	protected final static String[] labelTableJ = new String[]{LabelStrings.sampleLabel0, LabelStrings.sampleLabel1, LabelStrings.sampleLabel2, LabelStrings.sampleLabel3, LabelStrings.sampleLabel4, LabelStrings.sampleLabel5, LabelStrings.sampleLabel6};
	/**
	 * A separate array holding the same values as styleFlags, so changing one does not change the
	 * other.
	 */
	protected final static byte[] styleFlagsCopy = new byte[]{0, 0, 39, 3, 39, 2, 4};

	/**
	 * Seven rows of nine entries, shaped like the per-style tables above. Row 6 fills its last
	 * eight entries with 127, the largest byte value.
	 */
	protected final static byte[][] flagTable = new byte[][]{
		new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0},
		new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0},
		new byte[]{1, 3, 0, 4, 0, 4, 2, 4, 2},
		new byte[]{1, 22, 4, 2, 0, 4, 2, 4, 2},
		new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0},
		new byte[]{1, 3, 0, 4, 0, 4, 2, 4, 2},
		new byte[]{39, 127, 127, 127, 127, 127, 127, 127, 127}
	};

	public static final char bulletChar;
	public static final String defaultFontName;
	static{
		// In edition 1 this equals bulletChars[0].
		bulletChar = bulletB;
		// Only horizontalSign 0 gets the first family; alt mode and every other value take the
		// else branch.
		if (noFlagA) {
			defaultFontName = "Wingdings";
		} else {
			defaultFontName = "Lucida Sans";
		}
	}

	static final double[] scaleFactors={0.05,0.1,1,3.6,0.3};

	/**
	 * The family a font name is drawn in: the family FontFallback.resolveFontFamily resolves it to
	 * (a similar family where the font itself is not available), or the name itself when kept.
	 */
	private static String resolveFontName(String name) {
		// Runs during class initialization from songFontName's initializer, and only in alt mode.
		// A null result keeps the requested name.
		String resolved = emo.text.font.FontFallback.resolveFontFamily(name);
		return resolved != null ? resolved : name;
	}
}
