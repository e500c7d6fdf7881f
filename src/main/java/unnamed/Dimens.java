/*
 * Holds commonly used dp sizes already converted to pixels. Each field is named after its dp
 * amount; for example, dimen16 is the pixel value of 16 dp. All values are computed once, through
 * ThreadHelper.dp2px with a null first argument, when the class is first initialized. They do not
 * follow later changes in screen density. The fields are public and not final, so any code can
 * overwrite them.
 */
package unnamed;

/**
 * 常用 dp 尺寸换算后的像素值
 */
@SuppressWarnings("WeakerAccess")
public class Dimens {

    /**
     * Every field is filled during static initialization in declaration order, so reading any one
     * field triggers the conversion of all of them.
     */
    public static int dimen1 = ThreadHelper.dp2px(null, 1f);
    public static int dimen2 = ThreadHelper.dp2px(null, 2f);
    public static int dimen4 = ThreadHelper.dp2px(null, 4f);
    public static int dimen5 = ThreadHelper.dp2px(null, 5f);
    public static int dimen6 = ThreadHelper.dp2px(null, 6f);
    public static int dimen7 = ThreadHelper.dp2px(null, 7f);
    public static int dimen8 = ThreadHelper.dp2px(null, 8f);
    public static int dimen9 = ThreadHelper.dp2px(null, 9f);
    public static int dimen10 = ThreadHelper.dp2px(null, 10f);
    public static int dimen11 = ThreadHelper.dp2px(null, 11f);
    public static int dimen12 = ThreadHelper.dp2px(null, 12f);
    public static int dimen13 = ThreadHelper.dp2px(null, 13f);
    public static int dimen14 = ThreadHelper.dp2px(null, 14f);
    public static int dimen15 = ThreadHelper.dp2px(null, 15f);
    public static int dimen16 = ThreadHelper.dp2px(null, 16f);
    public static int dimen17 = ThreadHelper.dp2px(null, 17f);
    public static int dimen18 = ThreadHelper.dp2px(null, 18f);
    public static int dimen19 = ThreadHelper.dp2px(null, 19f);
    public static int dimen20 = ThreadHelper.dp2px(null, 20f);
    public static int dimen21 = ThreadHelper.dp2px(null, 21f);
    public static int dimen25 = ThreadHelper.dp2px(null, 25f);
    public static int dimen28 = ThreadHelper.dp2px(null, 28f);
    public static int dimen30 = ThreadHelper.dp2px(null, 30f);
    public static int dimen32 = ThreadHelper.dp2px(null, 32f);
    public static int dimen35 = ThreadHelper.dp2px(null, 35f);
    public static int dimen36 = ThreadHelper.dp2px(null, 36f);
    public static int dimen40 = ThreadHelper.dp2px(null, 40f);
    public static int dimen42 = ThreadHelper.dp2px(null, 42f);
    public static int dimen47 = ThreadHelper.dp2px(null, 47f);
    public static int dimen50 = ThreadHelper.dp2px(null, 50f);
    public static int dimen57 = ThreadHelper.dp2px(null, 57f);
}
