/*
 * Mutable holder for the label, package name and icon of the app that started a share. ShareHelper
 * fills it from PackageManager, and the fields stay null when the referring app can't be resolved.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 包装分享的应用信息类
 */
public class AppInfo2 {
    //分享应用图标
    private Drawable icon;
    //分享应用名称
    private CharSequence name;
    //分享应用包名
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
