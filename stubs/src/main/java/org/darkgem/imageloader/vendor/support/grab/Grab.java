// Stand-in for org.darkgem.imageloader.vendor.support.grab.Grab (darkgem image loader): loads
// the sources of one kind (http, file, drawable) and decodes them, sampled down to the size the
// options allow.
package org.darkgem.imageloader.vendor.support.grab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.vendor.Vendor;

public abstract class Grab {

    /**
     * Whether this grab loads the given source.
     */
    public abstract boolean support(String source);

    /**
     * Loads and decodes the source; called off the main thread. progress may be null.
     */
    public abstract Bitmap grab(String source, DisplayImageOptions options, Vendor.Progress progress)
            throws Exception;

    /**
     * Decodes a file, sampled down so it is not much larger than the options' width and height.
     */
    protected static Bitmap decodeFile(File file, DisplayImageOptions options) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options decode = decodeOptions(bounds.outWidth, bounds.outHeight, options);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return bitmap;
    }

    /**
     * Options that sample an image of the given size down by powers of two while it stays at
     * least as large as the options' width and height.
     */
    protected static BitmapFactory.Options decodeOptions(int width, int height, DisplayImageOptions options) {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.getConfig();
        int sample = 1;
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            while (width / (sample * 2) >= options.getWidth() && height / (sample * 2) >= options.getHeight()) {
                sample *= 2;
            }
        }
        decode.inSampleSize = sample;
        return decode;
    }
}
