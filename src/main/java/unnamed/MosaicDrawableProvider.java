/*
 * Supplies translucent tinted mosaic drawables, one per id, with a color chosen at random from a
 * fixed palette of 19 groups of 6 colors. Repeated requests for the same id return the cached
 * instance, so an id keeps its color. Two static helpers build text parameters for tip overlays.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.LongSparseArray;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MosaicDrawableProvider {
    private static final String[] TINT_COLORS = new String[]{
        // 蓝1
        "#0B2A59", "#103979", "#154897", "#1A59B8", "#5F8BCC", "#8CACDB",

        // 蓝
        "#00407D", "#0158A9", "#0070D4", "#0089FE", "#4DACFF", "#7FC4FF",

        // 蓝2
        "#17467A", "#2061A5", "#297BCF", "#3396FB", "#6FB5FB", "#98CAFC",

        // 蓝3
        "#1B5E7B", "#2682A9", "#30A5D3", "#3BC8FE", "#76D8FF", "#9DE3FF",

        // 蓝 灰蓝
        "#426579", "#5C8BA5", "#75B0CE", "#90D6FA", "#B0E2FB", "#C7EAFD",

        // 绿1
        "#00382F", "#014D40", "#006351", "#017862", "#4D9F91", "#7FBBAF",

        // 绿2
        "#0A5840", "#0D7957", "#119A6C", "#15BC84", "#5BCFA8", "#8ADDC1",

        // 绿 草绿（微信绿）
        "#01572A", "#007737", "#009845", "#00B853", "#4ECD86", "#81DBA8",

        // 绿 灰绿
        "#3D675B", "#548D7A", "#6DB397", "#84D9B8", "#A9E5CC", "#C1ECDB",

        // 红1
        "#6E2820", "#99372C", "#C44637", "#F15644", "#F4887B", "#F7AAA2",

        // 红2
        "#754136", "#A4584A", "#D1705D", "#FF886E", "#FEAB99", "#FFC3B8",

        // 橙1
        "#732D14", "#A13E1D", "#CD4F26", "#FC602D", "#FC906C", "#FCAF95",

        // 橙2
        "#4E3500", "#6B4901", "#8B5C00", "#AA7100", "#C29B4C", "#D5B87F",

        // 橙3
        "#5A3000", "#7E4102", "#A35201", "#C66400", "#D7924D", "#E1B17F",

        // 橙 橘橙
        "#753A00", "#A35000", "#D16500", "#FF7C00", "#FFA34C", "#FFBD80",

        // 黄1
        "#735300", "#A27301", "#CE9200", "#FCB100", "#FCC84E", "#FDD880",

        // 黄2
        "#75660B", "#A48C10", "#D0B214", "#FFD819", "#FFE55D", "#FFEC8D",

        // 灰蓝
        "#24364A", "#334B65", "#415F81", "#51749A", "#849EB9", "#A7B9CD",

        // 灰 墨蓝
        "#282C37", "#373D4B", "#474E5E", "#576073", "#898F9D", "#ABAFB8",

        // 灰 深灰
        "#393B47", "#4E525E", "#656877", "#7C7F92", "#A2A6B2", "#BCBFC8"
    };

    /**
     * Arrays.asList is a fixed-size view backed by TINT_COLORS.
     */
    private List<String> colorPool = Arrays.asList(TINT_COLORS);

    private LongSparseArray<Drawable> drawableCache = new LongSparseArray<>();

    private static Drawable loadMosaicDrawable() {
        return AppContext2.getDrawable(AppResources11.DrawableIds.safe_chat_mosaic);
    }

    /**
     * Draws a uniformly random palette entry and halves its opacity.
     */
    private int pickRandomColor() {
        int colorCount = colorPool.size();
        Random random = new Random();
        int randomIdx = random.nextInt(colorCount);

        String randomColor;
        if (colorCount == 1) {
            randomColor = colorPool.remove(randomIdx);
        } else {
            randomColor = colorPool.get(randomIdx);
        }

        int result = Color.parseColor(randomColor);
        // parseColor of a six-digit "#RRGGBB" gives alpha 0xFF. The mask keeps the RGB and sets
        // alpha to 0x80, so "#0B2A59" becomes 0x800B2A59, about 50% opaque.
        return result & 0x80FFFFFF;
    }

    /**
     * The first request for an id creates and caches a tinted drawable. Later requests return that
     * same object, so changes made by one user are seen by every other.
     */
    public Drawable getDrawable(long id) {
        Drawable drawable = drawableCache.get(id);
        if (drawable == null) {
            int color = pickRandomColor();
            drawable = loadMosaicDrawable();
            // The drawable is wrapped before tinting so the tint applies to this wrapper only.
            drawable = DrawableCompat.wrap(drawable);
            // SRC_ATOP paints the tint only where the mosaic image already has pixels, keeping its
            // shape.
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTint(drawable, color);
            drawableCache.put(id, drawable);
        }
        return drawable;
    }

    /**
     * Builds a tip using Dimens.dimen12 as its first argument.
     */
    public static TextReplacement.TextParams createSecurityTip() {
        return new TextReplacement.TextParams(
                Dimens.dimen12,
                AppContext2.getString(AppResources11.StringIds.cs_smarter_way)
        );
    }

    /**
     * Builds a tip with the same string resource as createSecurityTip, differing only in passing
     * Dimens.dimen17.
     */
    public static TextReplacement.TextParams createWarningTip() {
        return new TextReplacement.TextParams(
                Dimens.dimen17,
                AppContext2.getString(AppResources11.StringIds.cs_smarter_way)
        );
    }
}
