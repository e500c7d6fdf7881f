package emo.image.plugin.wmf;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

import java.nio.charset.Charset;

import unnamed.Graphics2D;

/**
 * Draws the text of TEXTOUT and EXTTEXTOUT records: decodes the bytes, places the string by the
 * text alignment (TA_RIGHT 2, TA_CENTER 6; TA_BOTTOM 8, TA_BASELINE 24, else top), fills the
 * background in opaque mode and spaces the characters by the record's widths when it has them.
 */
final class TextUtil {

    private TextUtil() {
    }

    /** The font to draw with: the record's font as it is. */
    static Font getViewFont(BasicFont gdiFont, Font font) {
        return font;
    }

    static void paint(Graphics2D g, DCEnvironment env, BasicFont gdiFont, Font font, byte[] bytes,
            String encoding, int[] charWidth, int x, int y) {
        String charset = encoding != null ? encoding : gdiFont.getEncoding();
        String text;
        try {
            text = new String(bytes, Charset.forName(charset));
        } catch (RuntimeException e) {
            text = new String(bytes, Charset.forName("windows-1252"));
        }
        int nul = text.indexOf('\0');
        if (nul >= 0) {
            text = text.substring(0, nul);
        }
        if (text.isEmpty()) {
            return;
        }
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        double px = env.adjustX_(x);
        double py = env.adjustY_(y);
        double width;
        double[] offsets = null;
        if (charWidth != null && charWidth.length >= text.length()) {
            offsets = new double[text.length()];
            double pos = 0;
            for (int i = 0; i < text.length(); i++) {
                offsets[i] = pos;
                pos += env.getWidth_(charWidth[i]);
            }
            width = pos;
        } else {
            width = fm.stringWidth(text);
        }
        int align = env.getTextAlign();
        if ((align & 6) == 6) {
            px -= width / 2;
        } else if ((align & 2) == 2) {
            px -= width;
        }
        if ((align & 24) == 24) {
            // baseline: y is where the text sits
        } else if ((align & 8) == 8) {
            py -= fm.getDescent();
        } else {
            py += fm.getAscent();
        }
        if (env.getBKMode() == 2 && env.getBKColor() != null) {
            g.setColor(env.getBKColor());
            g.fillRect((int) px, (int) (py - fm.getAscent()), (int) Math.ceil(width), fm.getAscent() + fm.getDescent());
        }
        Color color = env.getTextColor();
        g.setColor(color != null ? color : Color.BLACK);
        if (offsets == null) {
            g.drawString(text, (float) px, (float) py);
        } else {
            for (int i = 0; i < text.length(); i++) {
                g.drawString(String.valueOf(text.charAt(i)), (float) (px + offsets[i]), (float) py);
            }
        }
    }
}
