/*
 * Converts between dp and pixels using densityDpi over the 160 baseline, and gives a default 17sp
 * text size in pixels.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        float v = context.getResources().getDisplayMetrics().densityDpi;
        // Adding 0.5 before truncating rounds to nearest: at 480 dpi, 10dp gives 3 × 10 + 0.5 =
        // 30.5, so 30 px.
        return (int) (v / 160 * dp + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float v = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (160 * px / v + 0.5f);
    }

    public static int getDefaultTextSizePx(Context context) {
        // A null context falls back to the system resources.
        final Resources resources = context == null ? Resources.getSystem() : context.getResources();
        float scaledDensity = resources.getDisplayMetrics().scaledDensity; // getDisplayMetrics()返回真实的屏幕显示参数
        return (int) (17.0F * scaledDensity + 0.5f);
    }
}
