/*
 * Lists the fully qualified names of the classes under a package for ARouter's class lookup under
 * Robolectric. It asks the class loader for every class-path root holding that package's
 * directory, then reads either a jar's entries or a directory's files.
 */
package com.solsavio.paintboard;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part for ARouter: on a device ARouter finds its generated route classes by scanning the
 * APK's dex files; under Robolectric there are none, so this lists them from the class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        // There is one URL per jar or directory holding the path, so a package split across
        // several roots yields all of its classes.
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // Any entry under the prefix counts, including classes of subpackages.
                        if (n.startsWith(path + "/") && n.endsWith(".class")) names.add(className(n));
                    }
                }
            } else {
                File[] files = new File(root.toURI()).listFiles();
                // listFiles gives null when the path is not a readable directory, and that root is
                // then skipped.
                if (files == null) continue;
                for (File f : files) {
                    // Only files directly in the directory count, since subdirectories are not
                    // walked.
                    if (f.getName().endsWith(".class")) names.add(className(path + "/" + f.getName()));
                }
            }
        }
        return names;
    }

    /**
     * For example, "a/b/C.class" becomes "a.b.C".
     */
    private static String className(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }
}
