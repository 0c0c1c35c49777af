/*
 * Wraps one resolved launchable activity as its package name, icon and display label, each read
 * once from the PackageManager when the object is built.
 */
package com.mivetec.tv;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private final String packageName;
    private final Drawable icon;
    private String label;
    public AppInfo(final PackageManager pm, final ResolveInfo ri) {
        packageName = ri.activityInfo.packageName;
        icon = ri.loadIcon(pm);
        try {
            // If loading the label throws, the package name is used as the label.
            label = ri.loadLabel(pm).toString();
        } catch (Exception e){ label = packageName; }
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label != null ? label : "";
    }

    public String getPackageName() {
        return packageName;
    }
}
