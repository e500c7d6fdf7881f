/*
 * Immutable bundle of text style, image style and text color provider. Four shared presets cover
 * the styles MdViewFactory picks for messages; all use FIXED_URL images, and only noMarginStyle
 * uses white text. withTextColorProvider builds a new instance that keeps the other two parts,
 * leaving the preset untouched.
 */
package unnamed;

import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.mdrender.layout.TextStyle;

import org.jetbrains.annotations.NotNull;

public class RenderStyle {
    public static final RenderStyle normalStyle = new RenderStyle(
        TextStyle.NORMAL, ImageStyle.FIXED_URL, new DefaultTextColorProvider()
    );
    public static final RenderStyle messageMarginStyle = new RenderStyle(
        TextStyle.WITH_MARGIN, ImageStyle.FIXED_URL, new DefaultTextColorProvider()
    );
    public static final RenderStyle headerStyle = new RenderStyle(
        TextStyle.WITH_MARGIN_HEADER, ImageStyle.FIXED_URL, new DefaultTextColorProvider()
    );
    public static final RenderStyle noMarginStyle = new RenderStyle(
        TextStyle.NO_MARGIN, ImageStyle.FIXED_URL, new WhiteTextColorProvider()
    );

    @NotNull
    private final TextStyle textStyle;
    @NotNull
    private final ImageStyle imageStyle;
    @NotNull
    private final TextColorProvider textColorProvider;

    /**
     * Private, so instances come only from the presets or withTextColorProvider.
     */
    private RenderStyle(TextStyle textStyle, ImageStyle imageStyle, TextColorProvider textColorProvider) {
        this.textStyle = textStyle;
        this.imageStyle = imageStyle;
        this.textColorProvider = textColorProvider;
    }

    /**
     * originalRenderStyle must be non-null; the NotNull annotations are not enforced at runtime,
     * so a null provider is stored as given.
     */
    public static RenderStyle withTextColorProvider(RenderStyle originalRenderStyle,
                                             TextColorProvider textColorProvider) {
        return new RenderStyle(
            originalRenderStyle.textStyle,
            originalRenderStyle.imageStyle,
            textColorProvider
        );
    }

    @NotNull
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @NotNull
    public ImageStyle getImageStyle() {
        return imageStyle;
    }

    @NotNull
    public TextColorProvider getTextColorProvider() {
        return textColorProvider;
    }
}
