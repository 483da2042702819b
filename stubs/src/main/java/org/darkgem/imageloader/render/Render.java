// Part of the stand-in for the darkgem image loader (org.darkgem.imageloader.render): the type
// that DisplayImageOptions.Builder.setRender takes. A render turns the loaded bitmaps (one per
// source) into the bitmap shown.
package org.darkgem.imageloader.render;

import android.graphics.Bitmap;

public interface Render {

    /**
     * Called off the main thread; sources holds at least one bitmap.
     */
    Bitmap render(Bitmap[] sources);

    /**
     * Tells renders apart in the memory cache key.
     */
    String key();
}
