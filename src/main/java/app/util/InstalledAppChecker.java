/*
 * Reports whether a fixed package name appears among the packages that PackageManager lists. Both
 * methods scan the same kind of list the same way and differ only in the name they compare. Any
 * Exception or Error raised during the query or the scan is printed, and the method then returns
 * false.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public final class InstalledAppChecker {

    @SuppressLint("QueryPermissionsNeeded")
    public static final boolean hasGmailInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their
            // data, so such a package can count as installed here.
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packages.size() > 0) {
                for (PackageInfo packageInfo : packages) {
                    // Entries with a null or empty packageName are skipped before equals is
                    // called.
                    if (!TextUtils.isEmpty(packageInfo.packageName)) {
                        if (packageInfo.packageName.equals("com.google.android.gm")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return false;
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static final boolean hasEmailInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packages.size() > 0) {
                for (PackageInfo packageInfo : packages) {
                    if (!TextUtils.isEmpty(packageInfo.packageName)) {
                        if (packageInfo.packageName.equals("com.android.email")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return false;
    }
}
