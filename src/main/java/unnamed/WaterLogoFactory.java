/*
 * Renders a watermark tile bitmap on a three-by-three cell grid. A label built from the name and
 * mobile number is drawn in the top-left and bottom-right cells, and a fixed string resource in
 * the top-right and bottom-left cells. Each piece of text is drawn along a rising diagonal. The
 * label's length widens every cell, so longer labels get more room.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

public class WaterLogoFactory {
    private static final int waterLogoStringId = R.string.water_logo;

    /**
     * @param context      上下文
     * @param name         用名/名称
     * @param textPainColor 水印文字的颜色
     * @param backColor     背景框的颜色
     */
    public static Bitmap createWaterLogo(Context context, String name, String mobile, int textPainColor, int backColor) {

        int xBetween = ToastUtils5.dpToPx(context, 50.0F);
        int yBetween = ToastUtils5.dpToPx(context, 40.0F);

        String dingStr = context.getResources().getString(waterLogoStringId);
        if (!TextUtils.isEmpty(name)) {
            // Names longer than 6 chars are shortened. Names made only of ASCII letters keep their
            // first 6 chars, so "Alexandra" becomes "Alexan". Any other name keeps its last 6
            // chars.
            name = WaterMarkUtils.removeEmoji(name);

            if(name.length() > 6) {
                if(isAsciiLetters(name)) {
                    name = name.substring(0, 6);
                } else {
                    int count = name.length();
                    name = name.substring(count - 6, count);
                }
            }
        }

        if (!TextUtils.isEmpty(mobile)) {
            // A null or empty name combined with a mobile number still yields a label made of just
            // the digits.
            if (name == null) { name = ""; }
            if(mobile.length() > 4) {
                int count = mobile.length();
                // Only the last 4 digits of a longer number are appended.
                name += mobile.substring(count - 4, count);
            } else {
                name += mobile;
            }
        }

        if (!TextUtils.isEmpty(name)) {
            // Example: "Alexan" plus 4 digits is 10 chars, so the cell width is 50dp + 10 × 5dp =
            // 100dp. The bitmap is then 3 × 100 + 10 = 310dp wide and 3 × 40 + 10 = 130dp high.
            xBetween += name.length() * ToastUtils5.dpToPx(context, 5.0F);
        }

        int bitmapWidth = xBetween * 3 + ToastUtils5.dpToPx(context, 10.0F);
        int bitmapHeight = yBetween * 3 + ToastUtils5.dpToPx(context, 10.0F);
        //根据水印logo的宽和高创建一个bitmap
        Bitmap waterLogoBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.RGB_565);
        //初始化一个画布
        Canvas canvas = new Canvas(waterLogoBitmap);
        // RGB_565 has no alpha channel, so backColor fills the tile opaquely.
        canvas.drawColor(backColor);
        //新建一个画笔
        Paint mPaint = new Paint();
        //设置抗锯齿效果
        mPaint.setAntiAlias(true);
        //设置画笔颜色
        mPaint.setColor(textPainColor);
        //设置水印字体大小
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.uidic_global_text_size_s14));
        Path path1 = new Path();
        // Each path runs from the lower-left to the upper-right of its cell, so the text slants
        // upward. A few dp of inset keep the glyphs away from the tile's edges.
        path1.moveTo(ToastUtils5.dpToPx(context, 3.0F), yBetween);
        path1.lineTo(xBetween, ToastUtils5.dpToPx(context, 3.0F));
        if (!TextUtils.isEmpty(name)) {
            canvas.drawTextOnPath(name, path1, 0, 0, mPaint);
        }

        Path path2 = new Path();
        path2.moveTo(xBetween * 2 + ToastUtils5.dpToPx(context, 3.0F), yBetween);
        path2.lineTo(xBetween * 3, ToastUtils5.dpToPx(context, 3.0F));
        canvas.drawTextOnPath(dingStr, path2, 0, 0, mPaint);

        Path path3 = new Path();
        path3.moveTo(ToastUtils5.dpToPx(context, 6.0F), yBetween * 3);
        path3.lineTo(xBetween, yBetween * 2);
        canvas.drawTextOnPath(dingStr, path3, 0, 0, mPaint);

        Path path4 = new Path();
        path4.moveTo(xBetween * 2, yBetween * 3);
        path4.lineTo(xBetween * 3, yBetween * 2);
        if (!TextUtils.isEmpty(name)) {
            canvas.drawTextOnPath(name, path4, 0, 0, mPaint);
        }
        return waterLogoBitmap;
    }

    private static boolean isAsciiLetters(String str) {
        boolean retVal = false;
        if (!TextUtils.isEmpty(str)) {
            retVal = true;
            char[] arrayOfChar = str.toCharArray();
            for (char letter : arrayOfChar) {
                boolean isUpperCaseLetters = letter >= 'A' && letter <= 'Z';
                boolean isLowercaseLetters = letter >= 'a' && letter <= 'z';
                if(!isUpperCaseLetters && !isLowercaseLetters) {
                    return false;
                }
            }
        }
        return retVal;
    }
}
