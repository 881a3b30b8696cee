/*
 * Rewrites compiled classes in place so their references to the old Android support library point
 * at AndroidX instead. Each command-line argument is a folder that is walked recursively, and each
 * .class file that mentions the support prefix goes through an ASM ClassRemapper driven by MAP
 * before being written back over itself.
 */
import java.nio.file.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Moves the classes under the folders given from the old Android support library onto AndroidX
 *  (SmartRefreshLayout's packages are served built against android.support only). */
public class Jetify {
    /**
     * Prefix pairs are tried in order and the first match wins. Each specific class entry must
     * therefore stay above the broader package entry that shares its prefix, as ViewPager does
     * above android/support/v4/view/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] dirs) throws Exception {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                // Prefix swap: android/support/v4/view/ViewCompat becomes
                // androidx/core/view/ViewCompat, and an inner class such as
                // ViewPager$OnPageChangeListener keeps its $ suffix.
                for (String[] m : MAP) if (n.startsWith(m[0])) return m[1] + n.substring(m[0].length());
                return n;
            }
        };
        for (String dir : dirs) {
            try (var s = Files.walk(Paths.get(dir))) {
                for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                    byte[] b = Files.readAllBytes(p);
                    // ISO-8859-1 turns each byte into one char, so this finds the prefix among the
                    // class's names. Files without it are never rewritten.
                    if (!new String(b, "ISO-8859-1").contains("android/support/")) continue;
                    ClassWriter cw = new ClassWriter(0);
                    new ClassReader(b).accept(new ClassRemapper(cw, r), 0);
                    Files.write(p, cw.toByteArray());
                }
            }
        }
    }
}
