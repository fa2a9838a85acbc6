/*
 * Lists installed packages whose application is not flagged as a system app, and returns an empty
 * list when no PackageManager is available.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static ArrayList<PackageInfo> getNonSystemPackages(Context context) {

        final ArrayList<PackageInfo> result = new ArrayList<PackageInfo>();
        final PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            // Flag 0 asks for basic package info only; the FLAG_SYSTEM bit test keeps the apps
            // that lack that bit.
            final List<PackageInfo> allPackages = packageManager.getInstalledPackages(0);
            for (final PackageInfo pi : allPackages) {
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(pi);
                }
            }
        }
        return result;
    }

}
