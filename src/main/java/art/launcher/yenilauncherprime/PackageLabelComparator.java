/*
 * Sorts ApplicationInfo entries by getLabel with a Collator fetched at construction. A later
 * change of locale does not change the order until a new comparator is made.
 */
package art.launcher.yenilauncherprime;

import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by label in the collation order of the current locale.
 */
public class PackageLabelComparator implements Comparator<ApplicationInfo> {
    private final Collator collator = Collator.getInstance();

    public PackageLabelComparator(PackageManager packageManager) {
    }

    @Override
    public int compare(ApplicationInfo a, ApplicationInfo b) {
        return collator.compare(a.getLabel(), b.getLabel());
    }
}
