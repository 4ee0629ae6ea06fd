// Replacement for the maker's utility library (com.ellador.apputils): ScreenUtils.cancelAdaptScreen gives the activity
// and the app back the system display density (undoing a screen adaptation that scaled it).
package com.ellador.apputils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static void cancelAdaptScreen(Activity activity) {
        DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        restore(activity.getResources().getDisplayMetrics(), systemDm);
        restore(activity.getApplication().getResources().getDisplayMetrics(), systemDm);
    }

    private static void restore(DisplayMetrics dm, DisplayMetrics systemDm) {
        dm.density = systemDm.density;
        dm.scaledDensity = systemDm.scaledDensity;
        dm.densityDpi = systemDm.densityDpi;
    }
}
