/*
 * Reads data about the app's own package through the PackageManager: a manifest meta-data value as
 * text, the version name and the display label. Where the lookup can throw NameNotFoundException,
 * the exception is printed and an empty string returned instead.
 */
package com.bravabex.remindauto.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The manifest meta-data value under key, or "" when it is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns meta-data of any type into text; for example, an integer 5
                // becomes "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel gives the label from the manifest, or the package name when the app has none.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
