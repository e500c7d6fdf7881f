/*
 * Holds the application's shared colours and font names as static fields. Static initialisers run
 * in source order: the sign fields are set from the operating system name, then the font
 * constants, then applyTheme(1) fills the colour fields, so all are set before other code reads
 * Theme. applyTheme can be called again later to switch palettes in place.
 */
package emo.ebeans;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

public class Theme {
    public static Color backgroundColor; // 背景颜色
    public static Color primaryColor;
    public static Color accentColor;
    public static Color borderColor;
    public static Color highlightColor; // 高亮显示颜色
    public static Color textColor;
    public static Color shadowColor;
    public static Color inverseTextColor;
    public static Color disabledTextColor;
    public static Color panelColor; // 面板背景色
    public static Color separatorColor; // 分隔线颜色
    public static Color overlayColor; // 半透明覆盖层颜色
    public static Color titleColor; // 标题颜色

    /**
     * Slots 4 and 1 of colour palette 0 (ColorPalette.createPalette(0), the palette the writers
     * and tables take where a shape has none): the fill and the line colour a shape's theme
     * supplies (ShapeFillKit, entry -104).
     */
    public static final Color PALETTE_COLOR_4 = rgb( 0xbb, 0xe0, 0xe3 );
    public static final Color PALETTE_COLOR_1 = Color.black;
    /**
     * The automatic fill colour written for a fill the theme supplies (VmlShapeWriter): palette
     * colour 4, which the writer otherwise leaves to the document's palette.
     */
    public static final Color AUTO_COLOR = PALETTE_COLOR_4;

    /**
     * 1 when os.name starts with "linux" in any letter case, and -1 on every other system.
     */
    public static int verticalSign;
    public static int horizontalSign;

    static {
        if (System.getProperty("os.name").toLowerCase().startsWith("linux")) { //linux
            verticalSign = 1;
            horizontalSign = 1;
        } else {
            verticalSign = -1;
            horizontalSign = -1;
        }
    }

    private static Color rgb( int r, int g, int b )
    {
        // Packs the channels into one 0xRRGGBB int; for example 0xbb, 0xe0, 0xe3 give 0xBBE0E3.
        return new Color( ( ( r << 16 ) + ( g << 8 ) + b ) );
    }

    private static Color argb( int r, int g, int b, int a )
    {
        return new Color( r, g, b, a );
    }

    public static final String primaryFontName = "Droid Sans Fallback";
    public static final String secondaryFontName = "Droid Sans";
    public static final String tertiaryFontName = "Droid Sans";
    /**
     * The primary name appears twice, ahead of the secondary one.
     */
    public static final String[] fontFallbackChain = {primaryFontName, primaryFontName, secondaryFontName};
    public static final Font defaultFont = new Font(primaryFontName, 0, 12);
    public static final String defaultFontName = primaryFontName;
    /**
     * Not final, unlike the other font names, so it can change at run time while defaultFontName
     * keeps the starting value.
     */
    public static String currentFontName = defaultFontName;

    static {
        applyTheme(1);
    }

    /**
     * Themes 0 and 1 share one palette, and 2 and 3 each have their own. Any other value updates
     * only the highlight and title colours and leaves the rest as before. Overlay colours use an
     * alpha of 0x50 out of 255.
     */
    public static void applyTheme(int theme){
    	 highlightColor = rgb( 0xff, 0xee, 0xc2); // 强调色不变
         if( theme == 1 || theme == 0 )
         {
             backgroundColor = rgb( 0xff, 0xff, 0xff );
             primaryColor = rgb( 0x5c, 0x9c, 0x03 );
             accentColor = rgb( 0x0f, 0x7c, 0xec );
             borderColor = rgb( 0xb7, 0xd3, 0xf1 );
             separatorColor = rgb( 0x92, 0x9c, 0xb1 );
             panelColor = rgb( 0xdc, 0xec, 0xff);
             textColor = Color.black;
             inverseTextColor = Color.white;
             shadowColor = Color.black;
             disabledTextColor = Color.black;
             overlayColor = argb( 0x81, 0xB7, 0xE0, 0x50 );
         } else if( theme == 2 ) {
             backgroundColor = rgb( 0xf8, 0xef, 0xfe);
             primaryColor = rgb( 0xaf, 0xa5, 0xb3);
             accentColor = rgb( 0x90, 0x87, 0xad );
             borderColor =  rgb( 0xcf, 0xca, 0xdc);
             separatorColor =  rgb( 0x98, 0x90, 0x9c);
             panelColor =  rgb( 0xfb, 0xf5, 0xfc);
             textColor = Color.black;
             inverseTextColor = Color.white;
             shadowColor = Color.black;
             disabledTextColor = Color.black;
             overlayColor =  argb( 0xc4, 0xb8, 0xd5, 0x50 );
         } else if( theme == 3 ) {
             backgroundColor =  rgb( 0xf9, 0xf4, 0xdc);
             primaryColor =  rgb( 0xca, 0xb8, 0x87);
             accentColor =  rgb( 0xc5, 0xad, 0x6a);
             borderColor =  rgb( 0xf8, 0xee, 0xce);
             separatorColor =  rgb( 0xae, 0xa2, 0x86);
             panelColor =  rgb( 0xf7, 0xef, 0xdb);
             textColor = Color.black;
             inverseTextColor = Color.white;
             shadowColor = Color.black;
             disabledTextColor = Color.black;
             overlayColor = argb( 0xa7, 0xa1, 0x65, 0x50 );
         }
         titleColor = rgb( 0x00, 0x3d, 0xa2 );
    }
}
