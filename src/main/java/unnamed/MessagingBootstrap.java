/*
 * Starts the messaging stack. initialize sets up Doraemon, registers the sender and shower
 * artifact fetchers, records the app's memory class and then starts PhotoKitManager.
 * getMessageShower reads back the artifact registered under "SHOWER" and casts it to
 * MessageShower.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.impl.MessageSenderFetcher;
import com.alibaba.laiwang.photokit.impl.MessageShowerFetcher;

public class MessagingBootstrap {

    /**
     * Stays 0 until initialize runs, and also when no ActivityManager is available.
     */
    public static int memoryClass;

    public static void initialize(Context context) {
        // Doraemon is initialised before the fetchers are registered with it.
        Doraemon.init(context);
        Doraemon.registerArtifactFetcher("SENDER", new MessageSenderFetcher(context));
        Doraemon.registerArtifactFetcher("SHOWER", new MessageShowerFetcher(context));

        memoryClass = getMemoryClass(context);
        PhotoKitManager.init(context);
    }

    public static MessageShower getMessageShower() {
        return (MessageShower)Doraemon.getArtifact("SHOWER");
    }

    public static int getMemoryClass(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // The memory class is the per-app heap budget in megabytes.
        if (am != null) return am.getMemoryClass();
        return 0;
    }

    public static void setImageStrategy(TfsImageStrategyConfig config) {
        // A null config is ignored and leaves the current strategy configuration in place.
        if (config != null) TfsImageStrategy.getInstance().setConfig(config);
    }
}
