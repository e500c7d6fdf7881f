package emo.image.plugin.wmf;

import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A logical font as a metafile stores it (LOGFONT): height, width, escapement, weight, italic,
 * underline, strike-out, character set and face name.
 */
public abstract class BasicFont implements GdiObject {

    protected int lfHeight = -12;
    protected int lfWidth;
    protected int lfEscapement;
    protected int lfOrientation;
    protected int lfWeight = 400;
    protected boolean lfItalic;
    protected boolean lfUnderline;
    protected boolean lfStrikeOut;
    protected int lfCharSet;
    protected String lfFaceName = "Dialog";

    protected BasicFont() {
    }

    /** Reads a LOGFONT at the stream's position; paramLen is not needed for the fixed layout. */
    protected BasicFont(MetaFileInputStream is, int paramLen) throws IOException {
        lfHeight = is.readShort();
        lfWidth = is.readShort();
        lfEscapement = is.readShort();
        lfOrientation = is.readShort();
        lfWeight = is.readShort();
        lfItalic = is.readUByte() != 0;
        lfUnderline = is.readUByte() != 0;
        lfStrikeOut = is.readUByte() != 0;
        lfCharSet = is.readUByte();
        is.skip(4);
        byte[] face = new byte[32];
        int n = 0;
        int left = is.getLength() - is.getFilePointer();
        while (n < 32 && n < left) {
            byte b = is.readByte();
            if (b == 0) {
                break;
            }
            face[n++] = b;
        }
        if (n > 0) {
            lfFaceName = new String(face, 0, n, Charset.forName(getEncoding()));
        }
    }

    public int getLfHeight() {
        return lfHeight;
    }

    public int getLfWidth() {
        return lfWidth;
    }

    public int getLfEscapement() {
        return lfEscapement;
    }

    public int getLfCharSet() {
        return lfCharSet;
    }

    public boolean isUnderline() {
        return lfUnderline;
    }

    public boolean isStrikeOut() {
        return lfStrikeOut;
    }

    public String getFaceName() {
        return lfFaceName;
    }

    /** The text encoding of the font's character set (134 GB2312, 128 Shift-JIS, else Windows-1252). */
    public String getEncoding() {
        switch (lfCharSet) {
            case 134:
                return "GB2312";
            case 136:
                return "Big5";
            case 128:
                return "Shift_JIS";
            case 129:
                return "EUC-KR";
            default:
                return "windows-1252";
        }
    }

    /** The font at the given height, turned by the escapement (tenths of a degree, counter-clockwise). */
    public Font getFont(double height) {
        int style = (lfWeight >= 600 ? Font.BOLD : Font.PLAIN) | (lfItalic ? Font.ITALIC : Font.PLAIN);
        Font f = new Font(lfFaceName, style, 12).deriveFont((float) Math.abs(height));
        if (lfEscapement != 0) {
            f = f.deriveFont(AffineTransform.getRotateInstance(-Math.toRadians(lfEscapement / 10.0)));
        }
        return f;
    }

    @Override
    public int getGdiType() {
        return 3;
    }

    @Override
    public BasicFont clone() {
        try {
            return (BasicFont) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
