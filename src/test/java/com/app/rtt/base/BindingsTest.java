/*
 * Finds each generated view binding class by scanning the binding package on the class path, then
 * inflates them one by one through their static inflate method against a themed Robolectric
 * activity. Each failure is reduced to its deepest cause and collected rather than thrown, so a
 * single run reports every broken layout at once in one string comparison.
 */
package com.app.rtt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.app.rtt.AppTest;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

// The generated R and the resource package load under Robolectric, and every view binding the
// build holds inflates its layout (with the app's theme) without a missing or mistyped view.
public class BindingsTest extends AppTest {

    private static final String PACKAGE = "com.app.rtt.viewer.databinding";

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        List<String> bindings = bindingClasses();
        // Guards against an empty scan: with no classes found the loop below would pass without
        // checking anything, so one binding known to exist must be in the list.
        assertTrue("binding classes found: " + bindings, bindings.contains(PACKAGE + ".ListRowBinding"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before any inflation so that theme attributes used by the layouts
        // resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<String> failures = new ArrayList<>();
        for (String name : bindings) {
            try {
                // A fresh FrameLayout for each binding supplies layout params; a merge layout's
                // two-argument inflate adds its children to this parent, so a shared parent would
                // fill up across iterations.
                ViewBinding binding = inflate(Class.forName(name), inflater, new FrameLayout(activity));
                assertNotNull(name + " root", binding.getRoot());
            } catch (Throwable e) {
                // Reflection wraps the layout's exception in InvocationTargetException; the loop
                // then walks to the innermost cause, stopping if a cause refers to itself, so the
                // message shows the root failure.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
                // Drops the package and its dot, e.g.
                // com.app.rtt.viewer.databinding.ListRowBinding becomes ListRowBinding.
                failures.add(name.substring(PACKAGE.length() + 1) + ": " + cause);
            }
        }
        // Comparing with an empty string makes JUnit print every failure line in its message.
        assertEquals("bindings that fail to inflate (of " + bindings.size() + ")", "", String.join("\n", failures));
    }

    // Calls the binding's generated inflate: (inflater, parent, false), or (inflater, parent) for a merge root.
    private static ViewBinding inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent) throws Exception {
        try {
            Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (ViewBinding) m.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException merge) {
            Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            return (ViewBinding) m.invoke(null, inflater, parent);
        }
    }

    // The *Binding classes in the binding package on the class path (directory or jar).
    private static List<String> bindingClasses() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        String path = PACKAGE.replace('.', '/');
        Enumeration<URL> roots = BindingsTest.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                // list() gives null when the URL does not lead to a readable directory.
                if (files == null) continue;
                for (String file : files) {
                    // Cutting 6 characters removes the .class suffix, e.g. ListRowBinding.class
                    // gives ListRowBinding.
                    if (file.endsWith("Binding.class")) names.add(PACKAGE + "." + file.substring(0, file.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    // The indexOf check rejects entries in subpackages: no further slash may
                    // follow the package prefix.
                    if (entry.startsWith(path + "/") && entry.endsWith("Binding.class") && entry.indexOf('/', path.length() + 1) < 0)
                        names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                }
            }
        }
        return new ArrayList<>(names);
    }
}
