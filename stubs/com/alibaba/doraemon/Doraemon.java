// Stand-in for the Doraemon framework's entry point (not published): keeps the application context,
// the running mode and the artifact registry. getArtifact(name) asks the fetcher registered under that
// name; the framework's own artifacts (NAVIGATOR, IMAGE, EVENTBUTLER, THREAD, ...) are registered here.
package com.alibaba.doraemon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.trace.Trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Doraemon {
    public static final int MODE_DEBUG = 1;
    public static final int MODE_GRAY = 2;
    public static final int MODE_RELEASE = 3;

    private static final Map<String, ArtifactFetcher> FETCHERS = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile int sRunningMode = MODE_RELEASE;
    private static volatile UserAgentFetcher sUserAgentFetcher;
    private static volatile IDoraemonSwitchProvider sSwitchProvider;

    static {
        register(Navigator.NAVIGATOR_ARTIFACT, Navigator.class);
        register(ImageMagician.IMAGE_ARTIFACT, ImageMagician.class);
        register(EventButler.EVENTBUTLER_ARTIFACT, EventButler.class);
        register(Statistics.STATISTICS_ARTIFACT, Statistics.class);
        register(LifecycleMonitor.LIFECYCLE_ARTIFACT, LifecycleMonitor.class);
        register(Cache.CACHE_ARTIFACT, Cache.class);
        // one player and recorder for both names
        register("AUDIOEX", com.alibaba.doraemon.audio.AudioMagicianEx.class);
        FETCHERS.put(com.alibaba.doraemon.audio.AudioMagician.AUDIO_ARTIFACT, FETCHERS.get("AUDIOEX"));
        FETCHERS.put(Trace.TRACE_ARTIFACT, new ArtifactFetcher() {
            @Override
            public Object getArtifact() {
                return new Trace();
            }

            @Override
            public void init(Context context) {
            }
        });
        // a new request each time
        FETCHERS.put(com.alibaba.doraemon.request.Request.REQUEST_ARTIFACT, new ArtifactFetcher() {
            @Override
            public Object getArtifact() {
                return new com.alibaba.doraemon.impl.request.HttpRequest();
            }

            @Override
            public void init(Context context) {
            }
        });
        // a new engine each time: group, concurrency and priority belong to the caller's handle
        FETCHERS.put(Thread.THREAD_ARTIFACT, new ArtifactFetcher() {
            @Override
            public Object getArtifact() {
                return new Thread();
            }

            @Override
            public void init(Context context) {
            }
        });
    }

    private Doraemon() {
    }

    /** Registers a singleton artifact made lazily from its no-argument constructor. */
    private static void register(String name, final Class<?> impl) {
        FETCHERS.put(name, new ArtifactFetcher() {
            private Object instance;

            @Override
            public synchronized Object getArtifact() {
                if (instance == null) {
                    try {
                        java.lang.reflect.Constructor<?> c = impl.getDeclaredConstructor();
                        c.setAccessible(true);
                        instance = c.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create artifact " + impl.getName(), e);
                    }
                }
                return instance;
            }

            @Override
            public void init(Context context) {
            }
        });
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sContext = app;
        ApplicationInfo info = app.getApplicationInfo();
        sRunningMode = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? MODE_DEBUG : MODE_RELEASE;
        if (app instanceof Application) {
            ((LifecycleMonitor) getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).attach((Application) app);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getRunningMode() {
        return sRunningMode;
    }

    public static Object getArtifact(String name) {
        ArtifactFetcher fetcher = name == null ? null : FETCHERS.get(name);
        return fetcher == null ? null : fetcher.getArtifact();
    }

    public static void registerArtifactFetcher(String name, ArtifactFetcher fetcher) {
        if (name == null || fetcher == null) {
            return;
        }
        FETCHERS.put(name, fetcher);
    }

    public static boolean isMainProcess() {
        Context context = sContext;
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == pid) {
                return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }

    public static void setUserAgentFetcher(UserAgentFetcher fetcher) {
        sUserAgentFetcher = fetcher;
    }

    public static UserAgentFetcher getUserAgentFetcher() {
        return sUserAgentFetcher;
    }

    public static void setDoraemonSwitchProvider(IDoraemonSwitchProvider provider) {
        sSwitchProvider = provider;
    }

    static IDoraemonSwitchProvider getDoraemonSwitchProvider() {
        return sSwitchProvider;
    }
}
