// Part of the stand-in for the darkgem image loader (org.darkgem.imageloader.vendor): what
// ImageLoader needs from the vendor given to init and returned by getVendor: a memory cache,
// a way to load one source, and a place to run loads.
package org.darkgem.imageloader.vendor;

import android.graphics.Bitmap;

import org.darkgem.imageloader.DisplayImageOptions;

public interface Vendor {

    /**
     * Told the percent done of one source while it downloads.
     */
    interface Progress {
        void onProgress(int percent);
    }

    Bitmap getFromMemory(String key);

    void putInMemory(String key, Bitmap bitmap);

    /**
     * Loads and decodes one source; blocks, so it is called off the main thread.
     */
    Bitmap load(String source, DisplayImageOptions options, Progress progress) throws Exception;

    /**
     * Runs a load in the background.
     */
    void execute(Runnable task);
}
