// Stand-in for org.darkgem.imageloader.DisplayImageOptions (darkgem image loader): how one
// image is shown: the render applied, the default image, memory caching, the bitmap config and
// the largest size decoded.
package org.darkgem.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import org.darkgem.imageloader.render.Render;

public final class DisplayImageOptions {

    private final boolean cacheInMemory;
    private final Render render;
    private final int imgDefaultId;
    private final Bitmap.Config config;
    private final int width;
    private final int height;

    DisplayImageOptions(boolean cacheInMemory, Render render, int imgDefaultId, Bitmap.Config config,
                        int width, int height) {
        this.cacheInMemory = cacheInMemory;
        this.render = render;
        this.imgDefaultId = imgDefaultId;
        this.config = config;
        this.width = width;
        this.height = height;
    }

    /**
     * Options used when a request names none: no render, no default image, no memory cache,
     * decoded at most at the screen's size.
     */
    static DisplayImageOptions plain() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new DisplayImageOptions(false, null, 0, Bitmap.Config.ARGB_8888,
                metrics.widthPixels, metrics.heightPixels);
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    /**
     * Null when the image is shown as loaded.
     */
    public Render getRender() {
        return render;
    }

    /**
     * Drawable resource shown while loading and on failure; 0 for none.
     */
    public int getImgDefaultId() {
        return imgDefaultId;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    /**
     * Largest width decoded; a larger image is sampled down.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Largest height decoded; a larger image is sampled down.
     */
    public int getHeight() {
        return height;
    }

    public static final class Builder {

        private boolean cacheInMemory;
        private Render render;
        private int imgDefaultId;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int width;
        private int height;

        /**
         * Width and height default to the size of the context's screen.
         */
        public Builder(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setRender(Render render) {
            this.render = render;
            return this;
        }

        public Builder setImgDefaultId(int imgDefaultId) {
            this.imgDefaultId = imgDefaultId;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(cacheInMemory, render, imgDefaultId,
                    config != null ? config : Bitmap.Config.ARGB_8888, width, height);
        }
    }
}
