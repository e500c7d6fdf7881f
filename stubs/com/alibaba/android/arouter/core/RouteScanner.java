// Part of the ARouter stand-in (com.alibaba:arouter-api): without the annotation processor, ARouter.init
// finds the classes carrying @Route or @Interceptor by scanning the app's classes: the entries of its dex
// file on a device, or the class directories of the class path under a JVM (tests). A class file is only
// loaded when its bytes name one of the two annotations.
package com.alibaba.android.arouter.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class RouteScanner {
    private static final String TAG = "ARouter";
    private static final byte[] ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;"
            .getBytes(StandardCharsets.UTF_8);
    private static final byte[] INTERCEPTOR = "Lcom/alibaba/android/arouter/facade/annotation/Interceptor;"
            .getBytes(StandardCharsets.UTF_8);

    private RouteScanner() {
    }

    /** The classes of the app that carry @Route or @Interceptor. */
    public static List<Class<?>> scan(Context context) {
        ClassLoader loader = context.getClassLoader();
        Set<String> names = new LinkedHashSet<>();
        if (!scanDex(context, loader, names)) {
            for (File root : classDirs(loader)) {
                scanDir(root, root, names);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "cannot load " + name + ": " + e);
            }
        }
        return classes;
    }

    /**
     * The class directories of a JVM run: those the class loader serves resources from, those on the
     * class path, and those named in the Class-Path of a class-path jar (as test runners use).
     */
    private static Set<File> classDirs(ClassLoader loader) {
        Set<File> dirs = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("");
            while (roots.hasMoreElements()) {
                addDir(dirs, roots.nextElement());
            }
        } catch (IOException ignored) {
            // the class path below still counts
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            File f = new File(entry);
            if (f.isDirectory()) {
                dirs.add(f);
            } else if (f.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(f)) {
                    Manifest mf = jar.getManifest();
                    String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                    if (cp != null) {
                        for (String u : cp.trim().split("\\s+")) {
                            addDir(dirs, new URL(f.toURI().toURL(), u));
                        }
                    }
                } catch (IOException ignored) {
                    // not a jar that names others
                }
            }
        }
        return dirs;
    }

    private static void addDir(Set<File> dirs, URL url) {
        if (!"file".equals(url.getProtocol())) {
            return;
        }
        try {
            File f = new File(url.toURI());
            if (f.isDirectory()) {
                dirs.add(f);
            }
        } catch (URISyntaxException | IllegalArgumentException ignored) {
            // not a local directory
        }
    }

    /** On a device: every class of the app's dex files, loaded lazily to read its annotations. */
    private static boolean scanDex(Context context, ClassLoader loader, Set<String> names) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !apk.endsWith(".apk") || !new File(apk).isFile()) {
            return false;
        }
        try {
            Class<?> dexFile = Class.forName("dalvik.system.DexFile");
            Object dex = dexFile.getConstructor(String.class).newInstance(apk);
            Method entries = dexFile.getMethod("entries");
            @SuppressWarnings("unchecked")
            Enumeration<String> e = (Enumeration<String>) entries.invoke(dex);
            while (e.hasMoreElements()) {
                String name = e.nextElement();
                try {
                    Class<?> c = Class.forName(name, false, loader);
                    if (c.isAnnotationPresent(com.alibaba.android.arouter.facade.annotation.Route.class)
                            || c.isAnnotationPresent(com.alibaba.android.arouter.facade.annotation.Interceptor.class)) {
                        names.add(name);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // classes that cannot load carry no route
                }
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    private static void scanDir(File root, File dir, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(root, f, names);
            } else if (f.getName().endsWith(".class") && mentions(f)) {
                String rel = root.toURI().relativize(f.toURI()).getPath();
                names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
            }
        }
    }

    private static boolean mentions(File classFile) {
        try (InputStream in = new FileInputStream(classFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) classFile.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] bytes = out.toByteArray();
            return indexOf(bytes, ROUTE) >= 0 || indexOf(bytes, INTERCEPTOR) >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
