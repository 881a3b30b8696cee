/*
 * Collects, once per process, the classes under com/yd that carry SPI, then filters them for each
 * service asked for. The first load call runs scan, which gathers class names from every folder or
 * jar that the class loader maps com/yd to. It loads each name without initialising it and keeps
 * those that have the annotation. The result is cached in annotated, and every later call only
 * filters that list.
 */
package com.yd.spi;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds every class under com/yd on the class path (folders and jars) that carries {@link SPI}, once,
 * and answers which of them implement a service.
 */
public final class ServiceRegistry {
    private static final String ROOT = "com/yd";
    /**
     * Null until the first load; it is never rescanned after that, even when the scan stopped
     * early on an error.
     */
    private static List<Class<?>> annotated;

    private ServiceRegistry() {
    }

    /**
     * Keeps a class only if its SPI list names the service and it is also a subtype of the
     * service. getAnnotation cannot be null here because scan keeps annotated classes only.
     * Returns a new list, empty when nothing matches.
     */
    public static synchronized List<Class<?>> load(Class<?> service) {
        if (annotated == null) {
            annotated = scan();
        }
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> cls : annotated) {
            if (Arrays.asList(cls.getAnnotation(SPI.class).value()).contains(service)
                    && service.isAssignableFrom(cls)) {
                result.add(cls);
            }
        }
        return result;
    }

    private static List<Class<?>> scan() {
        ClassLoader loader = ServiceRegistry.class.getClassLoader();
        // The TreeSet drops names found under more than one root and sorts them, so classes come
        // back in name order.
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(ROOT);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(url.toURI()), ROOT, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        add(e.nextElement().getName(), names);
                    }
                }
            }
        } catch (Exception e) {
            // An error while listing ends the listing but keeps the names gathered so far.
            e.printStackTrace();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // With initialize false, static initialisers don't run just for this check.
                Class<?> cls = Class.forName(name, false, loader);
                if (cls.isAnnotationPresent(SPI.class)) {
                    classes.add(cls);
                }
            } catch (Throwable ignored) {
                // a class whose outside SDK is absent cannot be loaded: it offers no service
            }
        }
        return classes;
    }

    private static void collect(File dir, String path, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String child = path + "/" + file.getName();
            if (file.isDirectory()) {
                collect(file, child, names);
            } else {
                add(child, names);
            }
        }
    }

    private static void add(String entry, Set<String> names) {
        if (entry.startsWith(ROOT + "/") && entry.endsWith(".class") && !entry.contains("$")) {
            // Drops ".class" and turns slashes into dots, so "com/yd/a/B.class" becomes
            // "com.yd.a.B"; nested classes, whose names contain "$", were skipped by the check
            // above.
            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
