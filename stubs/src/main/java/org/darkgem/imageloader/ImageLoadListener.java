// Stand-in for org.darkgem.imageloader.ImageLoadListener (darkgem image loader): what
// ImageLoader tells the caller about one displayImage request. All calls arrive on the main
// thread.
package org.darkgem.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void onLoadStart();

    /**
     * Percent of the download done, when the size is known (http sources only).
     */
    void onLoadProgress(int progress);

    /**
     * The bitmap now shown in the view, as a one-element array.
     */
    void onLoadSuccess(Bitmap[] bitmaps);

    void onLoadFailed(Exception e);

    /**
     * The view was given another request before this one finished.
     */
    void onLoadCancel();
}
