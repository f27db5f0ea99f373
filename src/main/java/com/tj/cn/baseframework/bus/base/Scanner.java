/*
 * Finds the classes below a package prefix that carry a given annotation. getAnnotationClasses
 * first collects candidate class names from one of two sources, then loads each name without
 * initialization and keeps it only if the annotation is present. A load failure is logged and that
 * name is skipped, and read errors in either source yield fewer names. The returned set may
 * therefore be empty but is never null.
 */
package com.tj.cn.baseframework.bus.base;

import android.content.Context;
import android.util.Log;

import com.fenrania.xpzpilesyk.app.BaseApp;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * 类扫描：找出包前缀下带指定注解的类。Android 上从 APK 的 dex（应用的 package code path）列出类名，
 * 在 JVM 上（Robolectric）从类加载器给出的目录和 jar 中的 class 文件列出类名。
 */
public class Scanner {
    private static final String TAG = "Scanner";

    public Set<Class<?>> getAnnotationClasses(String packagePrefix, Class<? extends Annotation> annotation) {
        ClassLoader loader = Scanner.class.getClassLoader();
        Context context = BaseApp.mContext;
        List<String> names;
        // Both conditions are needed: without BaseApp.mContext there is no package code path, so
        // even on Android the class-path walk is used.
        if ("Dalvik".equals(System.getProperty("java.vm.name")) && context != null) {
            loader = context.getClassLoader();
            names = dexClassNames(context.getPackageCodePath(), packagePrefix);
        } else {
            names = classPathNames(loader, packagePrefix);
        }
        Set<Class<?>> classes = new HashSet<>();
        for (String name : names) {
            try {
                // initialize = false loads the class without running its static initializers. The
                // annotation must have RUNTIME retention for isAnnotationPresent to find it.
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(annotation)) {
                    classes.add(c);
                }
            } catch (Throwable e) {
                // Throwable is caught, so a linkage error from a class with missing dependencies
                // skips only that class instead of ending the scan.
                Log.e(TAG, "加载失败 " + name + ":" + e.getMessage());
            }
        }
        return classes;
    }

    @SuppressWarnings("deprecation")
    private static List<String> dexClassNames(String apkPath, String packagePrefix) {
        List<String> names = new ArrayList<>();
        DexFile dex = null;
        try {
            dex = new DexFile(apkPath);
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                // Appending the '.' makes "com.a" match "com.a.B" but not "com.ab.C"; nested
                // classes such as "com.a.B$C" also pass.
                if (name.startsWith(packagePrefix + ".")) {
                    names.add(name);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "读取 dex 失败:" + e.getMessage());
        } finally {
            // The finally block closes the dex even when enumerating its entries throws.
            if (dex != null) {
                try {
                    dex.close();
                } catch (IOException ignored) {
                }
            }
        }
        return names;
    }

    private static List<String> classPathNames(ClassLoader loader, String packagePrefix) {
        List<String> names = new ArrayList<>();
        // Resource lookup uses slashes, so "com.tj.cn" becomes "com/tj/cn".
        String path = packagePrefix.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // URL paths are percent-encoded, so decoding turns "%20" back into a space
                    // before File reads the directory.
                    addDirectory(new File(URLDecoder.decode(url.getPath(), "UTF-8")), packagePrefix, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        // A jar lists every entry it holds, so only .class entries under the
                        // package path are kept. "com/tj/cn/A.class" becomes "com.tj.cn.A" by
                        // dropping the 6-character suffix and turning '/' into '.'.
                        if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "读取类路径失败:" + e.getMessage());
        }
        return names;
    }

    private static void addDirectory(File dir, String packageName, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; nothing is
        // added then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so directory "x" under "com.tj.cn"
                // yields "com.tj.cn.x".
                addDirectory(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                // This uses the same 6-character trim as the jar branch: "Foo.class" gives "Foo".
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
