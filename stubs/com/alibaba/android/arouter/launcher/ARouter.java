// Stand-in for ARouter's launcher (com.alibaba:arouter-api). init(app) finds the @Route activities and
// services and the @Interceptor classes (RouteScanner). build(path).navigation() then: rewrites the path
// through a PathReplaceService if one is routed; for a service path returns the service (made once);
// for an activity path runs the interceptors in priority order (lowest number first) and, unless one
// interrupts, starts the activity with the postcard's extras, flags and transition; for a path nobody
// serves tells the routed DegradeService.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.core.RouteScanner;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();
    private Context context;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        INSTANCE.load(application);
    }

    private synchronized void load(Application application) {
        context = application;
        routes.clear();
        providers.clear();
        interceptors.clear();
        final Map<IInterceptor, Integer> priorities = new HashMap<>();
        for (Class<?> c : RouteScanner.scan(application)) {
            Route route = c.getAnnotation(Route.class);
            if (route != null) {
                Class<?> old = routes.put(route.path(), c);
                if (old != null && old != c) {
                    Log.w(TAG, "path " + route.path() + " routed by " + old.getName() + " and " + c.getName());
                }
            }
            Interceptor interceptor = c.getAnnotation(Interceptor.class);
            if (interceptor != null && IInterceptor.class.isAssignableFrom(c)) {
                IInterceptor i = (IInterceptor) newInstance(c);
                if (i != null) {
                    i.init(application);
                    interceptors.add(i);
                    priorities.put(i, interceptor.priority());
                }
            }
        }
        Collections.sort(interceptors, new Comparator<IInterceptor>() {
            @Override
            public int compare(IInterceptor a, IInterceptor b) {
                return Integer.compare(priorities.get(a), priorities.get(b));
            }
        });
    }

    public Postcard build(String path) {
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null && path != null) {
            path = replace.forString(path);
        }
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null && uri != null) {
            uri = replace.forUri(uri);
        }
        return new Postcard(uri == null ? null : uri.getPath(), uri);
    }

    /** The routed service implementing type, or null. */
    public synchronized <T> T navigation(Class<? extends T> type) {
        for (Class<?> c : routes.values()) {
            if (type.isAssignableFrom(c) && IProvider.class.isAssignableFrom(c)) {
                return type.cast(provider(c));
            }
        }
        return null;
    }

    /** Carries out a postcard; returns the service for a service path, else null. */
    public Object navigation(Context from, final Postcard postcard, final int requestCode) {
        final Context ctx = from != null ? from : context;
        Class<?> target;
        synchronized (this) {
            target = postcard.getPath() == null ? null : routes.get(postcard.getPath());
        }
        if (target == null) {
            Log.w(TAG, "no route for " + postcard);
            DegradeService degrade = navigation(DegradeService.class);
            if (degrade != null) {
                degrade.onLost(ctx, postcard);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        final Class<?> activity = target;
        List<IInterceptor> chain;
        synchronized (this) {
            chain = new ArrayList<>(interceptors);
        }
        intercept(chain, 0, postcard, new Runnable() {
            @Override
            public void run() {
                start(ctx, activity, postcard, requestCode);
            }
        });
        return null;
    }

    private void intercept(final List<IInterceptor> chain, final int index, Postcard postcard, final Runnable go) {
        if (index >= chain.size()) {
            go.run();
            return;
        }
        chain.get(index).process(postcard, new InterceptorCallback() {
            private boolean done;

            @Override
            public void onContinue(Postcard p) {
                if (!done) {
                    done = true;
                    intercept(chain, index + 1, p, go);
                }
            }

            @Override
            public void onInterrupt(Throwable exception) {
                done = true;
                Log.i(TAG, "navigation interrupted" + (exception == null ? "" : ": " + exception));
            }
        });
    }

    private static void start(Context ctx, Class<?> activity, Postcard postcard, int requestCode) {
        if (ctx == null) {
            Log.e(TAG, "ARouter.init was not called; cannot open " + postcard.getPath());
            return;
        }
        Intent intent = new Intent(ctx, activity);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
        if (ctx instanceof Activity && postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1) {
            ((Activity) ctx).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
    }

    private synchronized IProvider provider(Class<?> c) {
        IProvider p = providers.get(c);
        if (p == null) {
            p = (IProvider) newInstance(c);
            if (p != null) {
                p.init(context);
                providers.put(c, p);
            }
        }
        return p;
    }

    private static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.e(TAG, "cannot create " + c.getName(), e);
            return null;
        }
    }
}
