/*
 * Holds one application-wide Context in a static field and reads resources through it. setContext
 * must run before any getter. Until then, each getter returns a fallback instead of throwing: null
 * for assets, strings and drawables, and 0 for colors and dimensions. The unsuffixed methods
 * delegate to the numbered ones, so getColor and getColor2 give the same result.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

/**
 * 项目全局上下文，使用前需调用{@link #setContext}方法
 *
 */
public class AppContext2 {


    /**
     * Shared by every static method here; whichever Context was passed to setContext last is the
     * one used.
     */
    private static Context context;


    public static Context getContext() {
        return context;
    }

    /**
     * 设置全局上下文
     *
     * @param context 上下文
     */
    public static void setContext(Context context) {
        AppContext2.context = context;
    }

    public static AssetManager getAssets() {
        return context != null ? context.getAssets() : null;
    }

    public static String getString(int strRes) {
        return context != null ? context.getString(strRes) : null;
    }

    public static int getColor2(int colorRes) {
        return context != null && context.getResources() != null ? context.getResources().getColor(colorRes) : 0;
    }

    /**
     * Returns whole pixels as getDimensionPixelOffset truncates them, while getDimension below
     * keeps the fraction.
     */
    public static int getDimensionOffset(int dimRes) {
        return context != null && context.getResources() != null ? context.getResources().getDimensionPixelOffset(dimRes) : 0;
    }

    public static Drawable getDrawable3(int drawableRes) {
        return context != null && context.getResources() != null ? context.getResources().getDrawable(drawableRes) : null;
    }

    public static Drawable getDrawable(int drawableRes) {
        return getDrawable3(drawableRes);
    }

    public static int getColor(int colorRes) {
        return getColor2(colorRes);
    }

    public static float getDimension(int dimRes) {
        return context != null && context.getResources() != null ? context.getResources().getDimension(dimRes) : 0;
    }
}
