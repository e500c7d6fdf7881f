// Stand-in for ShortcutBadger's with(context) API (me.leolin:ShortcutBadger; the versions on Maven Central
// have only static applyCount/removeCount). Sets the unread count shown on the launcher icon by sending
// the badge broadcast that launchers listen for, naming the app's launcher activity.
package me.leolin.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class ShortcutBadger {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_BADGE_COUNT = "badge_count";
    public static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    public static final String EXTRA_BADGE_CLASS = "badge_count_class_name";

    private static volatile String sLauncherClassName;

    private final Context context;

    private ShortcutBadger(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    /** The activity whose icon carries the badge; by default the app's launch activity. */
    public ShortcutBadger setLauncherClassName(String className) {
        sLauncherClassName = className;
        return this;
    }

    public void count(int badgeCount) {
        String cls = sLauncherClassName;
        if (cls == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName c = launch == null ? null : launch.getComponent();
            cls = c == null ? null : c.getClassName();
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, Math.max(0, badgeCount));
        intent.putExtra(EXTRA_BADGE_PACKAGE, context.getPackageName());
        intent.putExtra(EXTRA_BADGE_CLASS, cls);
        context.sendBroadcast(intent);
    }

    public void remove() {
        count(0);
    }
}
