/*
 * Watermark helpers. attachWaterMark overlays an ImageView on an Activity's decor view and fills
 * it with a watermark built from a name and a mobile number. removeEmoji strips characters from a
 * name before it is drawn. Below API 16 the background is a tiled bitmap from WaterLogoFactory;
 * from API 16 on it is a WaterDrawable.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 水印相关
 */
public final class WaterMarkUtils {

    /**
     * Tests each UTF-16 char separately and keeps it only if it passes both checks. source must
     * not be null; WaterLogoFactory calls this only after checking the name for emptiness.
     */
    public static final String removeEmoji(String source) {
        DDStringBuilder buf = DDStringBuilderProxy.getDDStringBuilder();
        int len = source.length();
        char codePoint;
        for (int i = 0; i < len; i++) {
            codePoint = source.charAt(i);
            if (isXmlValidChar(codePoint) && isNotEmoji(codePoint)) {
                buf.append(codePoint);
            }
        }
        return buf.toString();
    }

    private static final boolean isXmlValidChar(char c) {
        return (c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    private static final boolean isNotEmoji(char codePoint) {
        String sourceStr = String.valueOf(codePoint);
        try {
            if (!TextHelper.isNullOrEmpty(sourceStr)) {
                Matcher emojiMatcher = EMOJI_PATTERN.matcher(sourceStr);
                if (emojiMatcher.find()) {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any failure while matching counts as not emoji, so the char is kept.
            return true;
        }
        return true;
    }

    private static final Pattern EMOJI_PATTERN = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2100-\u21ff]|[\u2300-\u23ff]|[\u2500-\u25ff]|[\u2600-\u27ff]|[\u2b00-\u2bff]|[\u20e3\u21aa\u21a9\u00a9\u00ae\u3299\u3297\u2934\u2935\u3030\u303d\u24c2]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * True only when the string is non-empty and every char is an ASCII letter; digits, spaces or
     * accented letters make it false.
     */
    public static final boolean isAsciiLetters(String str) {
        boolean retVal = false;
        if (!TextUtils.isEmpty(str)) {
            retVal = true;
            char[] arrayOfChar = str.toCharArray();
            for (char letter : arrayOfChar) {
                boolean isUpperCaseLetters = letter >= 'A' && letter <= 'Z';
                boolean isLowercaseLetters = letter >= 'a' && letter <= 'z';
                if (!(isUpperCaseLetters || isLowercaseLetters)) {
                    return false;
                }
            }
        }
        return retVal;
    }

    /**
     * 附加水印，如果已经附加过，不会再次附加
     * @param activity 挂载的Activity
     * @param waterMarkView 已挂载的水印
     * @param name 用户名称
     * @param mobile 用户手机号
     * @return 水印View
     */
    public static ImageView attachWaterMark(final Activity activity, final ImageView waterMarkView, final String name, final String mobile) {
        if (null == activity) {
            return null;
        }

        // The array lets the anonymous listener below reach the view, since a captured local must
        // be final.
        final ImageView[] imageView = new ImageView[2];
        imageView[0] = waterMarkView;

        // A passed-in view is reused as it is. Only a newly created view is added to the decor
        // view and given the listeners.
        if (imageView[0] == null) {
            imageView[0] = new ImageView(activity);
            imageView[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touches unconsumed by the overlay.
                    return false;
                }
            });
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(imageView[0]);
            // Whenever another child joins the decor view, the watermark is brought back to the
            // front so it stays on top. This replaces any hierarchy listener already set on the
            // decor view.
            decorView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (null != imageView[0]) {
                        imageView[0].bringToFront();
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        Resources resources = activity.getResources();
        // setBackground exists only from API 16, so older devices get setBackgroundDrawable with a
        // bitmap repeated on both axes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Bitmap waterLogo = WaterLogoFactory.createWaterLogo(activity, name, mobile, resources.getColor(R.color.uidic_global_color_c5), resources.getColor(R.color.window_background));
            BitmapDrawable waterBg = new BitmapDrawable(waterLogo);
            waterBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            imageView[0].setBackgroundDrawable(waterBg);
        } else {
            WaterDrawable waterDrawable = new WaterDrawable(activity);
            waterDrawable.setMobile(mobile);
            waterDrawable.setWaterText(name);
            waterDrawable.setTextColor(resources.getColor(R.color.uidic_global_color_c5));
            waterDrawable.setBgColor(Color.TRANSPARENT);
            imageView[0].setBackground(waterDrawable);
        }
        imageView[0].setVisibility(View.VISIBLE);
        // Half alpha is applied to the whole overlay, which is drawn on top of the activity's
        // content.
        imageView[0].setAlpha(0.5f);
        return imageView[0];
    }
}
