/*
 * Font description stored in StyleCache and used as a FontFactory key: name, family, style bits, a
 * transient size and a charset that starts as unicode.
 */
package emo.n.model;

/**描述字体参数的类*/
public class FontSpec {

	public static String CHARSET_UNICODE = "unicode";

	private String fontName;
	private String familyName;
	private int style;
	private transient int size;
	private String charset;

	public FontSpec() {
		charset = CHARSET_UNICODE;
	}
	
	public String getFontName() {
		return fontName;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setBold(boolean bold) {
		// ORs in bit 0x01; passing false leaves an earlier bold bit set, so callers clear with
		// setStyle(0) first, as TextRun.paint does.
		this.style |= bold ? 0x01 : 0X00;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setFamilyName(String fontFamilyName) {
		this.familyName = fontFamilyName;
	}

	public void setItalic(boolean italic) {
		// ORs in bit 0x02; starting from 0, bold plus italic gives 3, the value of
		// Node2.TYPE_BOLD_ITALIC.
		this.style |= italic ? 0X02 : 0X00;
	}

	public int getStyle() {
		return style;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	@Override
	public String toString() {
		// Size and charset are left out of the text.
		StringBuilder sb = new StringBuilder();
		sb.append("fontName = ");
		sb.append(getFontName());
		sb.append(" fontFamilyName = ");
		sb.append(getFamilyName());
		sb.append(" style = ");
		sb.append(getStyle());
		return sb.toString();
	}
	
}
