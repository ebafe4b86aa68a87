/*
 * Supplies the installer channel with two checks: whether this app may ask to install packages,
 * and whether a file lies under a folder.
 */
package installer;

import android.app.Activity;

import java.io.File;
import java.nio.file.Path;

public final class PermissionHelper {
    public final Activity target;

    public PermissionHelper(Activity target) {
        this.target = target;
    }

    public boolean canInstallPackages() {
        return target.getPackageManager().canRequestPackageInstalls();
    }

    // Both paths must already be canonical. True at any depth below dir, false for dir itself.
    public static boolean isInside(File file, File dir) {
        Path parent = file.toPath().getParent();
        // Path.startsWith compares whole name elements, so a file in /c/ab is not inside /c/a,
        // while the parent of /c/a/x/y.apk starts with /c/a.
        return parent != null && parent.startsWith(dir.toPath());
    }
}
